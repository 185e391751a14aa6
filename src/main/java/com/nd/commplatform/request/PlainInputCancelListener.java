package com.nd.commplatform.request;

import android.content.DialogInterface;

/**
 * Cancel of the plain input dialog of SecuritySettingsContent: closes it.
 */
class PlainInputCancelListener implements DialogInterface.OnClickListener {
	PlainInputCancelListener(SecuritySettingsContent content) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
