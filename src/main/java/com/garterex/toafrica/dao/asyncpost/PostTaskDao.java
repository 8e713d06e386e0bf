/*
 * Maps PostTask entities to and from rows of the POST_TASK table through the greenDAO base class,
 * which calls bindValues to write a row and readKey or readEntity to load one. Four things must
 * stay aligned: the column order in createTable, the ordinals in Properties, the bind indexes and
 * the cursor offsets. Property ordinal n is bound at statement index n+1 and read at cursor column
 * offset+n. Booleans are stored as INTEGER 0 or 1. The generated _id is copied back into the
 * entity after insert.
 */
package com.garterex.toafrica.dao.asyncpost;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "POST_TASK".
 */
public class PostTaskDao extends AbstractDao<PostTask, Long> {

    /**
     * The SQL in createTable and dropTable spells the name out rather than using this constant, so
     * a rename must change all three.
     */
    public static final String TABLENAME = "POST_TASK";

    /**
     * Properties of entity PostTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key and maps to the _id column. Each ordinal is the cursor position
         * used by readEntity, and one less than the bind index used by bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property PostDataId = new Property(2, long.class, "postDataId", false, "POST_DATA_ID");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property FinishTime = new Property(4, long.class, "finishTime", false, "FINISH_TIME");
        public final static Property ByteRead = new Property(5, int.class, "byteRead", false, "BYTE_READ");
        public final static Property ContentLength = new Property(6, int.class, "contentLength", false, "CONTENT_LENGTH");
        /**
         * These flags are boolean here but INTEGER NOT NULL in the table: bindValues writes 1 or
         * 0, and readEntity treats any non-zero value as true.
         */
        public final static Property IsDone = new Property(7, boolean.class, "isDone", false, "IS_DONE");
        public final static Property IsFailed = new Property(8, boolean.class, "isFailed", false, "IS_FAILED");
        public final static Property IsRead = new Property(9, boolean.class, "isRead", false, "IS_READ");
    }

    /**
     * Null when the one-argument constructor is used, and attachEntity then passes that null to
     * each entity.
     */
    private DaoSession daoSession;

    public PostTaskDao(DaoConfig config) {
        super(config);
    }

    public PostTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the call does nothing on a database that already has the table. Without
        // it, an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id and TITLE may hold NULL. A NULL _id on insert makes SQLite assign the next
        // AUTOINCREMENT value, while every other column must get a value from bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"POST_TASK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"POST_DATA_ID\" INTEGER NOT NULL," + // 2: postDataId
                "\"CREATE_TIME\" INTEGER NOT NULL," + // 3: createTime
                "\"FINISH_TIME\" INTEGER NOT NULL," + // 4: finishTime
                "\"BYTE_READ\" INTEGER NOT NULL," + // 5: byteRead
                "\"CONTENT_LENGTH\" INTEGER NOT NULL," + // 6: contentLength
                "\"IS_DONE\" INTEGER NOT NULL," + // 7: isDone
                "\"IS_FAILED\" INTEGER NOT NULL," + // 8: isFailed
                "\"IS_READ\" INTEGER NOT NULL);"); // 9: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PostTask entity) {
        // The statement is reused for many entities, so old bindings are cleared first. A
        // parameter skipped below then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so an insert lets SQLite choose the key, and
        // updateKeyAfterInsert copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getPostDataId());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getFinishTime());
        stmt.bindLong(6, entity.getByteRead());
        stmt.bindLong(7, entity.getContentLength());
        stmt.bindLong(8, entity.getIsDone() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsFailed() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsRead() ? 1L : 0L);
    }

    @Override
    protected void attachEntity(PostTask entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at offset+0 yields a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PostTask readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the ordinal, so the same code can read an entity whose
        // columns start later in a joined row. For example, with offset 3, IS_DONE is read from
        // column 10.
        PostTask entity = new PostTask( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.getLong(offset + 2), // postDataId
                cursor.getLong(offset + 3), // createTime
                cursor.getLong(offset + 4), // finishTime
                cursor.getInt(offset + 5), // byteRead
                cursor.getInt(offset + 6), // contentLength
                cursor.getShort(offset + 7) != 0, // isDone
                cursor.getShort(offset + 8) != 0, // isFailed
                cursor.getShort(offset + 9) != 0 // isRead
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PostTask entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the readEntity
        // above; the two must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPostDataId(cursor.getLong(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setFinishTime(cursor.getLong(offset + 4));
        entity.setByteRead(cursor.getInt(offset + 5));
        entity.setContentLength(cursor.getInt(offset + 6));
        entity.setIsDone(cursor.getShort(offset + 7) != 0);
        entity.setIsFailed(cursor.getShort(offset + 8) != 0);
        entity.setIsRead(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(PostTask entity, long rowId) {
        // Storing the new row id in the entity lets later updates and deletes, which go by getKey,
        // find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostTask entity) {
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
