/*
 * Connects StartDinnerPartyActivity to its layout through ButterKnife. bind looks up each view by
 * id, stores six TextViews into the activity's fields and attaches click listeners that forward to
 * seven activity methods. unbind clears the six fields again. The target's fields must be
 * non-private for these direct assignments to compile.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class StartDinnerPartyActivity$$ViewBinder<T extends im.huiyijia.app.activity.StartDinnerPartyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout; the quoted text names the field
    // or method for that failure message.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    // tv_time is both stored and clickable, so one lookup serves the field and the listener below.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'showTimeDialog'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    // The debouncing listener ignores a second click that arrives before it re-enables itself, so
    // a quick double tap does not run the handler twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.showTimeDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_invite, "field 'tv_invite'");
    target.tv_invite = finder.castView(view, R.id.tv_invite, "field 'tv_invite'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'tv_fee'");
    target.tv_fee = finder.castView(view, R.id.tv_fee, "field 'tv_fee'");
    view = finder.findRequiredView(source, R.id.tv_part_detail, "field 'tv_part_detail'");
    target.tv_part_detail = finder.castView(view, R.id.tv_part_detail, "field 'tv_part_detail'");
    // Each remaining lookup reuses view, so every setOnClickListener must follow its own
    // findRequiredView. The rl_ rows and tv_start_part are only clickable, not stored.
    view = finder.findRequiredView(source, R.id.rl_name, "method 'partNameClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.partNameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_location, "method 'partLocationClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.partLocationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_invite, "method 'partInvietClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.partInvietClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_detail, "method 'partDetailClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.partDetailClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_fee, "method 'showSelectFeeDialog'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.showSelectFeeDialog();
      }
    });
    // tv_start_part starts the validation and confirm flow in startParty.
    view = finder.findRequiredView(source, R.id.tv_start_part, "method 'startParty'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.startParty();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six fields are nulled; the click listeners set in bind are left on their views.
    target.tv_name = null;
    target.tv_location = null;
    target.tv_time = null;
    target.tv_invite = null;
    target.tv_fee = null;
    target.tv_part_detail = null;
  }
}
