package com.talmetec;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixlenor.util.Utils;
import com.talmetec.stub.StatServer;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The install and session stats, sent as MainActivity sends them, reach the stat stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSenderTest {

	@Test
	public void statsReachTheStatServer() throws Exception {
		StatServer server = StatServer.start();
		int before = server.stats().size();
		Application app = RuntimeEnvironment.getApplication();

		AnalyticsSender.getInstance(app).sendGet(Utils.buildStatUrl(app, 0));
		AnalyticsSender.getInstance(app).sendPost(Utils.buildStatUrl(app, 1), Utils.buildStatJson());
		for (long end = System.currentTimeMillis() + 10000; server.stats().size() < before + 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
		}

		List<Map<String, String>> stats = server.stats().subList(before, server.stats().size());
		assertEquals(2, stats.size());
		Map<String, String> install = stats.get(0).get("method").equals("GET") ? stats.get(0) : stats.get(1);
		Map<String, String> session = stats.get(0) == install ? stats.get(1) : stats.get(0);
		assertEquals("install", install.get("op"));
		assertEquals("YOUR_APP_ID", install.get("appid"));
		assertEquals("000007", install.get("path"));
		assertEquals("POST", session.get("method"));
		assertEquals("session", session.get("op"));
		JSONArray posted = new JSONArray(session.get("body"));
		assertEquals(1, posted.getJSONObject(0).getInt("stime"));
		assertEquals(1, posted.getJSONObject(0).getInt("snum"));
	}
}
