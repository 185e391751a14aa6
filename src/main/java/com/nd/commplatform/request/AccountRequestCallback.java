package com.nd.commplatform.request;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.internal.request.Res.Text;

import java.util.List;

/**
 * Answer of the accounts bound to platforms: the platform list is drawn again with them.
 */
class AccountRequestCallback extends NdCallbackListener {
	private final ThirdPartyPlatformListContent content;

	AccountRequestCallback(ThirdPartyPlatformListContent content) {
		this.content = content;
	}

	public void callback(int code, Object result) {
		// Input stays off from the request until its answer.
		content.setInputEnabled(true);
		if (code == 0 && result instanceof List) {
			content.bindedAccounts = (List) result;
			ThirdPartyPlatformListContent.showPlatforms(content, content.platforms);
		} else {
			ToastHelper.show(content.getContext(), Text.request_failed);
		}
	}
}
