package com.garterex.toafrica.framework.mvp.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.garterex.toafrica.activity.BaseWizardPagerActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.view.CancelListener;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.framework.util.NetworkUtils;

import java.net.SocketTimeoutException;

import org.json.JSONException;

/**
 * template class of MVP Presenter
 */

public abstract class BasePresenter<V extends IView, M extends BaseModel, R>
		implements INetWorkExcetpionHandler, IJsonParseExceptionHandler,
		CancelListener {

	// use 9112300 symbolize value of start background task message
	protected static final int TO_START_BACKGROUND_TASK = 9112300;
	// use 9112310 symbolize value of task success message
	protected static final int BACKGROUND_SUCCESS = 9112310;
	// use 9112320 symbolize value of task fail message
	protected static final int BACKGROUND_FAIL = 9112320;
	// use 9112100 symbolize value of http exception message
	protected static final int TO_HANDLE_HTTP_EXCEPTION = 9112100;
	// use 9113200 symbolize value of http handle json parse exception message
	protected static final int TO_HANDLE_JSON_PARSE_EXCEPTION = 9113200;
	// use 9112250 symbolize value of cancel model request
	protected static final int TO_CANCEL = 9112250;
	// use 9112280 symbolize value of show progressdialog
	protected static final int TO_SHOW_PROGRESSDIALOG = 9112280;
	// use 9112301 symbolize value start activity's background monitoring
	// fragment task
	protected static final int TO_START_BACKGROUND_MONITOR_FRAGMENT = 9112301;
	// use 9112302 symbolize value callback of monitor fragment task
	protected static final int BACKGROUND_MONITOR_FRAGMENT = 9112302;
	// use 9112303 symbolize value of custom specific multiThreading tasks.
	protected static final int TO_START_CUSTOM_BACKGROUND_TASK = 9112303;

	protected static final int OK = 1;
	protected static final int FAIL = -1;

	/**
	 * requestMode starts as REQUEST_MODE_OBTAIN and dismissProgressDialog sets it to
	 * REQUEST_MODE_DISMISS_DIALOG; subclasses store their own request codes in it, so those must
	 * not use these two values.
	 */
	protected static final int REQUEST_MODE_OBTAIN = -1;
	protected static final int REQUEST_MODE_DISMISS_DIALOG = -101;

	/**
	 * The fragment monitor dereferences activity without a check, so it must be set before
	 * exeuteMonitorFragment.
	 */
	protected BaseWizardPagerActivity activity;
	protected M model;
	protected V view;

	protected Handler viewHanlder;
	protected IProgressDialog progressDialog;
	protected LayoutInflater layoutInflater;

	/**
	 * Static, so every presenter shares this reference; shutdownBackgroundThread stops whichever
	 * pool was fetched most recently.
	 */
	private static ThreadManager.ThreadPoolProxy downloadPool;

	protected int requestMode = REQUEST_MODE_OBTAIN;
	protected boolean isHttpRequest =true;
	private R backgroundResult;

	private boolean cancelUpdateViewTask;

	private boolean timeOutExceptionHappened = false;
	private boolean httpRefusedError = false;

	protected MyBaseAdapter baseAdapter;
	protected boolean isUpdateBasic = false;
	private boolean isMonitor = true;

	/**
	 * The view must return a non-null progress dialog, since the cancel listener is set without a
	 * check. initMultiTasks creates a Handler bound to the calling thread's Looper, so the
	 * presenter has to be built on the main thread.
	 */
	public BasePresenter(V view, LayoutInflater layoutInflater) {
		this.view = view;
		this.layoutInflater = layoutInflater;
		this.progressDialog = this.view.getProgressDialog();
		progressDialog.setCancelListener(this);
		initMultiTasks();
	}

	public static void shutdownBackgroundThread() {
		if (downloadPool != null) {
			downloadPool.stop();
		}
	}

	public void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		requestMode = REQUEST_MODE_DISMISS_DIALOG;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public final void executeCustomMultiTasksNoDialog() {
		sendEmptyMessage(TO_START_CUSTOM_BACKGROUND_TASK);
	}

	/**
	 * The dialog is shown before queuing; processCommonMessInMainThread dismisses it after any
	 * message it handles.
	 */
	public final void exeuteMultiTasks() {
		progressDialog.show();
		sendEmptyMessage(TO_START_BACKGROUND_TASK);
	}

	public final void exeuteMultiTasksNoDiaLog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		sendEmptyMessage(TO_START_BACKGROUND_TASK);
	}

	/**
	 * Despite the name, no Handler message is sent: the error flags are cleared, then the code
	 * runs on a download-pool thread.
	 */
	private void sendEmptyMessage(final int what) {
		reset();
		downloadPool = ThreadManager.getDownloadPool();
		downloadPool.execute(new Runnable() {

			@Override
			public void run() {
				handleMessInBackgroundThread(what);
			}
		});

	}

	private void initMultiTasks() {
		viewHanlder = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				handleMessInMainThread(msg);
			}
		};
	}

	protected void reset() {
		cancelUpdateViewTask = false;
		timeOutExceptionHappened = false;
		httpRefusedError = false;
	}

	/**
	 * A non-null result goes to the front of the UI queue; a null result, or a cancel flagged
	 * during the request, yields BACKGROUND_FAIL and updateView is skipped.
	 */
	private void executeBackgroundTask(int what) {
		R result = doInBackground();
		backgroundResult = result;

		if (result != null) {
			if (!cancelUpdateViewTask) {
				Message msg = viewHanlder.obtainMessage(BACKGROUND_SUCCESS, result);
				viewHanlder.sendMessageAtFrontOfQueue(msg);
			} else {
				viewHanlder.sendEmptyMessage(BACKGROUND_FAIL);
			}

		} else {
			viewHanlder.sendEmptyMessage(BACKGROUND_FAIL);
		}
	}

	protected abstract R doInBackground();

	private void handleMessInBackgroundThread(int what) {
		if (!processCommonMessInBackgroundThread(what)) {
			customeProcessMessInBackgroundThread(what);
		}
	}

	protected void customeProcessMessInBackgroundThread(int what) {
	}

	/**
	 * process the time-comsuming common functionalities and handle http
	 * exception in background thread.
	 * 
	 * @param what
	 *            received message
	 * 
	 * @return true if the message has been processed
	 */
	private boolean processCommonMessInBackgroundThread(int what) {
		boolean result = true;
		
		// 如果是http访问，则在此处判断网络通畅性
		if (isHttpRequest&&!NetworkUtils.isNetWorkActive()) {
			cancelUpdateViewTask = true;
			Message msg2 = viewHanlder.obtainMessage(
					TO_HANDLE_HTTP_EXCEPTION,
					new NetWorkException("网络连接不可用",
							NetWorkException.ExceptionType.NetWorkNotActivie));

			viewHanlder.sendMessageAtFrontOfQueue(msg2);

			return result;
		}

		switch (what) {
		case TO_START_BACKGROUND_TASK:
			executeBackgroundTask(what);
			break;
		case TO_START_BACKGROUND_MONITOR_FRAGMENT:
			executeBackgroundMonitorFragment(what);
			break;
		case TO_CANCEL:
			model.abortRequest();
			break;
		// Codes not listed, such as TO_START_CUSTOM_BACKGROUND_TASK, fall to
		// customeProcessMessInBackgroundThread.
		default:
			result = false;
			break;
		}
		return result;
	}
	


	private void handleMessInMainThread(Message msg) {
		if (!processCommonMessInMainThread(msg)) {
			customeProcessMessInMainThread(msg);
		}
	}
	
	protected void customeProcessMessInMainThread(Message msg) {
	}

	/**
	 * process the common functionalities and handle http exception in ui
	 * thread.
	 * 
	 * @param msg
	 *            received message
	 * 
	 * @return true if the message has been processed
	 */
	@SuppressWarnings("unchecked")
	private boolean processCommonMessInMainThread(Message msg) {
		boolean result = true;
		// Once the hosting Activity is finishing, messages are consumed without updating the view
		// or dismissing the dialog.
		if (view.getContext() instanceof Activity) {
			if (((Activity) view.getContext()).isFinishing()) {
				return result;
			}
		}

		switch (msg.what) {
		case BACKGROUND_SUCCESS:
			updateView((R) msg.obj);
			break;
		case BACKGROUND_MONITOR_FRAGMENT:
			updateViewMonitorFragment();
			break;
		case TO_HANDLE_HTTP_EXCEPTION:
			view.handleException((Exception) msg.obj);
			cancelUpdateViewTask = true;
			break;
		case BACKGROUND_FAIL:
			cancelUpdateViewTask = true;
			break;
		case TO_HANDLE_JSON_PARSE_EXCEPTION:
			view.handleJsonExcetpion((JSONException) msg.obj);
			// falls through: the message is also passed on to the custom handler
		default:
			// Anything not handled here returns false and clears cancelUpdateViewTask, so the
			// custom handler receives it.
			result = false;
			cancelUpdateViewTask = false;
			break;
		}
		// Only queued messages with the same what code are removed, for example further
		// BACKGROUND_FAIL entries after the first.
		if (cancelUpdateViewTask) {
			viewHanlder.removeMessages(msg.what);
		}
		// The dialog is dismissed after every message, including those passed to the custom
		// handler.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		return result;
	}

	/**
	 * updates the view with the result of the background task, in the ui
	 * thread.
	 */
	protected abstract void updateView(R result);

	/**
	 * when the progresdialog was canceled, cast this recall function
	 */
	@Override
	public void onCancel() {
		// TO_CANCEL is handled on a pool thread and calls model.abortRequest.
		sendEmptyMessage(TO_CANCEL);
		cancelUpdateViewTask = true;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * handle httpException when the server refuses the request or returns
	 * data that can't be parsed, and send it to the ui thread.
	 */
	public void httpRefusedException(Exception e, String url) {
		// A JSONException is reported as a SocketTimeoutException; both cases set
		// httpRefusedError, which silences handleParseException until the next task resets it.
		if (e instanceof JSONException) {
			this.httpRefusedError = true;
			e = new SocketTimeoutException("当从服务器获取的数据缺少文件的时候抛出的异常");
		} else if (e instanceof SocketTimeoutException) {
			this.httpRefusedError = true;
		}
		viewHanlder.sendEmptyMessage(BACKGROUND_FAIL);
		Message msg2 = viewHanlder.obtainMessage(TO_HANDLE_HTTP_EXCEPTION,e);
		viewHanlder.sendMessageAtFrontOfQueue(msg2);

	}

	/**
	 * handle httpException and handler callback function to update ui.
	 */
	@Override
	public void handleNetWorkException(Exception e, String url) {

		// A JSON failure is rewrapped as SocketTimeoutException, so the view sees a timeout in
		// both cases, and later parse errors are suppressed.
		if (e instanceof JSONException) {
			this.timeOutExceptionHappened = true;
			e = new SocketTimeoutException(
					"在一段比较长的时间段之后再发起请求，mas服务器会返回一个html格式信息说明已经超时。于是所有转换为json格式的方法都会抛出json转换异常");
		} else if (e instanceof SocketTimeoutException) {
			this.timeOutExceptionHappened = true;
		}
		// BACKGROUND_FAIL goes to the back and the exception to the front of the queue, so the
		// view handles the exception first.
		viewHanlder.sendEmptyMessage(BACKGROUND_FAIL);
		Message msg2 = viewHanlder.obtainMessage(
				TO_HANDLE_HTTP_EXCEPTION,e);
		viewHanlder.sendMessageAtFrontOfQueue(msg2);

	}

	/**
	 * send a json parse exception to the ui thread, unless a timeout or
	 * refused error has already been reported.
	 */
	@Override
	public void handleParseException(JSONException e) {
		// These flags are cleared only by reset, when the next task is started.
		if (timeOutExceptionHappened) {
			return;
		}
		if (httpRefusedError) {
			return;
		}

		Message msg2 = viewHanlder.obtainMessage(
				TO_HANDLE_JSON_PARSE_EXCEPTION, e);
		viewHanlder.sendMessageAtFrontOfQueue(msg2);
	}
	
	
	public void obtainAPPVersion() {}
	public void obtainData(String url,int requestMode, int pageSize){}
	/**
	 * 
	 * this code run in UI thread,to start a background thread to monitor
	 * fragment complete or not
	 * 
	 * 
	 */
	public final void exeuteMonitorFragment() {
		sendEmptyMessage(TO_START_BACKGROUND_MONITOR_FRAGMENT);
	}

	public void shutdownMonitorFragment() {
		isMonitor = false;
	}

	/**
	 * Runs on the pool thread until shutdownMonitorFragment clears isMonitor. While fragments are
	 * incomplete it clears isUpdateBasic and sleeps 1000 ms, so the next completion updates the
	 * activity again.
	 */
	private void executeBackgroundMonitorFragment(int what) {
		do {
			if (activity.isFragmentCompleted()) {
				viewHanlder.sendEmptyMessage(BACKGROUND_MONITOR_FRAGMENT);

			} else {
				isUpdateBasic = false;
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					return;
				}
			}

		} while (isMonitor);
	}

	/**
	 * isUpdateBasic makes repeated monitor messages call updateActivityState only once per
	 * completion.
	 */
	private void updateViewMonitorFragment() {
		if (isUpdateBasic == false) {
			isUpdateBasic = true;
			activity.updateActivityState();
		}
	}


}
