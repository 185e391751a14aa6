package com.nd.commplatform.request;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a reply body: a UTF-8 JSON object whose "StatusCode" holds the reply's code (0 success,
 * 2 session expired, else an error) and whose other top-level keys are the payload.
 */
public class ResponseParser {

	private JSONObject json;

	public ResponseParser(byte[] data) {
		try {
			JSONObject object = new JSONObject(new String(data, StandardCharsets.UTF_8));
			if (object.get("StatusCode") instanceof Integer) {
				json = object;
			}
		} catch (JSONException e) {
			json = null;
		}
	}

	// True when the body is a JSON object with an integer StatusCode
	public final boolean isValid() {
		return json != null;
	}

	public final int getErrorCode() {
		return json.optInt("StatusCode");
	}

	// A payload value as text; null when missing or JSON null. Numbers come back in decimal.
	public final String getField(String key) {
		if (json == null || json.isNull(key)) {
			return null;
		}
		return json.optString(key);
	}

	// Null when missing or not an array
	public final JSONArray getJSONArray(String key) {
		return json == null ? null : json.optJSONArray(key);
	}
}
