/*
 * greenDAO mapping between BusinessCardEntry and a four-column SQLite table keyed by CARD_ID.
 * createTable and dropTable manage the schema. bindValues writes an entity into an insert or
 * update statement, and the readEntity methods rebuild one from a cursor row. Each column has the
 * same position everywhere: Property ordinal n, cursor offset+n and bind index n+1.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.BusinessCardEntry;

/** 
 * DAO for table "BUSINESS_CARD_ENTRY".
*/
public class BusinessCardEntryDao extends AbstractDao<BusinessCardEntry, Long> {

    public static final String TABLENAME = "BUSINESS_CARD_ENTRY";

    /**
     * Properties of entity BusinessCardEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * only CardId has the key flag set.
         */
        public final static Property CardId = new Property(0, Long.class, "cardId", true, "CARD_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property CompanyPosition = new Property(2, String.class, "companyPosition", false, "COMPANY_POSITION");
        public final static Property CompanyName = new Property(3, String.class, "companyName", false, "COMPANY_NAME");
    };


    public BusinessCardEntryDao(DaoConfig config) {
        super(config);
    }
    
    public BusinessCardEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CARD_ID is INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when a
        // row is inserted with it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'BUSINESS_CARD_ENTRY' (" + //
                "'CARD_ID' INTEGER PRIMARY KEY ," + // 0: cardId
                "'NAME' TEXT," + // 1: name
                "'COMPANY_POSITION' TEXT," + // 2: companyPosition
                "'COMPANY_NAME' TEXT);"); // 3: companyName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BUSINESS_CARD_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BusinessCardEntry entity) {
        // Clearing first makes each field skipped below for being null go in as SQL NULL, rather
        // than a value still bound from the previous entity on this reused statement.
        stmt.clearBindings();
 
        Long cardId = entity.getCardId();
        if (cardId != null) {
            // Bind indexes start at 1, so column 0, CARD_ID, is bound at index 1.
            stmt.bindLong(1, cardId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String companyPosition = entity.getCompanyPosition();
        if (companyPosition != null) {
            stmt.bindString(3, companyPosition);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(4, companyName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the reads work even
        // when they don't start at column 0. A NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BusinessCardEntry readEntity(Cursor cursor, int offset) {
        BusinessCardEntry entity = new BusinessCardEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cardId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyPosition
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // companyName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BusinessCardEntry entity, int offset) {
        // Fills an existing entity in place; each NULL column sets its field to null.
        entity.setCardId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyPosition(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BusinessCardEntry entity, long rowId) {
        // Writes the row id SQLite chose back into the entity, e.g. rowId 7 makes getCardId()
        // return 7.
        entity.setCardId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BusinessCardEntry entity) {
        if(entity != null) {
            return entity.getCardId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // With true, the base class calls updateKeyAfterInsert after an insert, so the entity gets
        // its new key.
        return true;
    }
    
}
