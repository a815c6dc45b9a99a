/*
 * Finds the group-settings views of a ChatSetActivity and stores seven of them in its fields. It
 * attaches debounced click handlers for the mute switch, the notification switch, the exit button
 * and the clear-history button. unbind sets all seven fields back to null. findRequiredView fails
 * when an id is missing from the layout, and its message names the field and method that needed
 * it.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class ChatSetActivity$$ViewBinder<T extends im.huiyijia.app.activity.ChatSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // iv_no_message is both a field and a click target, so the found view is cast into the field
    // and then given the listener.
    view = finder.findRequiredView(source, R.id.iv_no_message, "field 'iv_no_message' and method 'setNoMessage'");
    target.iv_no_message = finder.castView(view, R.id.iv_no_message, "field 'iv_no_message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.setNoMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_has_notification, "field 'iv_has_notification' and method 'setHasNotification'");
    target.iv_has_notification = finder.castView(view, R.id.iv_has_notification, "field 'iv_has_notification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.setHasNotification();
      }
    });
    // The notification row and its separator are stored only as fields; the activity shows and
    // hides them as the mute state changes.
    view = finder.findRequiredView(source, R.id.ll_has_notification, "field 'll_has_notification'");
    target.ll_has_notification = finder.castView(view, R.id.ll_has_notification, "field 'll_has_notification'");
    view = finder.findRequiredView(source, R.id.v_has_notification, "field 'v_has_notification'");
    // v_has_notification is declared as a plain View, so it is assigned without castView.
    target.v_has_notification = view;
    view = finder.findRequiredView(source, R.id.tv_has_notification, "field 'tv_has_notification'");
    target.tv_has_notification = finder.castView(view, R.id.tv_has_notification, "field 'tv_has_notification'");
    // Taps on exit reach exitGroup, which leaves the group on a background thread.
    view = finder.findRequiredView(source, R.id.exit, "field 'exit' and method 'exitGroup'");
    target.exit = finder.castView(view, R.id.exit, "field 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.exitGroup();
      }
    });
    // Taps on clear reach clearMessage, which asks for confirmation before deleting the history.
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearMessage'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clearMessage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.iv_no_message = null;
    target.iv_has_notification = null;
    target.ll_has_notification = null;
    target.v_has_notification = null;
    target.tv_has_notification = null;
    target.exit = null;
    target.clear = null;
  }
}
