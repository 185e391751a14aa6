package com.nd.commplatform.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Facts about the phone and the app sent along with some requests.
 */
public class DeviceInfo {

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static int getPlatformVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	// 0 when the package cannot be found
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
