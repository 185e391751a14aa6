package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.FeeInfoCreator;

/**
 * How a product is paid: currency, subscription or consumable terms, and the fee type.
 */
public class NdFeeInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new FeeInfoCreator();

	private NdVirtualCurrency.NdVirtualCurrencyType currencyType;
	private boolean subscription;
	private NdFeeInfoConsumer consumer;
	private NdFeeInfoSubscribe subscribe;
	private int feeType;

	public NdVirtualCurrency.NdVirtualCurrencyType getCurrencyType() { return currencyType; }
	public static void setCurrencyType(NdFeeInfo o, NdVirtualCurrency.NdVirtualCurrencyType v) { o.currencyType = v; }
	public boolean isSubscription() { return subscription; }
	public static void setSubscription(NdFeeInfo o, boolean v) { o.subscription = v; }
	public NdFeeInfoConsumer getConsumer() { return consumer; }
	public static void setConsumer(NdFeeInfo o, NdFeeInfoConsumer v) { o.consumer = v; }
	public NdFeeInfoSubscribe getSubscribe() { return subscribe; }
	public static void setSubscribe(NdFeeInfo o, NdFeeInfoSubscribe v) { o.subscribe = v; }
	public int getFeeType() { return feeType; }
	public static void setFeeType(NdFeeInfo o, int v) { o.feeType = v; }

	public int describeContents() { return 0; }

	// Writes the fields in the order FeeInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(currencyType);
		dest.writeInt(subscription ? 1 : 0);
		dest.writeParcelable(consumer, flags);
		dest.writeParcelable(subscribe, flags);
		dest.writeInt(feeType);
	}
}
