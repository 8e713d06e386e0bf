package com.garterex.oa.im.imenum;

/**
 * Marker of screens that show system messages.
 */
public interface MsgTypes {
}
