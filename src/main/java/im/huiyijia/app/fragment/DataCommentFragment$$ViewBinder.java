/*
 * Connects a DataCommentFragment to its layout. bind looks up the list, input box and empty-state
 * text by id and stores them in the fragment's fields, failing if any is missing. It also routes
 * debounced clicks on the send button to sendComment. unbind clears the three view fields.
 */
package im.huiyijia.app.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;
import im.huiyijia.app.ui.chat.PasteEditText;

public class DataCommentFragment$$ViewBinder<T extends im.huiyijia.app.fragment.DataCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'et_sendmessage'");
    target.et_sendmessage = finder.castView(view, R.id.et_sendmessage, "field 'et_sendmessage'");
    view = finder.findRequiredView(source, R.id.tv_no_comment, "field 'tv_no_comment'");
    target.tv_no_comment = finder.castView(view, R.id.tv_no_comment, "field 'tv_no_comment'");
    // The send button is not stored in a field; only its click listener keeps a reference to the
    // target.
    view = finder.findRequiredView(source, R.id.btn_send, "method 'sendComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recycler_view = null;
    target.et_sendmessage = null;
    target.tv_no_comment = null;
  }
}
