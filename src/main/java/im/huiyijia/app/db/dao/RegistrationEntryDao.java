/*
 * Maps RegistrationEntry objects to and from the REGISTRATION_ENTRY SQLite table through greenDAO.
 * Four places describe the same six columns in the same order: the Properties ordinals, the column
 * order in createTable, the 1-based bind indices in bindValues and the cursor offsets in both
 * readEntity methods. A column that is added or moved must therefore be changed in all four.
 * CONF_ID is the key: readKey and getKey read it, and updateKeyAfterInsert writes the database row
 * id back into the entity after an insert.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.RegistrationEntry;

/** 
 * DAO for table "REGISTRATION_ENTRY".
*/
public class RegistrationEntryDao extends AbstractDao<RegistrationEntry, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable, since greenDAO builds its own
     * SQL from this name.
     */
    public static final String TABLENAME = "REGISTRATION_ENTRY";

    /**
     * Properties of entity RegistrationEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make confId the primary key. Each ordinal equals the
         * column's position in the table and the cursor, and is one less than its bind index.
         */
        public final static Property ConfId = new Property(0, Long.class, "confId", true, "CONF_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Company_name = new Property(2, String.class, "company_name", false, "COMPANY_NAME");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property UserType = new Property(5, Integer.class, "userType", false, "USER_TYPE");
    };


    public RegistrationEntryDao(DaoConfig config) {
        super(config);
    }
    
    public RegistrationEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS and can run on a
        // database that already has the table; without it, a second call fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONF_ID INTEGER PRIMARY KEY aliases the SQLite row id. An explicit confId becomes the
        // row id itself, and inserting with a null confId makes SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "'REGISTRATION_ENTRY' (" + //
                "'CONF_ID' INTEGER PRIMARY KEY ," + // 0: confId
                "'NAME' TEXT," + // 1: name
                "'COMPANY_NAME' TEXT," + // 2: company_name
                "'MOBILE' TEXT," + // 3: mobile
                "'TITLE' TEXT," + // 4: title
                "'USER_TYPE' INTEGER);"); // 5: userType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REGISTRATION_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RegistrationEntry entity) {
        // The statement is reused from one entity to the next, so it is cleared first. Any field
        // skipped below then stays NULL instead of carrying a value bound for the previous entity.
        stmt.clearBindings();
 
        Long confId = entity.getConfId();
        if (confId != null) {
            // Bind indices are 1-based, so ordinal n binds at n+1; CONF_ID, ordinal 0, binds at 1.
            stmt.bindLong(1, confId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(3, company_name);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        Integer userType = entity.getUserType();
        if (userType != null) {
            // The Integer is widened to long for binding; SQLite stores both as INTEGER.
            stmt.bindLong(6, userType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 0 the key comes
        // from column 0, and a NULL key yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RegistrationEntry readEntity(Cursor cursor, int offset) {
        // Every column here is nullable, so each is checked with isNull. With offset 4 from a
        // joined query, name is read from cursor column 5 and userType from column 9.
        RegistrationEntry entity = new RegistrationEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // confId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // company_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // userType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RegistrationEntry entity, int offset) {
        // Fills an existing object rather than creating one. It reads the same columns at the same
        // offsets as the constructing form, so the two must change together.
        entity.setConfId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompany_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RegistrationEntry entity, long rowId) {
        // Because CONF_ID is the row id alias, rowId equals the stored key. An entity inserted
        // with confId 42 gets 42 back; one inserted with null gets the id SQLite chose. The
        // returned value is the key greenDAO records for the entity.
        entity.setConfId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RegistrationEntry entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getConfId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that the entity's fields can be written after creation, so
        // update and refresh are allowed for it.
        return true;
    }
    
}
