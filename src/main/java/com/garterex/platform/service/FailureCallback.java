/*
 * Single-method callback that receives the error that ended a call.
 */
package com.garterex.platform.service;

public interface FailureCallback {
	void onFailure(Throwable error);
}
