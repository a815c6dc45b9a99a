/*
 * Wires GuideActivity's views once its layout is set. bind stores the required pager and page
 * indicator in their fields and gives the start-now text a debounced click that calls startNow;
 * unbind clears the two fields.
 */
package im.huiyijia.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;
import im.huiyijia.app.ui.CirclePageIndicator;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_main, "field 'vp_main'");
    target.vp_main = finder.castView(view, R.id.vp_main, "field 'vp_main'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    // The start-now view is fetched only to attach the listener and is not kept in a field, so
    // unbind does not clear it.
    view = finder.findRequiredView(source, R.id.tv_start_now, "method 'startNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startNow();
      }
    });
  }

  @Override public void unbind(T target) {
    target.vp_main = null;
    target.indicator = null;
  }
}
