/*
 * Sends a phone number and verification code to the server asynchronously and reports only the
 * server's code to the caller's listener. verifyPhone records the inputs and callback, registers
 * complete, error and cancel listeners bound to this instance, sends both fields and files the
 * reply buffer under the returned id. onResponse retrieves and removes that buffer, parses it and
 * forwards the code with no result object, and onError forwards -2.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;

import java.util.HashMap;

/**
 * 
 * 类型名称：提交手机号码和验证码请求类型
 * 类型功能：把手机号码,验证码发送到服务器，并获取验证信息请求的响应数据。
 * 
 */
public class VerifyPhoneRequest extends BaseRequest {
    /**
     * Maps request id to reply buffer, with each entry living from send until onResponse.
     */
    HashMap pendingRequests = new HashMap();

    private final short command = 60;

    // 入参
    private String verifyCode;

    private String phoneNo;

    // 事件关联
    ListenerRegistry listeners;

    // 异步部分
    int requestId;

    ResponseParser response;

    /**
     * 处理服务器返回的数据，并把结果回调给监听者。
     */
    static void onResponse(VerifyPhoneRequest request, int id) {
        // The buffer is fetched before its entry is dropped, because it is parsed afterwards.
        ResponseData data = (ResponseData) request.pendingRequests.get(id);
        try {
            NetworkClient.getInstance();
            NetworkClient.removeRequest(id, request.listeners);
            // Boxing matches the Integer key autoboxed by put. The try lets the reply be reported
            // even if cleanup throws.
            request.pendingRequests.remove(Integer.valueOf(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or empty data is reported as -3 without parsing.
        if (data.getData() != null && data.getData().length != 0) {
            request.response = new ResponseParser(data.getData());
            if (!request.response.isValid()) {
                DebugLog.error(request.tag, "Invalid data!", request.context);
                request.notifyResult(request.response, -3, null);
            } else {
                int code = request.response.getErrorCode();
                switch (code) {
                    case 0:
                        DebugLog.debug(request.tag, "success request data!", request.context);
                        break;
                    case 2:
                        DebugLog.error(request.tag, "this error code is " + code, request.context);
                        // 错误码 2：清除登录状态
                        SessionState.loggedIn = false;
                        SessionState.sessionId = null;
                        break;
                    default:
                        DebugLog.error(request.tag, "this error code is " + code, request.context);
                        break;
                }
                // Every valid reply, code 0 included, goes to the listener with that code and a
                // null result.
                request.notifyResult(request.response, code, null);
            }
        } else {
            // request.response is untouched on this path and holds any earlier reply, or null.
            request.notifyResult(request.response, -3, null);
        }
    }

    /**
     * 请求失败时回调监听者。
     */
    static void onError(VerifyPhoneRequest request, ResponseParser response) {
        request.notifyResult(response, -2, null);
    }

    /**
     * 方法功能：提交验证码包括的内容:<br>
     * 流程功能：把手机号码和验证码提交到服务器<br>
     * 
     * @return 请求标识
     */
    public final int verifyPhone(final String verifyCode,
            final String phoneNo, Context context,
            NdCallbackListener listener) {
        // Both code and phone are Strings, so the compiler cannot catch a swap. The order is
        // verifyCode first, then phoneNo.
        this.verifyCode = verifyCode;
        this.phoneNo = phoneNo;
        this.context = context;
        this.listener = listener;

        // A new registry is built on each call, and its listeners point back at this instance.
        listeners = new ListenerRegistry();
        listeners.add(new VerifyPhoneCompleteListener(this));
        listeners.add(new VerifyPhoneErrorListener(this));
        listeners.add(new VerifyPhoneCancelListener(this));

        DebugLog.debug(tag, "begin request data!", context);
        final ResponseData data = new ResponseData();
        NetworkClient.getInstance();
        ServerUrls.getInstance();
        final String requestUrl = ServerUrls
                .getUrl(command, Config.platformServer);
        final RequestBuilder builder = new RequestBuilder(
                (byte) 2, command, this.context);

        DebugLog.debug("TAG", "Set request parameters!", context);

        // 参数设置
        final RequestParams params = new RequestParams();
        params.put("PhoneNo", phoneNo);
        params.put("VerifyCode", verifyCode);
        requestId = NetworkClient.sendRequest(requestUrl, builder
                .build(params), data, listeners, context);
        // This entry is how onResponse finds the reply buffer for the id.
        pendingRequests.put(requestId, data);

        return requestId;
    }
}
