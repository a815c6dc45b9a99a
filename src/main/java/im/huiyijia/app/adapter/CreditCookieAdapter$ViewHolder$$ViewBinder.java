/*
 * Looks up the holder's icon and name views by id in the given source and casts them into its two
 * fields. unbind sets both fields back to null so the holder stops referring to the views.
 */
package im.huiyijia.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.ui.CircleImageView;

public class CreditCookieAdapter$ViewHolder$$ViewBinder<T extends CreditCookieAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used in the error raised when the layout lacks this view.
    view = finder.findRequiredView(source, R.id.iv_credit_icon, "field 'iv_credit_icon'");
    target.iv_credit_icon = (CircleImageView) finder.castView(view, R.id.iv_credit_icon, "field 'iv_credit_icon'");
    view = finder.findRequiredView(source, R.id.tv_credit_name, "field 'tv_credit_name'");
    target.tv_credit_name = (TextView) finder.castView(view, R.id.tv_credit_name, "field 'tv_credit_name'");
  }

  @Override
  public void unbind(T target) {
    target.iv_credit_icon = null;
    target.tv_credit_name = null;
  }
}
