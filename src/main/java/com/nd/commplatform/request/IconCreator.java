/*
 * Rebuilds an NdIcon from a Parcel by reading a type, an id, a checksum, an embedded Bitmap and a
 * default flag, in that fixed sequence.
 */
package com.nd.commplatform.request;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.nd.commplatform.entry.NdIcon;

public class IconCreator implements Parcelable.Creator
{

    public IconCreator()
    {
    }

    @Override
    public Object[] newArray(int i)
    {
        return new NdIcon[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        NdIcon ndicon = new NdIcon();
        NdIcon.setType(ndicon, parcel.readInt());
        NdIcon.setId(ndicon, parcel.readString());
        NdIcon.setChecksum(ndicon, parcel.readString());
        // The Bitmap travels as a nested Parcelable, so a null bitmap on the sending side is read
        // back as null.
        NdIcon.setBitmap(ndicon, (Bitmap)parcel.readParcelable(Bitmap.class.getClassLoader()));
        // Stored as an int; any nonzero value becomes true.
        NdIcon.setIsDefault(ndicon, parcel.readInt() != 0);
        return ndicon;
    }
}
