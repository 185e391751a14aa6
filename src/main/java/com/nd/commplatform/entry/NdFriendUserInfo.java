package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.FriendUserInfoCreator;

/**
 * A friend: the friend's base info, the remark given to them, their signature and points.
 */
public class NdFriendUserInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new FriendUserInfoCreator();

	public NdBaseUserInfo baseInfo;
	public String remark;
	public String signature;
	public int point;


	public int describeContents() { return 0; }

	// Writes the fields in the order FriendUserInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(baseInfo, flags);
		dest.writeString(remark);
		dest.writeString(signature);
		dest.writeInt(point);
	}
}
