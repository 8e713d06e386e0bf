/*
 * Extension with ID 3 that carries no data; its presence alone is the signal, so encode and decode
 * read and write nothing.
 */
package com.garterex.im.extension.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketExtension;

/**
 * 账号未激活（随登录失败下发），无内容
 */
public class AccountNotActivateExtension extends PacketExtension {

	/**
	 * Extension id that must match on both ends for this extension to be recognised.
	 */
	public static final int ID = 3;

	@Override
	public int getExtensionId() {
		return ID;
	}

	@Override
	public void encode(PacketBuffer buf) throws ProtocolException {
	}

	@Override
	public void decode(PacketBuffer buf) throws ProtocolException {
	}
}
