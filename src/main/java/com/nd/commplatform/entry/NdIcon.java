package com.nd.commplatform.entry;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.IconCreator;

/**
 * An icon of a user, app or platform: its type, id, checksum, bitmap, and whether it is the default one.
 */
public class NdIcon implements Parcelable {
	public static final Parcelable.Creator CREATOR = new IconCreator();

	private int type;
	private String id;
	private String checksum;
	private Bitmap bitmap;
	private boolean isDefault;

	public int getType() { return type; }
	public static void setType(NdIcon entry, int value) { entry.type = value; }
	public String getId() { return id; }
	public static void setId(NdIcon entry, String value) { entry.id = value; }
	public String getChecksum() { return checksum; }
	public static void setChecksum(NdIcon entry, String value) { entry.checksum = value; }
	public Bitmap getBitmap() { return bitmap; }
	public static void setBitmap(NdIcon entry, Bitmap value) { entry.bitmap = value; }
	public static void setIsDefault(NdIcon entry, boolean value) { entry.isDefault = value; }
	public boolean isDefault() { return isDefault; }

	public int describeContents() { return 0; }

	// Writes the fields in the order IconCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(id);
		dest.writeString(checksum);
		dest.writeParcelable(bitmap, flags);
		dest.writeInt(isDefault ? 1 : 0);
	}
}
