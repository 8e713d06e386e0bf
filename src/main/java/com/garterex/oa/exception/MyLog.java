/*
 * Appends one timestamped line to a log file named from the current day and the user's IM number
 * from RosterService. Any exception raised along the way is caught and handed to LogUtil, so the
 * caller never sees a failure.
 */
package com.garterex.oa.exception;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class MyLog {

    public static void print(Context context, String log) {
        // TextUtils.isEmpty also covers null, so a null or empty log writes nothing.
        if (TextUtils.isEmpty(log)) {
            return;
        }
        FileOutputStream out = null;
        try {
            File file = FileUtils.creatLogCat(DateUtil.dateToString(
                    new Date(), "yyyy-MM-dd") + "--imNumber"
                    + RosterService.newInstance(context).getMyImNumber());// 获取日志输出文件

            if (!file.exists()) {// 文件不存在时重新创建
                file.createNewFile();
            }

            // 判断sdcard是否已经装载
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // The file is created before this check, so it exists even when storage is
                // unmounted; only the write is skipped. Append mode keeps the day's earlier
                // entries.
                out = new FileOutputStream(file, true);
                StringBuffer sb = new StringBuffer();
                // Each entry is CRLF, then HH:mm:ss, two spaces and the text, e.g. "\r\n09:15:02
                // login ok", encoded in the platform default charset.
                sb.append("\r\n");
                sb.append(DateUtil.dateToString(new Date(), "HH:mm:ss"))
                        .append("  " + log);
                out.write(sb.toString().getBytes());
            }
        } catch (Exception e) {
            LogUtil.print(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
