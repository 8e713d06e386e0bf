/*
 * Dispatches an incoming single message to a handler chosen by its business type, using a static
 * table filled once when the class loads. Types 0, 2, 3, 4, 29 and 30 each get their own default
 * handler instance, and 31 gets the file handler. Any exception a handler throws passes to the
 * caller.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message;

import android.content.Context;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle.DefaultSingleMessageHandler;
import com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle.FileSingleMessageHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class SingleMessageHandler {

	//提供MessageHandler索引
	private static final Map<Integer,MessageHandler> handles = new HashMap<Integer,MessageHandler>();
	static{
		//默认的消息处理器
		handles.put(0, new DefaultSingleMessageHandler());
		handles.put(30, new DefaultSingleMessageHandler());  
		handles.put(29, new DefaultSingleMessageHandler());
		handles.put(2, new DefaultSingleMessageHandler());
		handles.put(3, new DefaultSingleMessageHandler());
		handles.put(4, new DefaultSingleMessageHandler());
		handles.put(31, new FileSingleMessageHandler());
	}	


	public static void handlerSingleMessage(Message msg, Context context)  throws Exception {
		MessageHandler handler = handles.get(msg.getBusinessType());
		// A business type with no table entry is dropped without handling or error.
		if (handler == null) {
			return;
		}
		handler.handle(msg, context);
	}
}
