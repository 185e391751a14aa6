package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.StrangerUserInfoCreator;

/**
 * A user who is not a friend: base info, sex, home, age and points.
 */
public class NdStrangerUserInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new StrangerUserInfoCreator();

	private NdBaseUserInfo baseUserInfo;
	private NdSex sex;
	private String province;
	private String city;
	private int age;
	private int point;

	public NdBaseUserInfo getBaseUserInfo() { return baseUserInfo; }
	public static void setBaseUserInfo(NdStrangerUserInfo o, NdBaseUserInfo v) { o.baseUserInfo = v; }
	public static void setSex(NdStrangerUserInfo o, NdSex v) { o.sex = v; }
	public static void setProvince(NdStrangerUserInfo o, String v) { o.province = v; }
	public static void setCity(NdStrangerUserInfo o, String v) { o.city = v; }
	public static void setAge(NdStrangerUserInfo o, int v) { o.age = v; }
	public int getPoint() { return point; }
	public static void setPoint(NdStrangerUserInfo o, int v) { o.point = v; }

	public int describeContents() { return 0; }

	// Writes the fields in the order StrangerUserInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(baseUserInfo, flags);
		dest.writeSerializable(sex);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeInt(age);
		dest.writeInt(point);
	}
}
