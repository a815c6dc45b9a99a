/*
 * Binds the six views of a UserAdapter participant row into a UserViewHolder by id, and sets them
 * back to null on unbind.
 */
package im.huiyijia.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.ui.SelectableRoundedImageView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class UserAdapter$UserViewHolder$$ViewBinder<T extends UserAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is optional, so an id missing from the inflated layout gives a null field
    // rather than an error. castView converts each found view to its field's declared type.
    view = finder.findOptionalView(source, R.id.participants_portrait, null);
    target.participants_portrait = finder.castView(view, R.id.participants_portrait, "field 'participants_portrait'");
    view = finder.findOptionalView(source, R.id.participants_name, null);
    target.participants_name = finder.castView(view, R.id.participants_name, "field 'participants_name'");
    view = finder.findOptionalView(source, R.id.participants_company_name, null);
    target.participants_company_name = finder.castView(view, R.id.participants_company_name, "field 'participants_company_name'");
    view = finder.findOptionalView(source, R.id.tv_isfriend, null);
    target.tv_isfriend = finder.castView(view, R.id.tv_isfriend, "field 'tv_isfriend'");
    view = finder.findOptionalView(source, R.id.tv_id_type, null);
    target.tv_id_type = finder.castView(view, R.id.tv_id_type, "field 'tv_id_type'");
    view = finder.findOptionalView(source, R.id.line_top, null);
    // line_top is declared as a plain View, so it is assigned without a cast.
    target.line_top = view;
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.participants_portrait = null;
    target.participants_name = null;
    target.participants_company_name = null;
    target.tv_isfriend = null;
    target.tv_id_type = null;
    target.line_top = null;
  }
}
