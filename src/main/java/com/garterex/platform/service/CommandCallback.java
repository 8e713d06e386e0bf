/*
 * Single-method callback that receives the Command returned by a call.
 */
package com.garterex.platform.service;

import com.garterex.im.protocol.packet.Command;

public interface CommandCallback {
	void onResult(Command result);
}
