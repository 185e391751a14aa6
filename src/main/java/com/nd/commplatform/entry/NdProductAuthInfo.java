/*
 * Holds a bought product's authorization: an int auth type, start and end times kept as unparsed
 * strings, and a valid flag. writeToParcel flattens them as an int, two strings, and the flag as
 * int 1 or 0, because booleans go through writeInt here.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.ProductAuthInfoCreator;

/**
 * How long and whether a bought product may be used.
 */
public class NdProductAuthInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ProductAuthInfoCreator();

	private int authType;
	private String startTime;
	private String endTime;
	private boolean valid;

	public int getAuthType() { return authType; }
	public static void setAuthType(NdProductAuthInfo entry, int value) { entry.authType = value; }
	/**
	 * Start and end times are stored as given and nothing here parses or compares them, so isValid
	 * is not derived from them.
	 */
	public static void setStartTime(NdProductAuthInfo entry, String value) { entry.startTime = value; }
	public static void setEndTime(NdProductAuthInfo entry, String value) { entry.endTime = value; }
	public boolean isValid() { return valid; }
	public static void setValid(NdProductAuthInfo entry, boolean value) { entry.valid = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order ProductAuthInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(authType);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeInt(valid ? 1 : 0);
	}
}
