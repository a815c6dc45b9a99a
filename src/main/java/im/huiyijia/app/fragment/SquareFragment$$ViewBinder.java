/*
 * Binds SquareFragment's view fields to the views of an inflated layout, wires two click handlers,
 * and clears the fields again on unbind. bind looks up each id in source through the Finder and
 * casts the view to the field's declared type. The Finder throws if a required view is absent. Two
 * of the views also get debouncing click listeners that call back into the fragment. unbind sets
 * each field that bind assigned back to null but leaves the click listeners on their views.
 */
package im.huiyijia.app.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;
import im.huiyijia.app.ui.DragGridView;

public class SquareFragment$$ViewBinder<T extends SquareFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in the order written, so a missing or wrongly typed view stops binding at
   * that lookup with an exception and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_tags_edit, "field 'gv_tags_edit'");
    target.gv_tags_edit = finder.castView(view, R.id.gv_tags_edit, "field 'gv_tags_edit'");
    view = finder.findRequiredView(source, R.id.gv_tags, "field 'gv_tags'");
    target.gv_tags = finder.castView(view, R.id.gv_tags, "field 'gv_tags'");
    view = finder.findRequiredView(source, R.id.rv_tab, "field 'tabRecyclerView'");
    target.tabRecyclerView = finder.castView(view, R.id.rv_tab, "field 'tabRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_tags_con, "field 'tagCon'");
    target.tagCon = finder.castView(view, R.id.ll_tags_con, "field 'tagCon'");
    view = finder.findRequiredView(source, R.id.vp_dif_conf, "field 'vp_dif_conf'");
    target.vp_dif_conf = finder.castView(view, R.id.vp_dif_conf, "field 'vp_dif_conf'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_btn_more, "field 'iv_btn_more'");
    target.iv_btn_more = finder.castView(view, R.id.iv_btn_more, "field 'iv_btn_more'");
    view = finder.findRequiredView(source, R.id.iv_btn_search, "field 'mImageViewSearch'");
    target.mImageViewSearch = finder.castView(view, R.id.iv_btn_search, "field 'mImageViewSearch'");
    // The description names both the field and the click method, so the thrown message points at
    // both when this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_open, "field 'tv_open' and method 'openAndClose'");
    target.tv_open = finder.castView(view, R.id.iv_open, "field 'tv_open'");
    // DebouncingOnClickListener ignores further clicks until the main thread next posts, so a fast
    // double tap runs the open/close toggle only once instead of flipping it twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.openAndClose();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_edit, "field 'rl_edit'");
    target.rl_edit = finder.castView(view, R.id.rl_edit, "field 'rl_edit'");
    view = finder.findRequiredView(source, R.id.rl_tags, "field 'rl_tags'");
    target.rl_tags = finder.castView(view, R.id.rl_tags, "field 'rl_tags'");
    view = finder.findRequiredView(source, R.id.tv_tag_edit, "field 'tv_tag_edit' and method 'editClick'");
    target.tv_tag_edit = finder.castView(view, R.id.tv_tag_edit, "field 'tv_tag_edit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.editClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rv_tags_unsel, "field 'rv_tags_unsel'");
    target.rv_tags_unsel = finder.castView(view, R.id.rv_tags_unsel, "field 'rv_tags_unsel'");
  }

  /**
   * The listeners set in bind still hold target through their anonymous classes, so nulling the
   * fields here does not remove those references from the views.
   */
  @Override public void unbind(T target) {
    target.gv_tags_edit = null;
    target.gv_tags = null;
    target.tabRecyclerView = null;
    target.tagCon = null;
    target.vp_dif_conf = null;
    target.tv_location = null;
    target.tv_title = null;
    target.iv_btn_more = null;
    target.mImageViewSearch = null;
    target.tv_open = null;
    target.rl_edit = null;
    target.rl_tags = null;
    target.tv_tag_edit = null;
    target.rv_tags_unsel = null;
  }
}
