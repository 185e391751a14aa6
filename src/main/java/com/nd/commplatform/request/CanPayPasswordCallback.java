/*
 * Settles the pay-password switch once the server answers. Code 0 stores the requested state in
 * the cached permission, and any other code shows a failure message and flips the switch back.
 */
package com.nd.commplatform.request;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NDCanPayPassword;
import com.nd.commplatform.internal.request.Res.Text;

/**
 * Answer of setting the pay password: keeps the requested state, or turns the switch back.
 */
class CanPayPasswordCallback extends NdCallbackListener {
	private final SecuritySettingsContent content;
	private final boolean enabled;

	CanPayPasswordCallback(SecuritySettingsContent content, boolean enabled) {
		this.content = content;
		this.enabled = enabled;
	}

	public void callback(int code, Object result) {
		content.hideProgress();
		if (code == 0) {
			// When no permission is cached there is nothing to update, and the switch keeps its
			// current state.
			if (content.permission != null) {
				content.permission.setCanPayPassword(new NDCanPayPassword(enabled ? 1 : 0));
			}
		} else {
			ToastHelper.show(content.getContext(), Text.request_failed);
			// enabled is the state that was sent, so its opposite undoes the change on the screen.
			content.switchView.setChecked(!enabled);
		}
	}
}
