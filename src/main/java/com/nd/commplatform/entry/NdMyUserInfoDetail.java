package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.MyUserInfoDetailCreator;

/**
 * The signed-in user's full profile.
 */
public class NdMyUserInfoDetail implements Parcelable {
	public static final Parcelable.Creator CREATOR = new MyUserInfoDetailCreator();

	private NdUserInfo userInfo;

	public NdUserInfo getUserInfo() { return userInfo; }
	public static void setUserInfo(NdMyUserInfoDetail entry, NdUserInfo value) { entry.userInfo = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order MyUserInfoDetailCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(userInfo, flags);
	}
}
