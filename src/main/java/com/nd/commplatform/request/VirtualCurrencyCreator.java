/*
 * Rebuilds an NdVirtualCurrency from a Parcel by reading a name, an int ratio, a unit and a
 * serialized currency type.
 */
package com.nd.commplatform.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdVirtualCurrency;

public class VirtualCurrencyCreator implements Parcelable.Creator
{

    public VirtualCurrencyCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdVirtualCurrency[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdVirtualCurrency ndvirtualcurrency = new NdVirtualCurrency();
        NdVirtualCurrency.setName(ndvirtualcurrency, parcel.readString());
        // The ratio is the only int, placed between two strings, so a writer using a different
        // type here shifts the unit and type reads.
        NdVirtualCurrency.setRatio(ndvirtualcurrency, parcel.readInt());
        NdVirtualCurrency.setUnit(ndvirtualcurrency, parcel.readString());
        // The type is read last as a Serializable and cast to NdVirtualCurrencyType.
        NdVirtualCurrency.setType(ndvirtualcurrency, (NdVirtualCurrency.NdVirtualCurrencyType)parcel.readSerializable());
        return ndvirtualcurrency;
    }
}
