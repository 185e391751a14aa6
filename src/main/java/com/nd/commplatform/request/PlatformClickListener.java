package com.nd.commplatform.request;

import android.view.View;

import com.nd.commplatform.entry.NdThirdAccountTypeInfo;
import com.nd.commplatform.entry.NdThirdPartyPlatform;
import com.nd.commplatform.widget.NdFrameActivity;

/**
 * A row of the platform list, whose tag is its platform. A platform without a valid binding
 * opens the bind form (slot 4004); a bound one asks for its account again.
 */
class PlatformClickListener implements View.OnClickListener {
	private final ThirdPartyPlatformListContent content;

	PlatformClickListener(ThirdPartyPlatformListContent content) {
		this.content = content;
	}

	public void onClick(View v) {
		NdThirdPartyPlatform platform = (NdThirdPartyPlatform) v.getTag();
		NdThirdAccountTypeInfo account = ThirdPartyPlatformListContent.getBindedAccount(content, platform);
		if (account != null && account.isValid()) {
			ThirdPartyPlatformListContent.requestAccount(content, platform.getId(), account.getAccount());
		} else {
			PageData data = new PageData(4004);
			data.put("platform", platform);
			data.put("binded", content.bindedAccounts);
			PageDataCenter.sendData(NdFrameActivity.THIRD_ACCOUNT_BIND, data);
		}
	}
}
