/*
 * Lets callers run work against a service that may be absent.
 */
package com.garterex.oa.im.imconnectionservice;

/**
 * Work run by ServiceUtils.execute against the application's ConnectionService, which may be null.
 */
public interface ServiceCallback<T> {

	T execute(ConnectionService service);
}
