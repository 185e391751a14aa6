package com.nd.commplatform.request;

import android.view.View;

/**
 * Serves the three add-friend rows and the pay-password switch of SecuritySettingsContent. The
 * switch goes to its own update; only the rows choose an option.
 */
class OptionClickListener implements View.OnClickListener {
	private final SecuritySettingsContent content;

	OptionClickListener(SecuritySettingsContent content) {
		this.content = content;
	}

	public void onClick(View v) {
		if (v == content.switchView) {
			SecuritySettingsContent.updateCanPayPassword(content, content.switchView.isChecked());
		} else {
			SecuritySettingsContent.selectOption(content, v);
		}
	}
}
