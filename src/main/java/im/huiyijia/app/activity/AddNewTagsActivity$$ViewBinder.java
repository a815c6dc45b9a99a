/*
 * Butter Knife binder for AddNewTagsActivity. bind looks up each required view by id in source,
 * casts it, and stores it in the matching target field. It also gives tv_save a click listener
 * that calls determine. unbind nulls the same six fields. findRequiredView reports the given
 * description when an id is absent from the layout, so the layout ids and the @Bind fields must
 * stay in step.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class AddNewTagsActivity$$ViewBinder<T extends im.huiyijia.app.activity.AddNewTagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tags, "field 'tv_tags'");
    target.tv_tags = finder.castView(view, R.id.tv_tags, "field 'tv_tags'");
    view = finder.findRequiredView(source, R.id.fl_tags, "field 'fl_tags'");
    target.fl_tags = finder.castView(view, R.id.fl_tags, "field 'fl_tags'");
    view = finder.findRequiredView(source, R.id.et_new, "field 'et_new'");
    target.et_new = finder.castView(view, R.id.et_new, "field 'et_new'");
    view = finder.findRequiredView(source, R.id.btn_new, "field 'btn_new'");
    target.btn_new = finder.castView(view, R.id.btn_new, "field 'btn_new'");
    view = finder.findRequiredView(source, R.id.fl_new_tags, "field 'fl_new_tags'");
    target.fl_new_tags = finder.castView(view, R.id.fl_new_tags, "field 'fl_new_tags'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'determine'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    // The debouncing listener drops rapid repeat clicks, so a double tap on save runs determine
    // once instead of setting the result and finishing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.determine();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.tv_tags = null;
    target.fl_tags = null;
    target.et_new = null;
    target.btn_new = null;
    target.fl_new_tags = null;
    target.tv_save = null;
  }
}
