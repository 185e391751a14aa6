/*
 * Sends a command tag string to the platform server and returns the server's ErrorCode and
 * ErrorText as an NdMsgTagResp. requestMsgTag stores the tag, builds a listener group of three
 * listeners that each hold this object, sends the one parameter, and parks a ResponseData under
 * the returned id. handleResponse removes that entry and parses the reply. When the reply succeeds
 * with ErrorCode "0", it splits the stored tag and, for tags of the form 101|1|..., passes the
 * fourth field to CommandTagHandler before notifying the listener.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdMsgTagResp;

import java.util.HashMap;

public class MsgTagRequest extends BaseRequest {
	
	int requestId;
	ListenerRegistry listenerGroup;
	ResponseParser response;
	HashMap pendingRequests;
	private final short commandCode;

	/**
	 * Kept on the instance because handleResponse splits it only after the reply arrives.
	 */
	private String commandTag;

	public MsgTagRequest() {
		this.commandCode = 451;

		this.pendingRequests = new HashMap();
	}

	public final int requestMsgTag(String commandTag,
			Context context, NdCallbackListener callbackListener) {
		this.commandTag = commandTag;

		this.context = context;
		this.listener = callbackListener;

		this.listenerGroup = new ListenerRegistry();
		this.listenerGroup.add(new MsgTagCompleteListener(this));
		this.listenerGroup.add(new MsgTagErrorListener(this));
		this.listenerGroup.add(new MsgTagCancelListener(this));

		DebugLog.debug(tag, "begin request data!", context);
		byte[] body;
		ResponseData entity = new ResponseData();
		NetworkClient.getInstance();
		ServerUrls.getInstance();
		String url = ServerUrls.getUrl(this.commandCode, Config.platformServer);

		RequestBuilder builder = new RequestBuilder((byte) 0, this.commandCode, this.context);

		DebugLog.debug("TAG", "Set request parameters!", this.context);

		RequestParams params = new RequestParams();
		params.put("CommandTag", this.commandTag);

		body = builder.build(params);

		final int requestId = NetworkClient.sendRequest(url, body, entity,
				this.listenerGroup, this.context);

		this.requestId = requestId;

		this.pendingRequests.put(Integer.valueOf(requestId), entity);
		return requestId;
	}

	// Parses the response of a finished request; -3 reports missing or invalid data
	static void handleResponse(MsgTagRequest request, int id) {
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
					// The reply's own code can be 0 while the ErrorCode field holds another value;
					// both fields go to the listener inside resp unchanged.
					String errorCode = request.response.getField("ErrorCode");
					String errorText = request.response.getField("ErrorText");
					NdMsgTagResp resp = new NdMsgTagResp();
					resp.setErrorCode(errorCode);
					resp.setErrorText(errorText);
					if (errorCode != null && errorCode.equals("0")) {
						// A "101|1|...|<value>" tag hands its fourth field to the tag handler
						String[] parts = request.commandTag.split("\\|");
						// "101|1|x|abc" passes "abc" on, and "101| 1 |x|abc" also matches because
						// only parts[1] is trimmed; "101|1|x|" does not, since split drops the
						// trailing empty string and leaves three parts.
						if (parts != null && parts.length >= 4 && parts[0].equals("101")
								&& parts[1].trim().equals("1")) {
							CommandTagHandler.getInstance().handle(request.context, parts[3]);
						}
					}
					request.notifyResult(request.response, code, resp);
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
	static void handleError(MsgTagRequest request, ResponseParser parser) {
		request.notifyResult(parser, -2, null);
	}
}
