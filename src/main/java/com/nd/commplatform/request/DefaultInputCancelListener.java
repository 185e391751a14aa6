package com.nd.commplatform.request;

import android.content.DialogInterface;

/**
 * Cancel of the default input dialog of SecuritySettingsContent: closes it.
 */
class DefaultInputCancelListener implements DialogInterface.OnClickListener {
	DefaultInputCancelListener(SecuritySettingsContent content) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
