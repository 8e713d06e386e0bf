/*
 * Indeterminate, so it shows a spinner without a progress number; the message is set once, when
 * the dialog is built.
 */
package com.garterex.oa.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog shown while an IM login or service call runs; the message is the text to wait on.
 */
public class ImProgressDialog extends ProgressDialog {

	public ImProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
	}
}
