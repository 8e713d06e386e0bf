/*
 * Maps each connection state to the handler that reconfigures the notification bar view, and
 * dispatches a state to it. The map is filled once, in a static initializer, when the class loads.
 * handleConnectionState looks up the state and passes the activity and the view to that handler's
 * handle.
 */
package com.garterex.oa.im.imconnectionservice.notification;

import android.app.Activity;
import android.view.View;

import com.garterex.oa.im.imconnectionservice.notification.handler.AuthFailStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.ConnectedStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.DisconnectStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.DuplicateLoginStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.IncompatibleStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.MaintenanceStateHandler;
import com.garterex.oa.im.imconnectionservice.notification.handler.VersionLowStateHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class ConnectionStateHandlers{

	/**
	 * Public and mutable, so other code can add or replace entries. Each state reuses one handler
	 * instance across calls, so handlers that keep fields, such as DuplicateLoginStateHandler,
	 * hold the last activity and view passed to them.
	 */
	public static final Map<ConnectionStateEnum,ConnectionStateHandler> handlers=new HashMap<ConnectionStateEnum,ConnectionStateHandler>();
	static{
		handlers.put(ConnectionStateEnum.connect, new ConnectedStateHandler());
		handlers.put(ConnectionStateEnum.disConnect, new DisconnectStateHandler());
		handlers.put(ConnectionStateEnum.auth_fail, new AuthFailStateHandler());
		handlers.put(ConnectionStateEnum.duplicate_login, new DuplicateLoginStateHandler());
		handlers.put(ConnectionStateEnum.inCompatible, new IncompatibleStateHandler());
		handlers.put(ConnectionStateEnum.auth_fail_maintenance, new MaintenanceStateHandler());
		handlers.put(ConnectionStateEnum.auth_fail_low_ver, new VersionLowStateHandler());
	}
	
	public static void handleConnectionState(Activity activity,View handleView,ConnectionStateEnum state){
		// States without an entry, including null, are ignored.
		if(handlers.get(state)!=null){
			handlers.get(state).handle(activity, handleView);
		}
	}

}
