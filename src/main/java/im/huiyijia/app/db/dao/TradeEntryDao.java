/*
 * Maps TradeEntry objects to the TRADE_ENTRY table through greenDAO. The key, TRADE_ID, is the
 * second column, with PATTERN before it. That makes the key ordinal 1, bind index 2 and cursor
 * position offset + 1, and readKey must read it there. All five fields are nullable wrapper types,
 * bound only when set and read with isNull checks. After an insert, the row id is written back
 * into tradeId.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.TradeEntry;

/** 
 * DAO for table "TRADE_ENTRY".
*/
public class TradeEntryDao extends AbstractDao<TradeEntry, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "TRADE_ENTRY";

    /**
     * Properties of entity TradeEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * PATTERN is ordinal 0 but not the key; the ordinals follow column order, not key order.
         */
        public final static Property Pattern = new Property(0, Integer.class, "pattern", false, "PATTERN");
        /**
         * The true flag makes tradeId the primary key even though it is not the first property.
         */
        public final static Property TradeId = new Property(1, Long.class, "tradeId", true, "TRADE_ID");
        public final static Property TradeName = new Property(2, String.class, "tradeName", false, "TRADE_NAME");
        public final static Property IsSubscribe = new Property(3, Integer.class, "isSubscribe", false, "IS_SUBSCRIBE");
        public final static Property Position = new Property(4, Integer.class, "position", false, "POSITION");
    };


    public TradeEntryDao(DaoConfig config) {
        super(config);
    }
    
    public TradeEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, creating the table again is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TRADE_ID INTEGER PRIMARY KEY aliases the SQLite row id even though it is the second
        // column; a column's position has no effect on that.
        db.execSQL("CREATE TABLE " + constraint + "'TRADE_ENTRY' (" + //
                "'PATTERN' INTEGER," + // 0: pattern
                "'TRADE_ID' INTEGER PRIMARY KEY ," + // 1: tradeId
                "'TRADE_NAME' TEXT," + // 2: tradeName
                "'IS_SUBSCRIBE' INTEGER," + // 3: isSubscribe
                "'POSITION' INTEGER);"); // 4: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRADE_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TradeEntry entity) {
        // The statement is reused, so clearing first makes every skipped field NULL rather than a
        // stale value.
        stmt.clearBindings();
 
        Integer pattern = entity.getPattern();
        if (pattern != null) {
            stmt.bindLong(1, pattern);
        }
 
        Long tradeId = entity.getTradeId();
        if (tradeId != null) {
            // tradeId, ordinal 1, binds at index 2. A null tradeId stays NULL, and SQLite then
            // assigns the row id.
            stmt.bindLong(2, tradeId);
        }
 
        String tradeName = entity.getTradeName();
        if (tradeName != null) {
            stmt.bindString(3, tradeName);
        }
 
        Integer isSubscribe = entity.getIsSubscribe();
        if (isSubscribe != null) {
            stmt.bindLong(4, isSubscribe);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            // The Integer fields are widened to long for binding.
            stmt.bindLong(5, position);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset + 1, not offset: with offset 0 it comes from cursor column
        // 1, and with offset 3 from column 4. Column offset + 0 holds pattern.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public TradeEntry readEntity(Cursor cursor, int offset) {
        // Arguments follow table order with pattern first, so the constructor's second argument is
        // the key.
        TradeEntry entity = new TradeEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // pattern
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tradeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tradeName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // isSubscribe
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // position
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TradeEntry entity, int offset) {
        // Uses the same order and offsets as the constructing form, so pattern comes from offset +
        // 0 and the key from offset + 1.
        entity.setPattern(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setTradeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTradeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsSubscribe(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TradeEntry entity, long rowId) {
        // rowId is the TRADE_ID value whatever its column position, so it is written into tradeId
        // and returned as the key.
        entity.setTradeId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TradeEntry entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getTradeId();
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
