/*
 * Binds a search tip entry to a row by writing its tip word into the tv_tip text view, one row per
 * entry of the given list.
 */
package im.huiyijia.app.newadapter;

import android.content.Context;

import im.huiyijia.app.R;
import im.huiyijia.app.model.entry.TipEntry;

import java.util.List;

public class TipEntryAdapter extends CommonAdapter<TipEntry> {
    public TipEntryAdapter(Context context, List<TipEntry> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void dataToView(CommonViewHolder holder, TipEntry tipEntry) {
        holder.setText(R.id.tv_tip, tipEntry.getTipWord());
    }
}
