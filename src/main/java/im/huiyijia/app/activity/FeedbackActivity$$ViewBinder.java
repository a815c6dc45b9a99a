/*
 * Wires FeedbackActivity's views once its layout is set. bind looks up each required view by id,
 * casts it into the matching activity field, and gives the edit-feedback text a debounced click
 * that calls toSendFeedbackActivity; unbind clears the three fields.
 */
package im.huiyijia.app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is absent, so a layout
    // missing any of these views stops binding here.
    view = finder.findRequiredView(source, R.id.recycler_quick_feedback, "field 'recycler_quick_feedback'");
    target.recycler_quick_feedback = finder.castView(view, R.id.recycler_quick_feedback, "field 'recycler_quick_feedback'");
    view = finder.findRequiredView(source, R.id.tv_quick, "field 'tv_quick'");
    target.tv_quick = finder.castView(view, R.id.tv_quick, "field 'tv_quick'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    // This view is fetched only to attach the listener and no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_edit_feedback, "method 'toSendFeedbackActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSendFeedbackActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recycler_quick_feedback = null;
    target.tv_quick = null;
    target.divider = null;
  }
}
