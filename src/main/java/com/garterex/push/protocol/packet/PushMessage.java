/*
 * A packet whose body PacketBuffer writes and reads one field at a time. encodeBody and decodeBody
 * must keep the same order and field widths, or every later field is misread. getPacketType
 * returns PUSH_MESSAGE, the type PushManager registers this class under. The object also travels
 * between components as a Serializable extra.
 */
package com.garterex.push.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketTypes;

/**
 * A message from the push server. Body: id:i64, showType:u8 (0 notification, 1 dialog), title,
 * content, url.
 */
public class PushMessage extends Packet {

	private static final long serialVersionUID = 1L;

	/**
	 * Used as the notification id and, as text, as the id the dialog activity reports.
	 */
	private long id;
	private int showType;
	private String title;
	private String content;
	private String url;

	@Override
	public int getPacketType() {
		return PacketTypes.PUSH_MESSAGE;
	}

	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		// This order must match decodeBody field for field.
		buf.writeLong(id);
		buf.writeByte(showType);
		buf.writeString(title);
		buf.writeString(content);
		buf.writeString(url);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		id = buf.getLong();
		// getByte's result is stored in the int field.
		showType = buf.getByte();
		title = buf.getString();
		content = buf.getString();
		url = buf.getString();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Includes every field, content and url too, so any log of this string shows the whole
		// message.
		return "PushMessage[id=" + id + ", showType=" + showType + ", title=" + title + ", content="
				+ content + ", url=" + url + "]";
	}
}
