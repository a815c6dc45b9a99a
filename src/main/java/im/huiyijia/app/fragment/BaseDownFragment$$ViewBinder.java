/*
 * Binds the recycler_view_downloading field of a BaseDownFragment to the view with that id through
 * ButterKnife's Finder, failing when the view is absent, and clears the field again on unbind.
 */
package im.huiyijia.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class BaseDownFragment$$ViewBinder<T extends BaseDownFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_downloading, "field 'recycler_view_downloading'");
    target.recycler_view_downloading = finder.castView(view, R.id.recycler_view_downloading, "field 'recycler_view_downloading'");
  }

  @Override public void unbind(T target) {
    target.recycler_view_downloading = null;
  }
}
