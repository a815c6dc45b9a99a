/*
 * Binds SignUpSuccessActivity's five TextView fields by looking up each id in the source and
 * casting the view. No click listeners are attached here; the activity sets its own in onCreate.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class SignUpSuccessActivity$$ViewBinder<T extends SignUpSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_conf_name, "field 'tv_conf_name'");
    target.tv_conf_name = finder.castView(view, R.id.tv_conf_name, "field 'tv_conf_name'");
    view = finder.findRequiredView(source, R.id.tv_check_ticket, "field 'tv_check_ticket'");
    target.tv_check_ticket = finder.castView(view, R.id.tv_check_ticket, "field 'tv_check_ticket'");
    view = finder.findRequiredView(source, R.id.tv_continue_conf, "field 'tv_continue_conf'");
    target.tv_continue_conf = finder.castView(view, R.id.tv_continue_conf, "field 'tv_continue_conf'");
    view = finder.findRequiredView(source, R.id.tv_compelete, "field 'tv_compelete'");
    target.tv_compelete = finder.castView(view, R.id.tv_compelete, "field 'tv_compelete'");
    view = finder.findRequiredView(source, R.id.tv_check_attendee, "field 'tv_check_attendee'");
    target.tv_check_attendee = finder.castView(view, R.id.tv_check_attendee, "field 'tv_check_attendee'");
  }

  /**
   * Clears every field set in bind, so the activity no longer holds those views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_conf_name = null;
    target.tv_check_ticket = null;
    target.tv_continue_conf = null;
    target.tv_compelete = null;
    target.tv_check_attendee = null;
  }
}
