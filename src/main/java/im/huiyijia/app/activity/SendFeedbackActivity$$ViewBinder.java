/*
 * Wires the feedback screen to its layout. bind finds the note field and the remaining-count label
 * by id and casts them into the target's fields. It then attaches a debouncing click listener on
 * the send view that calls sendFeedback. unbind nulls only the two fields; the click listener
 * stays on its view.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class SendFeedbackActivity$$ViewBinder<T extends im.huiyijia.app.activity.SendFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_note, "field 'edt_note'");
    target.edt_note = finder.castView(view, R.id.edt_note, "field 'edt_note'");
    view = finder.findRequiredView(source, R.id.tv_text_number, "field 'tv_text_number'");
    target.tv_text_number = finder.castView(view, R.id.tv_text_number, "field 'tv_text_number'");
    view = finder.findRequiredView(source, R.id.tv_send_feedback, "method 'sendFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.sendFeedback();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.edt_note = null;
    target.tv_text_number = null;
  }
}
