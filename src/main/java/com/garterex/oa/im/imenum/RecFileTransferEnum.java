package com.garterex.oa.im.imenum;

/**
 * Two actions on a received file: load and open.
 */
public enum RecFileTransferEnum {
	load, open
}
