package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.BaseUserInfoCreator;

/**
 * The basic facts of a platform user: uin, nick name and the checksum of the user's data.
 */
public class NdBaseUserInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new BaseUserInfoCreator();

	private String uin;
	private String nickName;
	private String checkSum;

	public String getUin() { return uin; }
	public void setUin(String uin) { this.uin = uin; }
	public static void setUin(NdBaseUserInfo entry, String value) { entry.uin = value; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public static void setNickName(NdBaseUserInfo entry, String value) { entry.nickName = value; }
	public String getCheckSum() { return checkSum; }
	public void setCheckSum(String checkSum) { this.checkSum = checkSum; }
	public static void setCheckSum(NdBaseUserInfo entry, String value) { entry.checkSum = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order BaseUserInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uin);
		dest.writeString(nickName);
		dest.writeString(checkSum);
	}
}
