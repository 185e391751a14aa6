package com.nd.commplatform.entry;

import java.util.List;

/**
 * One page of results: the requested pagination, the total count and the items.
 */
public class NdPageList {

	private NdPagination pagination;
	private int totalCount;
	private List list;

	public NdPagination getPagination() { return pagination; }
	public void setPagination(NdPagination pagination) { this.pagination = pagination; }
	public int getTotalCount() { return totalCount; }
	public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
	public List getList() { return list; }
	public void setList(List list) { this.list = list; }
}
