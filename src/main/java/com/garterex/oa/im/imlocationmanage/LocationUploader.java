/*
 * A background thread that sends stored location points. run sleeps until locationAvailable sets
 * the flag or the interval passes, then clears the flag and calls upload. upload reads unsynced
 * ImLocation rows, packs them into one command, waits for the matching reply and deletes the rows
 * only if it was accepted. A failed or refused upload leaves the rows for the next pass.
 */
package com.garterex.oa.im.imlocationmanage;

import android.util.Log;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.PacketFilter;
import com.garterex.im.extension.packet.GeoTraceItem;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.improvider.ImLocation;
import com.garterex.oa.im.imutil.CursorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置上报: sends the recorded trace points not synced yet to the company (command 300, attribute
 * 1 the GeoTraceItem list) whenever locationAvailable is called or every five minutes, while
 * connected under a company account. Points the server accepted are removed.
 */
public class LocationUploader extends Thread {

	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	private static final long INTERVAL = 5 * 60 * 1000;

	private ConnectionService service;

	/**
	 * Guarded by this object's monitor; set by locationAvailable and cleared by run.
	 */
	private boolean available = false;

	public LocationUploader(ConnectionService service) {
		this.service = service;
	}

	/**
	 * 尝试上报位置
	 */
	public synchronized void locationAvailable() {
		available = true;
		// Wakes run at once if it is waiting in its timed wait.
		notifyAll();
	}

	@Override
	public void run() {
		while (true) {
			synchronized (this) {
				// If a call arrived while the previous upload ran, the flag is already set and the
				// loop skips the wait.
				if (!available) {
					try {
						wait(INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
				// Cleared before upload, so a locationAvailable call during the upload causes one
				// more pass right after it.
				available = false;
			}
			try {
				upload();
			} catch (Exception e) {
				Log.d("RIM_log", "location upload failed", e);
			}
		}
	}

	private void upload() throws Exception {
		OaApplication application = (OaApplication) service.getApplication();
		ImConnection connection = service.getConnection();
		// With no connection, no login or company accounts switched off, nothing is sent and the
		// points stay for a later pass.
		if (connection == null || !service.isConnected() || !application.getCompanyAccountMgr().isEnableCompanyAccount()) {
			return;
		}
		ArrayList<ImLocation> points = ImLocation.getImLocationItemList(service,
				CursorUtil.getWhere(ImLocation.WAS_SYNC, "0"), "_id ASC");
		if (points.isEmpty()) {
			return;
		}
		List<GeoTraceItem> items = ImLocation.getGeoTraceItemList(points);
		PacketBuffer buf = new PacketBuffer();
		// Layout of attribute 1: the item count as an int, then each item encoded in order.
		buf.writeInt(items.size());
		for (GeoTraceItem item : items) {
			item.encode(buf);
		}
		final Command cmd = new Command();
		cmd.setFrom(new PeerId(connection.getUser()));
		cmd.setTo(new PeerId("", application.getCompanyAccountMgr().getCompanyAccountDomain()));
		cmd.setCommandType(0);
		cmd.setCommandId(300);
		cmd.setByteArrayAttribute(1, buf.toByteArray());
		// Blocks until a Command with the same id as the one sent comes back.
		Command result = (Command) connection.sendPacketAndWait(cmd, new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {
				return packet instanceof Command && ((Command) packet).getId().equals(cmd.getId());
			}
		});
		// Any command type other than 1 counts as a refusal: the points are kept and the reason
		// text is logged.
		if (result.getCommandType() != 1) {
			Log.d("RIM_log", "location upload refused: " + result.getStringAttribute(1));
			return;
		}
		for (ImLocation point : points) {
			// Deletes by the ids read earlier, so points recorded during the upload are kept for
			// the next pass.
			service.getContentResolver().delete(ImLocation.CONTENT_URI, "_id = ?",
					new String[]{String.valueOf(point.getId())});
		}
	}
}
