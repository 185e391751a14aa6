package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.PaginationCreator;

/**
 * One page of a paged request: the page number (from 1) and the page size.
 */
public class NdPagination implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PaginationCreator();

	private int pageNo;
	private int pageSize;

	public int getPageNo() { return pageNo; }
	public void setPageNo(int pageNo) { this.pageNo = pageNo; }
	public static void setPageNo(NdPagination entry, int value) { entry.pageNo = value; }
	public int getPageSize() { return pageSize; }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }
	public static void setPageSize(NdPagination entry, int value) { entry.pageSize = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order PaginationCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pageNo);
		dest.writeInt(pageSize);
	}
}
