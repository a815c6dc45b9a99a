/*
 * Butter Knife binder for AlbumImageActivity. It stores image and tv_save from the layout into the
 * target and makes taps on rl_edit call onSelect. rl_edit is not kept as a field, so unbind clears
 * only the two stored views.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class AlbumImageActivity$$ViewBinder<T extends im.huiyijia.app.activity.AlbumImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    view = finder.findRequiredView(source, R.id.rl_edit, "method 'onSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelect();
      }
    });
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.tv_save = null;
  }
}
