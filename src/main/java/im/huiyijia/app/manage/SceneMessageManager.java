/*
 * Saves scene messages to a local table and reads them back per conference id, ordered by
 * ascending Time.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.db.dao.SceneMessageEntryDao;
import im.huiyijia.app.model.entry.SceneMessageEntry;

import java.util.List;

public class SceneMessageManager extends BaseManager {

    public SceneMessageEntryDao mDao;

    public SceneMessageManager(Context c) {
        super(c);
        mDao = mDaoSession.getSceneMessageEntryDao();
    }

    public void insertSceneMessage(SceneMessageEntry entry) {
        // Replaces any stored row with the same key.
        mDao.insertOrReplace(entry);
    }

    public List<SceneMessageEntry> getAllMessage(long confid) {
        return mDao.queryBuilder().where(SceneMessageEntryDao.Properties.ConfId.eq(confid)).orderAsc(SceneMessageEntryDao.Properties.Time).list();
    }

    public SceneMessageEntry getLastMessage(long confid) {
        // Loads every message for the conference oldest first, so the last element is the most
        // recent; an empty list gives null.
        List<SceneMessageEntry> list = mDao.queryBuilder().where(SceneMessageEntryDao.Properties.ConfId.eq(confid)).orderAsc(SceneMessageEntryDao.Properties.Time).list();
        if (list.isEmpty()) {
            return null;
        }
        return list.get(list.size() - 1);
    }
}
