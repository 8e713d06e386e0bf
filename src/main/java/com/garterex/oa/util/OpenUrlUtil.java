/*
 * Asks the user to confirm before opening a piece of text as a web address, and opens it with
 * whatever app handles ACTION_VIEW if they agree. The constructor only stores the activity and
 * text. open() builds a CustomDialog, shows it, then wires its buttons, so nothing is launched
 * until the sure button is pressed.
 */
package com.garterex.oa.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.garterex.oa.widget.CustomDialog;
import com.garterex.rim.sdk.R;

public class OpenUrlUtil {
    private String url;

    private Activity activity;

    public OpenUrlUtil(Activity activity, String url) {
        this.url = url;
        this.activity = activity;

    }

    /**
     * Does nothing when url is null or empty. A failure while building or showing the dialog
     * becomes a short failure toast.
     */
    public void open() {

        if (!TextUtils.isEmpty(url)) {
            try {
                final CustomDialog dialogView = new CustomDialog(activity, R.layout.dialog_view,
                        R.style.Transparent);
                dialogView.setCanceledOnTouchOutside(true);// 可以消失

                dialogView.setTitle("这可能是一个网址,是否打开?");
                dialogView.getTextTitle().setText(url);
                // showD() calls setCancelable(true) inside CustomDialog, so this false value does
                // not last once the dialog is shown.
                dialogView.setCancelable(false);
                dialogView.showD();

                dialogView.getBtnSure().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogView.dismiss();

                        try {
                            Intent intent = null;
                            Uri uri = null;
                            if (url.regionMatches(true, 0, "http://", 0, 7)
                                    || url.regionMatches(true, 0, "https://", 0, 8)) {
                                uri = Uri.parse(url);
                            } else {
                                uri = Uri.parse("http://" + url);
                            }
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Failures here, such as no app being able to view the URI, are only
                            // printed, because the dialog is already dismissed.
                            activity.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                dialogView.getBtnCancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogView.dismiss();
                    }
                });
            } catch (Exception e) {
                Toast.makeText(activity, "打开失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
