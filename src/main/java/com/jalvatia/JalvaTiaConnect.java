/*
 * Entry point through which an app starts the library and asks for ads. init creates the single
 * instance only once. Its constructor loads device details through DeviceParams, and after that an
 * AdManager is built, which starts its config fetch. Later init calls are ignored, and getInstance
 * logs an error and returns null until init has run.
 */
package com.jalvatia;

import android.app.Activity;
import android.util.Log;

public final class JalvaTiaConnect {
  private static AdManager adManager;
  private static JalvaTiaConnect instance;

  static {
    instance = null;
    adManager = null;
  }

  private String publisherId = null;

  private JalvaTiaConnect(Activity activity, String appId, String publisherId) {
    this.publisherId = publisherId;
    DeviceParams.init(activity, appId);
  }

  public static JalvaTiaConnect getInstance() {
    if (instance == null) {
      Log.e("PBConnect", "----------------------------------------");
      Log.e("PBConnect",
          "ERROR -- call requestPBConnect before any other PB methods");
      Log.e("PBConnect", "----------------------------------------");
    }
    return instance;
  }

  public static void init(Activity activity, String appId, String publisherId) {
    if (instance == null) {
      instance = new JalvaTiaConnect(activity, appId, publisherId);
      adManager = new AdManager(activity);
    }
  }

  /**
   * Passes an empty ad name and the publisher id given to init.
   */
  public final void loadAd(String adSize, boolean autoRefresh,
      AdListener adListener) {
    adManager
        .showAd(adSize, "", adListener, publisherId, autoRefresh);
  }
}
