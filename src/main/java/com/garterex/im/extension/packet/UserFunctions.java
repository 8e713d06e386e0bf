/*
 * A length-prefixed list of UserFunction: an int count, then each function's string in order.
 */
package com.garterex.im.extension.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketSupport;

/**
 * 功能列表：i32 个数 + 各功能
 */
public class UserFunctions implements PacketSupport {

	/**
	 * Defaults to empty, so an unset list encodes as count 0.
	 */
	private UserFunction[] functions = new UserFunction[0];

	public UserFunctions() {
	}

	public UserFunctions(UserFunction[] functions) {
		this.functions = functions;
	}

	public UserFunction[] getFunctions() {
		return functions;
	}

	@Override
	public void encode(PacketBuffer buf) throws ProtocolException {
		// The array must not be null or contain nulls, or encoding fails.
		buf.writeInt(functions.length);
		for (UserFunction function : functions) {
			function.encode(buf);
		}
	}

	@Override
	public void decode(PacketBuffer buf) throws ProtocolException {
		int count = buf.getInt();
		// A negative count is rejected before the array is allocated.
		if (count < 0) {
			throw new ProtocolException("Invalid function count " + count);
		}
		functions = new UserFunction[count];
		for (int i = 0; i < count; i++) {
			functions[i] = new UserFunction();
			functions[i].decode(buf);
		}
	}
}
