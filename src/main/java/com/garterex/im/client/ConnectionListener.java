/*
 * Callback for a close that was not asked for by disconnect or logout.
 */
package com.garterex.im.client;

/**
 * 连接意外断开时通知（主动断开/注销不通知）
 */
public interface ConnectionListener {

	void connectionClosed(ImConnection connection);
}
