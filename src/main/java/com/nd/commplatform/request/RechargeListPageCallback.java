/*
 * Ends one page request of the recharge list and passes the outcome to the screen's
 * RechargeRecordLoader.
 */
package com.nd.commplatform.request;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.internal.request.Res.Text;

/**
 * Answer of one page of recharge records: hands the page to the screen's loader.
 */
class RechargeListPageCallback extends NdCallbackListener {
	private final RechargeRecordListContent content;

	RechargeListPageCallback(RechargeRecordListContent content) {
		this.content = content;
	}

	public void callback(int code, Object result) {
		content.hideProgress();
		if (code == 0 && result instanceof NdPageList) {
			NdPageList page = (NdPageList) result;
			// With the total count, the loader marks the end once it holds every record.
			content.loader.onPageLoaded(page.getList(), page.getTotalCount());
		} else {
			// Only the loading flag is cleared, so the next scroll to the end asks for the same
			// page again.
			content.loader.onPageFailed();
			ToastHelper.show(content.getContext(), Text.request_failed);
		}
	}
}
