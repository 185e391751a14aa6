/*
 * Fetches one page of a leaderboard ranking from the game server and, for a logged-in user, that
 * user's own entry. requestLeaderBoard stores the query, builds a listener group of three
 * listeners that each hold this object, and adds device fields when isCurrentUserRank holds. It
 * then sends the body and parks a ResponseData under the returned id. handleResponse removes that
 * entry and builds an NdRankPageList from UserLeaderBoardList, TotalCount, MyLeaderBoard and
 * ShareText. isCurrentUserRank is checked again against the shared SessionState at reply time, so
 * a login change between sending and replying can change whether ShareText is read.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdRankPageList;
import com.nd.commplatform.entry.NdUserRankInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardRankRequest extends BaseRequest {
	
	int requestId;
	ListenerRegistry listenerGroup;
	ResponseParser response;
	HashMap pendingRequests;
	private final short commandCode;

	NdPagination pagination;
	private String leaderBoardId;
	private String uin;
	private int subType;
	private int rankType;

	public LeaderBoardRankRequest() {
		this.commandCode = 503;

		this.pendingRequests = new HashMap();
	}

	// True on the first page of the logged-in user's own ranking
	final boolean isCurrentUserRank() {
		// Page 1 with uin null while logged in gives true, and page 1 with uin equal to
		// SessionState.loginUin gives true; any other page gives false, as does uin null when
		// nobody is logged in.
		if ((1 == this.pagination.getPageNo())
				&& ((this.uin == null && SessionState.loggedIn) || ((SessionState.loginUin != null) && (SessionState.loginUin
						.equals(this.uin))))) {
			return true;
		}
		return false;
	}

	public final int requestLeaderBoard(NdPagination pagination,
			String leaderBoardId, String uin, int subType, int rankType,
			Context context, NdCallbackListener callbackListener) {
		this.pagination = pagination;
		this.leaderBoardId = leaderBoardId;
		this.uin = uin;
		this.subType = subType;
		this.rankType = rankType;

		this.context = context;
		this.listener = callbackListener;

		this.listenerGroup = new ListenerRegistry();
		this.listenerGroup.add(new LeaderBoardRankCompleteListener(this));
		this.listenerGroup.add(new LeaderBoardRankErrorListener(this));
		this.listenerGroup.add(new LeaderBoardRankCancelListener(this));

		DebugLog.debug(tag, "begin request data!", context);
		byte[] body;
		ResponseData entity = new ResponseData();
		NetworkClient.getInstance();
		ServerUrls.getInstance();
		String url = ServerUrls.getUrl(this.commandCode, Config.gameServer);

		RequestBuilder builder = new RequestBuilder((byte) 0, this.commandCode, this.context);

		DebugLog.debug("TAG", "Set request parameters!", this.context);

		RequestParams params = new RequestParams();
		params.put("LeaderBoardId", this.leaderBoardId);
		// A null uin is sent as given, and isCurrentUserRank treats it as the logged-in user.
		params.put("Uin", this.uin);
		params.put("SubType", String.valueOf(this.subType));
		// rankType is sent under the key "Type", beside SubType.
		params.put("Type", String.valueOf(this.rankType));
		params.put("PageNo", String.valueOf(this.pagination.getPageNo()));
		params.put("PageSize", String.valueOf(this.pagination.getPageSize()));

		// The device and app fields are added only for the first page of the user's own ranking.
		if (isCurrentUserRank()) {
			params.put("Platform", "8");
			params.put("OsVersion", DeviceInfo.getOsVersion());
			params.put("AppIdentifier", this.context.getPackageName());
			params.put("AppVersion", String.valueOf(DeviceInfo.getAppVersionCode(this.context)));
		}

		body = builder.build(params);

		final int requestId = NetworkClient.sendRequest(url, body, entity,
				this.listenerGroup, this.context);

		this.requestId = requestId;

		this.pendingRequests.put(Integer.valueOf(requestId), entity);
		return requestId;
	}

	// Parses the response of a finished request; -3 reports missing or invalid data
	static void handleResponse(LeaderBoardRankRequest request, int id) {
		// myRank stays null unless the user is logged in and the reply carries a MyLeaderBoard
		// field.
		NdUserRankInfo myRank = null;
		ResponseData entity = (ResponseData) request.pendingRequests.get(id);
		try {
			NetworkClient.getInstance();
			NetworkClient.removeRequest(id, request.listenerGroup);
			request.pendingRequests.remove(Integer.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (entity.getData() != null && entity.getData().length != 0) {
			request.response = new ResponseParser(entity.getData());
			if (!request.response.isValid()) {
				DebugLog.error(request.tag, "Invalid data!", request.context);
				request.notifyResult(request.response, -3, null);
			} else {
				int code = request.response.getErrorCode();
				switch (code) {
				case 0: {
					DebugLog.debug(request.tag, "success request data!", request.context);
					JSONArray array = request.response.getJSONArray("UserLeaderBoardList");
					List list;
					// Unlike the achievement list, an absent or empty UserLeaderBoardList yields a
					// null list rather than an empty one.
					if (array != null && array.length() > 0) {
						list = new ArrayList();
						int length = array.length();
						for (int index = 0; index < length; index++) {
							try {
								JSONObject json = array.getJSONObject(index);
								NdUserRankInfo rankInfo = new NdUserRankInfo();
								// Uin, NickName, Score, UserRank and UpdateTime are read with
								// getString, so an entry lacking any of them is skipped; CheckSum
								// and DisplayText are optional.
								rankInfo.setUin(json.getString("Uin"));
								rankInfo.setNickName(json.getString("NickName"));
								if (json.has("CheckSum")) {
									rankInfo.setCheckSum(json.getString("CheckSum"));
								}
								rankInfo.setScore(json.getString("Score"));
								rankInfo.setRank(json.getString("UserRank"));
								rankInfo.setUpdateTime(json.getString("UpdateTime"));
								if (json.has("DisplayText")) {
									rankInfo.setDisplayText(json.getString("DisplayText"));
								}
								list.add(rankInfo);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						list = null;
					}
					String total = request.response.getField("TotalCount");
					if (total == null || "".equals(total.trim())) {
						total = "0";
					}
					// The login flag is read at reply time, not at send time.
					if (SessionState.loggedIn) {
						String myBoard = request.response.getField("MyLeaderBoard");
						if (myBoard != null) {
							try {
								// MyLeaderBoard arrives as a string and is parsed again as a JSON
								// object; myRank is assigned before its fields are read, so a
								// missing Uin, NickName or UserRank leaves a partly filled object
								// in the page list rather than null.
								JSONObject object = new JSONObject(myBoard);
								myRank = new NdUserRankInfo();
								myRank.setUin(object.getString("Uin"));
								myRank.setNickName(object.getString("NickName"));
								// An absent CheckSum becomes null and an absent Score becomes an
								// empty string.
								myRank.setCheckSum(object.optString("CheckSum", null));
								myRank.setScore(object.optString("Score", ""));
								myRank.setRank(object.getString("UserRank"));
								if (object.has("UpdateTime")) {
									myRank.setUpdateTime(object.getString("UpdateTime"));
								}
								if (object.has("DisplayText")) {
									myRank.setDisplayText(object.getString("DisplayText"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					NdRankPageList pageList = new NdRankPageList();
					pageList.setPagination(request.pagination);
					pageList.setTotalCount(Integer.parseInt(total));
					pageList.setList(list);
					pageList.setMyRank(myRank);
					if (request.isCurrentUserRank()) {
						// ShareText is set only for the user's own first page and only when it is
						// non-blank.
						String shareText = request.response.getField("ShareText");
						if (shareText != null && !"".equals(shareText.trim())) {
							pageList.setShareText(shareText);
						}
					}
					request.notifyResult(request.response, code, pageList);
					break;
				}
				case 2:
					// Code 2 clears the login state
					DebugLog.error(request.tag, "this error code is " + code, request.context);
					SessionState.loggedIn = false;
					SessionState.sessionId = null;
					request.notifyResult(request.response, code, null);
					break;
				default:
					DebugLog.error(request.tag, "this error code is " + code, request.context);
					request.notifyResult(request.response, code, null);
					break;
				}
			}
		} else {
			request.notifyResult(request.response, -3, null);
		}
	}

	// Reports a failed request with result code -2
	static void handleError(LeaderBoardRankRequest request, ResponseParser parser) {
		request.notifyResult(parser, -2, null);
	}
}
