/*
 * Progress dialog contract that a presenter reaches through IView.getProgressDialog. Title and
 * message are set by int, and cancelling notifies a CancelListener.
 */
package com.garterex.toafrica.framework.mvp.view;

public interface IProgressDialog {

	void show();

	void dismiss();

	void cancel();

	boolean isShowing();

	void setTitle(int title);

	void setMessage(int message);

	void setCancelable(boolean cancelable);

	void setCancelListener(CancelListener listener);
}
