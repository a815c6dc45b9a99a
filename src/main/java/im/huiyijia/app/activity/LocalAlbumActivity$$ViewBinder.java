/*
 * Binds the album screen's grid and finish button from the given view source and routes the
 * button's debounced clicks to onFinished; unbind clears both fields so the activity no longer
 * holds the views.
 */
package im.huiyijia.app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class LocalAlbumActivity$$ViewBinder<T extends LocalAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_album, "field 'rv_album'");
    target.rv_album = finder.castView(view, R.id.rv_album, "field 'rv_album'");
    // One lookup serves both the field and the click listener, so the listener is attached to the
    // same button view stored in bt_finished.
    view = finder.findRequiredView(source, R.id.bt_finished, "field 'bt_finished' and method 'onFinished'");
    target.bt_finished = finder.castView(view, R.id.bt_finished, "field 'bt_finished'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFinished();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rv_album = null;
    target.bt_finished = null;
  }
}
