/*
 * Binds the four views of a CareAboutAdapter row holder: bind looks each one up by id in the row
 * view and casts it into the matching holder field, and unbind clears those same fields.
 */
package im.huiyijia.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class CareAboutAdapter$ViewHolder$$ViewBinder<T extends CareAboutAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the row, and the field description goes
   * into that error message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_choice_trade, "field 'iv_choice_trade'");
    target.iv_choice_trade = finder.castView(view, R.id.iv_choice_trade, "field 'iv_choice_trade'");
    view = finder.findRequiredView(source, R.id.iv_choice, "field 'iv_choice'");
    target.iv_choice = finder.castView(view, R.id.iv_choice, "field 'iv_choice'");
    view = finder.findRequiredView(source, R.id.tv_trade, "field 'tv_trade'");
    target.tv_trade = finder.castView(view, R.id.tv_trade, "field 'tv_trade'");
    view = finder.findRequiredView(source, R.id.rl_trade, "field 'rl_trade'");
    target.rl_trade = finder.castView(view, R.id.rl_trade, "field 'rl_trade'");
  }

  /**
   * Clearing the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.iv_choice_trade = null;
    target.iv_choice = null;
    target.tv_trade = null;
    target.rl_trade = null;
  }
}
