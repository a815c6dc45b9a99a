/*
 * Binds the three views of a TradeAdapter tag row into a TagViewHolder by id, and clears them
 * again on unbind.
 */
package im.huiyijia.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TradeAdapter$TagViewHolder$$ViewBinder<T extends TradeAdapter.TagViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is optional, so a view missing from the layout leaves its field null instead of
    // failing. castView converts the found view to the field's type.
    view = finder.findOptionalView(source, R.id.tv_tag_name, null);
    target.tv_tag_name = finder.castView(view, R.id.tv_tag_name, "field 'tv_tag_name'");
    view = finder.findOptionalView(source, R.id.rl_tags, null);
    target.rl_tags = finder.castView(view, R.id.rl_tags, "field 'rl_tags'");
    view = finder.findOptionalView(source, R.id.iv_delete, null);
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
  }

  @Override public void unbind(T target) {
    target.tv_tag_name = null;
    target.rl_tags = null;
    target.iv_delete = null;
  }
}
