package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.MyUserInfoCreator;

/**
 * The signed-in user, as base info.
 */
public class NdMyUserInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new MyUserInfoCreator();

	private NdMyBaseInfo baseInfo;

	public NdMyBaseInfo getBaseInfo() { return baseInfo; }
	public static void setBaseInfo(NdMyUserInfo entry, NdMyBaseInfo value) { entry.baseInfo = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order MyUserInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(baseInfo, flags);
	}
}
