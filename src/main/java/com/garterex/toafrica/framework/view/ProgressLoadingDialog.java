/*
 * Shows a non-cancelable progress dialog. The constructor inflates the layout and keeps the bar
 * and the label, and updateProgress sets both from a done count and a total; the caller must
 * dismiss the dialog.
 */
package com.garterex.toafrica.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.toafrica.R;

/**
 * A dialog with a horizontal progress bar and a "done/total" line.
 */
public class ProgressLoadingDialog extends Dialog {

    private final ProgressBar pbProgress;
    private final TextView tvProgress;
    private int mTotalProgress;

    public ProgressLoadingDialog(Context context) {
        super(context);
        View content = View.inflate(context, R.layout.progress_loading_dialog, null);
        pbProgress = (ProgressBar) content.findViewById(R.id.pb_loading_progress);
        tvProgress = (TextView) content.findViewById(R.id.tv_loading_progress);
        setContentView(content);
        setCancelable(false);
    }

    public static ProgressLoadingDialog newProgressLoadingDialog(Context context) {
        return new ProgressLoadingDialog(context);
    }

    /**
     * Each call resets the bar's maximum to total; for progress 3 of 10, the bar is three tenths
     * full and the label reads 3/10.
     */
    public void updateProgress(int progress, int total) {
        mTotalProgress = total;
        pbProgress.setMax(total);
        pbProgress.setProgress(progress);
        tvProgress.setText(progress + "/" + total);
    }

    public int getmTotalProgress() {
        return mTotalProgress;
    }
}
