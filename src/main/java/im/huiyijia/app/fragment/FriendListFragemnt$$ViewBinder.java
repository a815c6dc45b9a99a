package im.huiyijia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.ui.IndexableListView;

// Generated code from Butter Knife. Do not modify!
public class FriendListFragemnt$$ViewBinder<T extends im.huiyijia.app.fragment.FriendListFragemnt> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_friend, "field 'lv_friend'");
    target.lv_friend = (IndexableListView) finder.castView(view, R.id.lv_friend, "field 'lv_friend'");
  }

  @Override public void unbind(T target) {
    target.lv_friend = null;
  }
}
