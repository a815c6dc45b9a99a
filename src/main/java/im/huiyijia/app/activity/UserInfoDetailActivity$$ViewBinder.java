/*
 * Looks up each of the seven profile views by id through the Finder and stores it in the matching
 * field of the target activity, then sets those same fields back to null on unbind. bind has to
 * run before the activity reads any of these fields. If an id is absent, findRequiredView raises
 * an error and does not leave a null field behind.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.ui.SelectableRoundedImageView;

public class UserInfoDetailActivity$$ViewBinder<T extends UserInfoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field in the error that is raised when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
    target.tv_position = finder.castView(view, R.id.tv_position, "field 'tv_position'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
    target.tv_mobile = finder.castView(view, R.id.tv_mobile, "field 'tv_mobile'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'tv_mark'");
    target.tv_mark = finder.castView(view, R.id.tv_mark, "field 'tv_mark'");
  }

  /**
   * After unbind the target no longer holds its views, and every field stays null until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_sex = null;
    target.tv_company = null;
    target.tv_position = null;
    target.tv_mobile = null;
    target.tv_mark = null;
  }
}
