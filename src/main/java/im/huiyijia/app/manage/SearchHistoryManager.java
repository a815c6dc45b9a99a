/*
 * Reads the saved search history from its local table through the DAO obtained from the shared
 * session.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.db.dao.SearchHistoryDao;
import im.huiyijia.app.model.entry.SearchHistoryEntry;

import java.util.List;

public class SearchHistoryManager extends BaseManager {

    public SearchHistoryDao mDao;

    public SearchHistoryManager(Context c) {
        super(c);
        mDao = mDaoSession.getSearchHistoryDao();
    }

    public List<SearchHistoryEntry> getAllHistory(){
        // Sorted by descending WordId, so higher ids come first.
        return mDao.queryBuilder().orderDesc(SearchHistoryDao.Properties.WordId).list();
    }
}
