/*
 * Serializable paging position carried by MultiResultBean: the page number, the page size and the
 * total count, all ints that default to 0.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

import java.io.Serializable;

public class PageInfo implements Serializable {

	private int pageNo;

	private int pageSize;

	private int totalCount;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
