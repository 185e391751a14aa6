/*
 * Classifies the active connection as WIFI, CTWAP, WAP or NET from its connection type and mobile
 * APN name.
 */
package com.talmetec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

public final class NetworkUtil {

	/**
	 * Records the availability seen by the latest getNetworkType call.
	 */
	private static boolean connected = true;
	
	public static NetworkType getNetworkType(Context context) {
		// 原理：这里仅仅判断手机上网的类型是 WAP(含简单CMNET)、WIFI、CTWAP
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// NET is the fallback; it is also returned when nothing is connected and for connection
		// types other than Wi-Fi and mobile.
		NetworkType networkType = NetworkType.NET;
		
		NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			connected = true;
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = NetworkType.WIFI;
			} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// 判断缺省(default)接入点Apn是一般net接入，还是wap接入
				String apn = activeNetworkInfo.getExtraInfo();
				Log.e("NetworkState", String.valueOf(apn));
				// The APN is matched case-sensitively: exact "ctwap" gives CTWAP, any substring of
				// the joined literal (for example "cmwap" or "3gwap") gives WAP, and others such
				// as "cmnet" give NET.
				if (!TextUtils.isEmpty(apn)) {
					if (apn.equals("ctwap")) {
						// 天翼ctwap
						networkType = NetworkType.CTWAP;
					} else if ("cmwapuniwap3gwap".contains(apn)) {
						// 中国移动cmwap、联通uniWap、3gwap
						networkType = NetworkType.WAP;
					} else {
						// 中国移动cmnet、联通uniNet、3gnet
						networkType = NetworkType.NET;
					}
				} else {
					networkType = NetworkType.NET;
				}
			}
		} else {
			connected = false;
		}
		return networkType;
	}
	
}
