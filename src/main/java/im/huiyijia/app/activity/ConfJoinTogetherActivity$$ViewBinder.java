/*
 * Binds the ListView with id list_view from the given source into the activity's list_view field,
 * failing if the view is absent, and nulls that field again on unbind.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class ConfJoinTogetherActivity$$ViewBinder<T extends ConfJoinTogetherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = (ListView) finder.castView(view, R.id.list_view, "field 'list_view'");
  }

  /**
   * Dropping the reference lets the view hierarchy be released once the target no longer needs it.
   */
  @Override public void unbind(T target) {
    target.list_view = null;
  }
}
