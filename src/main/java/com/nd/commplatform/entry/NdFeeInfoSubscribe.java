package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.FeeInfoSubscribeCreator;

/**
 * Subscription terms of a product: the period and how many times it renews.
 */
public class NdFeeInfoSubscribe implements Parcelable {
	public static final Parcelable.Creator CREATOR = new FeeInfoSubscribeCreator();

	private int period;
	private int times;

	public int getPeriod() { return period; }
	public static void setPeriod(NdFeeInfoSubscribe entry, int value) { entry.period = value; }
	public int getTimes() { return times; }
	public static void setTimes(NdFeeInfoSubscribe entry, int value) { entry.times = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order FeeInfoSubscribeCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(period);
		dest.writeInt(times);
	}
}
