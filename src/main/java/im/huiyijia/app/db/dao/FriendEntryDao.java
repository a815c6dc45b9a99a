/*
 * Maps FriendEntry objects to the twelve-column FRIEND_ENTRY table through greenDAO's AbstractDao,
 * which calls createTable and dropTable for the schema, bindValues when writing, and readKey or
 * readEntity when reading rows back. FRIEND_ID is the primary key; every other column is nullable,
 * and a null field round-trips as SQL NULL in both directions. Properties ordinal n, cursor column
 * offset + n and statement parameter n + 1 always refer to the same column, so the property list,
 * the CREATE TABLE text, bindValues and both readEntity methods must change together. Integer
 * fields are stored in INTEGER columns and read back with getInt.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.FriendEntry;

/** 
 * DAO for table "FRIEND_ENTRY".
*/
public class FriendEntryDao extends AbstractDao<FriendEntry, Long> {

    public static final String TABLENAME = "FRIEND_ENTRY";

    /**
     * Properties of entity FriendEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the key flag set to true makes FRIEND_ID the identity used by getKey,
         * readKey and updateKeyAfterInsert.
         */
        public final static Property FriendId = new Property(0, Long.class, "friendId", true, "FRIEND_ID");
        public final static Property FriendName = new Property(1, String.class, "friendName", false, "FRIEND_NAME");
        public final static Property AvatarPath = new Property(2, String.class, "avatarPath", false, "AVATAR_PATH");
        /**
         * Friend_sex keeps its underscore in both the property name and the entity accessors, so
         * query code refers to it by this spelling.
         */
        public final static Property Friend_sex = new Property(3, Integer.class, "friend_sex", false, "FRIEND_SEX");
        public final static Property Signatrue = new Property(4, String.class, "signatrue", false, "SIGNATRUE");
        public final static Property CompanyName = new Property(5, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property CompanyPosition = new Property(6, String.class, "companyPosition", false, "COMPANY_POSITION");
        public final static Property Tags = new Property(7, String.class, "tags", false, "TAGS");
        public final static Property Validmsg = new Property(8, String.class, "validmsg", false, "VALIDMSG");
        /**
         * IsMyFriend and IsHisFriend are separate nullable Integers, so each direction of the
         * relationship is stored and queried on its own.
         */
        public final static Property IsMyFriend = new Property(9, Integer.class, "isMyFriend", false, "IS_MY_FRIEND");
        public final static Property IsHisFriend = new Property(10, Integer.class, "isHisFriend", false, "IS_HIS_FRIEND");
        /**
         * FriendType is the last ordinal, 11, which is why bindValues stops at parameter 12 and
         * readEntity at offset + 11.
         */
        public final static Property FriendType = new Property(11, Integer.class, "friendType", false, "FRIEND_TYPE");
    };


    public FriendEntryDao(DaoConfig config) {
        super(config);
    }
    
    public FriendEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails when the table already exists; with true the
        // statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FRIEND_ID as INTEGER PRIMARY KEY is an alias for the SQLite row id, so an insert that
        // leaves it NULL gets a new id; the column order here sets the ordinals used everywhere
        // below.
        db.execSQL("CREATE TABLE " + constraint + "'FRIEND_ENTRY' (" + //
                "'FRIEND_ID' INTEGER PRIMARY KEY ," + // 0: friendId
                "'FRIEND_NAME' TEXT," + // 1: friendName
                "'AVATAR_PATH' TEXT," + // 2: avatarPath
                "'FRIEND_SEX' INTEGER," + // 3: friend_sex
                "'SIGNATRUE' TEXT," + // 4: signatrue
                "'COMPANY_NAME' TEXT," + // 5: companyName
                "'COMPANY_POSITION' TEXT," + // 6: companyPosition
                "'TAGS' TEXT," + // 7: tags
                "'VALIDMSG' TEXT," + // 8: validmsg
                "'IS_MY_FRIEND' INTEGER," + // 9: isMyFriend
                "'IS_HIS_FRIEND' INTEGER," + // 10: isHisFriend
                "'FRIEND_TYPE' INTEGER);"); // 11: friendType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FRIEND_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FriendEntry entity) {
        // Bindings persist on a compiled statement, so they are cleared first; every null field
        // skipped below then goes in as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        // A null friendId leaves parameter 1 NULL, which lets SQLite choose the key on insert; a
        // set value is written as given.
        Long friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindLong(1, friendId);
        }
 
        String friendName = entity.getFriendName();
        if (friendName != null) {
            stmt.bindString(2, friendName);
        }
 
        String avatarPath = entity.getAvatarPath();
        if (avatarPath != null) {
            stmt.bindString(3, avatarPath);
        }
 
        // The Integer is widened to long for bindLong, e.g. 1 is stored as INTEGER 1; the same
        // applies to isMyFriend, isHisFriend and friendType below.
        Integer friend_sex = entity.getFriend_sex();
        if (friend_sex != null) {
            stmt.bindLong(4, friend_sex);
        }
 
        String signatrue = entity.getSignatrue();
        if (signatrue != null) {
            stmt.bindString(5, signatrue);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(6, companyName);
        }
 
        String companyPosition = entity.getCompanyPosition();
        if (companyPosition != null) {
            stmt.bindString(7, companyPosition);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(8, tags);
        }
 
        String validmsg = entity.getValidmsg();
        if (validmsg != null) {
            stmt.bindString(9, validmsg);
        }
 
        Integer isMyFriend = entity.getIsMyFriend();
        if (isMyFriend != null) {
            stmt.bindLong(10, isMyFriend);
        }
 
        Integer isHisFriend = entity.getIsHisFriend();
        if (isHisFriend != null) {
            stmt.bindLong(11, isHisFriend);
        }
 
        Integer friendType = entity.getFriendType();
        if (friendType != null) {
            stmt.bindLong(12, friendType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first of this entity's columns; offset is non-zero only when
        // other columns precede them in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FriendEntry readEntity(Cursor cursor, int offset) {
        // Builds a new entity from twelve consecutive columns starting at offset, e.g. with offset
        // 3 the friendName is column 4 and friendType is column 14; each SQL NULL becomes a Java
        // null instead of the 0 or null the cursor getters would give.
        FriendEntry entity = new FriendEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // friendId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // friendName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatarPath
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // friend_sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // signatrue
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // companyName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // companyPosition
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tags
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // validmsg
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isMyFriend
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isHisFriend
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // friendType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FriendEntry entity, int offset) {
        // Overwrites all twelve fields of an existing object, including setting them to null, so
        // after a refresh the object matches the row exactly and keeps its identity.
        entity.setFriendId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFriendName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatarPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFriend_sex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSignatrue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompanyName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompanyPosition(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTags(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setValidmsg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsMyFriend(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsHisFriend(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFriendType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FriendEntry entity, long rowId) {
        // Writes the row id SQLite returned into friendId, so an object inserted without a key can
        // be updated or deleted afterwards.
        entity.setFriendId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FriendEntry entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getFriendId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to set the key after insert and to refresh entities in
        // place.
        return true;
    }
    
}
