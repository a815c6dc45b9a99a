/*
 * Opens a per-user SQLite database and its DAO session, which each subclass uses to get its own
 * table's DAO. The file name is the user id plus "huiyijia.db" for WeChat logins and the mobile
 * number plus "huiyijia.db" otherwise, so each account keeps separate data.
 */
package im.huiyijia.app.manage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.db.dao.DaoMaster;
import im.huiyijia.app.db.dao.DaoSession;
import im.huiyijia.app.model.entry.LoginInfoEntry;

public class BaseManager {
    protected DaoMaster mDaoMaster;
    protected DaoSession mDaoSession;
    protected SQLiteDatabase db;

    public BaseManager(Context context) {
        LoginInfoEntry loginEntry = LocalDataManager.LoginManager.getLoginInfo(context);
        DaoMaster.DevOpenHelper helper = null;
        if (loginEntry.getLoginType().equals(LoginInfoEntry.LoginType.WEIXIN.value())) {
            // For example, WeChat user id 123 opens "123huiyijia.db".
            helper = new DaoMaster.DevOpenHelper(context, loginEntry.getUserId() + "huiyijia.db", null);
        } else {
            helper = new DaoMaster.DevOpenHelper(context, loginEntry.getMobile() + "huiyijia.db", null);
        }

        // The database is opened in the constructor, so a subclass must call super before using
        // mDaoSession; each new manager opens it again.
        db = helper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }
}
