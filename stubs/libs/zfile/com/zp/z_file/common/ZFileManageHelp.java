// Stands in for ZFileManageHelp of the ZFileManager library: opens the file picker with the
// configuration set and hands the picked files to the listener.
package com.zp.z_file.common;

import android.app.Activity;
import android.content.Intent;

import com.zp.z_file.content.ZFileBean;
import com.zp.z_file.content.ZFileConfiguration;
import com.zp.z_file.listener.ZFileSelectResultListener;
import com.zp.z_file.ui.ZFileListActivity;

import java.util.List;

public class ZFileManageHelp {

    private static final ZFileManageHelp INSTANCE = new ZFileManageHelp();

    private ZFileConfiguration configuration = new ZFileConfiguration.Build().build();
    private ZFileSelectResultListener resultListener;

    public static ZFileManageHelp getInstance() {
        return INSTANCE;
    }

    public ZFileManageHelp setConfiguration(ZFileConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public ZFileConfiguration getConfiguration() {
        return configuration;
    }

    public void start(Activity activity, ZFileSelectResultListener listener) {
        resultListener = listener;
        activity.startActivity(new Intent(activity, ZFileListActivity.class));
    }

    /** Called by the picker when the user confirms; the listener is used once. */
    public void deliver(List<ZFileBean> selected) {
        ZFileSelectResultListener listener = resultListener;
        resultListener = null;
        if (listener != null) {
            listener.selectResult(selected);
        }
    }
}
