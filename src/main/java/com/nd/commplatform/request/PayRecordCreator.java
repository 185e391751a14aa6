/*
 * Rebuilds an NdPayRecord from a Parcel through instance setters. It reads four strings (order id,
 * pay time, product name and product id), then an int count and a double price.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdPayRecord;

public class PayRecordCreator implements Parcelable.Creator
{

    public PayRecordCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdPayRecord[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdPayRecord ndpayrecord = new NdPayRecord();
        ndpayrecord.setOrderId(parcel.readString());
        ndpayrecord.setPayTime(parcel.readString());
        ndpayrecord.setProductName(parcel.readString());
        ndpayrecord.setProductId(parcel.readString());
        // Count and price come last as an int and then a double; changing either type on only one
        // side would misread the bytes.
        ndpayrecord.setCount(parcel.readInt());
        ndpayrecord.setPrice(parcel.readDouble());
        return ndpayrecord;
    }
}
