/*
 * Butter Knife binder that finds the activity's two required text views in source and casts them
 * into its fields, and clears both fields again in unbind.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class TicketQRCodeActivity$$ViewBinder<T extends TicketQRCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field in the error that Butter Knife raises when the view
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_registrate_instruct, "field 'tv_registrate_instruct'");
    target.tv_registrate_instruct = finder.castView(view, R.id.tv_registrate_instruct, "field 'tv_registrate_instruct'");
    view = finder.findRequiredView(source, R.id.tv_check_ticket_info, "field 'tv_check_ticket_info'");
    target.tv_check_ticket_info = finder.castView(view, R.id.tv_check_ticket_info, "field 'tv_check_ticket_info'");
  }

  @Override public void unbind(T target) {
    target.tv_registrate_instruct = null;
    target.tv_check_ticket_info = null;
  }
}
