/*
 * Tests PostTaskDBManager's queue from end to end. Two post datas, each with one file, are stored
 * and given a post task. One task is marked done through its bean and saved, then deleting
 * completed tasks must drop that task with its data and file and keep the other. A write made
 * after the connections are closed must still be stored.
 */
package com.garterex.toafrica.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.activity.PostTaskJobsTest;
import com.garterex.toafrica.dao.asyncpost.PostData;
import com.garterex.toafrica.dao.asyncpost.PostTask;
import com.garterex.toafrica.dao.asyncpost.bean.PostDataBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Needs the manifest's FrameApplication: PostTaskDBManager opens its database through FrameApplication.getInstance().
@RunWith(AppTestRunner.class)
public class PostTaskDBManagerTest {

    @Before
    public void emptyQueue() {
        // Starts each test from an empty queue, so the size assertions below count only this
        // test's rows.
        PostTaskJobsTest.emptyQueue();
    }

    @Test
    public void finishedTaskIsClearedAndUnfinishedOneKept() {
        PostTaskDBManager manager = PostTaskDBManager.getInstance();
        for (String title : new String[]{"Cotton", "Cocoa"}) {
            manager.addPostData(title, "{\"body\":{}}", Arrays.asList("/sdcard/" + title + ".jpg"), 0, true);
            // Waiting inside the loop ensures the first add has finished before the second starts,
            // since a wait only covers the latest session.
            manager.waitForTxCompletion();
        }
        // each listing starts a new async session and waitForTxCompletion waits for the latest: list once
        List<PostData> datas = manager.listPostDatas();
        manager.addPostTask(datas.get(0).getId());
        manager.addPostTask(datas.get(1).getId());
        manager.waitForTxCompletion();

        List<PostTaskBean> beans = new ArrayList<>();
        for (PostTask task : manager.listPostTasks()) {
            PostTaskBean bean = new PostTaskBean(task);
            // Each task bean is paired with a bean of its own post data, matching how the manager
            // returned them.
            bean.setPostDataBean(new PostDataBean(task.getPostData()));
            beans.add(bean);
        }
        PostTaskBean finished = beans.get(0);
        finished.setDone(true);
        finished.setFinishTime(System.currentTimeMillis());
        // Only this bean has its done flag and finish time saved, which is what separates it from
        // the second task for the delete below.
        manager.updateDBDAtaAfterPost(finished);

        assertEquals("success", manager.deleteCompletedPostTask(beans));
        List<PostTask> left = manager.listPostTasks();
        assertEquals(1, left.size());
        // The survivor must be the second task, the one never marked done.
        assertEquals(beans.get(1).getId(), left.get(0).getId());
        assertEquals(1, manager.listPostDatas().size());
        assertEquals(1, manager.listPostFiles().size());
        // The path is rebuilt from the surviving task's title, so if it is Cocoa it must be
        // /sdcard/Cocoa.jpg, tying the kept file to the kept task.
        assertEquals("/sdcard/" + left.get(0).getTitle() + ".jpg", manager.listPostFiles().get(0).getFilePath());

        // closed connections reopen on the next write
        manager.closeDbConnections();
        manager.addPostData("Coffee", "{\"body\":{}}", Arrays.asList("/sdcard/Coffee.jpg"), 0, true);
        manager.waitForTxCompletion();
        // Checks by title rather than by count, so the assertion holds alongside the row already
        // left in the queue.
        assertTrue(manager.listPostDatas().stream().anyMatch(data -> "Coffee".equals(data.getTitle())));
    }
}
