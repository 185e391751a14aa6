package com.nd.commplatform.request;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK of the plain input dialog of SecuritySettingsContent. Nothing in the screens opens that
 * dialog or says what its text is for, so OK only closes it.
 */
class PlainInputConfirmListener implements DialogInterface.OnClickListener {
	PlainInputConfirmListener(SecuritySettingsContent content, EditText input) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
