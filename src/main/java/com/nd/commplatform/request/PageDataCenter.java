package com.nd.commplatform.request;

import android.util.SparseArray;

import com.nd.commplatform.widget.NdFrameActivity;

/**
 * Holds page data by slot id until the screen that reads it removes it.
 */
public class PageDataCenter {
	private static final SparseArray slots = new SparseArray();

	public static PageData getData(int id) {
		return (PageData) slots.get(id);
	}

	public static void removeData(int id) {
		slots.remove(id);
	}

	/**
	 * Stores the data under its own slot id, then opens the screen with the id screenId.
	 */
	public static void sendData(int screenId, PageData data) {
		slots.put(data.getId(), data);
		NdFrameActivity.show(screenId);
	}
}
