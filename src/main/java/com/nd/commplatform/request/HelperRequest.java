/*
 * Sends one platform-server command and turns its reply into the object the caller's listener
 * receives. send registers complete, error and cancel listeners, posts the built request through
 * NetworkClient and keeps the ResponseData buffer under the returned id. When the reply completes,
 * onResponse takes the buffer out, checks it, and for error code 0 builds the result by command in
 * parseResult, while onError reports -2. Codes reach the listener through notifyResult, and error
 * code 2 also clears the session.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NDCanPayPassword;
import com.nd.commplatform.entry.NdAddFriendPermission;
import com.nd.commplatform.entry.NdIcon;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdPermission;
import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.entry.NdThirdAccountTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request of RequestHelper to the platform server, on the template of the other requests.
 * The command decides what a success delivers.
 */
class HelperRequest extends BaseRequest {

	/**
	 * Maps a request id to the buffer NetworkClient fills, and onResponse removes the entry again.
	 */
	HashMap pendingRequests = new HashMap();
	private final short command;
	private final NdPagination pagination;
	ListenerRegistry listeners;
	int requestId;
	ResponseParser response;

	HelperRequest(short command, NdPagination pagination) {
		this.command = command;
		this.pagination = pagination;
	}

	final int send(RequestParams params, Context context, NdCallbackListener listener) {
		this.context = context;
		this.listener = listener;

		// Each send gets its own registry. onResponse hands this same registry, together with the
		// id, to NetworkClient.removeRequest.
		listeners = new ListenerRegistry();
		listeners.add(new HelperRequestCompleteListener(this));
		listeners.add(new HelperRequestErrorListener(this));
		listeners.add(new HelperRequestCancelListener(this));

		DebugLog.debug(tag, "begin request data!", context);
		ResponseData data = new ResponseData();
		NetworkClient.getInstance();
		ServerUrls.getInstance();
		// The address always comes from Config.platformServer and never from Config.gameServer.
		String requestUrl = ServerUrls.getUrl(command, Config.platformServer);
		RequestBuilder builder = new RequestBuilder((byte) 2, command, this.context);
		requestId = NetworkClient.sendRequest(requestUrl, builder.build(params), data, listeners, context);
		// The buffer is stored only after sendRequest returns the id, and onResponse expects to
		// find it under that id.
		pendingRequests.put(requestId, data);
		return requestId;
	}

	static void onResponse(HelperRequest request, int id) {
		ResponseData data = (ResponseData) request.pendingRequests.remove(id);
		NetworkClient.removeRequest(id, request.listeners);
		// An absent or empty body is reported as -3, the same code as a reply the parser rejects.
		if (data.getData() == null || data.getData().length == 0) {
			request.notifyResult(request.response, -3, null);
			return;
		}
		request.response = new ResponseParser(data.getData());
		if (!request.response.isValid()) {
			DebugLog.error(request.tag, "Invalid data!", request.context);
			request.notifyResult(request.response, -3, null);
			return;
		}
		int code = request.response.getErrorCode();
		// Code 2 clears the logged-in flag and session id before the listener hears the code, so
		// the listener already sees a logged-out session.
		if (code == 2) {
			SessionState.loggedIn = false;
			SessionState.sessionId = null;
		}
		Object result = null;
		// Only code 0 is parsed, and any other code reaches the listener with a null result. A
		// malformed field turns a success into -3: a TotalCount of "12a", for example, makes
		// parseInt throw.
		if (code == 0) {
			try {
				result = request.parseResult();
			} catch (JSONException | NumberFormatException e) {
				DebugLog.error(request.tag, "Invalid data! " + e, request.context);
				code = -3;
			}
		}
		request.notifyResult(request.response, code, result);
	}

	static void onError(HelperRequest request, ResponseParser response) {
		request.notifyResult(response, -2, null);
	}

	/**
	 * Reads the response stored by onResponse, so it must run only after that field is set for
	 * this reply.
	 */
	private Object parseResult() throws JSONException {
		switch (command) {
		case RequestHelper.RECHARGE_RECORDS: {
			List list = new ArrayList();
			JSONArray array = response.getJSONArray("RecordList");
			// A missing list yields an empty list rather than an error.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				NdReChargingRecord record = new NdReChargingRecord();
				record.setOrderId(json.getString("OrderId"));
				record.setTime(json.getString("Time"));
				record.setPayType(json.getString("PayType"));
				record.setAmount(json.getDouble("Amount"));
				list.add(record);
			}
			NdPageList page = new NdPageList();
			// The page carries the pagination given at construction, not one taken from the reply.
			page.setPagination(pagination);
			page.setTotalCount(Integer.parseInt(response.getField("TotalCount")));
			page.setList(list);
			return page;
		}
		case RequestHelper.GET_PERMISSION: {
			NdAddFriendPermission addFriend = new NdAddFriendPermission();
			addFriend.setType(Integer.parseInt(response.getField("AddFriendType")));
			NdPermission permission = new NdPermission();
			permission.setAddFriendPermission(addFriend);
			permission.setCanPayPassword(new NDCanPayPassword(Integer.parseInt(response.getField("CanPayPassword"))));
			return permission;
		}
		case RequestHelper.PLATFORM_ICON: {
			NdIcon icon = new NdIcon();
			NdIcon.setType(icon, Integer.parseInt(response.getField("Type")));
			NdIcon.setId(icon, response.getField("Id"));
			NdIcon.setChecksum(icon, response.getField("Checksum"));
			// Only the exact string "1" marks a default icon, so "true" or a missing field gives
			// false.
			NdIcon.setIsDefault(icon, "1".equals(response.getField("IsDefault")));
			// The Icon field holds Base64 text of the image bytes, which are decoded into a
			// Bitmap.
			byte[] png = Base64.decode(response.getField("Icon"), Base64.DEFAULT);
			NdIcon.setBitmap(icon, BitmapFactory.decodeByteArray(png, 0, png.length));
			return icon;
		}
		case RequestHelper.THIRD_ACCOUNTS: {
			List list = new ArrayList();
			JSONArray array = response.getJSONArray("AccountList");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				NdThirdAccountTypeInfo account = new NdThirdAccountTypeInfo();
				account.setType(json.getString("Type"));
				account.setAccount(json.getString("Account"));
				// Any non-zero Valid counts as valid, so 2 gives true and 0 gives false.
				account.setValid(json.getInt("Valid") != 0);
				list.add(account);
			}
			return list;
		}
		// A command with no case here succeeds with a null result.
		default:
			return null;
		}
	}
}
