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
	public static void setSuccess(NdVirtualPayResult o, boolean v) { o.success = v; }
	public String getOrderId() { return orderId; }
	public static void setOrderId(NdVirtualPayResult o, String v) { o.orderId = v; }
	public int getErrorCode() { return errorCode; }
	public static void setErrorCode(NdVirtualPayResult o, int v) { o.errorCode = v; }
	public static void setMessage(NdVirtualPayResult o, String v) { o.message = v; }

	public int describeContents() { return 0; }

	// Writes the fields in the order VirtualPayResultCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(success ? 1 : 0);
		dest.writeString(orderId);
		dest.writeInt(errorCode);
		dest.writeString(message);
	}
}
