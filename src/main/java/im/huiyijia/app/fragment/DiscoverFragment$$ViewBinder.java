/*
 * Binds the title and search image fields of a DiscoverFragment, and routes taps on the data and
 * video entries to its toData and toVedio methods.
 */
package im.huiyijia.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_btn_search, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_btn_search, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_data, "method 'toData'");
    // The debouncing listener drops a tap that follows another too quickly, so a double tap starts
    // only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toData();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vedio, "method 'toVedio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toVedio();
      }
    });
  }

  /**
   * Only the two fields are cleared. The click listeners stay on their views, which are dropped
   * together with the layout.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.mImageView = null;
  }
}
