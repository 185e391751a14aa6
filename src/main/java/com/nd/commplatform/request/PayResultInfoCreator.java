/*
 * Rebuilds an NdPayResultInfo from a Parcel by filling its public fields: a success flag, three
 * strings, a double price and a description.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdPayResultInfo;

public class PayResultInfoCreator implements Parcelable.Creator
{

    public PayResultInfoCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdPayResultInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdPayResultInfo ndpayresultinfo = new NdPayResultInfo();
        // Success is carried as an int, and nonzero means true.
        ndpayresultinfo.success = parcel.readInt() != 0;
        ndpayresultinfo.orderId = parcel.readString();
        // Product id is read before product name, and both are strings, so the writer must use the
        // same order.
        ndpayresultinfo.productId = parcel.readString();
        ndpayresultinfo.productName = parcel.readString();
        ndpayresultinfo.price = parcel.readDouble();
        ndpayresultinfo.description = parcel.readString();
        return ndpayresultinfo;
    }
}
