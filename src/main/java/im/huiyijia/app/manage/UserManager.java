/*
 * Stores user records locally and returns the one for the logged-in user, whose id comes from the
 * login info saved by LocalDataManager.
 */
package im.huiyijia.app.manage;

import android.content.Context;

import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.db.dao.UserEntryDao;
import im.huiyijia.app.model.entry.UserEntry;

import java.util.List;

public class UserManager extends BaseManager {

    private Context mContext;
    /**
     * The field is static, so each new UserManager replaces the DAO seen by every instance.
     */
    private static UserEntryDao userEntryDao;

    public UserManager(Context c) {
        super(c);
        mContext = c;
        userEntryDao = mDaoSession.getUserEntryDao();
    }

    public void insert(UserEntry entry) {
        userEntryDao.insertOrReplace(entry);
    }


    public void deleteAll() {
        userEntryDao.deleteAll();
    }

    public UserEntry queryUser() {
        // Filters by the current login's user id and returns the first match, or null when no such
        // row exists.
        List<UserEntry> list = userEntryDao.queryBuilder().where(UserEntryDao.Properties.UserId.eq(LocalDataManager.LoginManager.getLoginInfo(mContext).getUserId())).list();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }

    }
}
