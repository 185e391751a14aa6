package com.nd.commplatform.request;

import android.view.View;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdAddFriendPermission;
import com.nd.commplatform.internal.request.Res.Text;

/**
 * Answer of setting the add-friend permission: keeps the type of the visible mark, or puts the
 * mark of the type held before back.
 */
class AddFriendPermissionCallback extends NdCallbackListener {
	private final SecuritySettingsContent content;

	AddFriendPermissionCallback(SecuritySettingsContent content) {
		this.content = content;
	}

	public void callback(int code, Object result) {
		content.hideProgress();
		if (code == 0) {
			View panel = content.getVisiblePanel();
			NdAddFriendPermission addFriend = new NdAddFriendPermission();
			addFriend.setType(panel == content.firstPanel ? 0 : panel == content.thirdPanel ? 2 : 1);
			content.permission.setAddFriendPermission(addFriend);
		} else {
			ToastHelper.show(content.getContext(), Text.request_failed);
			SecuritySettingsContent.showPanel(content, PermissionCallback.panelOf(content, content.permission));
		}
	}
}
