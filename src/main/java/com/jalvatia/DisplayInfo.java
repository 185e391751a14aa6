/*
 * Reads the default display's metrics and the context's resource configuration once, at
 * construction. It reports the density in dpi and the screen-size class from those snapshots, so
 * later changes need a new instance.
 */
package com.jalvatia;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayInfo
{
  private Context context;
  private DisplayMetrics metrics;
  private Configuration configuration;

  public DisplayInfo(Context context)
  {
    this.context = context;
    this.metrics =  new DisplayMetrics();
    ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.metrics);
    this.configuration = this.context.getResources().getConfiguration();
  }

  public final int getDensityDpi()
  {
    return this.metrics.densityDpi;
  }

  public final int getScreenLayout()
  {
    // Masks off the other screenLayout bits, leaving only the size class.
    return this.configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
  }
}
