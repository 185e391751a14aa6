package com.nd.commplatform.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends request bodies by HTTP POST on a worker thread and answers on the main thread: the reply
 * goes into the request's ResponseData and its complete listener is called with the id; a failed
 * send calls its error listener. Answers are posted to the main looper, so a request sent from
 * the main thread is never answered before sendRequest has returned its id.
 */
public class NetworkClient {

	private static final NetworkClient INSTANCE = new NetworkClient();
	private static final AtomicInteger nextId = new AtomicInteger(1);
	// Requests still waiting for their answer: id -> listeners
	private static final Map active = new ConcurrentHashMap();
	private static final ExecutorService workers = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "nd-network");
		t.setDaemon(true);
		return t;
	});

	public static NetworkClient getInstance() {
		return INSTANCE;
	}

	public static int sendRequest(String url, byte[] body, ResponseData out, ListenerRegistry registry, Context context) {
		int id = nextId.getAndIncrement();
		active.put(id, registry);
		workers.execute(() -> {
			boolean sent;
			try {
				out.setData(post(url, body));
				sent = true;
			} catch (IOException e) {
				DebugLog.error("NetworkClient", "request failed: " + e, context);
				sent = false;
			}
			boolean answered = sent;
			new Handler(Looper.getMainLooper()).post(() -> deliver(id, registry, answered));
		});
		return id;
	}

	// Stops listening for a request's answer
	public static void removeRequest(int id, ListenerRegistry registry) {
		active.remove(id);
	}

	// Drops a request's answer and tells its cancel listener
	public static void cancelRequest(int id) {
		ListenerRegistry registry = (ListenerRegistry) active.remove(id);
		if (registry != null) {
			for (Object l : registry.toArray()) {
				if (l instanceof ListenerRegistry.Cancel) {
					((ListenerRegistry.Cancel) l).onCancel(id);
				}
			}
		}
	}

	private static void deliver(int id, ListenerRegistry registry, boolean answered) {
		if (active.get(id) != registry) {
			return;
		}
		for (Object l : registry.toArray()) {
			if (answered && l instanceof ListenerRegistry.Complete) {
				((ListenerRegistry.Complete) l).onComplete(id);
			} else if (!answered && l instanceof ListenerRegistry.Error) {
				((ListenerRegistry.Error) l).onError(id);
			}
		}
		active.remove(id);
	}

	private static byte[] post(String url, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			is.close();
			return bytes.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
