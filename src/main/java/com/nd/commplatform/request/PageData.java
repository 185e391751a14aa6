package com.nd.commplatform.request;

import java.util.HashMap;

/**
 * Values one screen hands to another, kept by PageDataCenter under the slot id given here.
 */
public class PageData {
	private final int id;
	private final HashMap values = new HashMap();

	public PageData(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}
}
