/*
 * Holds a product's payment terms, filled through static setters that take the entry as their
 * first argument, since the class has no instance setters; it travels between components as a
 * Parcelable rebuilt by FeeInfoCreator.
 */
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
	/**
	 * Stays 0 until setFeeType is called.
	 */
	private int feeType;

	public NdVirtualCurrency.NdVirtualCurrencyType getCurrencyType() { return currencyType; }
	public static void setCurrencyType(NdFeeInfo entry, NdVirtualCurrency.NdVirtualCurrencyType value) { entry.currencyType = value; }
	public boolean isSubscription() { return subscription; }
	public static void setSubscription(NdFeeInfo entry, boolean value) { entry.subscription = value; }
	public NdFeeInfoConsumer getConsumer() { return consumer; }
	public static void setConsumer(NdFeeInfo entry, NdFeeInfoConsumer value) { entry.consumer = value; }
	public NdFeeInfoSubscribe getSubscribe() { return subscribe; }
	public static void setSubscribe(NdFeeInfo entry, NdFeeInfoSubscribe value) { entry.subscribe = value; }
	public int getFeeType() { return feeType; }
	public static void setFeeType(NdFeeInfo entry, int value) { entry.feeType = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order FeeInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		// The currency type is an enum, which is Serializable, so it goes into the parcel as a
		// serialized object.
		dest.writeSerializable(currencyType);
		// Parcel has no plain boolean write here, so the flag is stored as 1 or 0.
		dest.writeInt(subscription ? 1 : 0);
		// A null consumer or subscribe is written as a null marker, so the reader gets null back.
		dest.writeParcelable(consumer, flags);
		dest.writeParcelable(subscribe, flags);
		dest.writeInt(feeType);
	}
}
