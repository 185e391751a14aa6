package com.nd.commplatform.request;

import android.view.View;

import com.nd.commplatform.widget.NdFrameActivity;

/**
 * The two buttons of the platform menu: the first opens the recharge records, the second the
 * security settings.
 */
class OptionButtonClickListener implements View.OnClickListener {
	private final OptionPairContent content;

	OptionButtonClickListener(OptionPairContent content) {
		this.content = content;
	}

	public void onClick(View v) {
		if (v == content.firstButton) {
			NdFrameActivity.show(NdFrameActivity.RECHARGE_RECORD_LIST);
		} else if (v == content.secondButton) {
			NdFrameActivity.show(NdFrameActivity.SECURITY_SETTINGS);
		}
	}
}
