/*
 * Sends analytics requests in the background. Each call builds an HttpRequest on the caller's
 * thread, then starts a worker thread that sends it and logs the result.
 */
package com.talmetec;

import android.content.Context;

import com.talmetec.http.HttpRequest;

import org.apache.http.entity.StringEntity;

public final class AnalyticsSender {

	private static AnalyticsSender instance = null;
	private Context context = null;
	
	private AnalyticsSender(Context context) {
		instance = this;
		this.context = context;
	}
	
	/**
	 * The first context passed is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static AnalyticsSender getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsSender(context);
		}
		return instance;
	}
	
	public final void sendGet(String url) {
		HttpRequest request = new HttpRequest(context, url);
		new GetRequestThread(this, request).start();
	}
	
	public final void sendPost(String url, String params) {
		try {
			HttpRequest request = new HttpRequest(context, url, new StringEntity(params, "UTF-8"));
			new PostRequestThread(this, request).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
