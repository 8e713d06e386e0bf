/*
 * Generic over the item type; dataList and pageInfo are protected, so subclasses read them
 * directly.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

import java.util.List;

/**
 * Answer carrying one page of a list in "dataList" and its position in "pageInfo".
 */
public class MultiResultBean<T> extends BaseResultBean {

	protected List<T> dataList;

	protected PageInfo pageInfo;

	/**
	 * Public as well as behind its getter and setter, and kept apart from pageInfo's totalCount.
	 */
	public int totalNum;

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
