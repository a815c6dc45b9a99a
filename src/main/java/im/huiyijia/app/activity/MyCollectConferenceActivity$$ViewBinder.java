/*
 * Adds this activity's own bindings on top of BaseTabActivity's binder: the edit text with its
 * click handler, the delete bar, and a delete button that is wired to deleteClick without being
 * stored in a field.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class MyCollectConferenceActivity$$ViewBinder<T extends MyCollectConferenceActivity>extends BaseTabActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited tab views are filled before this class's fields.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'editClick'");
    target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
    // DebouncingOnClickListener drops repeated taps that come before the next frame, so one fast
    // double tap calls editClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'll_delete'");
    target.ll_delete = finder.castView(view, R.id.ll_delete, "field 'll_delete'");
    // tv_delete has no field, so unbind has nothing of its own to clear for it.
    view = finder.findRequiredView(source, R.id.tv_delete, "method 'deleteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.tv_edit = null;
    target.ll_delete = null;
  }
}
