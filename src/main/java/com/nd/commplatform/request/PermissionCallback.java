package com.nd.commplatform.request;

import android.view.View;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NDCanPayPassword;
import com.nd.commplatform.entry.NdAddFriendPermission;
import com.nd.commplatform.entry.NdPermission;
import com.nd.commplatform.internal.request.Res.Text;
import com.nd.commplatform.widget.NdFrameActivity;

/**
 * Answer of the permission request of SecuritySettingsContent: shows the mark of the add-friend
 * type and the pay-password setting. Without an answer the screen is closed.
 */
class PermissionCallback extends NdCallbackListener {
	private final SecuritySettingsContent content;

	PermissionCallback(SecuritySettingsContent content) {
		this.content = content;
	}

	public void callback(int code, Object result) {
		content.hideProgress();
		if (code == 0 && result instanceof NdPermission) {
			NdPermission permission = (NdPermission) result;
			content.permission = permission;
			SecuritySettingsContent.showPanel(content, panelOf(content, permission));
			NDCanPayPassword payPassword = permission.getCanPayPassword();
			content.switchView.setChecked(payPassword != null && payPassword.getCanPayPassword() == 1);
		} else {
			ToastHelper.show(content.getContext(), Text.request_failed);
			NdFrameActivity.back();
		}
	}

	/** The mark of the add-friend type: 0 first, 1 second, 2 third; null for any other. */
	static View panelOf(SecuritySettingsContent content, NdPermission permission) {
		NdAddFriendPermission addFriend = permission.getAddFriendPermission();
		int type = addFriend == null ? -1 : addFriend.getType();
		if (type == 0) {
			return content.firstPanel;
		} else if (type == 1) {
			return content.secondPanel;
		}
		return type == 2 ? content.thirdPanel : null;
	}
}
