package com.garterex.toafrica.framework.mvp.model.bean;

import java.io.Serializable;

/**
 * Common part of every server answer: code 1 means success, 0 failure, with the server's message.
 */
public class BaseResultBean implements Serializable {

	private int code;

	private String message;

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
}
