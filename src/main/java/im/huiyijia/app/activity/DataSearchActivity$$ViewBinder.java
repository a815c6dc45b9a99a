/*
 * Connects the search screen's fields to the views in its layout, and later clears them. bind
 * looks up each view by resource id in the given source and stores it in the target's matching
 * field. unbind sets those same twelve fields back to null. bind has to run after the layout is in
 * place, because every lookup is required.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class DataSearchActivity$$ViewBinder<T extends im.huiyijia.app.activity.DataSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is absent from the source, the finder fails with an error
   * that quotes the description string, such as "field 'etDataSearch'". castView fails the same
   * way when the view is not of the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_data_search, "field 'etDataSearch'");
    target.etDataSearch = finder.castView(view, R.id.et_data_search, "field 'etDataSearch'");
    view = finder.findRequiredView(source, R.id.iv_search_delete, "field 'ivSearchDelete'");
    target.ivSearchDelete = finder.castView(view, R.id.iv_search_delete, "field 'ivSearchDelete'");
    view = finder.findRequiredView(source, R.id.btn_data_cancel, "field 'btnDataCancel'");
    target.btnDataCancel = finder.castView(view, R.id.btn_data_cancel, "field 'btnDataCancel'");
    view = finder.findRequiredView(source, R.id.rb_data_first, "field 'rbDataFirst'");
    target.rbDataFirst = finder.castView(view, R.id.rb_data_first, "field 'rbDataFirst'");
    view = finder.findRequiredView(source, R.id.rb_data_second, "field 'rbDataSecond'");
    target.rbDataSecond = finder.castView(view, R.id.rb_data_second, "field 'rbDataSecond'");
    view = finder.findRequiredView(source, R.id.line_third, "field 'lineThird'");
    // lineThird and select are plain View fields, so the found view is stored without a cast.
    target.lineThird = view;
    view = finder.findRequiredView(source, R.id.rb_data_third, "field 'rbDataThird'");
    target.rbDataThird = finder.castView(view, R.id.rb_data_third, "field 'rbDataThird'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = view;
    view = finder.findRequiredView(source, R.id.vp_data_tab, "field 'vpDataTab'");
    target.vpDataTab = finder.castView(view, R.id.vp_data_tab, "field 'vpDataTab'");
    view = finder.findRequiredView(source, R.id.ll_datasearch_result, "field 'll_datasearch_result'");
    target.ll_datasearch_result = finder.castView(view, R.id.ll_datasearch_result, "field 'll_datasearch_result'");
    view = finder.findRequiredView(source, R.id.lv_datasearch_history, "field 'lv_datasearch_history'");
    target.lv_datasearch_history = finder.castView(view, R.id.lv_datasearch_history, "field 'lv_datasearch_history'");
  }

  /**
   * Nulls exactly the twelve fields that bind set, in the same order, and leaves the views
   * themselves untouched.
   */
  @Override public void unbind(T target) {
    target.etDataSearch = null;
    target.ivSearchDelete = null;
    target.btnDataCancel = null;
    target.rbDataFirst = null;
    target.rbDataSecond = null;
    target.lineThird = null;
    target.rbDataThird = null;
    target.radioGroup = null;
    target.select = null;
    target.vpDataTab = null;
    target.ll_datasearch_result = null;
    target.lv_datasearch_history = null;
  }
}
