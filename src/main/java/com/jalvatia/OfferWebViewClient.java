/*
 * Controls navigation in the offers web view. A loading indicator is brought to the front while a
 * page loads and hidden when it finishes. Links to the offer-wall host or its subdomains load in
 * the same web view. Any other link opens through an ACTION_VIEW intent, and the offers screen
 * then closes if skipOfferWall is set.
 */
package com.jalvatia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OfferWebViewClient extends WebViewClient {
	final PBOffersWebView offersView;

	OfferWebViewClient(PBOffersWebView offersView) {
		this.offersView = offersView;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		this.offersView.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		this.offersView.loadingView.setVisibility(View.VISIBLE);
		this.offersView.loadingView.bringToFront();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		if (isOfferWallHost(url)) {
			Logger.debug("Offers", "Open redirecting URL = [" + url + "]");
			view.loadUrl(url);
		} else {
			Logger.debug("Offers", "Opening URL in new browser = [" + url
					+ "]");
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			// Starts the viewer in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.offersView.startActivity(intent);
			Logger.debug("Offers", "skipOfferWall: "
					+ this.offersView.skipOfferWall);
			if (this.offersView.skipOfferWall){
				this.offersView.finish();
			}
		}
		// Returning true stops the web view from handling the navigation itself; in-wall links
		// load only through the explicit loadUrl.
		return true;
	}

	private static boolean isOfferWallHost(String url) {
		String host = Uri.parse(url).getHost();
		// URLs without a host count as external.
		if (host == null) {
			return false;
		}
		// The fixed locale keeps lower-casing independent of the device language. The leading dot
		// in the suffix matches real subdomains, not hosts that merely end in the same letters.
		host = host.toLowerCase(java.util.Locale.US);
		return host.equals("ws.offerwall.example")
				|| host.endsWith(".ws.offerwall.example");
	}
}
