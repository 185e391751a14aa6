package com.jalvatia;

/**
 * Removes every child view. Because it touches the view hierarchy, it belongs on the thread that
 * owns the view.
 */
final class ClearViewsTask implements Runnable {
	final AdView2 adView;

	ClearViewsTask(AdView2 paramAdView) {
		adView = paramAdView;
	}

	public final void run() {
		adView.removeAllViews();
		AdListener adListener = adView.adListener;
	}
}
