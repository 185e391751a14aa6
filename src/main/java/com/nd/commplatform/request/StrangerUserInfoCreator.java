/*
 * Rebuilds an NdStrangerUserInfo from a Parcel by reading a nested base user info, a serialized
 * sex value, province and city strings, and then age and point.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdBaseUserInfo;
import com.nd.commplatform.entry.NdSex;
import com.nd.commplatform.entry.NdStrangerUserInfo;

public class StrangerUserInfoCreator implements Parcelable.Creator
{

    public StrangerUserInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdStrangerUserInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdStrangerUserInfo ndstrangeruserinfo = new NdStrangerUserInfo();
        // The base info is read first with NdBaseUserInfo's class loader; a null written by the
        // sender stays null.
        NdStrangerUserInfo.setBaseUserInfo(ndstrangeruserinfo, (NdBaseUserInfo)parcel.readParcelable(NdBaseUserInfo.class.getClassLoader()));
        // Sex travels as a Serializable, and the cast fails if the writer stored any other type.
        NdStrangerUserInfo.setSex(ndstrangeruserinfo, (NdSex)parcel.readSerializable());
        NdStrangerUserInfo.setProvince(ndstrangeruserinfo, parcel.readString());
        NdStrangerUserInfo.setCity(ndstrangeruserinfo, parcel.readString());
        // Age and point are consecutive ints, so swapped reads would exchange them silently.
        NdStrangerUserInfo.setAge(ndstrangeruserinfo, parcel.readInt());
        NdStrangerUserInfo.setPoint(ndstrangeruserinfo, parcel.readInt());
        return ndstrangeruserinfo;
    }
}
