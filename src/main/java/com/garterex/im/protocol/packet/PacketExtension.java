/*
 * Its id is the map key, and PacketExtensions writes it as a 16-bit tag.
 */
package com.garterex.im.protocol.packet;

/**
 * 报文扩展。子类需在 {@link ProviderManager} 中按 id 注册，才能被解码。
 */
public abstract class PacketExtension implements PacketSupport {

	public abstract int getExtensionId();
}
