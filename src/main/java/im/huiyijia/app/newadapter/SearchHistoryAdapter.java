/*
 * Binds each search-history entry to a list row by writing its search word into the single text
 * view of the row layout.
 */
package im.huiyijia.app.newadapter;

import android.content.Context;

import im.huiyijia.app.R;
import im.huiyijia.app.model.entry.SearchHistoryEntry;

import java.util.List;

public class SearchHistoryAdapter extends CommonAdapter<SearchHistoryEntry> {

    public SearchHistoryAdapter(Context context, List<SearchHistoryEntry> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void dataToView(CommonViewHolder holder, SearchHistoryEntry searchHistoryEntry) {
        holder.setText(R.id.tv_search_history, searchHistoryEntry.getSearchWord());
    }
}
