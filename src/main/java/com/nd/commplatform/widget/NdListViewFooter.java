package com.nd.commplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.commplatform.internal.request.Res.Text;

/**
 * Footer of a paged list: "loading more" while pages remain, "no more" once the last one came.
 */
public class NdListViewFooter extends TextView {

	public NdListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFinished(boolean end) {
		setText(end ? Text.list_end : Text.list_loading);
	}
}
