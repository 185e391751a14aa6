/*
 * Click listener that hands a bind-button tap to ThirdAccountBindContent's static verifyAccount
 * for its own screen.
 */
package com.nd.commplatform.request;

import android.view.View;

/** The bind button of ThirdAccountBindContent. */
class ThirdBindActionListener implements View.OnClickListener {
	private final ThirdAccountBindContent content;

	ThirdBindActionListener(ThirdAccountBindContent content) {
		this.content = content;
	}

	public void onClick(View v) {
		ThirdAccountBindContent.verifyAccount(content);
	}
}
