/*
 * Listens for packets on an IM connection, captures the user session carried by the
 * authentication-success packet, records server time and issues request/response commands.
 * processPacket fills the session fields and then releases a one-shot latch.
 * getUserSessionExtPacket and getMobile block on that latch for up to 30 seconds, so they return
 * once authentication has been processed or the wait times out. reset re-arms the latch for the
 * next login.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.ImException;
import com.garterex.im.client.PacketFilter;
import com.garterex.im.client.PacketListener;
import com.garterex.im.extension.packet.UserSessionPacketExtension;
import com.garterex.im.protocol.packet.AuthenticateSuccess;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.ServerTime;
import com.garterex.oa.OaApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ImServiceHandler implements PacketListener {
    private ImConnection connection;
    /**
     * Counted down once per authentication result, whether or not the session extension is
     * present.
     */
    private CountDownLatch latch = new CountDownLatch(1);
    private boolean sessionBound = false;
    private String mobile;
    private String nickName;
    private Context context;
    private UserSessionPacketExtension session;

    public ImServiceHandler(ImConnection connection, Context context) {
        this.connection = connection;
        this.context = context;
    }

    public ImConnection getConnection() {
        return connection;
    }

    /**
     * Must run before a new authentication so that callers wait for fresh data instead of
     * returning values of the previous session.
     */
    public void reset() {
        latch = new CountDownLatch(1);
        sessionBound = false;
    }

    public UserSessionPacketExtension getUserSessionExtPacket() {
        try {
            // await returns false on timeout; timeout and interruption both give null, as does an
            // authentication without the session extension, since session is then null.
            boolean sessionBound = latch.await(30, TimeUnit.SECONDS);
            if (sessionBound) {
                return session;
            }
        } catch (InterruptedException e) {
            // skip
        }
        return null;
    }

    @Override
    public void processPacket(ImConnection connection, Packet packet) {
        if (packet instanceof AuthenticateSuccess) {
            AuthenticateSuccess success = (AuthenticateSuccess) packet;
            // extension id 6: user session
            UserSessionPacketExtension extension = (UserSessionPacketExtension) success.getPacketExtensions()
                    .getExtension(6);
            if (extension == null) {
                sessionBound = false;
                mobile = null;
                this.session = null;
                latch.countDown();
            } else {
                sessionBound = true;
                mobile = extension.getMobile();
                nickName = success.getUserName();
                this.session = extension;
                latch.countDown();
            }
        } else if (packet instanceof ServerTime) {
            ServerTime time = (ServerTime) packet;
            // Server time is handed to the application object; this cast requires the application
            // class to be OaApplication.
            OaApplication application = (OaApplication) context.getApplicationContext();
            application.saveServerTime(time.getServerTime());
        }
    }

    public String getMobile() {
        try {
            // The outcome of the wait is ignored, so after a timeout this returns whatever mobile
            // currently holds, possibly null.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // skip
        }
        return mobile;
    }

    /**
     * Not guarded by the latch; stays null until an authentication with a session extension has
     * been processed.
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * Sends a command addressed to the domain with cmdString as attribute 1 and the optional
     * argument as attribute 2, then blocks in sendPacketAndWait until a Command with the same
     * packet id arrives. A reply of command type 2 is thrown as ImException carrying its attribute
     * 1; any other reply returns attribute 1.
     */
    public String rpcCall(String domain, String cmdString, String argument) throws ImException {
        final Command cmd = new Command();
        cmd.setFrom(new PeerId(connection.getUser()));
        cmd.setTo(new PeerId("", domain));
        cmd.setCommandType(0);
        cmd.setCommandId(255);
        cmd.setStringAttribute(1, cmdString);
        if (argument != null) {
            cmd.setStringAttribute(2, argument);
        }
        Command resultCmd = (Command) connection.sendPacketAndWait(cmd, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                if (packet instanceof Command) {
                    Command pongCommand = (Command) packet;
                    return pongCommand.getId().equals(cmd.getId());
                } else {
                    return false;
                }
            }
        });
        // command type 2: error response
        if (resultCmd.getCommandType() == 2) {
            throw new ImException(resultCmd.getStringAttribute(1));
        } else {
            return resultCmd.getStringAttribute(1);
        }
    }

    /**
     * Same call, addressed to the domain of the company account held by the application.
     */
    public String rpcCall(String cmdString, String argument) throws ImException {
        OaApplication application = (OaApplication) context.getApplicationContext();
        return rpcCall(application.getCompanyAccountMgr().getCompanyAccountDomain(), cmdString, argument);
    }
}
