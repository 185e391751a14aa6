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
	public static void setName(NdVirtualCurrency o, String v) { o.name = v; }
	public int getRatio() { return ratio; }
	public static void setRatio(NdVirtualCurrency o, int v) { o.ratio = v; }
	public static void setUnit(NdVirtualCurrency o, String v) { o.unit = v; }
	public NdVirtualCurrency.NdVirtualCurrencyType getType() { return type; }
	public static void setType(NdVirtualCurrency o, NdVirtualCurrency.NdVirtualCurrencyType v) { o.type = v; }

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
