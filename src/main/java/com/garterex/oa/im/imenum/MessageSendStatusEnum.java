/*
 * Delivery states of a message, stored as their names.
 */
package com.garterex.oa.im.imenum;

/**
 * Sending: on the way; SendSuccess_c2s: the server has it; SendSuccess_c2c: the peer has it;
 * SendFail: not delivered; init: a received file not fetched yet; cancel: a file transfer the user
 * stopped.
 */
public enum MessageSendStatusEnum {
	Sending, SendSuccess_c2s, SendSuccess_c2c, SendFail, init, cancel
}
