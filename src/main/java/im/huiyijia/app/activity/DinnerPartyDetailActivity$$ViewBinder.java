/*
 * Connects the dinner-party detail screen's views and click handlers to an activity instance. bind
 * finds each required view by id in the source, casts it to the field's type and stores it on the
 * target, then attaches debouncing click listeners that call join, share and startPartUser on that
 * target. unbind nulls the same twelve view fields but leaves the listeners on the views. bind has
 * to run before the activity reads any of these fields.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class DinnerPartyDetailActivity$$ViewBinder<T extends im.huiyijia.app.activity.DinnerPartyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, and for some views the method too, so a failed
    // lookup says which binding needed the missing id.
    view = finder.findRequiredView(source, R.id.tv_party_name, "field 'tv_party_name'");
    target.tv_party_name = finder.castView(view, R.id.tv_party_name, "field 'tv_party_name'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_company_position, "field 'tv_company_position'");
    target.tv_company_position = finder.castView(view, R.id.tv_company_position, "field 'tv_company_position'");
    view = finder.findRequiredView(source, R.id.tv_part_detail, "field 'tv_part_detail'");
    target.tv_part_detail = finder.castView(view, R.id.tv_part_detail, "field 'tv_part_detail'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'tv_fee'");
    target.tv_fee = finder.castView(view, R.id.tv_fee, "field 'tv_fee'");
    view = finder.findRequiredView(source, R.id.recycler_view_join, "field 'recycler_view_join'");
    target.recycler_view_join = finder.castView(view, R.id.recycler_view_join, "field 'recycler_view_join'");
    view = finder.findRequiredView(source, R.id.tv_num_join, "field 'tv_num_join'");
    target.tv_num_join = finder.castView(view, R.id.tv_num_join, "field 'tv_num_join'");
    // One view serves both as the tv_join field and as the trigger for join(), so the description
    // names both.
    view = finder.findRequiredView(source, R.id.tv_join, "field 'tv_join' and method 'join'");
    target.tv_join = finder.castView(view, R.id.tv_join, "field 'tv_join'");
    // The debouncing listener drops rapid repeated taps, so a quick double tap does not open two
    // confirmation dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.join();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.share();
        }
      });
    // rl_user_start gets only a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.rl_user_start, "method 'startPartUser'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.startPartUser();
        }
      });
  }

  /**
   * Clears the view references only; the target and its listeners keep working until the views
   * themselves are released.
   */
  @Override public void unbind(T target) {
    target.tv_party_name = null;
    target.tv_name = null;
    target.iv_avatar = null;
    target.tv_company_position = null;
    target.tv_part_detail = null;
    target.tv_time = null;
    target.tv_location = null;
    target.tv_fee = null;
    target.recycler_view_join = null;
    target.tv_num_join = null;
    target.tv_join = null;
    target.iv_share = null;
  }
}
