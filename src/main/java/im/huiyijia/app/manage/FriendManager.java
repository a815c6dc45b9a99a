/*
 * Wraps the friend DAO for inserting, listing, counting, updating and deleting friends, with
 * lookups by primary key or by row id.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.db.dao.FriendEntryDao;
import im.huiyijia.app.model.entry.FriendEntry;

import java.util.List;

public class FriendManager extends BaseManager {

    private FriendEntryDao mFriendEntryDao;

    public FriendManager(Context con) {
        super(con);
        mFriendEntryDao = mDaoSession.getFriendEntryDao();
    }

    /**
     * 插入朋友
     */
    public void insertFriend(List<FriendEntry> mFriendEntries) {
        // The whole list is written in one transaction, and existing keys are replaced.
        mFriendEntryDao.insertOrReplaceInTx(mFriendEntries);
    }
    
    /**
     * 插入朋友
     */
    public void insertFriend(FriendEntry friendEntry) {
        mFriendEntryDao.insertOrReplace(friendEntry);
    }

    /**
     * 获取所有朋友
     */
    public List<FriendEntry> queryAllFriend() {
        return mFriendEntryDao.loadAll();
    }

    /**
     * 删除好友
     */
    public void deleteFriend(FriendEntry friendEntry) {
        mFriendEntryDao.delete(friendEntry);
    }

    /**
     * 根据主键获取好友
     */
    public FriendEntry queryFriendEntryFromLoc(long key) {
        // Loads by primary key, while getFriendById loads by the SQLite row id.
        return mFriendEntryDao.load(key);
    }

    /**
     * 好友数
     */
    public int queryFriendCount() {
        // Counts by loading every friend row and taking the list size.
        return mFriendEntryDao.loadAll().size();
    }

    /**
     * 更新好友
     * @param friendEntry
     */
    public void updateFriend(FriendEntry friendEntry) {
        // update, unlike insertFriend, does not add a row when the key is absent.
        mFriendEntryDao.update(friendEntry);
    }
    
    /**
     * 根据行Id获取朋友
     * @param id
     * @return
     */
    public FriendEntry getFriendById(long id) {
        return mFriendEntryDao.loadByRowId(id);
    }
}
