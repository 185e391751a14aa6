package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.FeeInfoConsumerCreator;

/**
 * Consumable terms of a product: the type, the choices offered and the one chosen by default.
 */
public class NdFeeInfoConsumer implements Parcelable {
	public static final Parcelable.Creator CREATOR = new FeeInfoConsumerCreator();

	private int type;
	private String[] values = new String[0];
	private int defaultIndex;

	public int getType() { return type; }
	public static void setType(NdFeeInfoConsumer entry, int value) { entry.type = value; }
	public static String[] getValues(NdFeeInfoConsumer entry) { return entry.values; }
	public static void setValues(NdFeeInfoConsumer entry, String[] value) { entry.values = value; }
	public int getDefaultIndex() { return defaultIndex; }
	public static void setDefaultIndex(NdFeeInfoConsumer entry, int value) { entry.defaultIndex = value; }

	public int describeContents() { return 0; }

	// The count goes first because the creator sizes the array from it; writeStringArray then
	// writes the length again before the strings.
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(values.length);
		dest.writeStringArray(values);
		dest.writeInt(defaultIndex);
	}
}
