/*
 * Binds DataDetailActivity's download-count label and its rl_right layout after the base class has
 * bound its own views. Clicks on rl_right go to rlRightClick through a debouncing listener, and
 * unbind clears both fields after the superclass clears its own.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

// Generated code from Butter Knife. Do not modify!
public class DataDetailActivity$$ViewBinder<T extends im.huiyijia.app.activity.DataDetailActivity> extends im.huiyijia.app.activity.BaseTabActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in the error.
    view = finder.findRequiredView(source, R.id.tv_count_download, "field 'tv_count_download'");
    target.tv_count_download = finder.castView(view, R.id.tv_count_download, "field 'tv_count_download'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rl_right' and method 'rlRightClick'");
    target.rl_right = finder.castView(view, R.id.rl_right, "field 'rl_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rlRightClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_count_download = null;
    target.rl_right = null;
  }
}
