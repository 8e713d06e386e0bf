/*
 * A confirm dialog with a title, a message text and sure and cancel buttons taken from a given
 * layout. Only the (Activity, layout, style) constructor loads the layout and fills the activity
 * and view fields. With the other constructors the getters return null, and showD's resize step
 * fails. Callers attach their own listeners to the buttons the getters return.
 */
package com.garterex.oa.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garterex.rim.sdk.R;

public class CustomDialog extends Dialog {

	private Activity activity;
	private TextView textTitle;
	private Button btnSure;
	
	private Button btnCancel;

	public TextView getTextTitle() {
		return textTitle;
	}

	public void setTextTitle(TextView textTitle) {
		this.textTitle = textTitle;
	}

	public Button getBtnSure() {
		return btnSure;
	}

	public void setBtnSure(Button btnSure) {
		this.btnSure = btnSure;
	}

	public Button getBtnCancel() {
		return btnCancel;
	}

	public void setBtnCancel(Button btnCancel) {
		this.btnCancel = btnCancel;
	}

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	protected CustomDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CustomDialog(Activity activity, int layout, int style) {
		super(activity, style);
		setContentView(layout);
		this.activity = activity;
		// The layout must contain dialog_text, dialog_sure and dialog_cancel, or these fields stay
		// null.
		textTitle = (TextView) findViewById(R.id.dialog_text);
		btnSure = (Button) findViewById(R.id.dialog_sure);
		btnCancel = (Button) findViewById(R.id.dialog_cancel);
	}

	/**
	 * Writes to dialog_title, which is a different view from textTitle (dialog_text).
	 */
	public void setTitle(String title) {
		TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
		dialogTitle.setText(title);
	}

	/**
	 * Makes the dialog cancelable, shows it, then sets its width to percent of the display width.
	 * For example, 0.82 of 720 pixels gives 590. Errors are only printed, so if show succeeded the
	 * dialog stays at its default width.
	 */
	public void showD(float percent) {

		try {
			this.setCancelable(true);
			show();
			
			Display d = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = getWindow().getAttributes(); 
			p.width = (int) (d.getWidth() * percent);
			getWindow().setAttributes(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showD() {
		showD(0.82f);
	}
}
