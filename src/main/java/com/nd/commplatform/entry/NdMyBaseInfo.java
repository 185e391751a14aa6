/*
 * Holds the signed-in user's uin, nick name and checksum as strings and flattens them into a
 * Parcel as three strings. Fields are filled through static setters that take the target entry
 * first, and CREATOR rebuilds an entry from a Parcel.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.MyBaseInfoCreator;

/**
 * The signed-in user's uin, nick name and data checksum.
 */
public class NdMyBaseInfo implements Parcelable {
	/**
	 * Parcelable requires a static field named CREATOR, which Android looks up by reflection when
	 * unparcelling.
	 */
	public static final Parcelable.Creator CREATOR = new MyBaseInfoCreator();

	private String uin;
	private String nickName;
	private String checkSum;

	public String getUin() { return uin; }
	public static void setUin(NdMyBaseInfo entry, String value) { entry.uin = value; }
	public String getNickName() { return nickName; }
	public static void setNickName(NdMyBaseInfo entry, String value) { entry.nickName = value; }
	public String getCheckSum() { return checkSum; }
	public static void setCheckSum(NdMyBaseInfo entry, String value) { entry.checkSum = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order MyBaseInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uin);
		dest.writeString(nickName);
		dest.writeString(checkSum);
	}
}
