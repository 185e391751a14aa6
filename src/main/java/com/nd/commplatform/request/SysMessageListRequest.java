/*
 * Fetches one page of system messages from the platform server and hands them to the caller's
 * listener as an NdPageList. requestMessages stores the pagination, builds a listener group of
 * three listeners that each hold this object, sends PageNo and PageSize, and parks a ResponseData
 * under the returned id. handleResponse removes that entry, unregisters the group and parses
 * MsgList into NdSysMsgInfo items. Every outcome of handleResponse carries a page list from
 * createPageList, so listeners get the pagination back even on failure. handleError passes on
 * whatever data its caller supplies.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdBaseAppInfo;
import com.nd.commplatform.entry.NdMsgContent;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdSysMsgInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysMessageListRequest extends BaseRequest {
	
	int requestId;
	ListenerRegistry listenerGroup;
	ResponseParser response;
	HashMap pendingRequests;
	private final short commandCode;

	private NdPagination pagination;

	public SysMessageListRequest() {
		this.commandCode = 421;

		this.pendingRequests = new HashMap();
	}

	/**
	 * Each call replaces requestId and listenerGroup; a reply is removed under its own id.
	 * Returns the id from NetworkClient.sendRequest.
	 */
	public final int requestMessages(NdPagination pagination,
			Context context, NdCallbackListener callbackListener) {
		this.pagination = pagination;

		this.context = context;
		this.listener = callbackListener;

		this.listenerGroup = new ListenerRegistry();
		this.listenerGroup.add(new SysMessageListCompleteListener(this));
		this.listenerGroup.add(new SysMessageListErrorListener(this));
		this.listenerGroup.add(new SysMessageListCancelListener(this));

		DebugLog.debug(tag, "begin request data!", context);
		byte[] body;
		ResponseData entity = new ResponseData();
		NetworkClient.getInstance();
		ServerUrls.getInstance();
		String url = ServerUrls.getUrl(this.commandCode, Config.platformServer);

		RequestBuilder builder = new RequestBuilder((byte) 0, this.commandCode, this.context);

		DebugLog.debug("TAG", "Set request parameters!", this.context);

		RequestParams params = new RequestParams();
		params.put("PageNo", String.valueOf(this.pagination.getPageNo()));
		params.put("PageSize", String.valueOf(this.pagination.getPageSize()));

		body = builder.build(params);

		final int requestId = NetworkClient.sendRequest(url, body, entity,
				this.listenerGroup, this.context);

		this.requestId = requestId;

		this.pendingRequests.put(Integer.valueOf(requestId), entity);
		return requestId;
	}

	/**
	 * Creates a new NdPageList each time, holding only the stored pagination; the total and the
	 * list stay at NdPageList's defaults unless handleResponse sets them.
	 */
	final NdPageList createPageList() {
		NdPageList list = new NdPageList();
		list.setPagination(this.pagination);

		return list;
	}

	// Parses the response of a finished request; -3 reports missing or invalid data
	static void handleResponse(SysMessageListRequest request, int id) {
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
				request.notifyResult(request.response, -3, request.createPageList());
			} else {
				int code = request.response.getErrorCode();
				switch (code) {
				case 0: {
					DebugLog.debug(request.tag, "success request data!", request.context);
					List list = new ArrayList();
					JSONArray array = request.response.getJSONArray("MsgList");
					if (array != null && array.length() > 0) {
						int length = array.length();
						for (int index = 0; index < length; index++) {
							try {
								JSONObject json = array.getJSONObject(index);
								NdSysMsgInfo info = new NdSysMsgInfo();
								// MsgId, Sender, AppId, CheckSum, Content, SendTime and State are
								// all required; a missing key, or an AppId that getInt cannot read
								// as an int, throws and skips the entry.
								info.setMsgId(json.getString("MsgId"));
								NdBaseAppInfo appInfo = new NdBaseAppInfo();
								appInfo.setSender(json.getString("Sender"));
								appInfo.setAppId(json.getInt("AppId"));
								appInfo.setCheckSum(json.getString("CheckSum"));
								info.setAppInfo(appInfo);
								NdMsgContent content = new NdMsgContent();
								content.setContent(json.getString("Content"));
								info.setContent(content);
								info.setSendTime(json.getString("SendTime"));
								// A blank State is treated as "0"; "0" gives false, any other
								// integer such as "1" or "2" gives true, and a non-numeric value
								// throws NumberFormatException, which the catch below handles by
								// skipping the message.
								String state = json.getString("State");
								if (state == null || "".equals(state.trim())) {
									state = "0";
								}
								info.setState(Integer.parseInt(state) != 0);
								list.add(info);
							} catch (JSONException | NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
					String total = request.response.getField("TotalCount");
					if (total == null || "".equals(total.trim())) {
						total = "0";
					}
					// Success fills the total and the list into a fresh page list; a blank
					// TotalCount has already become 0.
					NdPageList pageList = request.createPageList();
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
					// Error replies still deliver a page list, with only the pagination set.
					request.notifyResult(request.response, code, request.createPageList());
					break;
				default:
					DebugLog.error(request.tag, "this error code is " + code, request.context);
					request.notifyResult(request.response, code, request.createPageList());
					break;
				}
			}
		} else {
			request.notifyResult(request.response, -3, request.createPageList());
		}
	}

	// Reports a failed request with result code -2
	static void handleError(SysMessageListRequest request, ResponseParser parser, Object data) {
		// Unlike handleResponse, no page list is built here; data is passed through exactly as the
		// caller gave it.
		request.notifyResult(parser, -2, data);
	}
}
