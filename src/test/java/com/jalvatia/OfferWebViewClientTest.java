/*
 * Checks how PBOffersWebView's WebViewClient routes links: the activity starts with an offer wall
 * URL and a skipOfferWall extra, loads that URL, shows loadingView while a page loads, keeps links
 * on the wall host inside its WebView and sends others out as ACTION_VIEW intents. With
 * skipOfferWall true, sending a link out also finishes the activity.
 */
package com.jalvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The offer wall screen: offer wall links stay in its WebView, other links open outside.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWebViewClientTest {

	/**
	 * Full setup runs onCreate, so the data URL is loaded and the client set before the test reads
	 * them.
	 */
	private PBOffersWebView open(boolean skipOfferWall) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PBOffersWebView.class)
				.setData(Uri.parse("https://ws.offerwall.example/wall?app_id=app-1"))
				.putExtra("skipOfferWall", skipOfferWall);
		return Robolectric.buildActivity(PBOffersWebView.class, intent).setup().get();
	}

	@Test
	public void offerWallLinksStayAndOthersOpenOutside() {
		PBOffersWebView offers = open(false);
		ShadowWebView webView = shadowOf(offers.webView);
		WebViewClient client = webView.getWebViewClient();
		assertEquals("https://ws.offerwall.example/wall?app_id=app-1", webView.getLastLoadedUrl());

		client.onPageStarted(offers.webView, "https://ws.offerwall.example/wall", null);
		assertEquals(View.VISIBLE, offers.loadingView.getVisibility());
		client.onPageFinished(offers.webView, "https://ws.offerwall.example/wall");
		assertEquals(View.GONE, offers.loadingView.getVisibility());

		// The m. host still counts as the wall: it is loaded in place and no activity starts.
		assertTrue(client.shouldOverrideUrlLoading(offers.webView, "https://m.ws.offerwall.example/offer/7"));
		assertEquals("https://m.ws.offerwall.example/offer/7", webView.getLastLoadedUrl());
		assertNull(shadowOf(offers).getNextStartedActivity());

		assertTrue(client.shouldOverrideUrlLoading(offers.webView, "https://store.example/app/7"));
		Intent outside = shadowOf(offers).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://store.example/app/7", outside.getDataString());
		// An outside link leaves the WebView on the last wall page, and without skipOfferWall the
		// activity stays open.
		assertEquals("https://m.ws.offerwall.example/offer/7", webView.getLastLoadedUrl());
		assertFalse(offers.isFinishing());
	}

	@Test
	public void skipOfferWallClosesTheWallWhenALinkOpensOutside() {
		PBOffersWebView offers = open(true);
		shadowOf(offers.webView).getWebViewClient().shouldOverrideUrlLoading(offers.webView, "https://store.example/app/7");
		assertTrue(offers.isFinishing());
	}
}
