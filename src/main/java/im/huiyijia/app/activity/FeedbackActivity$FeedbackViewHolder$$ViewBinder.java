/*
 * Binds one quick-feedback row: bind finds the required tv_feedback view in the row's item view
 * and stores it in the holder, and unbind clears it.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class FeedbackActivity$FeedbackViewHolder$$ViewBinder<T extends FeedbackActivity.FeedbackViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tv_feedback'");
    target.tv_feedback = finder.castView(view, R.id.tv_feedback, "field 'tv_feedback'");
  }

  @Override public void unbind(T target) {
    target.tv_feedback = null;
  }
}
