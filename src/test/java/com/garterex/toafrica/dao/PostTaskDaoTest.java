/*
 * Exercises the greenDAO entities on a database it opens itself through DevOpenHelper, so a plain
 * Application is enough. One PostData, two PostFiles pointing to it and two PostTasks are inserted
 * through one session. They are read back through new sessions, which exercises the to-one and
 * to-many relations and the bean round trip. Writing a bean back with insertOrReplace must
 * overwrite the original row rather than add one.
 */
package com.garterex.toafrica.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.dao.asyncpost.DaoMaster;
import com.garterex.toafrica.dao.asyncpost.DaoSession;
import com.garterex.toafrica.dao.asyncpost.PostData;
import com.garterex.toafrica.dao.asyncpost.PostFile;
import com.garterex.toafrica.dao.asyncpost.PostTask;
import com.garterex.toafrica.dao.asyncpost.PostTaskDao;
import com.garterex.toafrica.dao.asyncpost.bean.PostDataBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class PostTaskDaoTest {

    @Test
    public void taskSavedWithDataAndFilesReadsBack() {
        // getWritableDatabase creates the tables if they are missing. The cursor factory is null.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "async_post_db", null)
                .getWritableDatabase();
        DaoSession session = new DaoMaster(db).newSession();

        PostData data = new PostData();
        data.setTitle("Cotton");
        data.setJsonData("{\"body\":{\"productName\":\"Cotton\"}}");
        data.setState(1);
        // The data is inserted before the files and tasks so it already has a key when they are
        // linked to it.
        session.getPostDataDao().insert(data);
        for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            PostFile file = new PostFile();
            file.setFilePath(path);
            file.setPostData(data);
            session.getPostFileDao().insert(file);
        }
        // The older task has createTime 1000 and no title, so in descending order it comes second,
        // after the task with 2000.
        PostTask older = new PostTask();
        older.setPostData(data);
        older.setCreateTime(1000L);
        session.getPostTaskDao().insert(older);
        PostTask task = new PostTask();
        task.setTitle("Cotton");
        task.setPostData(data);
        task.setCreateTime(2000L);
        // The done flag is never set, so it reads back as false.
        task.setFinishTime(-1L);
        session.getPostTaskDao().insert(task);

        // A new session has an empty identity scope, so everything below comes from the tables.
        DaoSession fresh = new DaoMaster(db).newSession();
        // Ordering descending by CreateTime puts 2000 before 1000, so index 0 must be the second
        // task inserted.
        List<PostTask> tasks = fresh.getPostTaskDao().queryBuilder()
                .orderDesc(PostTaskDao.Properties.CreateTime).build().list();
        assertEquals(2, tasks.size());
        PostTask read = tasks.get(0);
        assertEquals(task.getId(), read.getId());
        assertEquals("Cotton", read.getTitle());
        assertEquals(-1L, read.getFinishTime());
        assertFalse(read.getIsDone());
        assertEquals(1, read.getPostData().getState());
        PostDataBean dataBean = new PostDataBean(read.getPostData());
        assertEquals(data.getJsonData(), dataBean.getJsonData());
        // The files are reached through the bean built from the loaded data. The assertion expects
        // them in insertion order, with b.jpg second.
        assertEquals(2, dataBean.getPostFiles().size());
        assertEquals("/sdcard/b.jpg", dataBean.getPostFiles().get(1).getFilePath());

        // A bean written back replaces the row it was read from.
        PostTaskBean bean = new PostTaskBean(read);
        bean.setDone(true);
        // The bean keeps the row's id, so insertOrReplace overwrites that row: the count stays 2
        // and the done flag reads true.
        fresh.getPostTaskDao().insertOrReplace(new PostTask(bean));
        // Each check uses another new session so the result comes from the table, not a cached
        // entity.
        assertEquals(2, new DaoMaster(db).newSession().getPostTaskDao().count());
        assertEquals(true, new DaoMaster(db).newSession().getPostTaskDao().load(task.getId()).getIsDone());
        db.close();
    }
}
