/*
 * greenDAO mapping between CardMessageEntry and the twelve-column CARD_MESSAGE_ENTRY table keyed
 * by CARD_MESSAGE_ID. Entities go to the database through bindValues and come back through readKey
 * and the two readEntity methods. Every column keeps one position: Property ordinal n, cursor
 * offset+n, statement index n+1. The one mapping that is not direct is IS_READ, a Boolean kept as
 * INTEGER 1 or 0.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.CardMessageEntry;

/** 
 * DAO for table "CARD_MESSAGE_ENTRY".
*/
public class CardMessageEntryDao extends AbstractDao<CardMessageEntry, Long> {

    public static final String TABLENAME = "CARD_MESSAGE_ENTRY";

    /**
     * Properties of entity CardMessageEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only CardMessageId has the primary-key flag; SendId in this table is a plain INTEGER
         * column, not a key.
         */
        public final static Property CardMessageId = new Property(0, Long.class, "cardMessageId", true, "CARD_MESSAGE_ID");
        public final static Property SendMark = new Property(1, String.class, "sendMark", false, "SEND_MARK");
        public final static Property FromUserId = new Property(2, Long.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property AvatarPath = new Property(4, String.class, "avatarPath", false, "AVATAR_PATH");
        public final static Property SendId = new Property(5, Long.class, "sendId", false, "SEND_ID");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property CompanyName = new Property(7, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Mobile = new Property(9, String.class, "mobile", false, "MOBILE");
        /**
         * A Boolean property whose column is INTEGER; SQLite has no boolean type, so bindValues
         * and readEntity convert it.
         */
        public final static Property IsRead = new Property(10, Boolean.class, "isRead", false, "IS_READ");
        /**
         * SEND_UTIME is kept as TEXT and read back as the same string; no time parsing happens
         * here.
         */
        public final static Property SendUtime = new Property(11, String.class, "sendUtime", false, "SEND_UTIME");
    };


    public CardMessageEntryDao(DaoConfig config) {
        super(config);
    }
    
    public CardMessageEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CARD_MESSAGE_ID as INTEGER PRIMARY KEY is the SQLite row id, so SQLite numbers a row
        // inserted with it NULL. IS_READ is INTEGER because it holds the Boolean as 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "'CARD_MESSAGE_ENTRY' (" + //
                "'CARD_MESSAGE_ID' INTEGER PRIMARY KEY ," + // 0: cardMessageId
                "'SEND_MARK' TEXT," + // 1: sendMark
                "'FROM_USER_ID' INTEGER," + // 2: fromUserId
                "'NAME' TEXT," + // 3: name
                "'AVATAR_PATH' TEXT," + // 4: avatarPath
                "'SEND_ID' INTEGER," + // 5: sendId
                "'STATUS' INTEGER," + // 6: status
                "'COMPANY_NAME' TEXT," + // 7: companyName
                "'TITLE' TEXT," + // 8: title
                "'MOBILE' TEXT," + // 9: mobile
                "'IS_READ' INTEGER," + // 10: isRead
                "'SEND_UTIME' TEXT);"); // 11: sendUtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CARD_MESSAGE_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CardMessageEntry entity) {
        // Resetting all parameters to NULL first means each null field skipped below ends up NULL,
        // not the value bound for the previous entity.
        stmt.clearBindings();
 
        Long cardMessageId = entity.getCardMessageId();
        if (cardMessageId != null) {
            // Statement indexes are ordinal plus one, so the key, ordinal 0, goes to index 1, and
            // sendUtime, ordinal 11, goes to index 12.
            stmt.bindLong(1, cardMessageId);
        }
 
        String sendMark = entity.getSendMark();
        if (sendMark != null) {
            stmt.bindString(2, sendMark);
        }
 
        Long fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindLong(3, fromUserId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String avatarPath = entity.getAvatarPath();
        if (avatarPath != null) {
            stmt.bindString(5, avatarPath);
        }
 
        Long sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindLong(6, sendId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer status is widened to long, and the column stores it unchanged.
            stmt.bindLong(7, status);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(8, companyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(10, mobile);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // true is stored as 1 and false as 0; a null isRead leaves the column NULL.
            stmt.bindLong(11, isRead ? 1l: 0l);
        }
 
        String sendUtime = entity.getSendUtime();
        if (sendUtime != null) {
            stmt.bindString(12, sendUtime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CardMessageEntry readEntity(Cursor cursor, int offset) {
        // Creates the entity in constructor order, which matches the ordinals; isNull is checked
        // before each getter, so NULL columns become null fields.
        CardMessageEntry entity = new CardMessageEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cardMessageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sendMark
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fromUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatarPath
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sendId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // companyName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobile
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isRead
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // sendUtime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CardMessageEntry entity, int offset) {
        // Overwrites all twelve fields in place; a NULL column sets its field to null rather than
        // keeping the old value.
        entity.setCardMessageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSendMark(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatarPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCompanyName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMobile(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any non-zero stored value reads as true, e.g. 1 gives true and 0 gives false. NULL gives
        // null, a third state beside read and unread.
        entity.setIsRead(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setSendUtime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CardMessageEntry entity, long rowId) {
        // insert() is called with a null id; the row id becomes the message id.
        entity.setCardMessageId(rowId);
        // The returned row id becomes the key the base class uses for this entity, e.g. rowId 12
        // sets cardMessageId to 12.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CardMessageEntry entity) {
        if(entity != null) {
            // Returns null for a null entity instead of throwing a NullPointerException.
            return entity.getCardMessageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true makes the base class write new row ids back through updateKeyAfterInsert after
        // inserts.
        return true;
    }
    
}
