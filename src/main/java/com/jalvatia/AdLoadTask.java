/*
 * Builds the view for one ad response and puts it in the owning DisplayAdView. HTML content goes
 * into a sized, transparent WebView; otherwise an AdMob banner is used when admobWeight is 1. The
 * task then records whether an ad is shown and notifies the listener. With auto-refresh on, it
 * also schedules the next impression-end or fetch task.
 */
package com.jalvatia;

import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

final class AdLoadTask
  implements Runnable
{
  final DisplayAdView owner;
  String content;

  public AdLoadTask(DisplayAdView owner, String content)
  {
    this.owner = owner;
    this.content = content;
  }

  @Override
  public final void run()
  {
    // Height stays WRAP_CONTENT unless a known size sets it; the AdMob and null branches never use
    // it.
    int height = LinearLayout.LayoutParams.WRAP_CONTENT;
    ViewGroup adView;
    // "0" and "-1" mean the server has no ad of its own; fall back to AdMob if enabled
    if ((!this.content.equals("0")) && (!this.content.equals("-1")))
    {
      WebView webView = new WebView(this.owner.activity);
      adView = webView;
      float density = this.owner.getResources().getDisplayMetrics().density;
      int width;
      if (this.owner.adSize.equals(DisplayAdSize.defaultSize))
      {
        // Converts dp to pixels, rounded to nearest: at density 1.5, 320*1.5+0.5=480.5 gives 480
        // wide and 50*1.5+0.5=75.5 gives 75 high.
        width = (int)(320.0F * density + 0.5F);
        height = (int)(50.0F * density + 0.5F);
      }
      else if (this.owner.adSize.equals(DisplayAdSize.leaderboardSize))
      {
        width = (int)(728.0F * density + 0.5F);
        height = (int)(90.0F * density + 0.5F);
      }
      else
      {
        // Any other size leaves both dimensions wrapping the content.
        width = LinearLayout.LayoutParams.WRAP_CONTENT;
      }
      webView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
      webView.setBackgroundColor(Color.TRANSPARENT);
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      webView.setHorizontalScrollBarEnabled(false);
      webView.setVerticalScrollBarEnabled(false);
      // The fixed base URL lets relative links in the ad HTML resolve against it; no history URL
      // is recorded.
      webView.loadDataWithBaseURL("http://www.displayads.example/click/", this.content, "text/html", "utf-8", null);
    }
    else if (AdManager.admobWeight == 1)
    {
      // Only the leaderboard size maps to the IAB leaderboard; every other size gets a standard
      // banner.
      AdSize size = this.owner.adSize.equals(DisplayAdSize.leaderboardSize) ? AdSize.IAB_LEADERBOARD : AdSize.BANNER;
      AdView admobView = new AdView(this.owner.activity, size, this.owner.adSlot);
      admobView.loadAd(new AdRequest());
      adView = admobView;
    }
    else
    {
      // With no own ad and AdMob not selected, the owner keeps whatever child views it already
      // has.
      adView = null;
    }
    if (adView != null)
    {
      this.owner.removeAllViews();
      this.owner.addView(adView);
    }
    // Set before the listener runs, so the callbacks see the updated state.
    this.owner.loaded = (adView != null);
    if (this.owner.adListener != null)
    {
      if (this.owner.loaded)
      {
        this.owner.adListener.onAdLoaded(this.owner);
        // afterAdLoaded runs only when a listener exists, and only after that listener has been
        // told.
        this.owner.afterAdLoaded();
      }
      else
      {
        this.owner.adListener.onAdFailed("No ad.");
      }
    }
    if (this.owner.autoRefresh)
    {
      // The timer that ran the load is done, also when no wait follows.
      this.owner.refreshTimer.cancel();
      if (adView != null)
      {
        // A shown ad stays for durationMillis before its impression-end task runs. With no ad, a
        // new fetch is tried after intervalMillis only while the view is attached; otherwise
        // refreshing stops.
        this.owner.schedule(new ImpressionEndTask(this.owner), AdManager.durationMillis);
      }
      else if (this.owner.attached)
      {
        this.owner.schedule(new AdFetchTask(this.owner), AdManager.intervalMillis);
      }
    }
  }
}
