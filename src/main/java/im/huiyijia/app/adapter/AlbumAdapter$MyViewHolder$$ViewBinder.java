/*
 * Binds an album grid cell's image view and selection checkbox into AlbumAdapter.MyViewHolder.
 * Both are required, so a layout lacking either fails at bind time. unbind clears both fields.
 */
package im.huiyijia.app.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.ui.AlbumCheckBox;

public class AlbumAdapter$MyViewHolder$$ViewBinder<T extends AlbumAdapter.MyViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = (ImageView)finder.castView(view, R.id.iv_image, "field 'iv_image'");
    View selectView = (View)finder.findRequiredView(source, R.id.ckb_select, "field 'ckb_select'");
    target.ckb_select = (AlbumCheckBox)finder.castView(selectView, R.id.ckb_select, "field 'ckb_select'");
  }

  @Override
  public void unbind(T target)
  {
    target.iv_image = null;
    target.ckb_select = null;
  }
}
