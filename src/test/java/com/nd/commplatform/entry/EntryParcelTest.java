/*
 * Checks each listed entry's CREATOR against its writeToParcel: every type is filled by reflection
 * with distinct values, written, read back, and the restored copy written again must give the same
 * bytes. The read must also end exactly where the write ended, and newArray(3) must give a
 * three-element array.
 */
package com.nd.commplatform.entry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every entry a creator reads comes back from a parcel with all its fields. */
@RunWith(RobolectricTestRunner.class)
public class EntryParcelTest {

	/**
	 * Only types listed here are checked; a new parcelable entry needs adding to be covered.
	 */
	private static final Class[] ENTRIES = { NdFeeInfoConsumer.class, NdFeeInfo.class, NdFeeInfoSubscribe.class,
			NdFriendUserInfo.class, NdIcon.class, NdMyBaseInfo.class, NdMyUserInfo.class, NdMyUserInfoDetail.class,
			NdPagination.class, NdPayRecord.class, NdPayResultInfo.class, NdProductAuthInfo.class, NdProductInfo.class,
			NdProductOwnershipInfo.class, NdProductUseResult.class, NdPurchasedProductInfo.class, NdRankInfo.class,
			NdReChargingRecord.class, NdRedeemGoodsInfo.class, NdStrangerUserInfo.class, NdUserInfo.class,
			NdUserRankInfo.class, NdVirtualCurrency.class, NdVirtualPayResult.class, NdBaseUserInfo.class };

	/**
	 * Shared by all filled calls, nested ones included, so no two fields in a test get the same
	 * number.
	 */
	private int next;

	// An entry whose every field holds its own value, so a field read in the wrong place shows
	private Object filled(Class type) throws Exception {
		Object entry = type.getDeclaredConstructor().newInstance();
		for (Field f : type.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			f.setAccessible(true);
			Class t = f.getType();
			int n = ++next;
			// With n = 7 a String gets v7, an int 7, a double 7.5, a boolean false and a String[]
			// {a7, b7}; any other field type is filled recursively, which needs a no-argument
			// constructor.
			f.set(entry, t == String.class ? "v" + n : t == int.class ? n : t == double.class ? n + 0.5 : t == boolean.class ? n % 2 == 0
					: t == String[].class ? new String[] { "a" + n, "b" + n } : t == NdSex.class ? NdSex.FEMALE
					: t == NdVirtualCurrency.NdVirtualCurrencyType.class ? NdVirtualCurrency.NdVirtualCurrencyType.GAME
					: t == Bitmap.class ? Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888) : filled(t));
		}
		return entry;
	}

	private static byte[] marshall(Parcelable entry) {
		Parcel parcel = Parcel.obtain();
		entry.writeToParcel(parcel, 0);
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		return bytes;
	}

	@Test
	public void creatorsRestoreEveryEntry() throws Exception {
		for (Class type : ENTRIES) {
			Parcelable entry = (Parcelable) filled(type);
			Parcelable.Creator creator = (Parcelable.Creator) type.getField("CREATOR").get(null);
			Parcel parcel = Parcel.obtain();
			entry.writeToParcel(parcel, 0);
			int written = parcel.dataPosition();
			parcel.setDataPosition(0);
			Parcelable restored = (Parcelable) creator.createFromParcel(parcel);
			// Matching positions catch a creator reading fewer or more values than were written.
			assertEquals(type.getSimpleName(), written, parcel.dataPosition());
			assertArrayEquals(type.getSimpleName(), marshall(entry), marshall(restored));
			parcel.recycle();

			Object[] array = creator.newArray(3);
			assertNotNull(type.getSimpleName(), array);
			assertEquals(3, array.length);
		}
	}
}
