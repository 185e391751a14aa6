package com.nd.commplatform.entry;

/**
 * One page of a leaderboard, with the signed-in user's own entry and a text to share it.
 */
public class NdRankPageList extends NdPageList {

	private NdUserRankInfo myRank;
	private String shareText;

	public NdUserRankInfo getMyRank() { return myRank; }
	public void setMyRank(NdUserRankInfo myRank) { this.myRank = myRank; }
	public String getShareText() { return shareText; }
	public void setShareText(String shareText) { this.shareText = shareText; }
}
