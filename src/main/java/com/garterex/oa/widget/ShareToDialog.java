/*
 * Sets its layout in the constructor, so the title and rows can be filled right after
 * construction. Each row becomes visible only when given its text and click listener.
 */
package com.garterex.oa.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garterex.oa.im.imwedgit.BaseDialog;
import com.garterex.rim.sdk.R;

/**
 * Dialog with a title and two action rows (e.g. copy, send again) for a long-pressed message.
 */
public class ShareToDialog extends BaseDialog {

	public ShareToDialog(Activity activity, int theme) {
		super(activity, theme);
		setContentView(R.layout.share_to_dialog);
	}

	@Override
	protected void createView() {
	}

	/**
	 * Takes a String, so it is an overload beside Dialog's setTitle(CharSequence); it writes to
	 * the layout's title view, not the window title.
	 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.dialog_title)).setText(title);
	}

	public void lin1Click(String text, View.OnClickListener listener) {
		line(R.id.share_to_dialog_lin1, text, listener);
	}

	public void lin2Click(String text, View.OnClickListener listener) {
		line(R.id.share_to_dialog_lin2, text, listener);
	}

	private void line(int id, String text, View.OnClickListener listener) {
		TextView line = (TextView) findViewById(id);
		line.setVisibility(View.VISIBLE);
		line.setText(text);
		line.setOnClickListener(listener);
	}
}
