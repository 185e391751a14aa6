/*
 * Fetches one page of a user's achievements for an app from the game server and hands the parsed
 * page to the caller's listener. requestAchievements stores the query, builds a listener group of
 * three listeners that each hold this object, encodes the parameters with RequestBuilder and sends
 * them. It then parks a fresh ResponseData in pendingRequests under the id that
 * NetworkClient.sendRequest returns. handleResponse takes that entity back by id, unregisters the
 * group and turns the JSON into an NdPageList, while handleError reports -2. The pagination field
 * is read again at reply time, so the page list reports the pagination stored by the most recent
 * call.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdAppAchieveInfo;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementListRequest extends BaseRequest {
	
	int requestId;
	ListenerRegistry listenerGroup;
	ResponseParser response;
	/**
	 * Maps a request id (boxed Integer) to the ResponseData the network layer fills; an entry
	 * exists from sending until handleResponse removes it.
	 */
	HashMap pendingRequests;
	private final short commandCode;

	private int appId;
	NdPagination pagination;
	private String uin;
	
	public AchievementListRequest() {
		// The same code is passed to ServerUrls.getUrl and to RequestBuilder, so the target URL
		// and the encoded body name one command.
		this.commandCode = 511;
		this.pendingRequests = new HashMap();
	}
	
	/**
	 * Each call replaces requestId and listenerGroup; a reply is removed under its own id.
	 */
	public final int requestAchievements(NdPagination pagination, int appId, String uin, Context context, NdCallbackListener callbackListener) {
		this.appId = appId;
		this.pagination = pagination;
		this.uin = uin;

		this.context = context;
		this.listener = callbackListener;

		this.listenerGroup = new ListenerRegistry();
		this.listenerGroup.add(new AchievementListCompleteListener(this));
		this.listenerGroup.add(new AchievementListErrorListener(this));
		this.listenerGroup.add(new AchievementListCancelListener(this));

		DebugLog.debug(this.tag, "begin request data!", context);
        byte[] body;
        ResponseData entity = new ResponseData();
        NetworkClient.getInstance();
        ServerUrls.getInstance();
        String url = ServerUrls.getUrl(this.commandCode, Config.gameServer);

        RequestBuilder builder = new RequestBuilder((byte) 0, this.commandCode, this.context);

        DebugLog.debug("TAG", "Set request parameters!", this.context);
        RequestParams params = new RequestParams();
        // Numbers travel as decimal strings; page 2 of size 10 is sent as PageNo "2" and PageSize
        // "10", and Uin is put exactly as given.
        params.put("AppId", String.valueOf(this.appId));
        params.put("Uin", this.uin);
        params.put("PageNo", String.valueOf(this.pagination.getPageNo()));
        params.put("PageSize", String.valueOf(this.pagination.getPageSize()));

        body = builder.build(params);

        int requestId = NetworkClient.sendRequest(url, body, entity, this.listenerGroup, this.context);
        this.requestId = requestId;
        // The entity is stored after sendRequest returns, under the returned id, which is the key
        // handleResponse looks it up with.
        this.pendingRequests.put(Integer.valueOf(requestId), entity);
        return requestId;
	}

	// Parses the response of a finished request; -3 reports missing or invalid data
	static void handleResponse(AchievementListRequest request, int id) {
		ResponseData entity = (ResponseData) request.pendingRequests.get(id);
		try {
			NetworkClient.getInstance();
			// Unregistering sits in its own try, so a failure here only prints a trace and parsing
			// of the reply still goes ahead.
			NetworkClient.removeRequest(id, request.listenerGroup);
			request.pendingRequests.remove(Integer.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null or zero-length data counts as no reply; the -3 branch at the bottom passes
		// request.response as left by an earlier reply, or null if there was none.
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
					// The list starts empty rather than null, so a success with no AchievementList
					// still delivers an empty list.
					List list = new ArrayList();
					JSONArray array = request.response.getJSONArray("AchievementList");
					if (array != null && array.length() > 0) {
						int length = array.length();
						for (int index = 0; index < length; index++) {
							try {
								// AchievementId, AchievementName and Description are read with
								// getString, so an entry lacking any of them throws, is skipped,
								// and the loop goes on with the next one.
								JSONObject json = array.getJSONObject(index);
								NdAppAchieveInfo info = new NdAppAchieveInfo();
								info.setAchievementId(json.getString("AchievementId"));
								info.setAchievementName(json.getString("AchievementName"));
								info.setDescription(json.getString("Description"));
								if (json.has("IsUnlock")) {
									// Only an IsUnlock of exactly 1 counts as unlocked; 0, 2 or an
									// absent key all give false.
									info.setUnlocked(1 == json.getInt("IsUnlock"));
								} else {
									info.setUnlocked(false);
								}
								if (json.has("DisplayText")) {
									info.setDisplayText(json.getString("DisplayText"));
								}
								if (json.has("UpdateTime")) {
									info.setUpdateTime(json.getString("UpdateTime"));
								}
								if (json.has("CheckSum")) {
									info.setCheckSum(json.getString("CheckSum"));
								}
								if (json.has("CurrentValue")) {
									info.setCurrentValue(json.getString("CurrentValue"));
								}
								if (json.has("CompletValue")) {
									info.setCompleteValue(json.getString("CompletValue"));
								}
								list.add(info);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// A missing or blank TotalCount becomes "0"; for example a value of "  " is
					// trimmed to empty and replaced, giving a total of 0.
					String total = request.response.getField("TotalCount");
					if (total == null || "".equals(total.trim())) {
						total = "0";
					}
					NdPageList pageList = new NdPageList();
					// The page list carries the pagination stored when the request was sent;
					// nothing in the reply changes it.
					pageList.setPagination(request.pagination);
					pageList.setTotalCount(Integer.parseInt(total));
					pageList.setList(list);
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
					// Any other code is logged and passed on unchanged, with null data.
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
	static void handleError(AchievementListRequest request, ResponseParser parser) {
		request.notifyResult(parser, -2, null);
	}
}
