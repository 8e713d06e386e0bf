/*
 * Generic over the payload type; data is null until set.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

/**
 * Answer carrying one object in "data".
 */
public class SingleResultBean<T> extends BaseResultBean {

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
