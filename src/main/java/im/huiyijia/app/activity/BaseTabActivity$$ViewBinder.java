package im.huiyijia.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

/**
 * Binds BaseTabActivity's annotated fields to views in its layout. bind looks up each id in source
 * through the Finder and assigns the result to the matching field of target. select and line_third
 * stay plain Views, and the rest are cast to their declared types. A missing id makes
 * findRequiredView fail with the quoted field description in its message. unbind sets the same
 * seven fields back to null.
 */
public class BaseTabActivity$$ViewBinder<T extends BaseTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rb_first, "field 'rb_first'");
    target.rb_first = finder.castView(view, R.id.rb_first, "field 'rb_first'");
    view = finder.findRequiredView(source, R.id.rb_second, "field 'rb_second'");
    target.rb_second = finder.castView(view, R.id.rb_second, "field 'rb_second'");
    view = finder.findRequiredView(source, R.id.rb_third, "field 'rb_third'");
    target.rb_third = finder.castView(view, R.id.rb_third, "field 'rb_third'");
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = view;
    view = finder.findRequiredView(source, R.id.vp_tab, "field 'vp_tab'");
    target.vp_tab = finder.castView(view, R.id.vp_tab, "field 'vp_tab'");
    view = finder.findRequiredView(source, R.id.line_third, "field 'line_third'");
    target.line_third = view;
  }

  @Override public void unbind(T target) {
    target.radioGroup = null;
    target.rb_first = null;
    target.rb_second = null;
    target.rb_third = null;
    target.select = null;
    target.vp_tab = null;
    target.line_third = null;
  }
}
