/*
 * Declares the database operations over PostData, PostFile and PostTask rows: listing each table,
 * adding a data row either from raw values with file paths or from ready entities, adding a task
 * for a data id, and finding data by id. It also declares the open helper and connection handling,
 * where the open methods may throw SQLiteException.
 */
package com.garterex.toafrica.dao.manager;

import android.database.sqlite.SQLiteException;

import com.garterex.toafrica.dao.asyncpost.PostData;
import com.garterex.toafrica.dao.asyncpost.PostFile;
import com.garterex.toafrica.dao.asyncpost.PostTask;

import java.util.List;

public interface IPostTaskDBManager {

    List<PostData> listPostDatas();

    List<PostFile> listPostFiles();

    List<PostTask> listPostTasks();

    void addPostData(String title, String jsonData, List<String> filePaths, int type, boolean first);

    void addPostData(PostData postData, List<PostFile> postFiles);

    void addPostTask(long postDataId);

    PostData findPostDataById(long id);

    void waitForTxCompletion();

    void openReadableDb() throws SQLiteException;

    void openWritableDb() throws SQLiteException;

    void initOpenHelper();

    void closeDbConnections();

    void dropDatabase();
}
