/*
 * Rebuilds an NdUserInfo from a Parcel. It reads the uin as an int, then eleven strings and one
 * serialized sex value, all in one fixed sequence.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdSex;
import com.nd.commplatform.entry.NdUserInfo;

public class UserInfoCreator implements Parcelable.Creator
{

    public UserInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdUserInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdUserInfo nduserinfo = new NdUserInfo();
        // The uin is read as an int here, while the other creators in this package read it as a
        // string.
        NdUserInfo.setUin(nduserinfo, parcel.readInt());
        NdUserInfo.setNickName(nduserinfo, parcel.readString());
        NdUserInfo.setTrueName(nduserinfo, parcel.readString());
        // Birth year, month and day are three separate strings, read in that order.
        NdUserInfo.setBirthYear(nduserinfo, parcel.readString());
        NdUserInfo.setBirthMonth(nduserinfo, parcel.readString());
        NdUserInfo.setBirthDay(nduserinfo, parcel.readString());
        // Sex sits between the birth fields and the location ids, so every string after it depends
        // on this read matching the writer.
        NdUserInfo.setSex(nduserinfo, (NdSex)parcel.readSerializable());
        // The remaining six values are all strings, so only their order decides which value lands
        // in which field.
        NdUserInfo.setProvinceId(nduserinfo, parcel.readString());
        NdUserInfo.setCityId(nduserinfo, parcel.readString());
        NdUserInfo.setEmail(nduserinfo, parcel.readString());
        NdUserInfo.setTelephone(nduserinfo, parcel.readString());
        NdUserInfo.setSignature(nduserinfo, parcel.readString());
        NdUserInfo.setCheckSum(nduserinfo, parcel.readString());
        return nduserinfo;
    }
}
