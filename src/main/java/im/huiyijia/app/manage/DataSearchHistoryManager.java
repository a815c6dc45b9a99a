/*
 * Reads the document search history from the local database, newest first by WordId.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.db.dao.DataSearchHistoryDao;
import im.huiyijia.app.model.entry.SearchHistoryEntry;

import java.util.List;

public class DataSearchHistoryManager extends BaseManager {

    /**
     * The field initializer runs after the BaseManager constructor, so mDaoSession is already set
     * when the DAO is fetched.
     */
    public DataSearchHistoryDao mDao = mDaoSession.getDataSearchHistoryDao();

    public DataSearchHistoryManager(Context con) {
        super(con);
    }

    /**
     * 获取全部资料搜索历史
     * @return
     */
    public List<SearchHistoryEntry> getDataHistory() {
        return mDao.queryBuilder()
                .orderDesc(DataSearchHistoryDao.Properties.WordId)
                .list();
    }
}
