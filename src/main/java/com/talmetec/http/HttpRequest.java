/*
 * Wraps one HTTP call. Each constructor builds a GET or a POST with fixed Accept, language and
 * charset headers. It also builds a client whose proxy depends on the network type sampled at
 * construction. send() executes the call and turns every outcome, including exceptions, into an
 * AnalysisResponse. The client's connection manager is shut down after the first send, so build a
 * new HttpRequest for each request.
 */
package com.talmetec.http;

import android.content.Context;

import com.talmetec.NetworkType;
import com.talmetec.NetworkUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpRequest {

	private HttpClient client;
	private HttpEntity entity;
	private HttpUriRequest request;
	private String url;
	private NetworkType networkType;
	
	public HttpRequest(Context context, String url) {
		this.url = url;
		entity = null;
		// Must run before createClient, whose switch reads networkType.
		networkType = NetworkUtil.getNetworkType(context);
		client = createClient();
		HttpGet get = new HttpGet(this.url);
		get.setHeader("Accept", "*/*");
		get.setHeader("Accept-Language", "zh-CN");
		get.setHeader("Charset", "UTF-8");
		request = get;
	}
	
	public HttpRequest(Context context, String url, HttpEntity entity) {
		this.url = url;
		this.entity = entity;
		networkType = NetworkUtil.getNetworkType(context);
		client = createClient();
		HttpPost post = new HttpPost(this.url);
		post.setHeader("Accept", "*/*");
		post.setHeader("Accept-Language", "zh-CN");
		post.setHeader("Charset", "UTF-8");
		post.setEntity(entity);
		request = post;
	}
	
	private HttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		// Sets a 15000 ms connect timeout only; no socket read timeout is set here.
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		
		// With redirects off, a 3xx response comes back as its own status and reason phrase.
		HttpClientParams.setRedirecting(params, false);
		
		HttpHost proxy = null;
		switch (networkType) {
		case WAP:
			proxy = new HttpHost("10.0.0.172", 80);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			break;
		case CTWAP:
			proxy = new HttpHost("10.0.0.200", 80);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			break;
		default:
			break;
		}
	
		return new DefaultHttpClient(params);
	}
	
	public final AnalysisResponse send() {
		return executeRequest();
	}

	private AnalysisResponse executeRequest() {
		AnalysisResponse result;
		try {
			HttpResponse response = client.execute(request);
			// check status code
			int statusCode = response.getStatusLine().getStatusCode();
			 // Any other status than 200 comes back with its reason phrase and body.
			 if (statusCode == HttpStatus.SC_OK) {
				// The body is decoded as UTF-8 on both branches.
				String s = EntityUtils.toString(response.getEntity(), "UTF-8");
				result = new AnalysisResponse(statusCode, "OK", s);
			} else {
				String s = EntityUtils.toString(response.getEntity(), "UTF-8");
				result = new AnalysisResponse(statusCode, response.getStatusLine().getReasonPhrase(), s);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -1 flags any exception, including one raised while reading the body; errorMessage
			// may be null and content is empty.
			result = new AnalysisResponse(-1, e.getMessage(), "");
		} finally {
			// Runs on both success and failure, releasing the client's connections.
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	
}
