/*
 * Keeps records of downloadable documents and answers queries by download status. Waiting covers
 * the DOWNLOADING and WAITING statuses ordered by start time, paused entries use the same order,
 * and completed ones come newest first. getUnDownloadCompeleteCount adds the waiting and paused
 * counts.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.db.dao.DataEntryDao;
import im.huiyijia.app.model.entry.DataEntry;

import java.util.List;

public class DataManager extends BaseManager {
    private DataEntryDao mDataEntryDao;

    public DataManager(Context context) {
        super(context);
        mDataEntryDao = mDaoSession.getDataEntryDao();
    }

    /**
     * 插入文档
     */
    public void insert(DataEntry dataEntry) {
        // insertOrReplace, so inserting a record with an existing key overwrites it.
        mDataEntryDao.insertOrReplace(dataEntry);
    }

    /**
     * 更新文档
     */
    public void update(DataEntry dataEntry) {
        mDataEntryDao.update(dataEntry);
    }
    
    /**
     * 获取等待下载的文档
     */
    public List<DataEntry> getWaitingEntries() {
        // A download already in progress is counted with the waiting ones; entries come oldest
        // start time first.
        return mDataEntryDao.queryBuilder()
                .whereOr(DataEntryDao.Properties.Status.eq(DataEntry.Status.DOWNLOADING.value()), DataEntryDao.Properties.Status.eq(DataEntry.Status.WAITING.value()))
                .orderAsc(DataEntryDao.Properties.StartTime)
                .list();
    }
    
    /**
     * 获取暂停下载的文档
     */
    public List<DataEntry> getPauseEntries() {
        return mDataEntryDao.queryBuilder()
                .where(DataEntryDao.Properties.Status.eq(DataEntry.Status.PAUSE.value()))
                .orderAsc(DataEntryDao.Properties.StartTime)
                .list();
    }
    
    /**
     * 获取未完成下载的数量（等待+暂停）
     */
    public int getUnDownloadCompeleteCount() {
        // Runs both queries; for example 2 waiting and 1 paused give 3.
        return getWaitingEntries().size() + getPauseEntries().size();
    }

    /**
     * 获取下载完成的文档
     */
    public List<DataEntry> getDownloadedEntries() {
        // Most recently completed first.
        return mDataEntryDao.queryBuilder()
                .where(DataEntryDao.Properties.Status.eq(DataEntry.Status.COMPELETE.value()))
                .orderDesc(DataEntryDao.Properties.CompeleteTime)
                .list();
    }
    
    /**
     * 数据库中不存在该数据时返回true
     * @param id
     * @return
     */
    public boolean lacksData(long id) {
        // Returns true when no row has this Id.
        List<DataEntry> entries= mDataEntryDao.queryBuilder()
                .where(DataEntryDao.Properties.Id.eq(id))
                .list();
        if (entries == null || entries.size() == 0) {
            return true;
        }
        return false;
    }
    
    /**
     * 删除已保存的资料
     */
    public void deleteData(DataEntry dataEntry) {
        mDataEntryDao.delete(dataEntry);
    }
    
    /**
     * 查询保存的某个资料
     */
    public DataEntry queryData(long dateId) {
        // Looks the row up by the Id column with a query and returns the first match or null,
        // while getDataById loads it directly by key.
        List<DataEntry> entries= mDataEntryDao.queryBuilder()
                .where(DataEntryDao.Properties.Id.eq(dateId))
                .list();
        if (entries != null && entries.size() != 0) {
            return entries.get(0);
        }
        return null;
    }
    
    /**
     * 获取下载的资料
     * @param entryId
     * @return
     */
    public DataEntry getDataById(long entryId) {
        return mDataEntryDao.load(entryId);
    }
}
