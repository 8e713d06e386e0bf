/*
 * Process-wide registry, reached through getInstance, that maps an integer extension id to a
 * PacketExtension class. Registering an id again replaces the earlier class, and an unknown id
 * gives null; the concurrent map lets threads register and look up without extra locking.
 */
package com.garterex.im.protocol.packet;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 报文扩展注册表：扩展 id 到扩展类
 */
public class ProviderManager {

	private static final ProviderManager INSTANCE = new ProviderManager();

	private final ConcurrentHashMap<Integer, Class<? extends PacketExtension>> extensions = new ConcurrentHashMap<Integer, Class<? extends PacketExtension>>();

	public static ProviderManager getInstance() {
		return INSTANCE;
	}

	public void registerPacketExtension(int id, Class<? extends PacketExtension> type) {
		extensions.put(id, type);
	}

	public Class<? extends PacketExtension> getPacketExtension(int id) {
		return extensions.get(id);
	}
}
