/*
 * Wraps the interaction DAO to save, list and delete interaction records in the local database.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.db.dao.InteractionEntryDao;
import im.huiyijia.app.model.entry.InteractionEntry;

import java.util.List;

public class InteractionManager extends BaseManager {

    private InteractionEntryDao mInteractionEntryDao;

    public InteractionManager(Context con) {
        super(con);
        mInteractionEntryDao = mDaoSession.getInteractionEntryDao();
    }

    /**
     * 保存互动
     */
    public void insertInteraction(InteractionEntry interactionEntry) {
        // insertOrReplace, so saving an interaction with an existing key overwrites it.
        mInteractionEntryDao.insertOrReplace(interactionEntry);
    }

    /**
     * 获取全部
     */
    public List<InteractionEntry> queryAllInteractions() {
        // Returns every stored interaction, in no order set here.
        return mInteractionEntryDao.loadAll();
    }

    /**
     * 删除互动
     */
    public void deleteInteraction(InteractionEntry interactionEntry) {
        mInteractionEntryDao.delete(interactionEntry);
    }
}
