/*
 * Maps ChatGroupEntry objects to and from the CHAT_GROUP_ENTRY SQLite table for the greenDAO base
 * class, keyed by the string group id. createTable and dropTable manage the schema and are called
 * from DaoMaster. bindValues writes an entity's thirteen fields into an insert or update
 * statement, and the two readEntity methods rebuild the fields from a cursor row. Column order
 * must agree in all three places: property ordinal n is bound as statement parameter n+1 and read
 * from cursor column offset+n. Every column but the key is nullable; a null field is stored as SQL
 * NULL and read back as null.
 */
package im.huiyijia.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.ChatGroupEntry;

/** 
 * DAO for table "CHAT_GROUP_ENTRY".
*/
public class ChatGroupEntryDao extends AbstractDao<ChatGroupEntry, String> {

    /**
     * Table name; createTable and dropTable repeat it as a quoted literal rather than using this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "CHAT_GROUP_ENTRY";

    /**
     * Properties of entity ChatGroupEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Groupid = new Property(0, String.class, "groupid", true, "GROUPID");
        public final static Property Members_num = new Property(1, Integer.class, "members_num", false, "MEMBERS_NUM");
        public final static Property Chatgroup_logo = new Property(2, String.class, "chatgroup_logo", false, "CHATGROUP_LOGO");
        public final static Property Group_name = new Property(3, String.class, "group_name", false, "GROUP_NAME");
        /**
         * Stored in an INTEGER column as 1 or 0, since SQLite has no separate boolean column type.
         */
        public final static Property Group_public = new Property(4, Boolean.class, "group_public", false, "GROUP_PUBLIC");
        public final static Property Createtime = new Property(5, String.class, "createtime", false, "CREATETIME");
        public final static Property Sponsor_name = new Property(6, String.class, "sponsor_name", false, "SPONSOR_NAME");
        /**
         * Owner has ordinal 7, so bindValues binds it at parameter 8 and readEntity reads it from
         * column offset+7.
         */
        public final static Property Owner = new Property(7, Long.class, "owner", false, "OWNER");
        public final static Property Maxusers = new Property(8, Integer.class, "maxusers", false, "MAXUSERS");
        public final static Property Scene_id = new Property(9, Long.class, "scene_id", false, "SCENE_ID");
        public final static Property Conf_id = new Property(10, Long.class, "conf_id", false, "CONF_ID");
        public final static Property Group_desc = new Property(11, String.class, "group_desc", false, "GROUP_DESC");
        public final static Property Sponsor_email = new Property(12, String.class, "sponsor_email", false, "SPONSOR_EMAIL");
    };


    public ChatGroupEntryDao(DaoConfig config) {
        super(config);
    }
    
    public ChatGroupEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // 'CHAT_GROUP_ENTRY', so calling it on a database that already has the table leaves it
        // alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUPID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose groupid is null fails
        // with a constraint error, because bindValues then leaves parameter 1 unbound and thus
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_GROUP_ENTRY' (" + //
                "'GROUPID' TEXT PRIMARY KEY NOT NULL ," + // 0: groupid
                "'MEMBERS_NUM' INTEGER," + // 1: members_num
                "'CHATGROUP_LOGO' TEXT," + // 2: chatgroup_logo
                "'GROUP_NAME' TEXT," + // 3: group_name
                "'GROUP_PUBLIC' INTEGER," + // 4: group_public
                "'CREATETIME' TEXT," + // 5: createtime
                "'SPONSOR_NAME' TEXT," + // 6: sponsor_name
                "'OWNER' INTEGER," + // 7: owner
                "'MAXUSERS' INTEGER," + // 8: maxusers
                "'SCENE_ID' INTEGER," + // 9: scene_id
                "'CONF_ID' INTEGER," + // 10: conf_id
                "'GROUP_DESC' TEXT," + // 11: group_desc
                "'SPONSOR_EMAIL' TEXT);"); // 12: sponsor_email
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws an SQLiteException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_GROUP_ENTRY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatGroupEntry entity) {
        // The same statement may be bound for many rows; clearing first makes every parameter
        // skipped below for a null field NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String groupid = entity.getGroupid();
        if (groupid != null) {
            // Statement parameters are 1-based, so groupid (ordinal 0) goes to index 1 and
            // sponsor_email (ordinal 12) to index 13.
            stmt.bindString(1, groupid);
        }
 
        Integer members_num = entity.getMembers_num();
        if (members_num != null) {
            // Integer and Long fields are unboxed and widened, since SQLiteStatement binds every
            // integer value as a long.
            stmt.bindLong(2, members_num);
        }
 
        String chatgroup_logo = entity.getChatgroup_logo();
        if (chatgroup_logo != null) {
            stmt.bindString(3, chatgroup_logo);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(4, group_name);
        }
 
        Boolean group_public = entity.getGroup_public();
        if (group_public != null) {
            // true is bound as 1 and false as 0; readEntity turns any nonzero stored value back
            // into true.
            stmt.bindLong(5, group_public ? 1l: 0l);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(6, createtime);
        }
 
        String sponsor_name = entity.getSponsor_name();
        if (sponsor_name != null) {
            stmt.bindString(7, sponsor_name);
        }
 
        Long owner = entity.getOwner();
        if (owner != null) {
            stmt.bindLong(8, owner);
        }
 
        Integer maxusers = entity.getMaxusers();
        if (maxusers != null) {
            stmt.bindLong(9, maxusers);
        }
 
        Long scene_id = entity.getScene_id();
        if (scene_id != null) {
            stmt.bindLong(10, scene_id);
        }
 
        Long conf_id = entity.getConf_id();
        if (conf_id != null) {
            stmt.bindLong(11, conf_id);
        }
 
        String group_desc = entity.getGroup_desc();
        if (group_desc != null) {
            stmt.bindString(12, group_desc);
        }
 
        String sponsor_email = entity.getSponsor_email();
        if (sponsor_email != null) {
            stmt.bindString(13, sponsor_email);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row segment that starts at offset; a NULL there
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatGroupEntry readEntity(Cursor cursor, int offset) {
        // Each field checks isNull first because getInt, getLong and getShort give 0 for NULL,
        // which would blur null and zero; for example, a NULL MAXUSERS gives maxusers null, not 0.
        ChatGroupEntry entity = new ChatGroupEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // groupid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // members_num
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chatgroup_logo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // group_name
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // group_public
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createtime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sponsor_name
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // owner
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // maxusers
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // scene_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // conf_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // group_desc
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // sponsor_email
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatGroupEntry entity, int offset) {
        // Uses the same column mapping as the constructor form above, but overwrites every field
        // of an existing entity instead of creating a new one.
        entity.setGroupid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMembers_num(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setChatgroup_logo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroup_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value, such as 1 or 2, gives true, 0 gives false and NULL gives null.
        entity.setGroup_public(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCreatetime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSponsor_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOwner(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMaxusers(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setScene_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setConf_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setGroup_desc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSponsor_email(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ChatGroupEntry entity, long rowId) {
        // rowId is SQLite's internal row number and is ignored, since the key is the
        // caller-supplied groupid, which is returned unchanged.
        return entity.getGroupid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ChatGroupEntry entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getGroupid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that ChatGroupEntry objects may be changed in place; this DAO
        // always answers yes.
        return true;
    }
    
}
