/*
 * The loader calls createFooterView and the three empty-view methods once, when it attaches to a
 * list.
 */
package com.nd.commplatform.request;

import android.view.LayoutInflater;
import android.view.View;

/**
 * What RechargeRecordLoader asks of the screen whose list it drives. Pages count from 0.
 */
public interface RecordListCallbacks {

	View createItemView(LayoutInflater inflater);

	ListItemHolder createHolder(View view);

	void bindHolder(ListItemHolder holder, Object data);

	void recycleHolder(ListItemHolder holder);

	void onItemClick(Object data, ListItemHolder holder);

	View createFooterView(LayoutInflater inflater);

	/**
	 * end is true once the last page has come.
	 */
	void updateFooter(View footerView, boolean end);

	View createEmptyView(LayoutInflater inflater);

	void styleEmptyView(View emptyView);

	void fillEmptyView(View emptyView);

	/**
	 * Until onPageLoaded or onPageFailed answers, the loader asks for no further page.
	 */
	void loadPage(int page);
}
