/*
 * Generic over the item type; dataList stays null until set, so a caller checks it before
 * iterating.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

import java.util.List;

/**
 * Answer carrying a list in "dataList", without paging.
 */
public class MultiDataListBean<T> extends BaseResultBean {

	private List<T> dataList;

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}
}
