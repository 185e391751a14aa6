package com.nd.commplatform.request;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.internal.request.Res.Text;

/**
 * Answer of verifying the account to bind: a known account is bound next.
 */
class AccountVerifyCallback extends NdCallbackListener {
	private final ThirdAccountBindContent content;

	AccountVerifyCallback(ThirdAccountBindContent content) {
		this.content = content;
	}

	public void callback(int code, Object result) {
		content.hideProgress();
		if (code == 0) {
			ThirdAccountBindContent.bindAccount(content);
		} else {
			ToastHelper.show(content.getContext(), Text.request_failed);
		}
	}
}
