/*
 * Carries the outcome of a virtual-currency payment between components as a Parcelable. The static
 * setters fill a fresh instance, and writeToParcel emits success, order id, error code and message
 * in a fixed order that the creator in CREATOR must read back the same way.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.VirtualPayResultCreator;

/**
 * The outcome of a payment in virtual currency.
 */
public class NdVirtualPayResult implements Parcelable {
	public static final Parcelable.Creator CREATOR = new VirtualPayResultCreator();

	private boolean success;
	private String orderId;
	private int errorCode;
	private String message;

	public boolean isSuccess() { return success; }
	public static void setSuccess(NdVirtualPayResult entry, boolean value) { entry.success = value; }
	public String getOrderId() { return orderId; }
	public static void setOrderId(NdVirtualPayResult entry, String value) { entry.orderId = value; }
	public int getErrorCode() { return errorCode; }
	public static void setErrorCode(NdVirtualPayResult entry, int value) { entry.errorCode = value; }
	public static void setMessage(NdVirtualPayResult entry, String value) { entry.message = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order VirtualPayResultCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean goes out as an int, 1 or 0, so reading it back means reading an int here,
		// not a byte.
		dest.writeInt(success ? 1 : 0);
		dest.writeString(orderId);
		dest.writeInt(errorCode);
		dest.writeString(message);
	}
}
