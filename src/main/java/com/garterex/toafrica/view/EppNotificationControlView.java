/*
 * Downloads an APK to the root of external storage on a download-pool thread and shows progress in
 * one ongoing notification with a fixed id. Callers construct it with the file's base name, call
 * showProgressNotify, then startRimDownload. The worker stores the finished File in the shared
 * file field and calls updateNotification(100), which passes that field to the Handler from a new
 * thread. The Handler opens the file with an ACTION_VIEW intent and removes the notification,
 * while a failed download only cancels it.
 */
package com.garterex.toafrica.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.garterex.toafrica.R;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.util.UIUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通知栏RimApp下载控制类
 */
public class EppNotificationControlView{
    /**
     * A single id, so every update replaces the same notification entry.
     */
    final int NOTIFYCATIONID = 1001;
    String fileAddress = "https://app.example/download/android/RIM.apk";
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    int progress;
    /**
     * Downloaded file, written by the worker thread and read when the completion message is built.
     */
    File file;
    String name;
    public  EppNotificationControlView(String name){
        initNotifycation();
        this.name = name;
    }
    private void initNotifycation(){
        mNotificationManager = (NotificationManager) UIUtils.getApplicationContext().
                getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(UIUtils.getApplicationContext());

        mBuilder.setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.toafrica_icon);
    }

    /**
     * 显示进度
     */
    public void showProgressNotify(){
        mBuilder.setContentTitle("Wait downloading")
                .setContentText("Progress:")
                .setTicker("Start to download");
        Notification notification = mBuilder.build();
        // FLAG_ONGOING_EVENT keeps the user from dismissing the notification while the download
        // runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        mBuilder.setProgress(100, progress, false);
        mNotificationManager.notify(NOTIFYCATIONID , notification);
    }


    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context; a null file skips the launch and only removes the notification.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            File file = (File) msg.obj;
            if(file!=null){
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                UIUtils.getApplicationContext().startActivity(intent);
            }
            /*关闭下载动画*/
            mNotificationManager.cancel(NOTIFYCATIONID);
        }
    };


    /**
     * 更新下载进度
     */
    public void updateNotification(int pos) {
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        mBuilder.setProgress(100, pos, false);
        mBuilder.setContentText("Loading...").setContentTitle("");
        // Only the final call reaches 100, because getFileFromServer skips intermediate updates
        // once total reaches the length; the file then goes to the handler in a message sent from
        // a new thread.
        if (pos >= 100) {
            mBuilder.setContentText("").setContentTitle("Finish");
            //新开一个线程通知打开安装包
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    msg.obj = file;
                    msg.sendToTarget();
                }
            }).start();
        }
        mNotificationManager.notify(NOTIFYCATIONID , notification);
    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
        mNotificationManager.cancel(NOTIFYCATIONID);
    }

    public void startRimDownload(){
        // Runs the download off the calling thread; any exception is caught in appLoadRunable and
        // only cancels the notification.
        ThreadManager.getDownloadPool().execute(new appLoadRunable());
    }
    private class appLoadRunable implements Runnable {
        @Override
        public void run() {
            try {
                file = getFileFromServer();
            } catch (Exception e) {
                cancelNotification();
            }
        }
    }


    /**
     * 从服务器获取文件
     */
    public File getFileFromServer() throws Exception {
        File file = null;
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            URL url = new URL(fileAddress);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20000);

            InputStream is = conn.getInputStream();
            int length = conn.getContentLength();

            // Named after the constructor's argument, so "rim" gives rim.apk; an existing file
            // with that name is overwritten.
            String apkName = name+".apk";

            file = new File(Environment.getExternalStorageDirectory(), apkName);
            FileOutputStream fos = new FileOutputStream(file);

            BufferedInputStream bis = new BufferedInputStream(is);

            byte[] buffer = new byte[1024];
            int len ;
            int total=0;
            while((len =bis.read(buffer))!=-1){
                fos.write(buffer, 0, len);
                total+=len;
                // Skipped when the length is unknown (getContentLength gives -1) and once total
                // reaches it. The long product avoids int overflow: 30,000,000 of 60,000,000 bytes
                // gives 3,000,000,000 / 60,000,000 = 50.
                if (length > 0 && total < length) {
                    updateNotification((int) (total * 100L / length));
                }
            }
            fos.close();
            bis.close();
            is.close();
            // Set before the final update so that the completion message carries the file.
            this.file = file;
            updateNotification(100);
        }
        return file;
    }
}
