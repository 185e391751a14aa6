/*
 * Runs on the view's Timer thread: fetches the view's url and posts an AdLoadTask with the reply
 * to the view's handler. A null reply either retries after AdManager.intervalMillis with
 * autoRefresh or tells the listener.
 */
package com.jalvatia;

import java.util.TimerTask;

final class AdFetchTask
  extends TimerTask
{
  final DisplayAdView owner;

  AdFetchTask(DisplayAdView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    String response = UrlFetcher.fetch(this.owner.url);
    if (response == null)
    {
      if (this.owner.autoRefresh)
      {
        Logger.debug("PBDisplayAdView", "reQuest failed.");
        // A new task is needed because a TimerTask cannot be scheduled twice; schedule also
        // cancels and replaces the current timer.
        this.owner.schedule(new AdFetchTask(this.owner), AdManager.intervalMillis);
        return;
      }
      if (this.owner.adListener != null)
        this.owner.adListener.onAdFailed("Network error.");
      return;
    }
    AdLoadTask loadTask = new AdLoadTask(this.owner, response);
    this.owner.handler.post(loadTask);
  }
}
