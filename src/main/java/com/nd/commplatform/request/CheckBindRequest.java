/*
 * Asks the server for binding and activity details and hands them to the caller's listener as a
 * BindCheckResult. checkBinding sends a request with no parameters, registers this instance's
 * complete, error and cancel listeners and stores the reply buffer under the returned id.
 * onResponse takes the buffer back out and parses it. On code 0 it fills the result from the
 * NeedBind, HasActivity, ActivityInfo and PhoneNo fields before calling notifyResult. Other codes
 * are reported with no result, and onError reports -2.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;

import java.util.HashMap;

/**
 * 
 * 类型名称：绑定检测信息请求类型
 * 类型功能：向服务器发起请求，并获取是否需要绑定、活动信息及手机号码的响应数据。
 * 
 */
public class CheckBindRequest extends BaseRequest {
    /**
     * Maps request id to reply buffer, holding each entry from checkBinding until onResponse.
     */
    HashMap pendingRequests = new HashMap();

    private final short command = 55;

    // 事件关联
    ListenerRegistry listeners;

    // 异步部分
    int requestId;

    ResponseParser response;

    /**
     * 处理服务器返回的数据，并把结果回调给监听者。
     */
    static void onResponse(CheckBindRequest request, int id) {
        ResponseData data = (ResponseData) request.pendingRequests.get(id);
        try {
            NetworkClient.getInstance();
            NetworkClient.removeRequest(id, request.listeners);
            // The boxed id matches the Integer key created when put autoboxed it. The try lets a
            // cleanup exception be logged while the reply is still handled.
            request.pendingRequests.remove(Integer.valueOf(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or empty data skips parsing and is reported as -3.
        if (data.getData() != null && data.getData().length != 0) {
            request.response = new ResponseParser(data.getData());
            if (!request.response.isValid()) {
                DebugLog.error(request.tag, "Invalid data!", request.context);
                request.notifyResult(request.response, -3, null);
            } else {
                int code = request.response.getErrorCode();
                switch (code) {
                    case 0: {
                        DebugLog.debug(request.tag, "success request data!", request.context);
                        BindCheckResult result = new BindCheckResult();
                        String needBind = request.response.getField("NeedBind");
                        String hasActivity = request.response.getField("HasActivity");
                        // A missing or blank NeedBind defaults to "1", so needBind is true.
                        // Otherwise any nonzero number counts as true: "0" gives false and "3"
                        // gives true.
                        result.setNeedBind(Integer.parseInt(needBind == null || needBind.trim().equals("") ? "1" : needBind) != 0);
                        // HasActivity defaults the other way. A missing or blank value becomes
                        // "0", so hasActivity is false, while "1" gives true.
                        result.setHasActivity(Integer.parseInt(hasActivity != null && !hasActivity.trim().equals("") ? hasActivity : "0") != 0);
                        // ActivityInfo is stored exactly as returned, null or blank included.
                        // PhoneNo below turns a blank value into null.
                        result.setActivityInfo(request.response.getField("ActivityInfo"));
                        String phoneNo = request.response.getField("PhoneNo");
                        result.setPhoneNo(phoneNo == null || phoneNo.trim().equals("") ? null : phoneNo);
                        // The code passed here is the protocol code, 0, not a ResultCode field.
                        request.notifyResult(request.response, code, result);
                        break;
                    }
                    case 2:
                        DebugLog.error(request.tag, "this error code is " + code, request.context);
                        // 错误码 2：清除登录状态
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
            // request.response is not refreshed on this path and keeps any earlier reply, or null.
            request.notifyResult(request.response, -3, null);
        }
    }

    /**
     * 请求失败时回调监听者。
     */
    static void onError(CheckBindRequest request, ResponseParser response) {
        request.notifyResult(response, -2, null);
    }

    /**
     * 方法功能：检测绑定信息包括的内容<br>
     * 流程功能：向服务器发起请求，服务器检测是否绑定过<br>
     * 
     * @return 请求标识
     */
    public final int checkBinding(Context context,
            NdCallbackListener listener) {
        this.context = context;
        this.listener = listener;

        // A new registry is made on each call, and the listeners in it hold this instance.
        listeners = new ListenerRegistry();
        listeners.add(new CheckBindCompleteListener(this));
        listeners.add(new CheckBindErrorListener(this));
        listeners.add(new CheckBindCancelListener(this));

        DebugLog.debug(tag, "begin request data!", context);
        final ResponseData data = new ResponseData();
        NetworkClient.getInstance();
        ServerUrls.getInstance();
        final String requestUrl = ServerUrls
                .getUrl(command, Config.platformServer);
        // This request passes 0 and then calls build() with no parameters, whereas the files here
        // that send fields pass 2 and call build(params).
        final RequestBuilder builder = new RequestBuilder(
                (byte) 0, command, this.context);

        requestId = NetworkClient.sendRequest(requestUrl, builder
                .build(), data, listeners, context);
        pendingRequests.put(requestId, data);

        return requestId;
    }
}
