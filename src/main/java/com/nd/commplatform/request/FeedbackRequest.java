/*
 * Sends a user's feedback text, with device and app details, to the platform server and reports
 * only the result code. submitFeedback stores the content, phone number, context and listener,
 * builds a listener group of three listeners that each hold this object, and encodes the fields
 * from buildParams. It then stores a ResponseData under the id returned by
 * NetworkClient.sendRequest. buildParams reads the instance fields, so it gives correct values
 * only after submitFeedback has set them. handleResponse removes the entry by id, unregisters the
 * group and hands the listener the server code with null data.
 */
package com.nd.commplatform.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nd.commplatform.NdCallbackListener;

import java.util.HashMap;

public class FeedbackRequest extends BaseRequest {
	
	int requestId;
	ListenerRegistry listenerGroup;
	ResponseParser response;
	HashMap pendingRequests;
	private final short commandCode;

	private int type;
	private String content;
	private String phoneNum;

	public FeedbackRequest() {
		this.commandCode = 462;
		this.pendingRequests = new HashMap();
	}

	/**
	 * Builds the parameter map from the fields set in submitFeedback plus values read from
	 * DeviceInfo and the package manager.
	 */
	private HashMap buildParams() {
		DebugLog.debug("TAG", "Set request parameters!", this.context);

		RequestParams params = new RequestParams();
		// Type comes from its field, which submitFeedback sets to 0 before every
		// request.
		params.put("Type", String.valueOf(this.type));
		params.put("Content", this.content);
		// Platform is the fixed string "8", the same value LeaderBoardRankRequest sends.
		params.put("Platform", "8");
		params.put("PhoneType", DeviceInfo.getPhoneType());
		params.put("PlatformVersion", String.valueOf(DeviceInfo
				.getPlatformVersion()));
		params.put("OsVersion", DeviceInfo.getOsVersion());
		params.put("AppIdentifier", this.context.getPackageName());

		// appVersion stays 0 when the package manager cannot find this app's own package; the
		// exception is only printed.
		int appVersion = 0;
		try {
			appVersion = this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		params.put("AppVersion", String.valueOf(appVersion));
		// phoneNum is passed as given, including null.
		params.put("PhoneNum", this.phoneNum);

		return params;
	}

	public final int submitFeedback(String content,
			String phoneNum, Context context, NdCallbackListener callbackListener) {
		byte[] body;
		this.type = 0;
		this.content = content;
		this.phoneNum = phoneNum;
		this.context = context;
		this.listener = callbackListener;

		this.listenerGroup = new ListenerRegistry();
		this.listenerGroup.add(new FeedbackCompleteListener(this));
		this.listenerGroup.add(new FeedbackErrorListener(this));
		this.listenerGroup.add(new FeedbackCancelListener(this));

		DebugLog.debug(tag, "begin request data!", context);

		ResponseData entity = new ResponseData();
		NetworkClient.getInstance();
		ServerUrls.getInstance();
		// Feedback goes to the platform server, whereas achievement and leaderboard requests use
		// the game server.
		String url = ServerUrls.getUrl(this.commandCode, Config.platformServer);

		// The first builder argument is 1 here, while the other requests in this package pass 0.
		RequestBuilder builder = new RequestBuilder((byte) 1, this.commandCode, this.context);

		body = builder.build(buildParams());

		final int requestId = NetworkClient.sendRequest(url, body, entity,
				this.listenerGroup, this.context);

		this.requestId = requestId;

		this.pendingRequests.put(Integer.valueOf(requestId), entity);
		return requestId;
	}

	// Parses the response of a finished request; -3 reports missing or invalid data
	static void handleResponse(FeedbackRequest request, int id) {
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
				// The switch only logs and, for code 2, clears the session; the notifyResult after
				// it runs for every code with null data, so the listener sees success and failure
				// only through the code.
				switch (code) {
				case 0:
					DebugLog.debug(request.tag, "success request data!", request.context);
					break;
				case 2:
					// Code 2 clears the login state
					DebugLog.error(request.tag, "this error code is " + code, request.context);
					SessionState.loggedIn = false;
					SessionState.sessionId = null;
					break;
				default:
					DebugLog.error(request.tag, "this error code is " + code, request.context);
					break;
				}
				request.notifyResult(request.response, code, null);
			}
		} else {
			request.notifyResult(request.response, -3, null);
		}
	}

	// Reports a failed request with result code -2
	static void handleError(FeedbackRequest request, ResponseParser parser) {
		request.notifyResult(parser, -2, null);
	}
}
