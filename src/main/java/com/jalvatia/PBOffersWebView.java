package com.jalvatia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The offer wall screen: a WebView with the offer wall page given as the Intent's data, and a
 * loading view over it while a page loads. Offer wall links stay in the WebView; others open
 * outside (OfferWebViewClient), after which the screen closes if skipOfferWall is set.
 */
public final class PBOffersWebView extends Activity {
	WebView webView;
	View loadingView;
	boolean skipOfferWall = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		skipOfferWall = getIntent().getBooleanExtra("skipOfferWall", false);

		FrameLayout layout = new FrameLayout(this);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new OfferWebViewClient(this));
		layout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		loadingView = new ProgressBar(this);
		layout.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(layout);

		String url = getIntent().getDataString();
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
