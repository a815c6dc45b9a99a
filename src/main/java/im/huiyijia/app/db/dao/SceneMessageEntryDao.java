/*
 * Stores SceneMessageEntry objects in the SCENE_MESSAGE_ENTRY table through greenDAO. The
 * Properties ordinals, createTable column order, bind indices and cursor offsets must all agree.
 * The key is a separate _id column, while CONF_ID is an ordinary nullable column, so many messages
 * can carry the same confId. Nine fields are nullable objects that are bound or read only when
 * present. type, status and time are primitives held in NOT NULL columns, and they are always
 * bound and read directly.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.SceneMessageEntry;

/** 
 * DAO for table "SCENE_MESSAGE_ENTRY".
*/
public class SceneMessageEntryDao extends AbstractDao<SceneMessageEntry, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "SCENE_MESSAGE_ENTRY";

    /**
     * Properties of entity SceneMessageEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id is the key, read and written through readKey, getKey and updateKeyAfterInsert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Neither a key nor unique, so a query on this property can return several messages.
         */
        public final static Property ConfId = new Property(1, Long.class, "confId", false, "CONF_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Descript = new Property(3, String.class, "descript", false, "DESCRIPT");
        public final static Property SponsorName = new Property(4, String.class, "sponsorName", false, "SPONSOR_NAME");
        public final static Property SponsorLogo = new Property(5, String.class, "sponsorLogo", false, "SPONSOR_LOGO");
        public final static Property LogoUri = new Property(6, String.class, "logoUri", false, "LOGO_URI");
        public final static Property LinkUri = new Property(7, String.class, "linkUri", false, "LINK_URI");
        public final static Property Question = new Property(8, String.class, "question", false, "QUESTION");
        /**
         * int.class rather than Integer.class marks a primitive field. This is why TYPE, STATUS
         * and TIME are NOT NULL columns and are never checked with isNull.
         */
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Time = new Property(11, long.class, "time", false, "TIME");
    };


    public SceneMessageEntryDao(DaoConfig config) {
        super(config);
    }
    
    public SceneMessageEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, creating the table again is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the SQLite row id, so a row inserted with a null id
        // receives a row id chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'SCENE_MESSAGE_ENTRY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONF_ID' INTEGER," + // 1: confId
                "'TITLE' TEXT," + // 2: title
                "'DESCRIPT' TEXT," + // 3: descript
                "'SPONSOR_NAME' TEXT," + // 4: sponsorName
                "'SPONSOR_LOGO' TEXT," + // 5: sponsorLogo
                "'LOGO_URI' TEXT," + // 6: logoUri
                "'LINK_URI' TEXT," + // 7: linkUri
                "'QUESTION' TEXT," + // 8: question
                "'TYPE' INTEGER NOT NULL," + // 9: type
                "'STATUS' INTEGER NOT NULL," + // 10: status
                "'TIME' INTEGER NOT NULL);"); // 11: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SCENE_MESSAGE_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SceneMessageEntry entity) {
        // The statement is reused, so clearing first turns every nullable field skipped below into
        // NULL instead of a stale value from the entity bound before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is ordinal 0; every bind index is the Property ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        Long confId = entity.getConfId();
        if (confId != null) {
            stmt.bindLong(2, confId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String descript = entity.getDescript();
        if (descript != null) {
            stmt.bindString(4, descript);
        }
 
        String sponsorName = entity.getSponsorName();
        if (sponsorName != null) {
            stmt.bindString(5, sponsorName);
        }
 
        String sponsorLogo = entity.getSponsorLogo();
        if (sponsorLogo != null) {
            stmt.bindString(6, sponsorLogo);
        }
 
        String logoUri = entity.getLogoUri();
        if (logoUri != null) {
            stmt.bindString(7, logoUri);
        }
 
        String linkUri = entity.getLinkUri();
        if (linkUri != null) {
            stmt.bindString(8, linkUri);
        }
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(9, question);
        }
 
        // Primitive getters cannot return null, so the three NOT NULL columns are always bound.
        // type and status are ints widened to long.
        stmt.bindLong(10, entity.getType());
 
        stmt.bindLong(11, entity.getStatus());
 
        // time binds at index 12, the last of the twelve columns.
        stmt.bindLong(12, entity.getTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in this entity's first column, at cursor position offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SceneMessageEntry readEntity(Cursor cursor, int offset) {
        // Columns 0 to 8 are nullable and checked with isNull; columns 9 to 11 are NOT NULL and
        // read straight into primitives. With offset 0, type comes from cursor column 9 and time
        // from column 11.
        SceneMessageEntry entity = new SceneMessageEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // confId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // descript
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sponsorName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sponsorLogo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // logoUri
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // linkUri
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // question
            cursor.getInt(offset + 9), // type
            cursor.getInt(offset + 10), // status
            cursor.getLong(offset + 11) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SceneMessageEntry entity, int offset) {
        // Applies the same columns and offsets as the constructing readEntity, through setters on
        // an existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescript(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSponsorName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSponsorLogo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogoUri(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLinkUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQuestion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // No isNull check is made: the NOT NULL columns always hold a value for these primitive
        // fields.
        entity.setType(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setTime(cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SceneMessageEntry entity, long rowId) {
        // Messages are stored with a null id the first time; the row id becomes their id, so
        // storing the same object again replaces its row.
        entity.setId(rowId);
        // The returned row id is the new key under which greenDAO records the entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SceneMessageEntry entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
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
