/*
 * greenDAO mapping between CardEntry and the twelve-column CARD_ENTRY table keyed by SEND_ID.
 * bindValues turns an entity into statement bindings for insert and update. readKey and the two
 * readEntity methods turn a cursor row back into a key, a new entity or an updated one. Each
 * column keeps one position throughout (Property ordinal n, cursor offset+n, statement index n+1),
 * so adding a column means changing all of these together.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.CardEntry;

/** 
 * DAO for table "CARD_ENTRY".
*/
public class CardEntryDao extends AbstractDao<CardEntry, Long> {

    public static final String TABLENAME = "CARD_ENTRY";

    /**
     * Properties of entity CardEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only SendId has the primary-key flag, the fourth argument; the others are plain columns,
         * each placed by the ordinal given as the first argument.
         */
        public final static Property SendId = new Property(0, Long.class, "sendId", true, "SEND_ID");
        public final static Property SendMsg = new Property(1, String.class, "sendMsg", false, "SEND_MSG");
        public final static Property SendMark = new Property(2, String.class, "sendMark", false, "SEND_MARK");
        public final static Property SendUserId = new Property(3, Long.class, "sendUserId", false, "SEND_USER_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property AvatarPath = new Property(5, String.class, "avatarPath", false, "AVATAR_PATH");
        /**
         * Status, source and type are Integer fields held in INTEGER columns; their values are not
         * interpreted here.
         */
        public final static Property SendStatus = new Property(6, Integer.class, "sendStatus", false, "SEND_STATUS");
        public final static Property SendSource = new Property(7, Integer.class, "sendSource", false, "SEND_SOURCE");
        public final static Property SendType = new Property(8, Integer.class, "sendType", false, "SEND_TYPE");
        public final static Property CompanyName = new Property(9, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property Mobile = new Property(11, String.class, "mobile", false, "MOBILE");
    };


    public CardEntryDao(DaoConfig config) {
        super(config);
    }
    
    public CardEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SEND_ID as INTEGER PRIMARY KEY is an alias for the SQLite row id, so an insert without a
        // send id gets a new one from SQLite. When ifNotExists is true, IF NOT EXISTS leaves an
        // existing table untouched.
        db.execSQL("CREATE TABLE " + constraint + "'CARD_ENTRY' (" + //
                "'SEND_ID' INTEGER PRIMARY KEY ," + // 0: sendId
                "'SEND_MSG' TEXT," + // 1: sendMsg
                "'SEND_MARK' TEXT," + // 2: sendMark
                "'SEND_USER_ID' INTEGER," + // 3: sendUserId
                "'NAME' TEXT," + // 4: name
                "'AVATAR_PATH' TEXT," + // 5: avatarPath
                "'SEND_STATUS' INTEGER," + // 6: sendStatus
                "'SEND_SOURCE' INTEGER," + // 7: sendSource
                "'SEND_TYPE' INTEGER," + // 8: sendType
                "'COMPANY_NAME' TEXT," + // 9: companyName
                "'TITLE' TEXT," + // 10: title
                "'MOBILE' TEXT);"); // 11: mobile
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails with an SQL error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CARD_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CardEntry entity) {
        // clearBindings sets every parameter back to NULL, so a field skipped below because it is
        // null is stored as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        // getSendId gives 0 for a missing id, so the key column is always bound.
        Long sendId = entity.getSendId();
        if (sendId != null) {
            // Index 1 is column 0, and each index below is its Property ordinal plus one, e.g.
            // mobile, ordinal 11, binds at 12.
            stmt.bindLong(1, sendId);
        }
 
        String sendMsg = entity.getSendMsg();
        if (sendMsg != null) {
            stmt.bindString(2, sendMsg);
        }
 
        String sendMark = entity.getSendMark();
        if (sendMark != null) {
            stmt.bindString(3, sendMark);
        }
 
        Long sendUserId = entity.getSendUserId();
        if (sendUserId != null) {
            stmt.bindLong(4, sendUserId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String avatarPath = entity.getAvatarPath();
        if (avatarPath != null) {
            stmt.bindString(6, avatarPath);
        }
 
        Integer sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            // Integer values are widened to long for bindLong, and the INTEGER column stores them
            // unchanged, e.g. 3 is stored as 3.
            stmt.bindLong(7, sendStatus);
        }
 
        Integer sendSource = entity.getSendSource();
        if (sendSource != null) {
            stmt.bindLong(8, sendSource);
        }
 
        Integer sendType = entity.getSendType();
        if (sendType != null) {
            stmt.bindLong(9, sendType);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(10, companyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(12, mobile);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's start offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CardEntry readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor order, which follows the ordinals. isNull is checked
        // before each getter, so a NULL column becomes null rather than 0 or an empty string.
        CardEntry entity = new CardEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sendId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sendMsg
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sendMark
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sendUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarPath
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sendStatus
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sendSource
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sendType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // companyName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // title
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // mobile
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CardEntry entity, int offset) {
        // Overwrites every field of an existing entity from the row, so fields whose columns are
        // NULL are set to null instead of keeping their old values.
        entity.setSendId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSendMsg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendMark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatarPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // INTEGER columns come back through getInt, matching the Integer fields that bindValues
        // wrote with bindLong.
        entity.setSendStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSendSource(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSendType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCompanyName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMobile(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CardEntry entity, long rowId) {
        // Stores in the entity the row id SQLite returned for the insert and returns it as the
        // key, e.g. rowId 42 makes getSendId() return 42.
        entity.setSendId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CardEntry entity) {
        if(entity != null) {
            // A null entity gives a null key instead of throwing.
            return entity.getSendId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true makes the base class call updateKeyAfterInsert after inserts, which uses
        // this entity's setters.
        return true;
    }
    
}
