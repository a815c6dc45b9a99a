/*
 * Maps NewFriendMessageEntry objects to the eight-column NEW_FRIEND_MESSAGE_ENTRY table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema; bindValues writes all
 * fields; readKey and the two readEntity methods build or refresh entities from cursor rows;
 * updateKeyAfterInsert gives a new object its generated _id. The row key _id is separate from
 * FRIEND_ID, which has no unique constraint, so several rows can refer to the same friend.
 * Properties ordinal n, statement parameter n + 1 and cursor column offset + n always name the
 * same column, so any schema change must be made in all of these places.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.NewFriendMessageEntry;

/** 
 * DAO for table "NEW_FRIEND_MESSAGE_ENTRY".
*/
public class NewFriendMessageEntryDao extends AbstractDao<NewFriendMessageEntry, Long> {

    public static final String TABLENAME = "NEW_FRIEND_MESSAGE_ENTRY";

    /**
     * Properties of entity NewFriendMessageEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id at ordinal 0 is the primary key, used by getKey, readKey and updateKeyAfterInsert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * friendId is an Integer field, bound with bindLong and read back with getInt, and is not
         * a key of this table.
         */
        public final static Property FriendId = new Property(1, Integer.class, "friendId", false, "FRIEND_ID");
        public final static Property FriendName = new Property(2, String.class, "friendName", false, "FRIEND_NAME");
        public final static Property AvatarPath = new Property(3, String.class, "avatarPath", false, "AVATAR_PATH");
        public final static Property FriendSex = new Property(4, Integer.class, "friendSex", false, "FRIEND_SEX");
        public final static Property FriendStatus = new Property(5, Integer.class, "friendStatus", false, "FRIEND_STATUS");
        public final static Property Validmsg = new Property(6, String.class, "validmsg", false, "VALIDMSG");
        /**
         * isRead is a nullable Integer, so unset, 0 and other values stay distinct in the
         * database.
         */
        public final static Property IsRead = new Property(7, Integer.class, "isRead", false, "IS_READ");
    };


    public NewFriendMessageEntryDao(DaoConfig config) {
        super(config);
    }
    
    public NewFriendMessageEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails when the table already exists; true turns that
        // case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is an INTEGER PRIMARY KEY and the other columns have no constraints, so
        // duplicate FRIEND_ID values and NULLs in any column are accepted.
        db.execSQL("CREATE TABLE " + constraint + "'NEW_FRIEND_MESSAGE_ENTRY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FRIEND_ID' INTEGER," + // 1: friendId
                "'FRIEND_NAME' TEXT," + // 2: friendName
                "'AVATAR_PATH' TEXT," + // 3: avatarPath
                "'FRIEND_SEX' INTEGER," + // 4: friendSex
                "'FRIEND_STATUS' INTEGER," + // 5: friendStatus
                "'VALIDMSG' TEXT," + // 6: validmsg
                "'IS_READ' INTEGER);"); // 7: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEW_FRIEND_MESSAGE_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewFriendMessageEntry entity) {
        // Bindings stay on a compiled statement until cleared; clearing first makes every null
        // field skipped below go in as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The Integer friendId is widened to long for bindLong, e.g. 42 is stored as INTEGER 42.
        Integer friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindLong(2, friendId);
        }
 
        String friendName = entity.getFriendName();
        if (friendName != null) {
            stmt.bindString(3, friendName);
        }
 
        String avatarPath = entity.getAvatarPath();
        if (avatarPath != null) {
            stmt.bindString(4, avatarPath);
        }
 
        Integer friendSex = entity.getFriendSex();
        if (friendSex != null) {
            stmt.bindLong(5, friendSex);
        }
 
        Integer friendStatus = entity.getFriendStatus();
        if (friendStatus != null) {
            stmt.bindLong(6, friendStatus);
        }
 
        String validmsg = entity.getValidmsg();
        if (validmsg != null) {
            stmt.bindString(7, validmsg);
        }
 
        // isRead goes to parameter 8 because its ordinal is 7.
        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(8, isRead);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin: 0 for a plain query on this table, larger
        // when other columns precede them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewFriendMessageEntry readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eight consecutive columns; with offset 2, id is read from
        // column 2 and isRead from column 9, and every SQL NULL becomes a Java null.
        NewFriendMessageEntry entity = new NewFriendMessageEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // friendId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // friendName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarPath
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // friendSex
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // friendStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // validmsg
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // isRead
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewFriendMessageEntry entity, int offset) {
        // Overwrites all eight fields of an existing object, including setting them to null, so a
        // refreshed object matches the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFriendId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFriendName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFriendSex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFriendStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setValidmsg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsRead(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NewFriendMessageEntry entity, long rowId) {
        // An entity inserted with a null id gets the new row id.
        entity.setId(rowId);
        // The returned row id becomes the key AbstractDao uses for this entity from then on.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewFriendMessageEntry entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set the key after insert and refresh this entity in
        // place.
        return true;
    }
    
}
