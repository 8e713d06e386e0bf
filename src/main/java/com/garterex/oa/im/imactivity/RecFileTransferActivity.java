/*
 * Hosts the screen for receiving a file carried by an ImMessage passed in the "baseMessage" intent
 * extra. Progress reaches recProgressHandler as SEND_FILE_PROGRESS messages whose obj is an
 * Object[] of the IncomingFileTransfer, the message, an Integer progress and a Double, unpacked in
 * that order for recFile. recSuccess switches the button text and the handlers state from load to
 * open.
 */
package com.garterex.oa.im.imactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imenum.RecFileTransferEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.rim.sdk.R;

public class RecFileTransferActivity extends BaseActivity {
    public static final int FILEMSG_CHECK_CONNECTION = 10001;
    public final static int SEND_FILE_PROGRESS = 1100;
    private TextView textViewFileTitle, textViewPro;
    private Button buttonHandler;
    private ImMessage baseMessage;
    /**
     * Holds the current button action as an enum name; it starts as load and recSuccess sets it to
     * open.
     */
    private String handlers = RecFileTransferEnum.load.toString();
    /**
     * Built on the thread that creates the activity, so handleMessage runs there and can touch
     * views; messages with other what values are ignored.
     */
    Handler recProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SEND_FILE_PROGRESS) {
                Object[] obj = (Object[]) (msg.obj);
                recFile((IncomingFileTransfer) obj[0], (ImMessage) obj[1],
                        (Integer) obj[2], (Double) obj[3]);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_recfiletransfer);

        // A missing extra shows a toast and returns before initView without finishing the
        // activity.
        if (getIntent().getSerializableExtra("baseMessage") == null) {
            Toast.makeText(this, "操作失败", 0).show();
            return;
        }
        baseMessage = (ImMessage) getIntent().getSerializableExtra(
                "baseMessage");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void startFileTransfer(final ImMessage baseMessage) {
    }

    public void recFile(IncomingFileTransfer ft, ImMessage baseMessage,
                        int progress, double ss) {
    }

    private void recSuccess(ImMessage baseMessage) {
        Log.d("RIM_log", "接收完成: ");
        buttonHandler.setText("打开文件");
        textViewPro.setText("接收完成");
        handlers = RecFileTransferEnum.open.toString();

    }

    private void initView() {
    }
}
