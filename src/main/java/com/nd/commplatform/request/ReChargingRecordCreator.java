/*
 * Rebuilds an NdReChargingRecord from a Parcel by reading order id, time and pay type as strings,
 * then the amount.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdReChargingRecord;

public class ReChargingRecordCreator implements Parcelable.Creator
{

    public ReChargingRecordCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdReChargingRecord[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdReChargingRecord ndrechargingrecord = new NdReChargingRecord();
        ndrechargingrecord.setOrderId(parcel.readString());
        ndrechargingrecord.setTime(parcel.readString());
        ndrechargingrecord.setPayType(parcel.readString());
        // The amount is a double read last; it must be written with writeDouble, or the bytes are
        // misread.
        ndrechargingrecord.setAmount(parcel.readDouble());
        return ndrechargingrecord;
    }
}
