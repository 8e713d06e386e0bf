/*
 * The two outcomes of a reconnect attempt, success or a failure state.
 */
package com.garterex.oa.im.imconnectionservice.notification;

/**
 * 断线重连监听器. Called on the thread that created the ConnectionService.
 */
public interface ConnectListener {

	void success();

	void fail(ConnectionStateEnum state);
}
