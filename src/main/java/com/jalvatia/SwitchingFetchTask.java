/*
 * Downloads the remote config for this app id and version and copies it into AdManager's static
 * settings.
 */
package com.jalvatia;

import org.json.JSONException;
import org.json.JSONObject;

final class SwitchingFetchTask implements Runnable {
  final SwitchingTask switchingTask;

  SwitchingFetchTask(SwitchingTask switchingTask) {
    super();
    this.switchingTask = switchingTask;
  }

  public final void run() {

    String appId = DeviceParams.getAppId();
    String appVersion = DeviceParams.getEncodedAppVersion();
    String switchingStr = AdManager.httpHelper
        .fetch("https://switching.atm.adnetwork.example/v1/?appid=" + appId + "&ver="
            + appVersion);

    // A null or empty reply leaves every setting unchanged.
    if ((switchingStr != null) && (!switchingStr.equals(""))) {
      try {
        // A missing or non-integer key throws JSONException, which is only printed; any values
        // written before it stay.
        JSONObject config = new JSONObject(switchingStr);
        JSONObject jalvaTiaConfig = config.getJSONObject("JalvaTia");
        JSONObject otherSdks = config
            .getJSONObject("other-sdks");
        int intervalInt = jalvaTiaConfig.getInt("Impress-Interval");
        // Values outside 10 to 300 fall back to 75 seconds, so 400 becomes 75 and is stored as
        // 75000 ms.
        if (intervalInt < 10 || intervalInt > 300) {
          // left to default
          intervalInt = 75;
        }
        AdManager.setImpressInterval(intervalInt);
        int durationInt = jalvaTiaConfig.getInt("Impress-Duration");
        Logger.info("interval的值是：", intervalInt + "");
        Logger.info("duration的值是：", durationInt + "");

        // Durations outside 5 to 30 seconds fall back to 15, so 40 is stored as 15000 ms.
        if (durationInt < 5 || durationInt > 30) {
          durationInt = 15;
        }
        AdManager.setImpressDuration(durationInt);
        AdManager.admobWeight = otherSdks
            .getInt("AdMob");
        AdManager.inmobiWeight = otherSdks
            .getInt("InMobi");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
