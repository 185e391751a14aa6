/*
 * Shows recharge records as a paged list, filtered by a start and end value. On each successful
 * show, onContentShow hands the ListView, this object as RecordListCallbacks and the shared
 * pageState to a RechargeRecordLoader, then starts it. The loader then calls back into this class
 * to create and bind rows, build the footer and empty views, and fetch pages; loadPage requests
 * each page through RequestHelper. Tapping a row sends its record to the detail page under
 * PageData id 1002. Changing the filter resets the loader.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.internal.request.Res.Color;
import com.nd.commplatform.internal.request.Res.Layout;
import com.nd.commplatform.internal.request.Res.Text;
import com.nd.commplatform.widget.NdFrameActivity;
import com.nd.commplatform.widget.NdFrameInnerContent;
import com.nd.commplatform.widget.NdListBlankView;
import com.nd.commplatform.widget.NdListViewFooter;
import com.nd.commplatform.widget.NdRechargeListItem;

import java.text.DecimalFormat;

public class RechargeRecordListContent extends NdFrameInnerContent implements RecordListCallbacks {
	protected int filterEnd;
	protected int filterStart;
	protected DecimalFormat amountFormat = new DecimalFormat("0.00");
	/**
	 * Shared with the loader in onContentShow, and also the source of the page size sent in each
	 * request.
	 */
	private RechargeListPageState pageState = new RechargeListPageState();
	private ListView listView;
	RechargeRecordLoader loader = new RechargeRecordLoader();

	public RechargeRecordListContent(Context context) {
		super(context);
		// Both bounds start at -1, and loadPage forwards a -1 end unchanged.
		filterStart = -1;
		filterEnd = -1;
	}

	@Override
	protected final View createContentView(LayoutInflater inflater) {
		listView = (ListView) inflater.inflate(Layout.recharge_record_list, null, false);
		return listView;
	}

	@Override
	protected final void initTitleBar() {
		showTitleBar = true;
		showBackButton = true;
		title = getContext().getString(Text.recharge_record_list_title);
		showRightButton = true;
		rightButtonText = getContext().getString(Text.recharge_record_filter);
		rightButtonListener = new RechargeListFilterListener(this);
		showBottomBar = false;
		scrollable = false;
	}

	/**
	 * The loader is reset only when at least one bound actually changes, so repeating the current
	 * range keeps the loaded pages. This method does not start a new load itself.
	 */
	public final void setFilter(int start, int end) {
		if (start != filterStart || end != filterEnd) {
			filterStart = start;
			filterEnd = end;
			loader.reset();
		}
	}

	@Override
	protected final void initContentView(View view) {
	}

	@Override
	public final void updateFooter(View footerView, boolean end) {
		((NdListViewFooter) footerView).setFinished(end);
	}

	@Override
	public final void recycleHolder(ListItemHolder holder) {
		((RechargeRecordViewHolder) holder).recycle();
	}

	@Override
	public final void bindHolder(ListItemHolder holder, Object data) {
		NdReChargingRecord record = (NdReChargingRecord) data;
		RechargeRecordViewHolder h = (RechargeRecordViewHolder) holder;

		// Rows alternate colour by holder position: positions 0, 2, 4 use list_item_even and 1, 3,
		// 5 use list_item_odd.
		if (h.getPosition() % 2 == 0) {
			h.itemView.setBackgroundColor(getContext().getResources().getColor(Color.list_item_even));
		} else {
			h.itemView.setBackgroundColor(getContext().getResources().getColor(Color.list_item_odd));
		}

		h.bind(record);
	}

	@Override
	public final void onItemClick(Object data, ListItemHolder holder) {
		NdReChargingRecord element = (NdReChargingRecord) data;

		// Id 1002 and the "record" key must match what RechargeRecordDetailContent reads when it
		// is shown.
		PageData pageData = new PageData(1002);
		pageData.put("record", element);

		PageDataCenter.sendData(NdFrameActivity.RECHARGE_RECORD_DETAIL, pageData);
	}

	@Override
	protected final void onContentShow(boolean succeed, int error) {
		if (succeed) {
			// The loader is re-initialised on every successful show before loading, so it always
			// works with the current context, list view and page state.
			loader.init(super.getContext(), listView, this, pageState);
			loader.load();
		}
	}

	public final int getFilterStart() {
		return filterStart;
	}

	@Override
	public final View createEmptyView(LayoutInflater inflater) {
		// styleEmptyView and fillEmptyView cast the view they receive to NdListBlankView, so the
		// empty view must be created here.
		return (NdListBlankView) inflater.inflate(Layout.list_blank, null);
	}

	@Override
	public final ListItemHolder createHolder(View view) {
		return new RechargeRecordViewHolder((NdRechargeListItem) view,
				new RechargeRecordRenderer());
	}

	@Override
	public final void loadPage(int page) {
		// The same callback object is given to showProgress and to the request, so one callback is
		// created for each page fetch.
		RechargeListPageCallback callback = new RechargeListPageCallback(this);
		showProgress(1, callback);

		NdPagination pagination = new NdPagination();
		// The loader counts pages from 0 and the request counts from 1, so page 0 is sent as number
		// 1.
		pagination.setPageNo(page + 1);
		pagination.setPageSize(pageState.getPageSize());

		RequestHelper.getInstance();
		// A non-negative end is sent plus one, so filterEnd 5 goes out as 6; an end of -1 is sent
		// as -1. The start is sent unchanged.
		RequestHelper.getRechargeRecords(pagination, filterStart, filterEnd >= 0 ? filterEnd + 1 : filterEnd, super.getContext(),
				callback);
	}

	public final int getFilterEnd() {
		return filterEnd;
	}

	@Override
	public final View createFooterView(LayoutInflater inflater) {
		// updateFooter casts the footer to NdListViewFooter, which matches the view created here.
		return (NdListViewFooter) inflater.inflate(Layout.list_footer, null);
	}

	@Override
	public final void styleEmptyView(View emptyView) {
		((NdListBlankView) emptyView).setTipColor(getContext().getResources().getColor(Color.list_blank_text));
	}

	@Override
	public final View createItemView(LayoutInflater inflater) {
		// createHolder casts each item view to NdRechargeListItem, so item views must come from
		// this method.
		return new NdRechargeListItem(getContext());
	}

	@Override
	public final void fillEmptyView(View emptyView) {
		((NdListBlankView) emptyView).setTip(Text.recharge_record_empty);
	}
}
