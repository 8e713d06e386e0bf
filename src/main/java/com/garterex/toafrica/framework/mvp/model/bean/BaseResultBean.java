/*
 * Serializable bean of the fields every answer shares; SingleResultBean, MultiResultBean and
 * MultiDataListBean extend it with their payload.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

import java.io.Serializable;

/**
 * Common part of every server answer: code 1 means success, 0 failure, with the server's message.
 */
public class BaseResultBean implements Serializable {

	/**
	 * An instance whose code was never set holds 0, the failure value.
	 */
	private int code;

	private String message;

	/** /user/isPassworkExist: 1 the account has a password, 0 it has none, -1 no such account. */
	private int passwordCode;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getPasswordCode() {
		return passwordCode;
	}

	public void setPasswordCode(int passwordCode) {
		this.passwordCode = passwordCode;
	}
}
