/*
 * Generic single-method callback that receives the successful result of a call, typed by T.
 */
package com.garterex.platform.service;

public interface SuccessCallback<T> {
	void onSuccess(T result);
}
