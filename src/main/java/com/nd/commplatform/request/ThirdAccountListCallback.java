/*
 * Handles the answer to the bound-accounts request. It first clears the progress. On success it
 * pairs the app's platform ids and names into NdThirdPartyPlatform entries and sends them, with
 * the bound accounts, to the platform-list screen through PageDataCenter. On failure it shows a
 * toast.
 */
package com.nd.commplatform.request;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdThirdPartyPlatform;
import com.nd.commplatform.internal.request.Res.Array;
import com.nd.commplatform.internal.request.Res.Text;
import com.nd.commplatform.widget.NdFrameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the accounts bound to platforms, asked for by ContentActionListener: opens the
 * platform list (slot 4003) with the platforms the app offers and these accounts.
 */
class ThirdAccountListCallback extends NdCallbackListener {
	private final SecuritySettingsContent content;

	ThirdAccountListCallback(SecuritySettingsContent content) {
		this.content = content;
	}

	public void callback(int code, Object result) {
		// The dialog goes away whatever the answer, so a failure still frees the screen.
		content.hideProgress();
		// Success needs both code 0 and a List result; code 0 with any other result still shows
		// the failure toast.
		if (code == 0 && result instanceof List) {
			String[] ids = content.getResources().getStringArray(Array.third_platform_ids);
			String[] names = content.getResources().getStringArray(Array.third_platform_names);
			List platforms = new ArrayList();
			// ids and names are read as parallel arrays, so names must hold at least as many
			// entries as ids.
			for (int i = 0; i < ids.length; i++) {
				NdThirdPartyPlatform platform = new NdThirdPartyPlatform();
				platform.setId(ids[i]);
				platform.setName(names[i]);
				platform.setIconChecksum("");
				platforms.add(platform);
			}
			PageData data = new PageData(4003);
			// The receiving screen gets the offered platforms under "list" and the accounts
			// already bound under "binded".
			data.put("list", platforms);
			data.put("binded", result);
			PageDataCenter.sendData(NdFrameActivity.THIRD_PLATFORM_LIST, data);
		} else {
			ToastHelper.show(content.getContext(), Text.request_failed);
		}
	}
}
