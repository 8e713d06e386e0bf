package com.garterex.toafrica.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.garterex.toafrica.dao.asyncpost.PostData;
import com.garterex.toafrica.dao.asyncpost.PostTask;
import com.garterex.toafrica.dao.asyncpost.bean.PostDataBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.service.model.PostTaskServiceModel;
import com.garterex.toafrica.service.model.bean.PostTaskDBOptionResultBean;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the queued posts. Stored PostData in state 1 gets a PostTask, and every task that is not
 * done is uploaded through PostTaskServiceModel, which records the outcome in the database. It runs
 * on each start (the polling alarm) and after the database manager reports a new post: added data
 * leads to a new task, a new task to a cached bean, and that bean is then uploaded.
 */
public class PostTaskService extends Service implements AsyncOperationListener {

    private static final String TAG = PostTaskService.class.getSimpleName();

    private PostTaskDBManager postTaskDBManager;
    private PostTaskServiceModel postTaskServiceModel;
    private ExecutorService executor;

    /** PostData ids for which a task was requested by this service. */
    private final Set<Long> taskedDataIds = new HashSet<>();
    /** PostTask ids handed to the uploader by this service; an upload ends with its task stored done. */
    private final Set<Long> postingTaskIds = new HashSet<>();

    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            try {
                sendQueuedTasks();
            } catch (RuntimeException e) {
                Log.e(TAG, "send queued tasks failed", e);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        postTaskDBManager = PostTaskDBManager.getInstance();
        postTaskServiceModel = new PostTaskServiceModel();
        executor = Executors.newSingleThreadExecutor();
        postTaskDBManager.setListener(this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The cached beans are what the task list shows and what the uploads notify.
                if (postTaskDBManager.getPostTaskBeans().isEmpty()) {
                    postTaskDBManager.updateDBData();
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(sendTask);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        postTaskDBManager.setListener(null);
        if (postTaskDBManager.getDaoAsyncSession() != null) {
            postTaskDBManager.getDaoAsyncSession().setListener(null);
        }
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        if (operation.isFailed()) {
            Log.e(TAG, "post task db operation failed", operation.getThrowable());
            return;
        }
        if (!(operation.getResult() instanceof PostTaskDBOptionResultBean)) {
            return;
        }
        PostTaskDBOptionResultBean result = (PostTaskDBOptionResultBean) operation.getResult();
        switch (result.getOption()) {
            case PostTaskDBOptionResultBean.OPTION_ADD_POST_DATA:
                requestTask((Long) result.getData1());
                break;
            case PostTaskDBOptionResultBean.OPTION_ADD_POST_TASK:
                postTaskDBManager.updateViewData((PostTask) result.getData1());
                break;
            case PostTaskDBOptionResultBean.OPTION_UPDATE_DATA:
                executor.execute(sendTask);
                break;
            default:
                break;
        }
    }

    private void sendQueuedTasks() {
        Set<Long> dataIdsWithTask = new HashSet<>();
        List<PostTask> tasks = postTaskDBManager.listPostTasks();
        for (PostTask task : tasks) {
            dataIdsWithTask.add(task.getPostDataId());
            if (!task.getIsDone()) {
                post(task);
            }
        }
        for (PostData data : postTaskDBManager.listPostDatas()) {
            if (data.getState() == 1 && !dataIdsWithTask.contains(data.getId())) {
                requestTask(data.getId());
            }
        }
    }

    private void requestTask(long postDataId) {
        synchronized (taskedDataIds) {
            if (!taskedDataIds.add(postDataId)) {
                return;
            }
        }
        postTaskDBManager.addPostTask(postDataId);
    }

    private void post(PostTask task) {
        PostTaskBean bean = null;
        for (PostTaskBean cached : new ArrayList<>(postTaskDBManager.getPostTaskBeans())) {
            if (task.getId().equals(cached.getId())) {
                bean = cached;
                break;
            }
        }
        synchronized (taskedDataIds) {
            if (bean == null && taskedDataIds.contains(task.getPostDataId())) {
                return; // a task this service asked for: updateViewData is listing its bean, then sends it
            }
        }
        synchronized (postingTaskIds) {
            if (!postingTaskIds.add(task.getId())) {
                return;
            }
        }
        if (bean == null) {
            bean = new PostTaskBean(task);
        }
        if (bean.getPostDataBean() == null) {
            bean.setPostDataBean(new PostDataBean(task.getPostData()));
        }
        Log.d(TAG, "post task : " + bean);
        try {
            postTaskServiceModel.postTask(bean);
        } catch (RuntimeException e) {
            synchronized (postingTaskIds) {
                postingTaskIds.remove(task.getId()); // not sent: a later start tries it again
            }
            throw e;
        }
    }
}
