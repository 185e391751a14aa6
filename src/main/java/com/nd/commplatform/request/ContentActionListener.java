package com.nd.commplatform.request;

import android.view.View;

/**
 * The right button of SecuritySettingsContent: asks for the accounts bound to platforms, and
 * ThirdAccountListCallback opens the platform list with them.
 */
class ContentActionListener implements View.OnClickListener {
	private final SecuritySettingsContent content;

	ContentActionListener(SecuritySettingsContent content) {
		this.content = content;
	}

	public void onClick(View v) {
		ThirdAccountListCallback callback = new ThirdAccountListCallback(content);
		content.showProgress(1, callback);
		RequestHelper.getInstance();
		RequestHelper.requestThirdAccount(content.getContext(), null, null, callback);
	}
}
