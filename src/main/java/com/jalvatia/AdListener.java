/*
 * Callbacks that deliver a loaded ad view or a failure code.
 */
package com.jalvatia;

import android.view.View;

public interface AdListener {
	public void onAdLoaded(View view);

	public void onAdFailed(String errorCode);
}
