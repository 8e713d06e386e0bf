/*
 * Receives packets from an ImConnection and turns each PushMessage into a broadcast inside this
 * app. The message id is first stored through PersistenceDataUtil, so AppUtil.getLastMsgId already
 * reflects it. Then an intent carrying the package name and the message itself is sent to
 * receivers in this app's own package. Any other packet type is only logged.
 */
package com.garterex.push.listener;

import android.content.Context;
import android.content.Intent;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.PacketListener;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.push.protocol.packet.PushMessage;
import com.garterex.push.util.LogUtil;
import com.garterex.push.util.PersistenceDataUtil;

public class PushMessagePacketListener implements PacketListener {
    private ImConnection imConnection;
    private Context context;

    public PushMessagePacketListener(ImConnection imConnection, Context context) {
        this.imConnection = imConnection;
        this.context = context;
    }

    @Override
    public void processPacket(ImConnection imConnection, Packet packet) {
        LogUtil.d("Packet : " + packet.toString()+" , type : "+packet
                .getPacketType());

        if (packet instanceof PushMessage) {

            PushMessage pushMessage = (PushMessage) packet;

            LogUtil.i("---Receive Message---");

            // The id is stored as text, so 42 becomes "42". commit finishes before the broadcast
            // is sent.
            PersistenceDataUtil.saveLastMsgId(context, pushMessage.getId()+"");

            Intent messageNotifyIntent = new Intent("com.garterex.push.SHOW_NOTIFICATION");
            messageNotifyIntent.setPackage(context.getPackageName());
            messageNotifyIntent.putExtra("packageName", context.getPackageName());
            messageNotifyIntent.putExtra("messageData", pushMessage);
            context.sendBroadcast(messageNotifyIntent);

        } else {
            LogUtil.e("Receive packet not Message.");
        }
    }
}
