/*
 * Wraps the chat group DAO, whose primary key is a String. Single and batch insertOrReplace,
 * delete by entry or key, and key lookup pass through, with null arguments ignored for the write
 * methods; queryByGroupId searches the Groupid column instead of the key.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.db.dao.ChatGroupEntryDao;
import im.huiyijia.app.model.entry.ChatGroupEntry;

import java.util.List;

public class ChatGroupManager extends BaseManager {
    private ChatGroupEntryDao mChatGroupEntryDao;

    public ChatGroupManager(Context context) {
        super(context);
        mChatGroupEntryDao = mDaoSession.getChatGroupEntryDao();
    }

    /**
     * A null entry is ignored instead of being handed to the DAO.
     */
    public void insertOrReplace(ChatGroupEntry entry) {
        if (entry != null) {
            mChatGroupEntryDao.insertOrReplace(entry);
        }
    }

    public void insertOrReplace(List<ChatGroupEntry> entries) {
        if (entries != null) {
            // The whole list is written in one transaction.
            mChatGroupEntryDao.insertOrReplaceInTx(entries);
        }
    }

    public void delete(ChatGroupEntry entry) {
        if (entry != null) {
            mChatGroupEntryDao.delete(entry);
        }
    }

    public void delete(String key) {
        if (key != null) {
            mChatGroupEntryDao.deleteByKey(key);
        }
    }

    public List<ChatGroupEntry> queryAll() {
        return mChatGroupEntryDao.loadAll();
    }

    public ChatGroupEntry query(String key) {
        // Unlike the write methods, a null key is not filtered out here.
        return mChatGroupEntryDao.load(key);
    }
    
    public ChatGroupEntry queryByGroupId(String groupId) {
        List<ChatGroupEntry> entries = mChatGroupEntryDao.queryBuilder()
                .where(ChatGroupEntryDao.Properties.Groupid.eq(groupId))
                .list();
        // Returns the first group with this Groupid, or null.
        if (entries != null && entries.size() != 0) {
            return entries.get(0);
        }
        return null;
    }
}
