/*
 * Turns an OkHttp callback into two sets of hooks, one run on the OkHttp calling thread (onBG*)
 * and one run on the main thread (onUI*, onPostExecute). onResponse and onFailure call the
 * background hooks directly, and also post a Message to UIHandler, which is bound to the main
 * looper and sends it to the matching UI hook. A 2xx response goes through the Parser; a null
 * result or a thrown exception both become a parse failure. Upload and download progress values
 * are wrapped in a ProgressModel and posted the same way. Every hook body is empty, so subclasses
 * override only the ones they need.
 */
package com.garterex.toafrica.framework.okhttp.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garterex.toafrica.framework.okhttp.parser.Parser;
import com.garterex.toafrica.model.ProgressModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求结果回调
 *
 * @param <T> 解析返回的数据类型。
 */
public class RequestCallback<T> implements okhttp3.Callback, UICallbackListener<T>, BGCallbackListener<T>, UIExecuteListener, RequestProgressUpdateListener {

    /**
     * These public state codes go into Message.arg1 to tell success from the two kinds of failure;
     * UIHandler dispatches on what and obj, not on arg1.
     */
    public static final int CALLBACK_SUCCESS_STATE = 0;// 成功

    /**
     * SERVER_ERROR is set for a non-2xx response; PARSER_ERROR is set when the parser returns null
     * or throws.
     */
    public static final int CALLBACK_FAILED_STATE_SERVER_ERROR = 1;// 失败,服务器返回了错误回应
    public static final int CALLBACK_FAILED_STATE_PARSER_ERROR = 2;// 解析错误,解析过程出错

    private static final String TAG = RequestCallback.class.getSimpleName();

    /**
     * These private codes are the Message.what values shared only between the posting methods and
     * UIHandler.handleMessage.
     */
    private static final int CALLBACK_SUCCESSFUL = 1;// 请求成功
    private static final int CALLBACK_FAILED = 2;// 请求失败
    private static final int CALLBACK_PROGRESS_UPLOAD_UPDATE = 3;// 上传进度
    private static final int CALLBACK_PROGRESS_DOWNLOAD_UPDATE = 4;// 下载进度

    /**
     * Set once in the constructor and never null, so onResponse calls parse without a check.
     */
    private Parser<T> mParser;

    /**
     * The handler is created with the instance and takes the main looper explicitly, so the thread
     * that builds the callback does not matter.
     */
    private UIHandler mHandler = new UIHandler(this);

    /**
     * 针对请求结果做特殊处理,确保 {@link RequestCallback#onUISuccess(Object)} 方法在UI线程被调用
     */
    static class UIHandler extends Handler {

        private RequestCallback mWeakReference;

        public UIHandler(RequestCallback callback) {
            // OkHttp calls onResponse and onFailure on its own threads, so posting to the main
            // looper is what puts the UI hooks on the UI thread.
            super(Looper.getMainLooper());
            this.mWeakReference = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RequestCallback callback = mWeakReference;
            // Success and failure messages call onPostExecute after the UI hook; progress messages
            // do not.
            switch (msg.what) {
                case CALLBACK_SUCCESSFUL:
                    if (callback != null) {
                        callback.onUISuccess(msg.obj);
                    }
                    callback.onPostExecute();
                    break;
                case CALLBACK_FAILED:
                    if (callback != null) {
                        // Every CALLBACK_FAILED message carries an IOException in obj, so this
                        // cast holds; errMsg is always passed as null.
                        callback.onUIFailure(null, (IOException) msg.obj);
                    }
                    callback.onPostExecute();
                    break;
                case CALLBACK_PROGRESS_UPLOAD_UPDATE:
                    if (callback != null) {
                        ProgressModel progressModel = (ProgressModel) msg.obj;
                        callback.onUIProgressUploadUpdate(progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                    }
                    break;
                case CALLBACK_PROGRESS_DOWNLOAD_UPDATE:
                    if (callback != null) {
                        ProgressModel progressModel = (ProgressModel) msg.obj;
                        callback.onUIProgressDownloadUpdate(progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                    }
                    break;
            }
        }
    }

    /**
     * A null parser is rejected here so that it cannot fail later inside onResponse on a worker
     * thread.
     */
    public RequestCallback(Parser<T> parser) {
        if (parser == null) {
            throw new IllegalArgumentException("Paser can't be null.");
        }
        mParser = parser;
    }

    /*---- Callback ----*/

    @Override
    public void onFailure(Call call, IOException e) {
        // The UI failure is queued before onBGFailure runs on this thread, so the UI hook may run
        // before, during or after the background hook.
        Message msg = Message.obtain(mHandler);
        msg.what = CALLBACK_FAILED;
        msg.obj = e;
        mHandler.sendMessage(msg);
        /*UI线程分割给后台线程*/
        onBGFailure(call.request(), e);
    }

    /**
     * Exactly one message is built and sent on each path, and onBGResponse is always called last,
     * after any parsing.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        /*UI部分处理*/
        Message msg = Message.obtain(mHandler);
        // isSuccessful means a code from 200 to 299; every other code goes to the server-error
        // branch without parsing.
        if (response.isSuccessful()) {
            Headers headers = response.headers();
            for (String key : headers.names()) {
                Log.d(TAG, "response : " + key + " - " + headers.get(key));
            }

            try {
                // The parser may read the response body, so a body consumed here is no longer
                // available to onBGResponse.
                T obj = mParser.parse(response);
                if (obj != null) {
                    msg.what = CALLBACK_SUCCESSFUL;
                    msg.obj = obj;
                    msg.arg1 = CALLBACK_SUCCESS_STATE;
                    /*日志部分*/
                    Log.d(TAG, "response success : " + response.code());
                    /*UI线程分割给后台线程*/
                    onBGSuccess(obj);
                } else {
                    // A null result is treated the same as a parser exception: a generic
                    // IOException with PARSER_ERROR, and onBGFailure receives a null request.
                    IOException exception = new IOException("Fail to parse response!");
                    msg.what = CALLBACK_FAILED;
                    msg.obj = exception;
                    msg.arg1 = CALLBACK_FAILED_STATE_PARSER_ERROR;
                    /*日志部分*/
                    Log.d(TAG, "response parse failed : " + response.code());
                    /*UI线程分割给后台线程*/
                    onBGFailure(null, exception);
                }
            } catch (Exception e) {
                // Any exception from the parser, runtime ones included, is replaced with the same
                // generic IOException.
                IOException exception = new IOException("Fail to parse response!");
                msg.what = CALLBACK_FAILED;
                msg.obj = exception;
                msg.arg1 = CALLBACK_FAILED_STATE_PARSER_ERROR;
                /*日志部分*/
                Log.d(TAG, "response parse failed : " + response.code());
                /*UI线程分割给后台线程*/
                onBGFailure(null, exception);
            }
        } else {
            // For a non-2xx code only the UI failure hook is reached; onBGFailure is not called,
            // though onBGResponse still is.
            msg.what = CALLBACK_FAILED;
            msg.obj = new IOException("Response error! , code : " + response.code());
            msg.arg1 = CALLBACK_FAILED_STATE_SERVER_ERROR;
        }
        mHandler.sendMessage(msg);
        /*UI线程分割给后台线程*/
        onBGResponse(response);
    }

    /*---- 后台线程数据 ----*/

    @Override
    public void onBGSuccess(T t) {

    }

    @Override
    public void onBGFailure(Request request, IOException e) {
    }


    /**
     * Called on the OkHttp thread for every response, successful or not, after the UI message has
     * been queued.
     */
    @Override
    public void onBGResponse(Response response) throws IOException {

    }
    /*---- UI界面数据 ----*/


    @Override
    public void onUISuccess(T data) {
    }

    @Override
    public void onUIFailure(String errMsg, IOException e) {
    }


    /**
     * The progress hooks run on the main thread with the values given to the onBD* methods below.
     */
    @Override
    public void onUIProgressUploadUpdate(long currentBytes, long contentLength, boolean done) {
    }

    @Override
    public void onUIProgressDownloadUpdate(long currentBytes, long contentLength, boolean done) {
    }

    /*---- 生命周期 ----*/

    @Override
    public void onPreExecute() {
    }

    /**
     * Runs on the main thread after onUISuccess or onUIFailure, once per response or failure.
     */
    @Override
    public void onPostExecute() {
    }

    /*---- 下载上传的进度更新 ----*/

    @Override
    public void onBDProgressUploadUpdate(long currentBytes, long contentLength, boolean done) {
        // Each update gets a new ProgressModel, so values already queued are not overwritten by
        // later updates.
        ProgressModel progressModel = new ProgressModel(currentBytes, contentLength, done);
        Message msg = Message.obtain(mHandler);
        msg.what = CALLBACK_PROGRESS_UPLOAD_UPDATE;
        msg.obj = progressModel;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onBDProgressDownloadUpdate(long currentBytes, long contentLength, boolean done) {
        ProgressModel progressModel = new ProgressModel(currentBytes, contentLength, done);
        Message msg = Message.obtain(mHandler);
        msg.what = CALLBACK_PROGRESS_DOWNLOAD_UPDATE;
        msg.obj = progressModel;
        mHandler.sendMessage(msg);
    }
}
