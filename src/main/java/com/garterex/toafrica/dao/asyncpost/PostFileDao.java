/*
 * Maps PostFile to POST_FILE for greenDAO and also serves the to-many lookup that PostData uses to
 * list its files. Table layout, binding and cursor reading follow the Properties ordinals 0 to 4,
 * in the same pattern as PostDataDao. The parent id is a NOT NULL integer. The relation query is
 * compiled once per DAO and then reused with a new parameter on each call.
 */
package com.garterex.toafrica.dao.asyncpost;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table "POST_FILE".
 */
public class PostFileDao extends AbstractDao<PostFile, Long> {

    public static final String TABLENAME = "POST_FILE";

    /**
     * Properties of entity PostFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileOrder = new Property(3, int.class, "fileOrder", false, "FILE_ORDER");
        /**
         * Holds a POST_DATA _id. The DDL declares no foreign key, so the database neither checks
         * that the parent exists nor removes files when their parent is deleted.
         */
        public final static Property PostDataId = new Property(4, long.class, "postDataId", false, "POST_DATA_ID");
    }

    /**
     * Null with the config-only constructor, and entities attached by such a DAO then cannot
     * resolve their parent.
     */
    private DaoSession daoSession;

    /**
     * Built on the first relation lookup and kept for the life of the DAO. The lock on this DAO
     * guards its creation.
     */
    private Query<PostFile> postData_PostFileListQuery;

    public PostFileDao(DaoConfig config) {
        super(config);
    }

    public PostFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, calling this when the table exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POST_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_NAME\" TEXT," + // 1: fileName
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"FILE_ORDER\" INTEGER NOT NULL," + // 3: fileOrder
                "\"POST_DATA_ID\" INTEGER NOT NULL);"); // 4: postDataId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PostFile entity) {
        // Clearing stops a reused statement from keeping a previous file's name or path when the
        // current field is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, entity.getFileOrder());
        // The parent id is always bound, even as 0, because the column cannot hold NULL.
        stmt.bindLong(5, entity.getPostDataId());
    }

    @Override
    protected void attachEntity(PostFile entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0, so this works when the entity's columns start later in
        // the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PostFile readEntity(Cursor cursor, int offset) {
        // postDataId is read with getLong and no null check because its column is NOT NULL.
        PostFile entity = new PostFile( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
                cursor.getInt(offset + 3), // fileOrder
                cursor.getLong(offset + 4) // postDataId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PostFile entity, int offset) {
        // Overwrites an existing instance in place, keeping any cached object the same.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileOrder(cursor.getInt(offset + 3));
        entity.setPostDataId(cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(PostFile entity, long rowId) {
        // Stores the new row id on the entity so later updates and lookups use it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostFile entity) {
        // Returns null both for a null entity and for one that was never inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the DAO run update statements for this entity type.
        return true;
    }

    /** Internal query to resolve the "postFileList" to-many relationship of PostData. */
    public List<PostFile> _queryPostData_PostFileList(long postDataId) {
        // Building under the lock keeps two threads from compiling the query twice. After that,
        // the shared query object is only read.
        synchronized (this) {
            if (postData_PostFileListQuery == null) {
                QueryBuilder<PostFile> queryBuilder = queryBuilder();
                // eq(null) only creates a placeholder parameter at index 0. The real parent id is
                // set on every call below.
                queryBuilder.where(Properties.PostDataId.eq(null));
                postData_PostFileListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own instance, so setting the parameter
        // cannot change a query that another thread is running.
        Query<PostFile> query = postData_PostFileListQuery.forCurrentThread();
        query.setParameter(0, postDataId);
        // Returns every file with this parent id, in no set order. An id with no files gives an
        // empty list.
        return query.list();
    }
}
