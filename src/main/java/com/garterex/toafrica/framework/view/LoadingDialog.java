/*
 * Wraps an indeterminate ProgressDialog behind IProgressDialog, keeping the title, message and
 * cancelability in fields that take effect only when show runs. The setters take string resource
 * ids and resolve them at once through the context. The back key is routed through cancel, which
 * notifies the optional CancelListener. Closing is skipped while the owning Activity is finishing.
 */
package com.garterex.toafrica.framework.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.garterex.toafrica.framework.mvp.view.CancelListener;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;

public class LoadingDialog implements IProgressDialog {

    private ProgressDialog progressDialog;
    private Context context;

    private String title = "";
    private String message = "";
    private CancelListener listener;
    private boolean isCancelable = false;

    public LoadingDialog(Context context) {
        this.context = context;
        // Every back press reaches the listener, even when the dialog is not cancelable and so
        // stays open.
        progressDialog = new ProgressDialog(this.context) {

            @Override
            public void onBackPressed() {
                super.onBackPressed();

                LoadingDialog.this.cancel();
            }
        };
        // A placeholder only; show always replaces this message.
        progressDialog.setMessage("loading...");
    }

    @Override
    public void show() {
        // Any showing dialog is closed first, so repeated show calls never stack. The stored
        // message, or a fixed one when none is set, replaces the constructor's.
        dismiss();

        progressDialog.setTitle(title);
        progressDialog.setMessage(message.isEmpty() ? "Please wait while loading..." : message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    /**
     * Both arguments are string resource ids, resolved before the dialog is shown.
     */
    public void show(int title, int message) {
        setTitle(title);
        setMessage(message);
        show();
    }

    @Override
    public void dismiss() {
        if (progressDialog.isShowing() && isValidContext(context)) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setTitle(int title) {
        this.title = context.getResources().getString(title);
    }

    @Override
    public void setMessage(int message) {
        this.message = context.getResources().getString(message);
    }

    @Override
    public void setCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public boolean isShowing() {
        return progressDialog.isShowing();
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Only stored here; the dialog gets the value at the next show.
        isCancelable = cancelable;
    }

    /**
     * Only a finishing Activity counts as invalid; any context that is not an Activity passes.
     */
    private boolean isValidContext(Context c) {
        if (!(c instanceof Activity)) {
            return true;
        }
        Activity a = (Activity) c;
        if (a.isFinishing()) {
            return false;
        }
        return true;
    }
}
