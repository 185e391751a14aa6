package com.talmetec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

	private NetworkType typeOn(int type, String apn) {
		Context context = RuntimeEnvironment.getApplication();
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(apn);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		return NetworkUtil.getNetworkType(context);
	}

	@Test
	public void tellsWifiNetWapAndCtwapApart() {
		assertEquals(NetworkType.WIFI, typeOn(ConnectivityManager.TYPE_WIFI, null));
		assertEquals(NetworkType.NET, typeOn(ConnectivityManager.TYPE_MOBILE, "cmnet"));
		assertEquals(NetworkType.NET, typeOn(ConnectivityManager.TYPE_MOBILE, null));
		assertEquals(NetworkType.WAP, typeOn(ConnectivityManager.TYPE_MOBILE, "cmwap"));
		assertEquals(NetworkType.WAP, typeOn(ConnectivityManager.TYPE_MOBILE, "uniwap"));
		assertEquals(NetworkType.CTWAP, typeOn(ConnectivityManager.TYPE_MOBILE, "ctwap"));
	}

	@Test
	public void noNetworkIsNet() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(NetworkType.NET, NetworkUtil.getNetworkType(context));
	}
}
