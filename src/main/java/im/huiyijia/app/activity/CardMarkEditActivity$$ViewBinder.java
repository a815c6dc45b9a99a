/*
 * Looks up the views of a CardMarkEditActivity in the given source, stores three of them in the
 * activity's fields and attaches two click handlers. unbind clears those three fields. Each
 * findRequiredView call fails when the id is absent, and its quoted text names the field or method
 * that needed the view.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class CardMarkEditActivity$$ViewBinder<T extends im.huiyijia.app.activity.CardMarkEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mark, "field 'et_mark'");
    target.et_mark = finder.castView(view, R.id.et_mark, "field 'et_mark'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'clearMark'");
    target.iv_clear = finder.castView(view, R.id.iv_clear, "field 'iv_clear'");
    // A debouncing listener routes taps on the clear icon to clearMark.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clearMark();
      }
    });
    // rl_edit only gets a click handler and is not stored, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_edit, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.save();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_mark = null;
    target.tv_save = null;
    target.iv_clear = null;
  }
}
