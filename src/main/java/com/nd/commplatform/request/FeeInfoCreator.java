/*
 * Rebuilds an NdFeeInfo from a Parcel by reading a currency type enum, a subscription flag, nested
 * consumer and subscribe objects, and a fee type, in that order.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdFeeInfo;
import com.nd.commplatform.entry.NdFeeInfoConsumer;
import com.nd.commplatform.entry.NdFeeInfoSubscribe;
import com.nd.commplatform.entry.NdVirtualCurrency;

public class FeeInfoCreator implements Parcelable.Creator
{

    public FeeInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdFeeInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdFeeInfo ndFeeInfo = new NdFeeInfo();
        // Parcel values carry no field tags, so each read must match the writer's order and type;
        // one swap here shifts every later field.
        NdFeeInfo.setCurrencyType(ndFeeInfo, (NdVirtualCurrency.NdVirtualCurrencyType)parcel.readSerializable());
        // The flag travels as an int, and any nonzero value means true.
        NdFeeInfo.setSubscription(ndFeeInfo, parcel.readInt() != 0);
        // Nested objects are read with their own class's loader; a null written by the sender
        // comes back as null.
        NdFeeInfo.setConsumer(ndFeeInfo, (NdFeeInfoConsumer)parcel.readParcelable(NdFeeInfoConsumer.class.getClassLoader()));
        NdFeeInfo.setSubscribe(ndFeeInfo, (NdFeeInfoSubscribe)parcel.readParcelable(NdFeeInfoSubscribe.class.getClassLoader()));
        NdFeeInfo.setFeeType(ndFeeInfo, parcel.readInt());
        return ndFeeInfo;
    }
}
