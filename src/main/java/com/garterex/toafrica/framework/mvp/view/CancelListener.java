/*
 * Callback given to IProgressDialog.setCancelListener, run when the dialog is cancelled.
 */
package com.garterex.toafrica.framework.mvp.view;

public interface CancelListener {

	void onCancel();
}
