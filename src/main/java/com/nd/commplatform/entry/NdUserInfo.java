/*
 * Holds a user's profile: a numeric uin, name fields, a birth date split into year, month and day
 * strings, sex, province and city ids, contact details, signature and checksum, all flattened into
 * a Parcel in field order. Every field is set through a static setter that takes the target entry
 * first; only uin, nick name and sex have getters, so the rest leave the object only through the
 * Parcel.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.UserInfoCreator;

/**
 * A user's profile. The uin is a number here.
 */
public class NdUserInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new UserInfoCreator();

	/**
	 * Unlike the string uin in NdMyBaseInfo and NdUserRankInfo, this uin is an int and goes out
	 * with writeInt.
	 */
	private int uin;
	private String nickName;
	private String trueName;
	private String birthYear;
	/**
	 * The birth date parts are separate strings that are neither validated nor combined, so a
	 * month of "13" is stored as given.
	 */
	private String birthMonth;
	private String birthDay;
	private NdSex sex;
	private String provinceId;
	private String cityId;
	private String email;
	private String telephone;
	private String signature;
	private String checkSum;

	public int getUin() { return uin; }
	public static void setUin(NdUserInfo entry, int value) { entry.uin = value; }
	public String getNickName() { return nickName; }
	public static void setNickName(NdUserInfo entry, String value) { entry.nickName = value; }
	public static void setTrueName(NdUserInfo entry, String value) { entry.trueName = value; }
	public static void setBirthYear(NdUserInfo entry, String value) { entry.birthYear = value; }
	public static void setBirthMonth(NdUserInfo entry, String value) { entry.birthMonth = value; }
	public static void setBirthDay(NdUserInfo entry, String value) { entry.birthDay = value; }
	public NdSex getSex() { return sex; }
	public static void setSex(NdUserInfo entry, NdSex value) { entry.sex = value; }
	public static void setProvinceId(NdUserInfo entry, String value) { entry.provinceId = value; }
	public static void setCityId(NdUserInfo entry, String value) { entry.cityId = value; }
	public static void setEmail(NdUserInfo entry, String value) { entry.email = value; }
	public static void setTelephone(NdUserInfo entry, String value) { entry.telephone = value; }
	public static void setSignature(NdUserInfo entry, String value) { entry.signature = value; }
	public static void setCheckSum(NdUserInfo entry, String value) { entry.checkSum = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order UserInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uin);
		dest.writeString(nickName);
		dest.writeString(trueName);
		dest.writeString(birthYear);
		dest.writeString(birthMonth);
		dest.writeString(birthDay);
		// Sex goes through writeSerializable between the birth day and province id strings; a
		// reader must call readSerializable at the same point, or every later string shifts.
		dest.writeSerializable(sex);
		dest.writeString(provinceId);
		dest.writeString(cityId);
		dest.writeString(email);
		dest.writeString(telephone);
		dest.writeString(signature);
		dest.writeString(checkSum);
	}
}
