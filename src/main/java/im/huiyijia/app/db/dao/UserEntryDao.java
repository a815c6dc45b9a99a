/*
 * Stores UserEntry objects in the thirteen-column USER_ENTRY table through greenDAO, keyed by
 * USER_ID. Ten fields are nullable; they are bound only when set and read with isNull checks. sex,
 * isMyFriend and userType are primitive ints kept in NOT NULL columns, so they are bound every
 * time and read directly. Property ordinals, createTable order, bind indices (ordinal plus one)
 * and cursor offsets describe the same column sequence, so a change to one must be made in all
 * four. After an insert, the row id is written back into userId.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.UserEntry;

/** 
 * DAO for table "USER_ENTRY".
*/
public class UserEntryDao extends AbstractDao<UserEntry, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_ENTRY";

    /**
     * Properties of entity UserEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * userId is the key at ordinal 0; an explicit value becomes the SQLite row id.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property AvatarPath = new Property(2, String.class, "avatarPath", false, "AVATAR_PATH");
        public final static Property CompanyName = new Property(3, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property Birthday = new Property(6, String.class, "birthday", false, "BIRTHDAY");
        /**
         * int.class marks a primitive field, matching the NOT NULL SEX column; the same holds for
         * isMyFriend and userType.
         */
        public final static Property Sex = new Property(7, int.class, "sex", false, "SEX");
        public final static Property Tel = new Property(8, String.class, "tel", false, "TEL");
        /**
         * The same spelling is used in the property, column, getter and setter; queries built with
         * this Property use the column name SIGNATRUE.
         */
        public final static Property Signatrue = new Property(9, String.class, "signatrue", false, "SIGNATRUE");
        public final static Property Tags = new Property(10, String.class, "tags", false, "TAGS");
        public final static Property IsMyFriend = new Property(11, int.class, "isMyFriend", false, "IS_MY_FRIEND");
        public final static Property UserType = new Property(12, int.class, "userType", false, "USER_TYPE");
    };


    public UserEntryDao(DaoConfig config) {
        super(config);
    }
    
    public UserEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, creating the table again is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID INTEGER PRIMARY KEY aliases the row id. The three NOT NULL columns make an
        // insert lacking them fail, and bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "'USER_ENTRY' (" + //
                "'USER_ID' INTEGER PRIMARY KEY ," + // 0: userId
                "'NAME' TEXT," + // 1: name
                "'AVATAR_PATH' TEXT," + // 2: avatarPath
                "'COMPANY_NAME' TEXT," + // 3: companyName
                "'TITLE' TEXT," + // 4: title
                "'MOBILE' TEXT," + // 5: mobile
                "'BIRTHDAY' TEXT," + // 6: birthday
                "'SEX' INTEGER NOT NULL," + // 7: sex
                "'TEL' TEXT," + // 8: tel
                "'SIGNATRUE' TEXT," + // 9: signatrue
                "'TAGS' TEXT," + // 10: tags
                "'IS_MY_FRIEND' INTEGER NOT NULL," + // 11: isMyFriend
                "'USER_TYPE' INTEGER NOT NULL);"); // 12: userType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserEntry entity) {
        // The statement is reused, so clearing first keeps each skipped nullable field NULL
        // instead of a value from the previous user.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            // Bind index 1 is ordinal 0; every index is the ordinal plus one.
            stmt.bindLong(1, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String avatarPath = entity.getAvatarPath();
        if (avatarPath != null) {
            stmt.bindString(3, avatarPath);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(4, companyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
 
        // sex is a primitive int with no null case. It is bound unconditionally at index 8,
        // between the nullable birthday (7) and tel (9).
        stmt.bindLong(8, entity.getSex());
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(9, tel);
        }
 
        String signatrue = entity.getSignatrue();
        if (signatrue != null) {
            stmt.bindString(10, signatrue);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(11, tags);
        }
 
        // Like sex, isMyFriend and userType are always bound, at indices 12 and 13.
        stmt.bindLong(12, entity.getIsMyFriend());
 
        stmt.bindLong(13, entity.getUserType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, at cursor position offset; NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserEntry readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull, while sex, isMyFriend and userType at offset +
        // 7, + 11 and + 12 are read directly. With offset 2 from a joined query, name comes from
        // cursor column 3 and userType from column 14.
        UserEntry entity = new UserEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatarPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // companyName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday
            cursor.getInt(offset + 7), // sex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tel
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // signatrue
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tags
            cursor.getInt(offset + 11), // isMyFriend
            cursor.getInt(offset + 12) // userType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserEntry entity, int offset) {
        // Uses the same columns, offsets and null handling as the constructing form, written
        // through setters.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatarPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // No isNull check is made: the NOT NULL column always holds a value.
        entity.setSex(cursor.getInt(offset + 7));
        entity.setTel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSignatrue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTags(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsMyFriend(cursor.getInt(offset + 11));
        entity.setUserType(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserEntry entity, long rowId) {
        // rowId equals USER_ID, so the entity receives the assigned or given key, which is also
        // returned.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserEntry entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO's update and refresh operations for this entity.
        return true;
    }
    
}
