package com.talmetec.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stands in for the app's stat server (stat.example, the URL Utils.buildStatUrl builds), which
 * com.talmetec.AnalyticsSender calls. Plain HTTP on 127.0.0.1:80, reached only through the JVM's
 * jdk.net.hosts.file setting, which maps stat.example to 127.0.0.1 (see the pom's surefire argLine).
 *
 * It keeps every stat it is sent: GET /index.php?m=Android&a=analysis&appid=..&op=.. and the same
 * URL as a POST whose body is a JSON array of stats. Each is answered 200 with the number of stats
 * now held for that app id. start() starts it once per process.
 */
public final class StatServer implements HttpHandler {
	private static StatServer instance;

	private final HttpServer server;
	private final List<Map<String, String>> stats = new ArrayList<Map<String, String>>();

	public static synchronized StatServer start() throws IOException {
		if (instance == null) {
			instance = new StatServer();
		}
		return instance;
	}

	private StatServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		server.createContext("/index.php", this);
		server.start();
	}

	/**
	 * Every stat so far: its query parameters, plus "method", and for a POST "body" (the JSON array).
	 */
	public synchronized List<Map<String, String>> stats() {
		return new ArrayList<Map<String, String>>(stats);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String body = null;
		try {
			Map<String, String> stat = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : (raw == null ? "" : raw).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					stat.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			stat.put("method", exchange.getRequestMethod());
			if (exchange.getRequestMethod().equals("POST")) {
				String posted = read(exchange.getRequestBody());
				new JSONArray(posted);
				stat.put("body", posted);
			}
			String appId = stat.get("appid");
			if ("Android".equals(stat.get("m")) && "analysis".equals(stat.get("a")) && appId != null) {
				synchronized (this) {
					stats.add(stat);
					int count = 0;
					for (Map<String, String> s : stats) {
						if (appId.equals(s.get("appid"))) {
							count++;
						}
					}
					body = String.valueOf(count);
				}
			}
		} catch (IllegalArgumentException e) {
			body = null;
		} catch (JSONException e) {
			body = null;
		}
		int status = body == null ? 400 : 200;
		byte[] bytes = (body == null ? "Bad Request" : body).getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("ISO-8859-1");
	}
}
