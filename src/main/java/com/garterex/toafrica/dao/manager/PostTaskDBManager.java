/*
 * Keeps the upload-queue database of post data, attached files and post tasks, and mirrors its
 * rows into in-memory bean lists. A single shared instance opens the database through greenDAO on
 * demand. Readers call openReadableDb and writers call openWritableDb, and both rebind the three
 * DAO fields to the current session. Inserts and bulk deletes can run as transactions on the async
 * session, whose PostTaskDBOptionResultBean results reach the registered AsyncOperationListener.
 * The update methods rebuild the bean lists from the tables, and two of the methods that change
 * the task list also store its size in shared preferences.
 */
package com.garterex.toafrica.dao.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.dao.asyncpost.DaoMaster;
import com.garterex.toafrica.dao.asyncpost.DaoSession;
import com.garterex.toafrica.dao.asyncpost.PostData;
import com.garterex.toafrica.dao.asyncpost.PostDataDao;
import com.garterex.toafrica.dao.asyncpost.PostFile;
import com.garterex.toafrica.dao.asyncpost.PostFileDao;
import com.garterex.toafrica.dao.asyncpost.PostTask;
import com.garterex.toafrica.dao.asyncpost.PostTaskDao;
import com.garterex.toafrica.dao.asyncpost.bean.PostDataBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.service.model.bean.PostTaskDBOptionResultBean;

import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Callable;

/**
 * Extends Observable so that updateDBDataForDelete can announce the rebuilt lists to registered
 * observers.
 */
public class PostTaskDBManager extends Observable implements IPostTaskDBManager {

    /**
     * Tag used by every Log call in this class.
     */
    public static String TAG = "PostTaskDBManager";

    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static PostTaskDBManager instance;

    private DaoMaster daoMaster;
    /**
     * Created in the constructor and again by initOpenHelper after closeDbConnections has cleared
     * it; both use the database name "async_post_db".
     */
    private DaoMaster.DevOpenHelper helper;

    private DaoSession daoSession;
    /**
     * Background session on which callInTx and deleteAll queue their work; openReadableDb replaces
     * it on every call, while openWritableDb keeps an existing one.
     */
    private AsyncSession daoAsyncSession;

    private PostDataDao postDataDao;
    private PostFileDao postFileDao;
    private PostTaskDao postTaskDao;

    private PostData postDataBean;
    private PostFile postFileBean;
    private PostTask postTaskBean;

    /**
     * Snapshots from the last updateDBData or updateDBDataForDelete. deleteDataByState walks
     * postTasks, so one of those must have run first or the field is still null.
     */
    private List<PostData> postDatas;
    private List<PostTask> postTasks;

    /**
     * Bean copies handed out through the getters; after updateDBData the task beans follow
     * listPostTasks, newest first.
     */
    private List<PostDataBean> postDataBeans = new ArrayList<>();
    private List<PostTaskBean> postTaskBeans = new ArrayList<>();

    /**
     * Attached to each async session the open methods touch, so results of queued transactions are
     * delivered to it.
     */
    private AsyncOperationListener listener;
    private SQLiteDatabase db;

    private PostTaskDBManager() {
        helper = new DaoMaster.DevOpenHelper(
                FrameApplication.getInstance().getApplicationContext(), "async_post_db", null);
    }

    /**
     * synchronized so two threads calling at once get the same instance.
     */
    public static synchronized PostTaskDBManager getInstance() {

        if (instance == null) {
            instance = new PostTaskDBManager();
        }
        return instance;
    }

    /**
     * Builds a bean for every task, linked to a bean of its post data and to the data id, then a
     * bean for every post data row. Entries are appended to the existing lists.
     */
    public void updateDBData() {

        postDatas = listPostDatas();
        postTasks = listPostTasks();

        for (PostTask task : postTasks) {
            PostData data = task.getPostData();

            Log.d(TAG, data.toString());
            Log.d(TAG, task.toString());

            PostTaskBean bean = new PostTaskBean(task);
            PostDataBean dataBean = new PostDataBean(data);
            bean.setPostDataBean(dataBean);
            bean.setPostDataId(data.getId());
            Log.d(TAG, bean.toString());
            postTaskBeans.add(bean);
        }

        for (PostData data : postDatas) {

            PostDataBean dataBean = new PostDataBean(data);
            postDataBeans.add(dataBean);
        }
    }

    /**
     * Rebuilds the task list from the unfinished beans of workDatas, in their order, followed by
     * the finished tasks read from the database, newest first. Example: work list [A done, B
     * pending] and database [C done, A done] give [B, C, A]. The data bean list is rebuilt from
     * scratch, then the new count is saved and observers are notified with a null argument.
     */
    public void updateDBDataForDelete(List<PostTaskBean> workDatas) {

        openWritableDb();
        postDatas = listPostDatas();
        postTasks = listPostTasks();
        List<PostTaskBean> doingBeans = new ArrayList<>();
        for(PostTaskBean bean : workDatas) {

            if(!bean.isDone()) {
                doingBeans.add(bean);
            }
        }
        postTaskBeans.clear();
        postTaskBeans.addAll(doingBeans);
        postDataBeans.clear();
        for (PostTask task : postTasks) {
            PostData data = task.getPostData();

            Log.d(TAG, data.toString());
            Log.d(TAG, task.toString());

            PostTaskBean bean = new PostTaskBean(task);
            PostDataBean dataBean = new PostDataBean(data);
            bean.setPostDataBean(dataBean);
            bean.setPostDataId(data.getId());
            Log.d(TAG, bean.toString());

            if(bean.isDone()) {

                postTaskBeans.add(bean);
            }
        }

        for (PostData data : postDatas) {

            PostDataBean dataBean = new PostDataBean(data);
            postDataBeans.add(dataBean);
        }
        SharedPreferences preferences =
                FrameApplication.getInstance().getSharedPreferences(CommonConstants.SHARED_PREFERENCES_FILE_POST_TASK, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CommonConstants.SHARED_PREFERENCES_POST_TASK_NUM, postTaskBeans.size());
        // commit writes before returning, so the stored count is already current when the
        // observers run.
        editor.commit();
        // Without setChanged, notifyObservers does nothing.
        setChanged();
        notifyObservers(null);
    }

    /**
     * Sets the linked post data row to state 0, then writes the bean back as a task row.
     * insertOrReplace overwrites the row with the same key, and refresh reloads the task so its
     * fields match what was stored. bean.getPostDataId must name an existing row, because load
     * returns null for a missing key.
     */
    public void updateDBDAtaAfterPost(PostTaskBean bean) {

        openWritableDb();

        PostData oldPostData = postDataDao.load(bean.getPostDataId());
        oldPostData.setState(0);
        postDataDao.insertOrReplace(oldPostData);
        PostTask postTask = new PostTask(bean);
        postTaskDao.insertOrReplace(postTask);
        PostData postData = postTask.getPostData();
        Log.d(TAG, "updateDBDAtaAfterSuccessPost postData : " +postData);
        Log.d(TAG, "updateDBDAtaAfterSuccessPost postTask1 : " +postTask);
        postTaskDao.refresh(postTask);
        Log.d(TAG, "updateDBDAtaAfterSuccessPost postTask2 : " +postTask);
        ConfigCache.clearDownloadSaveFileOnTime();
    }

    /**
     * Removes every task marked read, along with its post data and that data's file rows, from the
     * database and from both cached lists, and returns how many tasks were removed. It works on
     * the postTasks snapshot, not on a fresh query.
     */
    public int deleteDataByState() {

        openWritableDb();
        int count = 0;
        int i = 0;
        // After a removal, i-- and then i++ leave i unchanged, so the element that shifted into
        // slot i is checked next. Example: if tasks 2 and 3 are both read, removing 2 moves 3 into
        // slot 2, which is examined on the next pass. postTaskBeans need not follow postTasks'
        // order (updateDBDataForDelete puts the unfinished beans first), so the task's own bean is
        // removed by its id.
        while (i < postTasks.size()) {

            PostTask task = postTasks.get(i);
            if (task.getIsRead()) {

                List<PostFile> listFile = task.getPostData().getPostFileList();
                for (PostFile file : listFile) {
                    // Rows are deleted children first: files, then the data row, then the task.
                    postFileDao.deleteByKey(file.getId());
                }
                postDataDao.deleteByKey(task.getPostDataId());
                postTaskDao.delete(task);
                postTasks.remove(i);
                postTaskBeans.removeIf(bean -> task.getId().equals(bean.getId()));
                count++;
                i--;
            }
            i++;
        }
        return count;
    }

    @Override
    public List<PostData> listPostDatas() {
        openReadableDb();
        List<PostData> postDataList = daoSession.loadAll(PostData.class);
        return postDataList;
    }

    @Override
    public List<PostFile> listPostFiles() {
        openReadableDb();
        List<PostFile> postFiles = daoSession.loadAll(PostFile.class);
        return postFiles;
    }

    /**
     * Newest tasks first, ordered by descending create time; the bean lists inherit this order.
     */
    @Override
    public List<PostTask> listPostTasks() {
        openReadableDb();
        return postTaskDao.queryBuilder().orderDesc(PostTaskDao.Properties.CreateTime).build().list();
    }

    @Override
    public void addPostData(String title, String jsonData, List<String> filePaths, int type, boolean first) {

        PostData postData = new PostData();
        if (type == 0) {
            postData.setTitle(title);
            postData.setJsonData(jsonData);
            postData.setState(1);
            postData.setType(0);
        }

        List<PostFile> postFileList = new ArrayList<>();
        for(String filePath : filePaths) {
            PostFile postFile = new PostFile();
            postFile.setFileOrder(1);
            postFile.setFilePath(filePath);
            postFile.setFileName(filePath.substring(filePath.lastIndexOf(File.separator)));
            postFileList.add(postFile);
        }

        addPostData(postData, postFileList);
    }

    @Override
    public void addPostData(final PostData postData, final List<PostFile> postFiles) {

        openWritableDb();

        daoAsyncSession.callInTx(new Callable<PostTaskDBOptionResultBean>() {
            @Override
            public PostTaskDBOptionResultBean call() throws Exception {

                postDataDao.insertInTx(postData);
                for (PostFile postFile : postFiles) {
                    postFile.setPostData(postData);
                    postFileDao.insertInTx(postFile);
                }
                Log.d(TAG, "addPostData id : " + postData.getId());
                PostTaskDBOptionResultBean resultBean =PostTaskDBOptionResultBean.newAddPostDataOptResultBean();
                resultBean.setData1(postData.getId());
                return resultBean;
            }
        });
    }

    @Override
    public void addPostTask(final long postDataId) {

        openWritableDb();

        daoAsyncSession.callInTx(new Callable<PostTaskDBOptionResultBean>() {
            @Override
            public PostTaskDBOptionResultBean call() throws Exception {

                PostData postData = postDataDao.load(postDataId);
                PostTask postTask = new PostTask();
                postTask.setTitle(postData.getTitle());
                postTask.setPostData(postData);
                postTask.setPostDataId(postData.getId());
                postTask.setCreateTime(System.currentTimeMillis());
                postTask.setFinishTime(-1L);
                postTask.setByteRead(0);
                postTask.setContentLength(0);
                postTask.setIsDone(false);
                postTask.setIsFailed(false);
                postTask.setIsRead(false);
                postTaskDao.insertInTx(postTask);
                PostData pd = postTask.getPostData();
                Log.d(TAG, "referencial post data : " + (pd != null));
                PostTaskDBOptionResultBean resultBean =PostTaskDBOptionResultBean.newAddPostTaskOptResultBean();
                resultBean.setData1(postTask);
                Log.d(TAG, "addPostTask task id : " + postTask.getId()
                        + " , task data id : " + postTask.getPostDataId());
                return resultBean;
            }
        });
    }

    /**
     * Prepends a bean for the given task, which keeps the newest-first order, and stores the new
     * list size in shared preferences. Both steps happen when the queued operation runs, not when
     * this method returns.
     */
    public void updateViewData(final PostTask newPostTask) {

        openWritableDb();

        daoAsyncSession.callInTx(new Callable<PostTaskDBOptionResultBean>() {
            @Override
            public PostTaskDBOptionResultBean call() throws Exception {

                PostTaskBean bean = new PostTaskBean(newPostTask);
                postTaskBeans.add(0, bean);
                PostTaskDBOptionResultBean resultBean = PostTaskDBOptionResultBean.newUpdateDataptResultBean();
                SharedPreferences preferences =
                        FrameApplication.getInstance().getSharedPreferences(CommonConstants.SHARED_PREFERENCES_FILE_POST_TASK, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(CommonConstants.SHARED_PREFERENCES_POST_TASK_NUM, postTaskBeans.size());
                editor.commit();
                return resultBean;
            }
        });
    }

    /**
     * Deletes every listed task with its post data and file rows in one async transaction, whether
     * the task is done or not. The parameter hides the field of the same name, so iterator.remove
     * takes each bean out of the caller's list as its rows go. That same list is returned as
     * data1.
     */
    public void deleteCompletedPostTaskAsync(final List<PostTaskBean> postTaskBeans) {

        openWritableDb();

        daoAsyncSession.callInTx(new Callable<PostTaskDBOptionResultBean>() {
            @Override
            public PostTaskDBOptionResultBean call() throws Exception {

                Iterator<PostTaskBean> iterator = postTaskBeans.iterator();
                while (iterator.hasNext()) {
                    PostTaskBean bean = iterator.next();
                    PostTask task = postTaskDao.load(bean.getId());
                    PostData data = task.getPostData();
                    List<PostFile> fileList = postFileDao.queryBuilder().where(
                            PostFileDao.Properties.PostDataId.eq(data.getId())).build().list();
                    postFileDao.deleteInTx(fileList);
                    postDataDao.delete(data);
                    postTaskDao.delete(task);
                    iterator.remove();
                }
                PostTaskDBOptionResultBean resultBean = PostTaskDBOptionResultBean.newDeleteResultBean();
                resultBean.setData1(postTaskBeans);
                return resultBean;
            }
        });
    }

    /**
     * Deletes only the listed tasks whose stored row is done, together with their data and file
     * rows, and skips the rest. Runs on the calling thread. Returns "success" after the loop, or
     * CommonConstants.RESULT_NULL at the first delete that throws; rows deleted before that point
     * stay deleted.
     */
    public String deleteCompletedPostTask(List<PostTaskBean> postTaskBeans) {
        openWritableDb();

        for (PostTaskBean bean : postTaskBeans) {
            PostTask task = postTaskDao.load(bean.getId());
            PostData data = task.getPostData();
            List<PostFile> fileList = postFileDao.queryBuilder().where(
                    PostFileDao.Properties.PostDataId.eq(data.getId())).build().list();
            if (task.getIsDone()) {
                try {
                    postFileDao.deleteInTx(fileList);
                    postDataDao.delete(data);
                    postTaskDao.delete(task);
                } catch (Exception e) {
                    Log.d(TAG, "Error : " + e.getMessage());
                    return CommonConstants.RESULT_NULL;
                }
            } else {
                continue;
            }
        }

        return "success";
    }

    /**
     * Rebuilds the bean lists, then drops the given beans from the task list; removeAll matches
     * them with PostTaskBean.equals.
     */
    public void updateData(List<PostTaskBean> postTaskBeans) {

        updateDBData();
        getPostTaskBeans().removeAll(postTaskBeans);
    }

    @Override
    public PostData findPostDataById(final long id) {

        openReadableDb();
        return postDataDao.load(id);
    }

    /**
     * Blocks the caller until every operation queued on the current async session has finished.
     */
    @Override
    public void waitForTxCompletion() {
        daoAsyncSession.waitForCompletion();
    }

    @Override
    public void openReadableDb() throws SQLiteException {

        initOpenHelper();
        db = helper.getReadableDatabase();

        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        daoAsyncSession = daoSession.startAsyncSession();
        if (listener != null) {
            daoAsyncSession.setListener(listener);
        }
        postDataDao = daoSession.getPostDataDao();
        postFileDao = daoSession.getPostFileDao();
        postTaskDao = daoSession.getPostTaskDao();
    }

    @Override
    public void openWritableDb() throws SQLiteException {

        initOpenHelper();
        if (db == null) {
            db = helper.getWritableDatabase();
        }

        if (daoMaster == null) {
            daoMaster = new DaoMaster(db);
        }

        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }

        if (daoAsyncSession == null) {
            daoAsyncSession = daoSession.startAsyncSession();
        }

        if (listener != null) {
            daoAsyncSession.setListener(listener);
        }
        postDataDao = daoSession.getPostDataDao();
        postFileDao = daoSession.getPostFileDao();
        postTaskDao = daoSession.getPostTaskDao();
    }

    @Override
    public void initOpenHelper() {

        if ( helper == null ) {
            helper = new DaoMaster.DevOpenHelper(FrameApplication.getInstance().getApplicationContext(),
                    "async_post_db", null);
        }
    }

    @Override
    public void closeDbConnections() {

        if ( daoSession != null ) {
            daoSession.clear();
            daoSession = null;
        }

        if ( daoAsyncSession != null ) {
            daoAsyncSession = null;
        }

        if ( helper != null ) {
            helper.close();
            helper = null;
        }

        // helper.close has already closed db, so it and its DaoMaster are dropped either way.
        if ( db != null && db.isOpen()) {
            db.close();
        }
        db = null;
        daoMaster = null;
    }

    @Override
    public void dropDatabase() {

        try {

            openWritableDb();
            DaoMaster.dropAllTables(db, true);
            helper.onCreate(db);
            daoAsyncSession.deleteAll(PostData.class);
            daoAsyncSession.deleteAll(PostFile.class);
            daoAsyncSession.deleteAll(PostTask.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the manager's cache.
     */
    public List<PostDataBean> getPostDataBeans() {
        return postDataBeans;
    }

    public void setPostDataBeans(List<PostDataBean> postDataBeans) {
        this.postDataBeans = postDataBeans;
    }

    public List<PostTaskBean> getPostTaskBeans() {
        return postTaskBeans;
    }

    public void setPostTaskBeans(List<PostTaskBean> postTaskBeans) {
        this.postTaskBeans = postTaskBeans;
    }

    public AsyncOperationListener getListener() {
        return listener;
    }

    /**
     * Takes effect at the next openReadableDb or openWritableDb call, which attaches it to the
     * async session.
     */
    public void setListener(AsyncOperationListener listener) {
        this.listener = listener;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Replacing db does not rebuild daoMaster; openWritableDb creates a master over the new handle
     * only while daoMaster is null.
     */
    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public AsyncSession getDaoAsyncSession() {
        return daoAsyncSession;
    }

    public void setDaoAsyncSession(AsyncSession daoAsyncSession) {
        this.daoAsyncSession = daoAsyncSession;
    }

    public PostDataDao getPostDataDao() {
        return postDataDao;
    }

    public void setPostDataDao(PostDataDao postDataDao) {
        this.postDataDao = postDataDao;
    }

    public PostFileDao getPostFileDao() {
        return postFileDao;
    }

    public void setPostFileDao(PostFileDao postFileDao) {
        this.postFileDao = postFileDao;
    }

    public PostTaskDao getPostTaskDao() {
        return postTaskDao;
    }

    public void setPostTaskDao(PostTaskDao postTaskDao) {
        this.postTaskDao = postTaskDao;
    }
}
