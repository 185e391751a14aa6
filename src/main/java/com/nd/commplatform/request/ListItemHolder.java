package com.nd.commplatform.request;

import android.view.View;

/**
 * One row view of a list and the position it shows now; the loader sets the position before
 * binding.
 */
public class ListItemHolder {
	public final View itemView;
	int position;

	public ListItemHolder(View itemView) {
		this.itemView = itemView;
	}

	public int getPosition() {
		return position;
	}
}
