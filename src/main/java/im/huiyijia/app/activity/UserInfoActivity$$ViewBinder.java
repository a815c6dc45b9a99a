/*
 * Connects UserInfoActivity's view fields and click handlers to the inflated layout. bind looks up
 * each view by id and casts it into the matching target field. It also attaches debouncing click
 * listeners that forward to the activity's handler methods. unbind later clears the fields. bind
 * must run after the layout is set, since every lookup is required.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused, so each listener is attached to the view just found, before
   * the variable is reassigned. The description string names the field or method, and the
   * required-view lookup reports it if that id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'");
    target.tv_nick_name = finder.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'");
    view = finder.findRequiredView(source, R.id.tv_group_info, "field 'tv_group_info'");
    target.tv_group_info = finder.castView(view, R.id.tv_group_info, "field 'tv_group_info'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'tv_mark'");
    target.tv_mark = finder.castView(view, R.id.tv_mark, "field 'tv_mark'");
    view = finder.findRequiredView(source, R.id.iv_conf_logo, "field 'iv_conf_logo'");
    target.iv_conf_logo = finder.castView(view, R.id.iv_conf_logo, "field 'iv_conf_logo'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_conf_name, "field 'tv_conf_name'");
    target.tv_conf_name = finder.castView(view, R.id.tv_conf_name, "field 'tv_conf_name'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.tv_add_friend, "field 'tv_add_friend'");
    target.tv_add_friend = finder.castView(view, R.id.tv_add_friend, "field 'tv_add_friend'");
    view = finder.findRequiredView(source, R.id.ll_add_friend, "field 'll_add_friend'");
    target.ll_add_friend = finder.castView(view, R.id.ll_add_friend, "field 'll_add_friend'");
    view = finder.findRequiredView(source, R.id.ll_conf_together, "field 'll_conf_together'");
    target.ll_conf_together = finder.castView(view, R.id.ll_conf_together, "field 'll_conf_together'");
    // tv_more is both a bound field and a click target, so its description names both, and the
    // listener below goes on this same view.
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'tvMoreClick'");
    target.tv_more = finder.castView(view, R.id.tv_more, "field 'tv_more'");
    // Each listener captures the final target and calls one activity method;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.tvMoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_id_type, "field 'iv_id_type'");
    target.iv_id_type = finder.castView(view, R.id.iv_id_type, "field 'iv_id_type'");
    view = finder.findRequiredView(source, R.id.tv_id_type, "field 'tv_id_type'");
    target.tv_id_type = finder.castView(view, R.id.tv_id_type, "field 'tv_id_type'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    // The last three ids only receive click listeners and get no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.rl_to_conf_list, "method 'rlToConfTogether'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.rlToConfTogether();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_conf_together, "method 'toConfInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toConfInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_send_card, "method 'sendCardClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.sendCardClick();
      }
    });
  }

  /**
   * Nulls the 18 fields set in bind so the activity no longer holds its views; only the fields are
   * cleared, and the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.iv_head = null;
    target.tv_name = null;
    target.iv_sex = null;
    target.tv_nick_name = null;
    target.tv_group_info = null;
    target.tv_mark = null;
    target.iv_conf_logo = null;
    target.tv_location = null;
    target.tv_time = null;
    target.tv_conf_name = null;
    target.ll_bottom = null;
    target.tv_add_friend = null;
    target.ll_add_friend = null;
    target.ll_conf_together = null;
    target.tv_more = null;
    target.iv_id_type = null;
    target.tv_id_type = null;
    target.tv_num = null;
  }
}
