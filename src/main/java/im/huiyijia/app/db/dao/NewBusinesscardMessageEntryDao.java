/*
 * Maps NewBusinesscardMessageEntry objects to NEW_BUSINESSCARD_MESSAGE_ENTRY, a table whose only
 * column is the integer primary key _id, so each row records nothing but an id. greenDAO's
 * AbstractDao calls createTable and dropTable for the schema, bindValues on writes, readKey and
 * readEntity on reads, and updateKeyAfterInsert to copy a generated id back into the object.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.NewBusinesscardMessageEntry;

/** 
 * DAO for table "NEW_BUSINESSCARD_MESSAGE_ENTRY".
*/
public class NewBusinesscardMessageEntryDao extends AbstractDao<NewBusinesscardMessageEntry, Long> {

    public static final String TABLENAME = "NEW_BUSINESSCARD_MESSAGE_ENTRY";

    /**
     * Properties of entity NewBusinesscardMessageEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id, the same name used by the DAO for NEW_FRIEND_MESSAGE_ENTRY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };


    public NewBusinesscardMessageEntryDao(DaoConfig config) {
        super(config);
    }
    
    public NewBusinesscardMessageEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the SQLite row id; an insert with a null id gets a new
        // one.
        db.execSQL("CREATE TABLE " + constraint + "'NEW_BUSINESSCARD_MESSAGE_ENTRY' (" + //
                "'_id' INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEW_BUSINESSCARD_MESSAGE_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewBusinesscardMessageEntry entity) {
        // Bindings persist on a compiled statement; clearing them makes a null id go in as NULL
        // rather than the previous row's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound for a null id lets SQLite choose the key, so inserting an
        // empty entity simply adds a row with a new id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Since the key is the only column, readKey and readEntity read the same cursor column at
        // offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewBusinesscardMessageEntry readEntity(Cursor cursor, int offset) {
        // A SQL NULL id becomes a Java null instead of 0.
        NewBusinesscardMessageEntry entity = new NewBusinesscardMessageEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewBusinesscardMessageEntry entity, int offset) {
        // Refreshes an existing object, overwriting its id with the stored value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NewBusinesscardMessageEntry entity, long rowId) {
        // Stores the row id SQLite returned, giving an entity inserted without an id its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewBusinesscardMessageEntry entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set the id after insert and refresh the object in place.
        return true;
    }
    
}
