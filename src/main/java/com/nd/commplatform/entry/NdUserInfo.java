package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.UserInfoCreator;

/**
 * A user's profile. The uin is a number here.
 */
public class NdUserInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new UserInfoCreator();

	private int uin;
	private String nickName;
	private String trueName;
	private String birthYear;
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
	public static void setUin(NdUserInfo o, int v) { o.uin = v; }
	public String getNickName() { return nickName; }
	public static void setNickName(NdUserInfo o, String v) { o.nickName = v; }
	public static void setTrueName(NdUserInfo o, String v) { o.trueName = v; }
	public static void setBirthYear(NdUserInfo o, String v) { o.birthYear = v; }
	public static void setBirthMonth(NdUserInfo o, String v) { o.birthMonth = v; }
	public static void setBirthDay(NdUserInfo o, String v) { o.birthDay = v; }
	public NdSex getSex() { return sex; }
	public static void setSex(NdUserInfo o, NdSex v) { o.sex = v; }
	public static void setProvinceId(NdUserInfo o, String v) { o.provinceId = v; }
	public static void setCityId(NdUserInfo o, String v) { o.cityId = v; }
	public static void setEmail(NdUserInfo o, String v) { o.email = v; }
	public static void setTelephone(NdUserInfo o, String v) { o.telephone = v; }
	public static void setSignature(NdUserInfo o, String v) { o.signature = v; }
	public static void setCheckSum(NdUserInfo o, String v) { o.checkSum = v; }

	public int describeContents() { return 0; }

	// Writes the fields in the order UserInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uin);
		dest.writeString(nickName);
		dest.writeString(trueName);
		dest.writeString(birthYear);
		dest.writeString(birthMonth);
		dest.writeString(birthDay);
		dest.writeSerializable(sex);
		dest.writeString(provinceId);
		dest.writeString(cityId);
		dest.writeString(email);
		dest.writeString(telephone);
		dest.writeString(signature);
		dest.writeString(checkSum);
	}
}
