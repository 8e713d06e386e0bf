/*
 * HttpConnection calls it on failure, but not for a cancelled call.
 */
package com.garterex.toafrica.framework.http;

/**
 * Receives the failures of a request made through HttpConnection.
 */
public interface INetWorkExcetpionHandler {

	void handleNetWorkException(Exception e, String url);
}
