/*
 * Holds a non-friend user's nested base info, sex, province, city, age and points, and flattens
 * them into a Parcel in that order. Base info goes out as a nested Parcelable and sex through Java
 * serialization, so the reader must undo each with the matching Parcel call. Only base info and
 * points have getters.
 */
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
	public static void setBaseUserInfo(NdStrangerUserInfo entry, NdBaseUserInfo value) { entry.baseUserInfo = value; }
	public static void setSex(NdStrangerUserInfo entry, NdSex value) { entry.sex = value; }
	public static void setProvince(NdStrangerUserInfo entry, String value) { entry.province = value; }
	public static void setCity(NdStrangerUserInfo entry, String value) { entry.city = value; }
	public static void setAge(NdStrangerUserInfo entry, int value) { entry.age = value; }
	public int getPoint() { return point; }
	public static void setPoint(NdStrangerUserInfo entry, int value) { entry.point = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order StrangerUserInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(baseUserInfo, flags);
		// writeSerializable serializes the enum constant by its name; a null sex is written as a
		// null marker.
		dest.writeSerializable(sex);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeInt(age);
		dest.writeInt(point);
	}
}
