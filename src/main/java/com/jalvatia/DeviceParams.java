/*
 * Gathers device, app, locale and carrier details once into static fields and turns them into
 * query strings for ad and connect requests. init builds the instance. Its constructor loads the
 * details, logs the full query, then starts a background connect call that reads both the query
 * and the shared fetcher. The getters read only the static fields, so before init they return the
 * empty defaults from the static block. A device id is chosen in order: the telephony id, then the
 * hardware serial, then a random id kept in shared preferences.
 */
package com.jalvatia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.Timer;

public final class DeviceParams {
  private static Activity activity;
  private static String androidId;
  private static String appId;
  private static String appVersion;
  private static String carrierCountryCode;
  private static String carrierName;

  private static String countryCode;
  private static String density;
  private static String deviceId;
  private static String deviceName;
  private static String deviceType;
  private static String publisherUserId;
  private static float defaultScale;
  private static String languageCode;
  private static String lad;
  private static String libraryVersion;

  private static String mobileCountryCode;
  private static String osVersion;
  private static String packageName;

  private static String referralUrl = null;
  private static String referrerCode = "";
  private static String extraInfo = null;
  private static DeviceParams instance;
  /**
   * Set in the constructor and read by ConnectTask on its own thread.
   */
  static UrlFetcher httpHelper;
  private static String screenLayout;

  static {
    // Empty strings let the query builders run before init without null fields; loadDeviceInfo
    // overwrites most of them.
    activity = null;
    httpHelper = null;
    androidId = "";
    deviceId = "";
    deviceName = "";
    deviceType = "";
    osVersion = "";
    countryCode = "";
    languageCode = "";
    appId = "";
    appVersion = "";
    libraryVersion = "";
    density = "";
    screenLayout = "";
    publisherUserId = "";

    lad = "";
    referrerCode = "";
    carrierName = "";
    carrierCountryCode = "";
    mobileCountryCode = "";
    packageName = "";
    referralUrl = "";
    instance = null;
    defaultScale = 1.0f;
  }

  private String action = "";
  private long registTime = 0;
  private Timer timer = null;

  private Activity contextActivity;

  /**
   * Order matters: the fetcher and the loaded fields must exist before the connect thread starts,
   * since that thread reads both.
   */
  private DeviceParams(Activity activity) {
    DeviceParams.activity = activity;
    contextActivity = activity;
    httpHelper = new UrlFetcher();

    loadDeviceInfo();
    Logger.info("PBConnect", "URL parameters: " + getUrlParams());

    new Thread(new ConnectTask(this)).start();
  }

  public static String getEncodedAppVersion() {
    return Uri.encode(appVersion);
  }

  /**
   * Each call replaces the instance and reloads every field; JalvaTiaConnect calls it only once.
   */
  public static void init(Activity activity, String appId) {
    DeviceParams.appId = appId;
    instance = new DeviceParams(activity);
  }

  /**
   * Writes lad=0 literally rather than reading the lad field, which loadDeviceInfo also sets to 0.
   */
  public static String getLocaleParams() {
    String str = "" + ("country_code=" + Uri.encode(countryCode)) + "&";
    return str + ("language_code=" + Uri.encode(languageCode)) + "&"
        + "lad=0";
  }

  /**
   * Same fields and order as getUrlParams from app_version on, so AdManager can place size between
   * the locale half and this half.
   */
  public static String getAppParams() {
    String str = "" + ("app_version=" + Uri.encode(appVersion)) + "&";
    str = str + ("os_version=" + Uri.encode(osVersion)) + "&";
    str = str + ("device_type=" + Uri.encode(deviceType)) + "&";
    str = str + ("app_id=" + Uri.encode(appId)) + "&";
    str = str + ("library_version=" + Uri.encode(libraryVersion)) + "&";
    str = str + ("udid=" + Uri.encode(deviceId)) + "&";
    return str + ("device_name=" + Uri.encode(deviceName));
  }

  /**
   * Every value passes through Uri.encode; this full string is what ConnectTask sends and what the
   * constructor logs.
   */
  public static String getUrlParams() {
    String str = "";
    str = str + "country_code=" + Uri.encode(countryCode) + "&";
    str = str + "language_code=" + Uri.encode(languageCode) + "&";
    str = str + "lad=" + Uri.encode(lad) + "&";
    str = str + "app_version=" + Uri.encode(appVersion) + "&";
    str = str + "os_version=" + Uri.encode(osVersion) + "&";
    str = str + "device_type=" + Uri.encode(deviceType) + "&";
    str = str + "app_id=" + Uri.encode(appId) + "&";
    str = str + "library_version=" + Uri.encode(libraryVersion) + "&";
    str = str + "udid=" + Uri.encode(deviceId) + "&";
    str = str + "device_name=" + Uri.encode(deviceName);
    return str;
  }

  public static String getAppId() {
    return appId;
  }

  public static String getPublisherUserId() {
    return publisherUserId;
  }

  public static String getPackageName() {
    return packageName;
  }

  /**
   * An exception not caught by an inner try ends the method at that point and is only logged,
   * leaving later fields at their earlier values.
   */
  private void loadDeviceInfo() {
    PackageManager packageManager = activity.getPackageManager();
    try {
      androidId = Settings.Secure.getString(activity.getContentResolver(),
          Settings.Secure.ANDROID_ID);
      appVersion = packageManager.getPackageInfo(
          activity.getPackageName(), 0).versionName;
      lad = "0";
      // note lad is a string
      DisplayMetrics metrics = new DisplayMetrics();
      contextActivity.getWindowManager().getDefaultDisplay()
          .getMetrics(metrics);
      int widthPixels = metrics.widthPixels;
      int heightPixels = metrics.heightPixels;
      // Pixels over dots per inch give inches. Example: 1080x1920 at 480 dpi is 2.25 by 4 inches,
      // a 4.59 inch diagonal, so android; 1600x2560 at 320 dpi is 5 by 8, a 9.43 inch diagonal, so
      // android_pad.
      float widthInches = (float) widthPixels / metrics.densityDpi;
      float heightInches = (float) heightPixels / metrics.densityDpi;
      // screen diagonal in inches; 6 inches or more counts as a tablet
      double diagonal = (float) Math.sqrt(widthInches * widthInches
          + heightInches * heightInches);
      if (diagonal >= 6.0D) {
        deviceType = "android_pad";
      } else {
        deviceType = "android";
      }
      deviceName = Build.MODEL;
      osVersion = Build.VERSION.RELEASE;
      countryCode = Locale.getDefault().getCountry();
      languageCode = Locale.getDefault().getLanguage();
      libraryVersion = "1.9.0";

      // These preferences hold both the stored fallback id and the install referral read further
      // down.
      SharedPreferences prefs = activity
          .getSharedPreferences("pbPrefrences", 0);
      try {
        // Set whenever the id in hand is unusable; it sends the code on to the serial and then to
        // the stored or random id.
        boolean forceEmulator = false;

        TelephonyManager manager = (TelephonyManager) activity
            .getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
          try {
            deviceId = manager.getDeviceId();
          } catch (SecurityException e) {
            // Android 10+ refuses the IMEI to apps; the serial or an emulator id follows below.
            deviceId = null;
          }
          carrierName = manager.getNetworkOperatorName();
          carrierCountryCode = manager.getNetworkCountryIso();
          mobileCountryCode = manager.getNetworkOperator();
        }

        Logger.info("PBConnect", "deviceID: " + deviceId);

        // Null, empty, fifteen zeros and a single 0 all count as unusable; a usable id is
        // lowercased.
        if (deviceId == null) {
          Logger.error("PBConnect", "Device id is null.");
          forceEmulator = true;
        } else if ((deviceId.length() == 0)
            || (deviceId.equals("000000000000000"))
            || (deviceId.equals("0"))) {
          Logger.error("PBConnect", "Device id is empty or an emulator.");
          forceEmulator = true;
        } else {
          deviceId = deviceId.toLowerCase();
        }

        Logger.info("PBConnect", "ANDROID SDK VERSION: " + Build.VERSION.SDK);
        // The serial is tried only on API level 9 or later, where Build.SERIAL exists;
        // Build.VERSION.SDK is a string, hence parseInt. The serial check also rejects unknown.
        if (forceEmulator
            && Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
          Logger.info("PBConnect",
              "TRYING TO GET SERIAL OF 2.3+ DEVICE...");
          new SerialHelper();
          deviceId = Build.SERIAL;
          Logger.info("PBConnect", "====================");
          Logger.info("PBConnect", "SERIAL: deviceID: [" + deviceId + "]");
          Logger.info("PBConnect", "====================");

          if (deviceId == null) {
            Logger.error("PBConnect", "SERIAL: Device id is null.");
            forceEmulator = true;
          } else if ((deviceId.length() == 0)
              || (deviceId.equals("000000000000000"))
              || (deviceId.equals("0")) || (deviceId.equals("unknown"))) {
            Logger.error("PBConnect",
                "SERIAL: Device id is empty or an emulator.");
            forceEmulator = true;
          } else {
            deviceId = deviceId.toLowerCase();
            forceEmulator = false;
          }
        }

        // A stored id wins, so the random one is made once and then reused on later launches.
        if (forceEmulator) {
          StringBuffer emulatorId = new StringBuffer();
          emulatorId.append("EMULATOR");
          deviceId = prefs.getString("emulatorDeviceId",
              null);
          if ((deviceId == null) || (deviceId.equals(""))) {
            char[] alphabet = "1234567890abcdefghijklmnopqrstuvw"
                .toCharArray();
            int n = 0;
            while (n < 32) {
              // The index is (int)(100 * random) mod 30, so only the first 30 alphabet characters
              // appear; for random 0.57 it is 57 mod 30 = 27, the letter r.
              emulatorId.append(alphabet[((int) (100.0D * Math
                  .random()) % 30)]);
              n++;
            }
            // Lowercasing also turns the prefix into emulator, giving 8 + 32 = 40 characters.
            deviceId = emulatorId.toString()
                .toLowerCase();

            SharedPreferences.Editor editor = prefs
                .edit();
            editor.putString("emulatorDeviceId", deviceId);
            // commit writes synchronously, so the id is stored before the method goes on.
            editor.commit();
          }
        }
      } catch (Exception e) {
        Logger.error("PBConnect",
            "Error getting deviceID. e: " + e.toString());
        // A failure anywhere in the id steps leaves deviceId null, and that null then also becomes
        // the publisher user id.
        deviceId = null;
      }

      // Filled only while still empty, so on the first load it copies the chosen device id.
      if (publisherUserId == null || publisherUserId.length() == 0) {
        publisherUserId = deviceId;
      }

      try {
        // Density and layout are read only above API level 3; a failure is logged and leaves both
        // empty.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE) {
          DisplayInfo displayInfo = new DisplayInfo(activity);
          density = "" + displayInfo.getDensityDpi();
          screenLayout = "" + displayInfo.getScreenLayout();
        }
      } catch (Exception e) {
        Logger.error("PBConnect",
            "Error getting screen density/dimensions/layout: "
                + e.toString());
      }

      String installReferral = prefs.getString("InstallReferral",
          null);
      // Only a non-empty stored referral replaces the default empty referralUrl.
      if ((installReferral != null) && (!installReferral.equals(""))) {
        referralUrl = installReferral;
      }

      packageName = activity.getPackageName();
      Logger.info("PBConnect", "Metadata successfully loaded");

      Logger.info("PBConnect", "APP_ID = [" + appId + "]");
      Logger.info("PBConnect", "ANDROID_ID: [" + androidId + "]");
      Logger.info("PBConnect", "CLIENT_PACKAGE = [" + packageName + "]");
      Logger.info("PBConnect", "deviceID: [" + deviceId + "]");
      Logger.info("PBConnect", "deviceName: [" + deviceName + "]");
      Logger.info("PBConnect", "deviceType: [" + deviceType + "]");
      Logger.info("PBConnect", "libraryVersion: [" + libraryVersion + "]");
      Logger.info("PBConnect", "deviceOSVersion: [" + osVersion + "]");
      Logger.info("PBConnect", "COUNTRY_CODE: [" + countryCode + "]");
      Logger.info("PBConnect", "LANGUAGE_CODE: [" + languageCode + "]");
      Logger.info("PBConnect", "density: [" + density + "]");
      Logger.info("PBConnect", "screen_layout: [" + screenLayout + "]");
      Logger.info("PBConnect", "carrier_name: [" + carrierName + "]");
      Logger.info("PBConnect", "carrier_country_code: ["
          + carrierCountryCode + "]");
      Logger.info("PBConnect", "mobile_country_code: ["
          + mobileCountryCode + "]");
      Logger.info("PBConnect", "referralURL: [" + referralUrl + "]");
    } catch (Exception e) {
      Logger.error("PBConnect", "Error initializing PB parameters.");
      Logger.error("PBConnect", e.toString());
    }
  }
}
