package com.google.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdMob SDK's AdView. No ad service is reached: loadAd sizes the view to its
 * AdSize, so it takes the slot the real ad would.
 */
public final class AdView extends FrameLayout {
	private final AdSize adSize;
	private final String adUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.width * density + 0.5F),
				(int) (adSize.height * density + 0.5F)));
	}
}
