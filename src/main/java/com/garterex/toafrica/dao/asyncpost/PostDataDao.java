/*
 * Maps PostData to the POST_DATA table for greenDAO. It supplies the table DDL, binds an entity
 * into an insert or update statement, and rebuilds an entity from a cursor row. Properties fixes
 * the column order as ordinals 0 to 4, and bindValues, readKey and both readEntity methods must
 * use that same order, or values land in the wrong fields. Entities it attaches get the session,
 * so their file list can be resolved.
 */
package com.garterex.toafrica.dao.asyncpost;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "POST_DATA".
 */
public class PostDataDao extends AbstractDao<PostData, Long> {

    public static final String TABLENAME = "POST_DATA";

    /**
     * Properties of entity PostData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property JsonData = new Property(2, String.class, "jsonData", false, "JSON_DATA");
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
    }

    /**
     * Stays null when the config-only constructor is used, and entities attached by such a DAO
     * then cannot resolve their file list.
     */
    private DaoSession daoSession;

    public PostDataDao(DaoConfig config) {
        super(config);
    }

    public PostDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Only the create statement takes ifNotExists. With false, a second call fails because the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POST_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"JSON_DATA\" TEXT," + // 2: jsonData
                "\"STATE\" INTEGER NOT NULL," + // 3: state
                "\"TYPE\" INTEGER NOT NULL);"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PostData entity) {
        // The compiled statement is reused. Clearing first means a null field leaves its slot
        // unbound, so SQL NULL is stored instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Statement slots are 1-based, one above the property ordinal. A null id leaves slot 1
        // unbound, so SQLite assigns the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(3, jsonData);
        }
        // The primitive fields are always bound, which matches the NOT NULL columns. For example,
        // type has ordinal 4 and goes to slot 5.
        stmt.bindLong(4, entity.getState());
        stmt.bindLong(5, entity.getType());
    }

    @Override
    protected void attachEntity(PostData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start later in a wider cursor. The key always sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PostData readEntity(Cursor cursor, int offset) {
        // Object fields map a NULL column to null. The int columns are read directly, because
        // their NOT NULL constraint rules out NULL.
        PostData entity = new PostData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jsonData
                cursor.getInt(offset + 3), // state
                cursor.getInt(offset + 4) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PostData entity, int offset) {
        // Refreshes an existing instance in place, so an object already held in the identity cache
        // keeps its identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJsonData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(PostData entity, long rowId) {
        // Copies the SQLite row id into the entity, so later updates and relation lookups use the
        // stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostData entity) {
        // Returns null for a null entity and also for one that was never inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
