/*
 * Keeps a static reference to itself, a Handler on the main looper, and the uncaught exception
 * handler that was the default when it was created. The static block sets SmartRefreshLayout's
 * default header and footer before any layout is built.
 */
package com.garterex.toafrica.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garterex.oa.OaApplication;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The application object. Activities install it as the default handler of uncaught exceptions:
 * it logs the failure and passes it on to the handler the system had installed.
 */
public class FrameApplication extends OaApplication implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "FrameApplication";

	private static FrameApplication instance;

	static {
		// the pull-to-refresh lists load through autoRefresh() and load-more, which need a header and a footer
		SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
		SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
	}

	private Handler mainHandler;

	private Thread.UncaughtExceptionHandler defaultHandler;

	public static FrameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// Set before super.onCreate, so code run from it can already call getInstance.
		instance = this;
		mainHandler = new Handler(Looper.getMainLooper());
		// Read before any activity installs this object, so it holds the handler that came before.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		super.onCreate();
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		// Skipping itself avoids endless recursion when this object was the captured default.
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
