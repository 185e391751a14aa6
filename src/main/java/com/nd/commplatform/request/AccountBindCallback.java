package com.nd.commplatform.request;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.internal.request.Res.Text;
import com.nd.commplatform.widget.NdFrameActivity;
import com.nd.commplatform.widget.NdFrameInnerContent;

/**
 * Answer of binding the account: the form is closed and the platform list under it asks for the
 * bound accounts again.
 */
class AccountBindCallback extends NdCallbackListener {
	private final ThirdAccountBindContent content;

	AccountBindCallback(ThirdAccountBindContent content) {
		this.content = content;
	}

	public void callback(int code, Object result) {
		content.hideProgress();
		if (code == 0) {
			ToastHelper.show(content.getContext(), Text.bind_succeeded);
			NdFrameActivity.back();
			NdFrameInnerContent shown = NdFrameActivity.top();
			if (shown instanceof ThirdPartyPlatformListContent) {
				ThirdPartyPlatformListContent.requestAccount((ThirdPartyPlatformListContent) shown, content.platform.getId(), null);
			}
		} else {
			ToastHelper.show(content.getContext(), Text.request_failed);
		}
	}
}
