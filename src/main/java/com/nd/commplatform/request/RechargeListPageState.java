package com.nd.commplatform.request;

/**
 * Paging progress of the recharge list: the next page to load (from 0) and whether the last one
 * came.
 */
public class RechargeListPageState {
	private static final int PAGE_SIZE = 10;
	int nextPage;
	boolean end;

	public int getPageSize() {
		return PAGE_SIZE;
	}

	void reset() {
		nextPage = 0;
		end = false;
	}
}
