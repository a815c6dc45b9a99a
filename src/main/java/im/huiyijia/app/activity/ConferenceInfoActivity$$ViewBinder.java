/*
 * Binds the views of ConferenceInfoActivity's layout to its fields and releases them again through
 * ButterKnife. The bind method looks up each required view by resource id in the given source and
 * assigns it, cast to the field's type, straight to the target's package-visible field. unbind
 * clears the same fields, so it must name every field that bind fills.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class ConferenceInfoActivity$$ViewBinder<T extends ConferenceInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails at bind time; the quoted
   * field text appears only in that error message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_attention, "field 'll_attention'");
    target.ll_attention = finder.castView(view, R.id.ll_attention, "field 'll_attention'");
    view = finder.findRequiredView(source, R.id.btn_attention, "field 'btn_attention'");
    target.btn_attention = finder.castView(view, R.id.btn_attention, "field 'btn_attention'");
    view = finder.findRequiredView(source, R.id.ll_consult, "field 'll_consult'");
    target.ll_consult = finder.castView(view, R.id.ll_consult, "field 'll_consult'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rb_first, "field 'rb_first'");
    target.rb_first = finder.castView(view, R.id.rb_first, "field 'rb_first'");
    view = finder.findRequiredView(source, R.id.rb_second, "field 'rb_second'");
    target.rb_second = finder.castView(view, R.id.rb_second, "field 'rb_second'");
    view = finder.findRequiredView(source, R.id.rb_third, "field 'rb_third'");
    target.rb_third = finder.castView(view, R.id.rb_third, "field 'rb_third'");
    // select and line_third are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = view;
    view = finder.findRequiredView(source, R.id.vp_tab, "field 'vp_tab'");
    target.vp_tab = finder.castView(view, R.id.vp_tab, "field 'vp_tab'");
    view = finder.findRequiredView(source, R.id.line_third, "field 'line_third'");
    target.line_third = view;
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mImageViewShare'");
    target.mImageViewShare = finder.castView(view, R.id.iv_share, "field 'mImageViewShare'");
    view = finder.findRequiredView(source, R.id.btn_registration, "field 'btn_registration'");
    target.btn_registration = finder.castView(view, R.id.btn_registration, "field 'btn_registration'");
  }

  /**
   * Sets all twelve bound fields to null so the target no longer holds its views after teardown.
   */
  @Override public void unbind(T target) {
    target.ll_attention = null;
    target.btn_attention = null;
    target.ll_consult = null;
    target.radioGroup = null;
    target.rb_first = null;
    target.rb_second = null;
    target.rb_third = null;
    target.select = null;
    target.vp_tab = null;
    target.line_third = null;
    target.mImageViewShare = null;
    target.btn_registration = null;
  }
}
