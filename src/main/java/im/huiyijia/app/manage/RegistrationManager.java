/*
 * Keeps registration records per conference in a local table, and keeps the time of the last
 * registration sync in LocalDataManager preferences. Callers write fetched records in bulk with
 * updateAll, read them back, and store the server time with setUpdatTime for the next incremental
 * fetch.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.db.dao.RegistrationEntryDao;
import im.huiyijia.app.model.entry.RegistrationEntry;

import java.util.List;

public class RegistrationManager extends BaseManager {


    private Context mContext;
    private RegistrationEntryDao registrationEntryDao;

    public RegistrationManager(Context c) {
        super(c);
        mContext = c;
        registrationEntryDao = mDaoSession.getRegistrationEntryDao();
    }


    public RegistrationEntry queryByConfId(long confld) {
        // Returns the first row whose ConfId matches, or null when none does.
        List<RegistrationEntry> list = registrationEntryDao.queryBuilder().where(RegistrationEntryDao.Properties.ConfId.eq(confld)).list();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }

    }

    public void updateAll(List<RegistrationEntry> list) {
        // insertOrReplaceInTx writes the whole list in one transaction, replacing rows that share
        // a key.
        registrationEntryDao.insertOrReplaceInTx(list);
    }


    public List<RegistrationEntry> queryAll() {
        return registrationEntryDao.loadAll();
    }

    public void update(RegistrationEntry entry) {
        registrationEntryDao.insertOrReplace(entry);
    }

    public void deleteByConfId(long confid) {
        // Deletes by primary key, passing the conference id as that key.
        registrationEntryDao.deleteByKey(confid);
    }

    public Long getUpdatTime() {
        return LocalDataManager.LoginManager.getRegistrationUpdatTime(mContext);
    }

    public void setUpdatTime(long l) {
        LocalDataManager.LoginManager.setRegistrationUpdatTime(mContext, l);
    }
}
