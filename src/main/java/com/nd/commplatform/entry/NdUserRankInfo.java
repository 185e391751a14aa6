/*
 * Holds one leaderboard entry as seven strings, rank and score included, and flattens them into a
 * Parcel in field order. Each field has both an instance setter and a static setter that takes the
 * target entry first; both write the same field, so whichever runs last wins. Rank and score are
 * kept as text, so nothing here sorts or compares them as numbers.
 */
package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;
import com.nd.commplatform.request.UserRankInfoCreator;

/**
 * One entry of a leaderboard: user, rank, score, update time, checksum and display text.
 */
public class NdUserRankInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new UserRankInfoCreator();

	private String uin;
	private String nickName;
	/**
	 * Rank is text, so compared as strings "10" sorts before "9"; ordering by rank needs parsing
	 * first.
	 */
	private String rank;
	private String score;
	private String updateTime;
	private String checkSum;
	private String displayText;

	public String getUin() { return uin; }
	public void setUin(String uin) { this.uin = uin; }
	/**
	 * Same effect as the instance setter above: setUin(entry, "42") and entry.setUin("42") both
	 * leave uin as "42".
	 */
	public static void setUin(NdUserRankInfo entry, String value) { entry.uin = value; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public static void setNickName(NdUserRankInfo entry, String value) { entry.nickName = value; }
	public String getRank() { return rank; }
	public void setRank(String rank) { this.rank = rank; }
	public static void setRank(NdUserRankInfo entry, String value) { entry.rank = value; }
	public String getScore() { return score; }
	public void setScore(String score) { this.score = score; }
	public static void setScore(NdUserRankInfo entry, String value) { entry.score = value; }
	public String getUpdateTime() { return updateTime; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
	public static void setUpdateTime(NdUserRankInfo entry, String value) { entry.updateTime = value; }
	public String getCheckSum() { return checkSum; }
	public void setCheckSum(String checkSum) { this.checkSum = checkSum; }
	public static void setCheckSum(NdUserRankInfo entry, String value) { entry.checkSum = value; }
	/**
	 * Display text as supplied; it is not built from the rank or score here.
	 */
	public String getDisplayText() { return displayText; }
	public void setDisplayText(String displayText) { this.displayText = displayText; }
	public static void setDisplayText(NdUserRankInfo entry, String value) { entry.displayText = value; }

	public int describeContents() { return 0; }

	// Writes the fields in the order UserRankInfoCreator reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uin);
		dest.writeString(nickName);
		dest.writeString(rank);
		dest.writeString(score);
		dest.writeString(updateTime);
		dest.writeString(checkSum);
		dest.writeString(displayText);
	}
}
