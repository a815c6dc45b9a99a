/*
 * Defines the app's SQLite schema at version 1 across fifteen entity DAOs. createAllTables and
 * dropAllTables call each DAO's static createTable or dropTable. OpenHelper builds all tables when
 * Android first creates the database file, and DevOpenHelper wipes and rebuilds them on a version
 * increase. The DaoMaster constructor registers each DAO class so that its config lands in the
 * shared config map, which newSession hands to each new DaoSession.
 */
package im.huiyijia.app.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on devices whose stored
     * database has a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call adds one table. A DAO that DaoSession builds must also be listed here, or its
        // table is never created.
        TradeEntryDao.createTable(db, ifNotExists);
        UserEntryDao.createTable(db, ifNotExists);
        FriendEntryDao.createTable(db, ifNotExists);
        NewFriendMessageEntryDao.createTable(db, ifNotExists);
        BusinessCardEntryDao.createTable(db, ifNotExists);
        CardEntryDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        NewBusinesscardMessageEntryDao.createTable(db, ifNotExists);
        ChatGroupEntryDao.createTable(db, ifNotExists);
        DataSearchHistoryDao.createTable(db, ifNotExists);
        SceneMessageEntryDao.createTable(db, ifNotExists);
        DataEntryDao.createTable(db, ifNotExists);
        RegistrationEntryDao.createTable(db, ifNotExists);
        CardMessageEntryDao.createTable(db, ifNotExists);
        InteractionEntryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Every table is dropped with the same ifExists flag, so with true a missing table is
        // skipped rather than aborting the rest.
        TradeEntryDao.dropTable(db, ifExists);
        UserEntryDao.dropTable(db, ifExists);
        FriendEntryDao.dropTable(db, ifExists);
        NewFriendMessageEntryDao.dropTable(db, ifExists);
        BusinessCardEntryDao.dropTable(db, ifExists);
        CardEntryDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        DataSearchHistoryDao.dropTable(db, ifExists);
        NewBusinesscardMessageEntryDao.dropTable(db, ifExists);
        ChatGroupEntryDao.dropTable(db, ifExists);
        SceneMessageEntryDao.dropTable(db, ifExists);
        DataEntryDao.dropTable(db, ifExists);
        RegistrationEntryDao.dropTable(db, ifExists);
        CardMessageEntryDao.dropTable(db, ifExists);
        InteractionEntryDao.dropTable(db, ifExists);
    }
    
    /**
     * onUpgrade stays abstract here, so each concrete subclass must decide how to migrate when
     * SCHEMA_VERSION rises.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough because onCreate runs only for a newly created database, where none
            // of the tables exist yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Only a real version increase acts: the tables are dropped with IF EXISTS and then
            // recreated empty, so every stored row is lost.
            if (oldVersion < newVersion) {
                dropAllTables(db, true);
                onCreate(db);
            }
            
        }
    }

    /**
     * Each registerDaoClass builds a DaoConfig for that DAO's table, keyed by the DAO class.
     * DaoSession looks these up by the same class, so any DAO it builds must be registered here
     * first.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TradeEntryDao.class);
        registerDaoClass(UserEntryDao.class);
        registerDaoClass(FriendEntryDao.class);
        registerDaoClass(NewFriendMessageEntryDao.class);
        registerDaoClass(BusinessCardEntryDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(DataSearchHistoryDao.class);
        registerDaoClass(CardEntryDao.class);
        registerDaoClass(NewBusinesscardMessageEntryDao.class);
        registerDaoClass(ChatGroupEntryDao.class);
        registerDaoClass(SceneMessageEntryDao.class);
        registerDaoClass(DataEntryDao.class);
        registerDaoClass(RegistrationEntryDao.class);
        registerDaoClass(CardMessageEntryDao.class);
        registerDaoClass(InteractionEntryDao.class);
    }
    
    /**
     * Session scope caches loaded entities by key, so loading the same key twice through one
     * session gives the same object until that session's clear runs.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick the identity scope, for example IdentityScopeType.None to load fresh
     * objects every time.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
