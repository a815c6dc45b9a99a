/*
 * Fills a MyViewHolder's image and checkbox fields from its item view by resource id, failing if
 * either id is missing from the item layout, and nulls both fields on unbind; the holder
 * constructor calls bind with itself as target and its item view as source.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class SendDynamicActivity$MyImageAdapter$MyViewHolder$$ViewBinder<T extends im.huiyijia.app.activity.SendDynamicActivity.MyImageAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.ckb_select, "field 'ckb_select'");
    target.ckb_select = finder.castView(view, R.id.ckb_select, "field 'ckb_select'");
  }

  @Override
  public void unbind(T target) {
    target.iv_image = null;
    target.ckb_select = null;
  }
}
