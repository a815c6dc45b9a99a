/*
 * Copies the six row views of a download-list item into the matching fields of
 * DataDownloadViewHolder, and clears them again. ButterKnife.bind in the holder's constructor
 * drives bind, with the inflated item view as the source. unbind nulls every field so the holder
 * no longer refers to those views.
 */
package im.huiyijia.app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class DataDownloadAdapter$DataDownloadViewHolder$$ViewBinder<T extends DataDownloadAdapter.DataDownloadViewHolder> implements ButterKnife.ViewBinder<T> {
    public DataDownloadAdapter$DataDownloadViewHolder$$ViewBinder() {

    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        /* Bind the optional item views to the holder's fields. */
        View view = (View) finder.findOptionalView(source, R.id.ckb_data_downloaded,
                null);
        // castView uses the quoted field description only in its error message, when the found
        // view is not of the target type.
        target.ckb_data_downloaded = (CheckBox) finder.castView(view, R.id.ckb_data_downloaded,
                "field 'ckb_data_downloaded'");
        view = (View) finder.findOptionalView(source, R.id.tv_data_conf_name, null);
        target.tv_data_conf_name = (TextView) finder.castView(view, R.id.tv_data_conf_name,
                "field 'tv_data_conf_name'");
        view = (View) finder.findOptionalView(source, R.id.iv_stuf, null);
        target.iv_stuf = (ImageView) finder.castView(view, R.id.iv_stuf, "field 'iv_stuf'");
        view = (View) finder.findOptionalView(source,R.id.tv_pause,null);
        target.tv_pause = (TextView) finder.castView(view,R.id.tv_pause,"field 'tv_pause'");
        view = (View) finder.findOptionalView(source,R.id.tv_size,null);
        target.tv_size = (TextView) finder.castView(view,R.id.tv_size,"field 'tv_size'");
        view = (View) finder.findOptionalView(source,R.id.tv_data_name,null);
        target.tv_data_name = (TextView) finder.castView(view,R.id.tv_data_name,"field 'tv_data_name'");

    }

    @Override
    public void unbind(T target) {
        /* Clear the view references. */
        target.ckb_data_downloaded = null;
        target.tv_data_conf_name = null;
        target.iv_stuf = null;
        target.tv_pause = null;
        target.tv_size = null;
        target.tv_data_name = null;

    }
}
