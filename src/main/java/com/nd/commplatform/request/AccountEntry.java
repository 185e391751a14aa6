package com.nd.commplatform.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One remembered login: the account id and its password, stored as {"id": ..., "pwd": ...}.
 */
public class AccountEntry {

	private final String id;
	private final String pwd;

	public AccountEntry(String id, String pwd) {
		this.id = id;
		this.pwd = pwd;
	}

	public AccountEntry(JSONObject json) throws JSONException {
		this(json.getString("id"), json.optString("pwd", ""));
	}

	public String getId() { return id; }
	public String getPassword() { return pwd; }

	// This entry if it is the account with that id, else null
	public final AccountEntry match(String id) {
		return this.id.equals(id) ? this : null;
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("pwd", pwd);
		return json;
	}
}
