/*
 * Maps InteractionEntry objects to rows of the INTERACTION_ENTRY table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema; bindValues writes the four fields;
 * readKey and the two readEntity methods read them back; updateKeyAfterInsert sets a generated
 * IA_ID on a new object. Each field keeps the same position in the Properties list, the CREATE
 * TABLE text, the statement parameters (position + 1) and the cursor columns (offset + position).
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.InteractionEntry;

/** 
 * DAO for table "INTERACTION_ENTRY".
*/
public class InteractionEntryDao extends AbstractDao<InteractionEntry, Long> {

    public static final String TABLENAME = "INTERACTION_ENTRY";

    /**
     * Properties of entity InteractionEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * IA_ID is the primary key at ordinal 0, the column getKey, readKey and
         * updateKeyAfterInsert use.
         */
        public final static Property IaId = new Property(0, Long.class, "iaId", true, "IA_ID");
        public final static Property Link = new Property(1, String.class, "link", false, "LINK");
        /**
         * GROUP_ID is stored as TEXT and CONF_ID as INTEGER, so a query on groupId must compare
         * with a string value and a query on confId with a number.
         */
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property ConfId = new Property(3, Long.class, "confId", false, "CONF_ID");
    };


    public InteractionEntryDao(DaoConfig config) {
        super(config);
    }
    
    public InteractionEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails when the table already exists; with true it does
        // nothing then.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IA_ID as INTEGER PRIMARY KEY is the SQLite row id, so inserting with a null iaId lets
        // SQLite pick the id.
        db.execSQL("CREATE TABLE " + constraint + "'INTERACTION_ENTRY' (" + //
                "'IA_ID' INTEGER PRIMARY KEY ," + // 0: iaId
                "'LINK' TEXT," + // 1: link
                "'GROUP_ID' TEXT," + // 2: groupId
                "'CONF_ID' INTEGER);"); // 3: confId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INTERACTION_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InteractionEntry entity) {
        // Bindings stay on a compiled statement until cleared; clearing first makes every null
        // field skipped below go in as NULL.
        stmt.clearBindings();
 
        // A null iaId leaves parameter 1 NULL, so the database assigns the key on insert.
        Long iaId = entity.getIaId();
        if (iaId != null) {
            stmt.bindLong(1, iaId);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(2, link);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
 
        // confId is a Long bound with bindLong at parameter 4, matching ordinal 3.
        Long confId = entity.getConfId();
        if (confId != null) {
            stmt.bindLong(4, confId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is 0 for a plain query on this table; when other columns come first it shifts
        // every read by the same amount.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InteractionEntry readEntity(Cursor cursor, int offset) {
        // Each SQL NULL becomes a Java null instead of 0 or an empty value; with offset 2 the four
        // fields are read from columns 2 to 5.
        InteractionEntry entity = new InteractionEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // iaId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // link
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // confId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InteractionEntry entity, int offset) {
        // Refreshes an existing object in place, overwriting every field, including with null, so
        // it matches the row.
        entity.setIaId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLink(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConfId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InteractionEntry entity, long rowId) {
        // Copies the id SQLite gave the new row into the entity, so it can be found by key later.
        entity.setIaId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InteractionEntry entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getIaId();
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
