/*
 * Binds the sign-up screen's views into the activity's fields, wires two click handlers, and
 * clears those fields again on unbind. bind looks up each required view by id on the source, casts
 * it to the field's type and assigns it. The description string passed with each lookup names the
 * field or method, so a missing view reports which binding it belonged to. unbind nulls only the
 * fields, so the listeners set on tv_ok and tv_back stay attached to their views.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class ConferenceSignUpActivity$$ViewBinder<T extends ConferenceSignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_conf_name, "field 'tv_conf_name'");
    target.tv_conf_name = finder.castView(view, R.id.tv_conf_name, "field 'tv_conf_name'");
    view = finder.findRequiredView(source, R.id.tv_organizers, "field 'tv_organizers'");
    target.tv_organizers = finder.castView(view, R.id.tv_organizers, "field 'tv_organizers'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    // tv_ok is looked up once and used for both a field and a click handler, which is why its
    // description mentions both the field and the method.
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'okClick'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    // DebouncingOnClickListener forwards a click to doClick, which calls okClick on the target,
    // and it drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.okClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ticket_name, "field 'tv_ticket_name'");
    target.tv_ticket_name = finder.castView(view, R.id.tv_ticket_name, "field 'tv_ticket_name'");
    view = finder.findRequiredView(source, R.id.tv_surplus, "field 'tv_surplus'");
    target.tv_surplus = finder.castView(view, R.id.tv_surplus, "field 'tv_surplus'");
    view = finder.findRequiredView(source, R.id.ckb_ticket, "field 'ckb_ticket'");
    target.ckb_ticket = finder.castView(view, R.id.ckb_ticket, "field 'ckb_ticket'");
    view = finder.findRequiredView(source, R.id.ll_sign_up_form, "field 'll_sign_up_form'");
    target.ll_sign_up_form = finder.castView(view, R.id.ll_sign_up_form, "field 'll_sign_up_form'");
    view = finder.findRequiredView(source, R.id.tv_need_audit, "field 'tv_need_audit'");
    target.tv_need_audit = finder.castView(view, R.id.tv_need_audit, "field 'tv_need_audit'");
    view = finder.findRequiredView(source, R.id.ckb_sys, "field 'ckb_sys'");
    target.ckb_sys = finder.castView(view, R.id.ckb_sys, "field 'ckb_sys'");
    view = finder.findRequiredView(source, R.id.rl_sys, "field 'rl_sys'");
    target.rl_sys = finder.castView(view, R.id.rl_sys, "field 'rl_sys'");
    // tv_back has no field and is bound only for its click, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'backCLick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backCLick();
      }
    });
  }

  /**
   * After this call all twelve bound fields are null, so any code that runs afterwards and reads
   * them must expect null.
   */
  @Override public void unbind(T target) {
    target.tv_conf_name = null;
    target.tv_organizers = null;
    target.tv_location = null;
    target.tv_time = null;
    target.tv_ok = null;
    target.tv_ticket_name = null;
    target.tv_surplus = null;
    target.ckb_ticket = null;
    target.ll_sign_up_form = null;
    target.tv_need_audit = null;
    target.ckb_sys = null;
    target.rl_sys = null;
  }
}
