/*
 * Opens one working context over the three post tables. The constructor clones each registered
 * DaoConfig so this session gets its own identity cache of the requested type. It then builds the
 * DAOs on those configs and registers each one by entity class. The DAOs attach this session to
 * the entities they read or insert, and the entities' lazy relation getters need that session.
 */
package com.garterex.toafrica.dao.asyncpost;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The session of the post-task schema: one DAO per entity, sharing an identity scope per type.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig postDataDaoConfig;
    private final DaoConfig postFileDaoConfig;
    private final DaoConfig postTaskDaoConfig;

    private final PostDataDao postDataDao;
    private final PostFileDao postFileDao;
    private final PostTaskDao postTaskDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so two sessions do not share an entity
        // cache.
        postDataDaoConfig = daoConfigMap.get(PostDataDao.class).clone();
        postDataDaoConfig.initIdentityScope(type);

        postFileDaoConfig = daoConfigMap.get(PostFileDao.class).clone();
        postFileDaoConfig.initIdentityScope(type);

        postTaskDaoConfig = daoConfigMap.get(PostTaskDao.class).clone();
        postTaskDaoConfig.initIdentityScope(type);

        postDataDao = new PostDataDao(postDataDaoConfig, this);
        postFileDao = new PostFileDao(postFileDaoConfig, this);
        postTaskDao = new PostTaskDao(postTaskDaoConfig, this);

        registerDao(PostData.class, postDataDao);
        registerDao(PostFile.class, postFileDao);
        registerDao(PostTask.class, postTaskDao);
    }

    /**
     * Empties the three caches so later loads read from the database again. Entity objects already
     * handed out stay as they are.
     */
    public void clear() {
        postDataDaoConfig.getIdentityScope().clear();
        postFileDaoConfig.getIdentityScope().clear();
        postTaskDaoConfig.getIdentityScope().clear();
    }

    public PostDataDao getPostDataDao() {
        return postDataDao;
    }

    public PostFileDao getPostFileDao() {
        return postFileDao;
    }

    public PostTaskDao getPostTaskDao() {
        return postTaskDao;
    }
}
