package com.nd.commplatform.request;

import android.widget.ImageView;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdIcon;
import com.nd.commplatform.entry.NdThirdPartyPlatform;

/**
 * Answer of a platform's icon: shows it in the platform's row; without one the row keeps no icon.
 */
class PlatformIconLoadCallback extends NdCallbackListener {
	private final ImageView iconView;

	PlatformIconLoadCallback(ThirdPartyPlatformListContent content, ImageView iconView, NdThirdPartyPlatform platform) {
		this.iconView = iconView;
	}

	public void callback(int code, Object result) {
		if (code == 0 && result instanceof NdIcon && ((NdIcon) result).getBitmap() != null) {
			iconView.setImageBitmap(((NdIcon) result).getBitmap());
		}
	}
}
