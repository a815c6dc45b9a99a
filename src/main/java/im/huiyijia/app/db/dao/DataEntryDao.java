/*
 * greenDAO mapping between DataEntry and the twelve-column DATA_ENTRY table keyed by the _id
 * column. bindValues writes an entity into a statement, and readKey and the two readEntity methods
 * read one back. Column n sits at Property ordinal n, cursor offset+n and bind index n+1
 * throughout. Unlike the nullable columns, FILE_FSIZE maps a primitive long, so it is always bound
 * and always read without a NULL check.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.DataEntry;

/** 
 * DAO for table "DATA_ENTRY".
*/
public class DataEntryDao extends AbstractDao<DataEntry, Long> {

    public static final String TABLENAME = "DATA_ENTRY";

    /**
     * Properties of entity DataEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property is named id but its column is _id, so raw SQL must use _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartTime = new Property(1, Long.class, "startTime", false, "START_TIME");
        /**
         * CompeleteTime uses this spelling in the property name, the column and the entity
         * accessors alike; all of them must still match if one is renamed.
         */
        public final static Property CompeleteTime = new Property(2, Long.class, "compeleteTime", false, "COMPELETE_TIME");
        public final static Property Status = new Property(3, Integer.class, "status", false, "STATUS");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSrc = new Property(5, String.class, "fileSrc", false, "FILE_SRC");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
        public final static Property FileSuffix = new Property(7, String.class, "fileSuffix", false, "FILE_SUFFIX");
        public final static Property ConfId = new Property(8, Long.class, "confId", false, "CONF_ID");
        public final static Property ConfName = new Property(9, String.class, "confName", false, "CONF_NAME");
        /**
         * The only primitive type here is long.class, which matches the NOT NULL column
         * FILE_FSIZE.
         */
        public final static Property FileFSize = new Property(10, long.class, "fileFSize", false, "FILE_FSIZE");
        public final static Property FileShareUrl = new Property(11, String.class, "fileShareUrl", false, "FILE_SHARE_URL");
    };


    public DataEntryDao(DaoConfig config) {
        super(config);
    }
    
    public DataEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, "IF NOT EXISTS " is emitted, so a database that already has
        // the table is left as it is; when false, execSQL fails there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FILE_FSIZE is NOT NULL because DataEntry.getFileFSize returns a primitive long.
        db.execSQL("CREATE TABLE " + constraint + "'DATA_ENTRY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'START_TIME' INTEGER," + // 1: startTime
                "'COMPELETE_TIME' INTEGER," + // 2: compeleteTime
                "'STATUS' INTEGER," + // 3: status
                "'FILE_NAME' TEXT," + // 4: fileName
                "'FILE_SRC' TEXT," + // 5: fileSrc
                "'PATH' TEXT," + // 6: path
                "'FILE_SUFFIX' TEXT," + // 7: fileSuffix
                "'CONF_ID' INTEGER," + // 8: confId
                "'CONF_NAME' TEXT," + // 9: confName
                "'FILE_FSIZE' INTEGER NOT NULL," + // 10: fileFSize
                "'FILE_SHARE_URL' TEXT);"); // 11: fileShareUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if there is no DATA_ENTRY table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DATA_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DataEntry entity) {
        // Every parameter goes back to NULL first, so each null field skipped below is stored as
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 holds column 0, and each field binds at its ordinal plus one, e.g.
            // fileFSize, ordinal 10, binds at index 11.
            stmt.bindLong(1, id);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            // Times are bound as plain longs; this class does not set their unit.
            stmt.bindLong(2, startTime);
        }
 
        Long compeleteTime = entity.getCompeleteTime();
        if (compeleteTime != null) {
            stmt.bindLong(3, compeleteTime);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String fileSrc = entity.getFileSrc();
        if (fileSrc != null) {
            stmt.bindString(6, fileSrc);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
 
        String fileSuffix = entity.getFileSuffix();
        if (fileSuffix != null) {
            stmt.bindString(8, fileSuffix);
        }
 
        Long confId = entity.getConfId();
        if (confId != null) {
            stmt.bindLong(9, confId);
        }
 
        String confName = entity.getConfName();
        if (confName != null) {
            stmt.bindString(10, confName);
        }
 
        // There is no null check because the value is a primitive long, so it is bound for every
        // entity, 0 included, and the NOT NULL column always gets a value.
        stmt.bindLong(11, entity.getFileFSize());
 
        String fileShareUrl = entity.getFileShareUrl();
        if (fileShareUrl != null) {
            stmt.bindString(12, fileShareUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DataEntry readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor order, which follows the ordinals. Every column
        // except FILE_FSIZE gets an isNull check and becomes null when the column is NULL.
        DataEntry entity = new DataEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // startTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // compeleteTime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileSrc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // path
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileSuffix
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // confId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // confName
            cursor.getLong(offset + 10), // fileFSize
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // fileShareUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataEntry entity, int offset) {
        // Updates an existing entity in place: NULL columns set their fields to null, and
        // fileFSize is read directly as a long.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompeleteTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileSrc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileSuffix(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConfId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setConfName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // No isNull check is needed, since the column is NOT NULL.
        entity.setFileFSize(cursor.getLong(offset + 10));
        entity.setFileShareUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DataEntry entity, long rowId) {
        // Stores the SQLite row id, which _id aliases as INTEGER PRIMARY KEY, e.g. rowId 5 makes
        // getId() return 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DataEntry entity) {
        if(entity != null) {
            // Returns null for a null entity rather than throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class write the row id back into the entity through
        // updateKeyAfterInsert after an insert.
        return true;
    }
    
}
