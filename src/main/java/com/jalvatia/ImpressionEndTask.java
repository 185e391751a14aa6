/*
 * Posts the view's clearTask to its handler, then, only while attached with autoRefresh, schedules
 * the next fetch after AdManager.intervalMillis.
 */
package com.jalvatia;

import java.util.TimerTask;

final class ImpressionEndTask
  extends TimerTask
{
  final DisplayAdView owner;

  ImpressionEndTask(DisplayAdView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.handler.post(this.owner.clearTask);
    if ((this.owner.attached) && (this.owner.autoRefresh))
    {
      this.owner.schedule(new AdFetchTask(this.owner), AdManager.intervalMillis);
    }
  }
}
