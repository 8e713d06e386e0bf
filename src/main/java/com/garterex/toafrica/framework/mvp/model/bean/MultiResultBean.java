package com.garterex.toafrica.framework.mvp.model.bean;

import java.util.List;

/**
 * Answer carrying one page of a list in "dataList" and its position in "pageInfo".
 */
public class MultiResultBean<T> extends BaseResultBean {

	private List<T> dataList;

	private PageInfo pageInfo;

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
}
