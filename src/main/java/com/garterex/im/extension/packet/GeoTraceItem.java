/*
 * Encodes one location trace point as a fixed-order record: session UUID, time in epoch
 * milliseconds, then latitude, longitude and accuracy as ints.
 */
package com.garterex.im.extension.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketSupport;

import java.util.Date;
import java.util.UUID;

/**
 * 位置轨迹点：纬度/经度为百万分之一度，精度为 100 倍
 */
public class GeoTraceItem implements PacketSupport {

	private UUID traceSessionId;

	private Date traceTime;

	private int latitude;

	private int longitude;

	/**
	 * An int scaled by 100 as stated in the class note; for example, 1234 stands for 12.34.
	 */
	private int accuracy;

	public UUID getTraceSessionId() {
		return traceSessionId;
	}

	public void setTraceSessionId(UUID traceSessionId) {
		this.traceSessionId = traceSessionId;
	}

	public void setTraceTime(Date traceTime) {
		this.traceTime = traceTime;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	@Override
	public void encode(PacketBuffer buf) throws ProtocolException {
		buf.writeUUID(traceSessionId);
		// A null time is written as 0, and decode then returns Date(0), not null.
		buf.writeLong(traceTime == null ? 0 : traceTime.getTime());
		buf.writeInt(latitude);
		buf.writeInt(longitude);
		buf.writeInt(accuracy);
	}

	@Override
	public void decode(PacketBuffer buf) throws ProtocolException {
		// Reads must keep the exact order of encode, because the fields carry no tags.
		traceSessionId = buf.getUUID();
		traceTime = new Date(buf.getLong());
		latitude = buf.getInt();
		longitude = buf.getInt();
		accuracy = buf.getInt();
	}
}
