/*
 * Holds a leaderboard's id, name, description and score unit as strings and flattens all four into
 * a Parcel in field order. Static setters that take the target entry fill every field; only id and
 * name have getters, so description and unit are read back only from the Parcel.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.RankInfoCreator;

/**
 * A ranking: id, name, description and the unit of its scores.
 */
public class NdRankInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new RankInfoCreator();

	private String rankId;
	private String rankName;
	private String description;
	/**
	 * Unit label for scores, stored as given and not applied to any value here.
	 */
	private String unit;

	public String getRankId() { return rankId; }
	public static void setRankId(NdRankInfo entry, String value) { entry.rankId = value; }
	public String getRankName() { return rankName; }
	public static void setRankName(NdRankInfo entry, String value) { entry.rankName = value; }
	public static void setDescription(NdRankInfo entry, String value) { entry.description = value; }
	public static void setUnit(NdRankInfo entry, String value) { entry.unit = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order RankInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(rankId);
		dest.writeString(rankName);
		dest.writeString(description);
		dest.writeString(unit);
	}
}
