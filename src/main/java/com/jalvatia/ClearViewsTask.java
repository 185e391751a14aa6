/*
 * Runnable that removes every child view from the given ad view.
 */
package com.jalvatia;

final class ClearViewsTask implements Runnable {
	final DisplayAdView adView;

	ClearViewsTask(DisplayAdView adView) {
		this.adView = adView;
	}

	public final void run() {
		adView.removeAllViews();
	}
}
