/*
 * A one-method callback interface, so an anonymous class can implement it.
 */
package com.garterex.oa.interfaces;

/**
 * Told the size of each chunk written by an upload.
 */
public interface ProgressListener {

	void transferred(long num);
}
