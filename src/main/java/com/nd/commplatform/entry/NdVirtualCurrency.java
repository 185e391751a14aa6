package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.VirtualCurrencyCreator;

/**
 * A virtual currency: name, how many units one money unit buys, unit and type.
 */
public class NdVirtualCurrency implements Parcelable {
	public static final Parcelable.Creator CREATOR = new VirtualCurrencyCreator();

	private String name;
	private int ratio;
	private String unit;
	private NdVirtualCurrency.NdVirtualCurrencyType type;

	public String getName() { return name; }
	public static void setName(NdVirtualCurrency entry, String value) { entry.name = value; }
	public int getRatio() { return ratio; }
	public static void setRatio(NdVirtualCurrency entry, int value) { entry.ratio = value; }
	public static void setUnit(NdVirtualCurrency entry, String value) { entry.unit = value; }
	public NdVirtualCurrency.NdVirtualCurrencyType getType() { return type; }
	public static void setType(NdVirtualCurrency entry, NdVirtualCurrency.NdVirtualCurrencyType value) { entry.type = value; }

	/** The kind of a currency */
	public enum NdVirtualCurrencyType { PLATFORM, GAME }

	public int describeContents() { return 0; }

	// Writes the fields in the order VirtualCurrencyCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(ratio);
		dest.writeString(unit);
		dest.writeSerializable(type);
	}
}
