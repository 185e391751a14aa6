package com.nd.commplatform.request;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a paged list: keeps the loaded rows, asks the screen for the next page when the list is
 * scrolled to its end, and shows the footer, or the empty view when the last page left no rows.
 * Loaded pages are kept until reset.
 */
public class RechargeRecordLoader extends BaseAdapter implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private final List items = new ArrayList();
	private ListView listView;
	private RecordListCallbacks callbacks;
	private RechargeListPageState pageState;
	private LayoutInflater inflater;
	private View footerView;
	private View emptyView;
	private boolean loading;

	/** Attaches to the list once; a later call with the same list changes nothing. */
	public void init(Context context, ListView listView, RecordListCallbacks callbacks,
			RechargeListPageState pageState) {
		if (this.listView == listView) {
			return;
		}
		this.listView = listView;
		this.callbacks = callbacks;
		this.pageState = pageState;
		inflater = LayoutInflater.from(context);

		footerView = callbacks.createFooterView(inflater);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		// The list has no sibling of its own, so the empty view goes next to it in its parent.
		emptyView = callbacks.createEmptyView(inflater);
		callbacks.styleEmptyView(emptyView);
		callbacks.fillEmptyView(emptyView);
		emptyView.setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) listView.getParent();
		parent.addView(emptyView, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
	}

	/** Loads the first page unless pages are held already. */
	public void load() {
		if (items.isEmpty()) {
			loadNext();
		}
	}

	/** Drops the loaded pages, so the next load starts at the first page again. */
	public void reset() {
		items.clear();
		pageState.reset();
		loading = false;
		if (listView != null) {
			showState();
		}
	}

	void onPageLoaded(List page, int totalCount) {
		loading = false;
		if (page != null) {
			items.addAll(page);
		}
		pageState.nextPage++;
		pageState.end = page == null || page.size() < pageState.getPageSize()
				|| items.size() >= totalCount;
		showState();
	}

	void onPageFailed() {
		loading = false;
	}

	private void loadNext() {
		if (!loading && !pageState.end) {
			loading = true;
			callbacks.loadPage(pageState.nextPage);
		}
	}

	private void showState() {
		callbacks.updateFooter(footerView, pageState.end);
		boolean empty = pageState.end && items.isEmpty();
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder;
		if (convertView == null) {
			convertView = callbacks.createItemView(inflater);
			holder = callbacks.createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
			callbacks.recycleHolder(holder);
		}
		holder.position = position;
		callbacks.bindHolder(holder, items.get(position));
		return convertView;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position < items.size()) {
			callbacks.onItemClick(items.get(position), (ListItemHolder) view.getTag());
		}
	}

	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		if (!items.isEmpty() && firstVisible + visibleCount >= totalCount) {
			loadNext();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
