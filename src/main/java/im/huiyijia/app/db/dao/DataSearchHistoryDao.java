/*
 * Maps SearchHistoryEntry objects to rows of the DATA_SEARCH_HISTORY table through greenDAO's
 * AbstractDao, which calls the hooks here. createTable and dropTable manage the schema. bindValues
 * fills write statements, readKey and the two readEntity methods turn cursor rows back into
 * entities, and updateKeyAfterInsert copies the generated row id into a newly inserted entity. All
 * of them share one column order: Properties ordinal n, cursor column offset + n and statement
 * parameter n + 1 name the same column, so a new column must be added in the same place in every
 * method.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.SearchHistoryEntry;

/** 
 * DAO for table "DATA_SEARCH_HISTORY".
 *
 * Document search words. Same entity as SearchHistoryDao, but its own table, so the two
 * histories never mix.
*/
public class DataSearchHistoryDao extends AbstractDao<SearchHistoryEntry, Long> {

    public static final String TABLENAME = "DATA_SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistoryEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true makes WORD_ID the key that getKey,
         * readKey and updateKeyAfterInsert work on.
         */
        public final static Property WordId = new Property(0, Long.class, "wordId", true, "WORD_ID");
        public final static Property SearchWord = new Property(1, String.class, "searchWord", false, "SEARCH_WORD");
    };


    public DataSearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public DataSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails when the table already exists; with true the
        // statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DATA_SEARCH_HISTORY' (" + //
                "'WORD_ID' INTEGER PRIMARY KEY ," + // 0: wordId
                "'SEARCH_WORD' TEXT);"); // 1: searchWord
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DATA_SEARCH_HISTORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistoryEntry entity) {
        // A compiled statement keeps its bindings until they are cleared, so clearing first makes
        // every field skipped below go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long wordId = entity.getWordId();
        // A null wordId leaves parameter 1 NULL, and because WORD_ID is an INTEGER PRIMARY KEY,
        // SQLite then assigns a fresh row id on insert.
        if (wordId != null) {
            stmt.bindLong(1, wordId);
        }
 
        String searchWord = entity.getSearchWord();
        if (searchWord != null) {
            stmt.bindString(2, searchWord);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's columns begin in the cursor: 0 for a plain
        // query on this table, larger when other columns come first, e.g. offset 2 reads the key
        // from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistoryEntry readEntity(Cursor cursor, int offset) {
        SearchHistoryEntry entity = new SearchHistoryEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // wordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // searchWord
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntry entity, int offset) {
        entity.setWordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchHistoryEntry entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it lets the same object be updated or
        // deleted by key afterwards.
        entity.setWordId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistoryEntry entity) {
        if(entity != null) {
            return entity.getWordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that the entity is mutable, so it may set the key after
        // insert and refresh an existing object through the three-argument readEntity.
        return true;
    }
    
}
