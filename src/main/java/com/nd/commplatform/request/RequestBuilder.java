/*
 * Turns a command, a mode and a parameter map into the bytes that NetworkClient.sendRequest posts.
 */
package com.nd.commplatform.request;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a request body: a UTF-8 JSON object {"Cmd": command, "Mode": mode, "SessionId": the
 * session if signed in, "Params": {name: value}}. Null parameter values are left out.
 */
public class RequestBuilder {

	private final byte mode;
	private final short command;
	private final Context context;

	public RequestBuilder(byte mode, short command, Context context) {
		this.mode = mode;
		this.command = command;
		this.context = context;
	}

	/**
	 * With no map, the body still carries an empty Params object.
	 */
	public final byte[] build() {
		return build(null);
	}

	public final byte[] build(Map params) {
		try {
			JSONObject values = new JSONObject();
			if (params != null) {
				Iterator it = params.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					if (entry.getValue() != null) {
						// Keys and values both go through String.valueOf, so a value of 5 is sent
						// as "5".
						values.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
					}
				}
			}
			JSONObject body = new JSONObject();
			// The short command and the byte mode are written as JSON numbers, e.g. "Cmd":470.
			body.put("Cmd", command);
			body.put("Mode", mode);
			// The session is read at build time, so a body built before sign-in carries no
			// SessionId.
			if (SessionState.sessionId != null) {
				body.put("SessionId", SessionState.sessionId);
			}
			body.put("Params", values);
			return body.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			// Both checked exceptions are wrapped, so callers of build handle none.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
