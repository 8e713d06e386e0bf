/*
 * A dialog base class that drops the title bar in both constructors and, in showD, sizes its
 * window to 82% of the screen width after showing it; subclasses supply createView.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * A title-less dialog of most of the screen width; subclasses build their rows in createView.
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		// Requested in the constructor so it runs before any content is set, which Android
		// requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected abstract void createView();

	public void showD() {
		try {
			show();
			WindowManager.LayoutParams p = getWindow().getAttributes();
			// Set after show(); on a 1080-pixel-wide screen the width is (int)(1080 × 0.82) = 885
			// pixels. Any failure here, including one in show(), is only printed.
			p.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.82f);
			getWindow().setAttributes(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissD() {
		if (isShowing()) {
			dismiss();
		}
	}
}
