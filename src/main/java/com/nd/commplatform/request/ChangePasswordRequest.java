/*
 * Sends a user name and a new password to the server asynchronously and reports the outcome to the
 * caller's listener. changePassword registers this instance's complete, error and cancel
 * listeners, posts both values through NetworkClient and keeps the reply buffer in pendingRequests
 * under the returned id. onResponse takes that buffer back out and parses it. On protocol code 0
 * it swaps in the reply's ResultCode and passes the Result text along. Other codes go through
 * unchanged, and onError reports -2.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;

import java.util.HashMap;

/**
 * 
 * 类型名称：修改密码请求类型
 * 类型功能：把用户名和新密码发送到服务器，并获取密码修改的响应数据。
 * 
 */
public class ChangePasswordRequest extends BaseRequest {
    /**
     * Maps request id to reply buffer. changePassword adds each entry and onResponse removes it.
     */
    HashMap pendingRequests = new HashMap();

    private final short command = 62;

    // 入参
    private String userName;

    private String newPassword;

    // 事件关联
    ListenerRegistry listeners;

    // 异步部分
    int requestId;

    ResponseParser response;

    /**
     * 处理服务器返回的数据，并把结果回调给监听者。
     */
    static void onResponse(ChangePasswordRequest request, int id) {
        // The buffer is fetched before its entry is removed, so it stays available for parsing
        // below.
        ResponseData data = (ResponseData) request.pendingRequests.get(id);
        try {
            NetworkClient.getInstance();
            NetworkClient.removeRequest(id, request.listeners);
            // The explicit boxing matches the Integer key that put autoboxed. The try keeps a
            // cleanup failure from stopping the callback.
            request.pendingRequests.remove(Integer.valueOf(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null payload and an empty one are both reported as -3.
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
                        // On success the listener sees ResultCode, not the protocol code 0. For
                        // example, a missing ResultCode or "  " gives 0, and "7" gives 7. A
                        // non-blank value is handed to parseInt exactly as it stands.
                        String resultCode = request.response.getField("ResultCode");
                        String resultCodeValue = resultCode == null || resultCode.trim().equals("") ? "0" : resultCode;
                        String resultText = request.response.getField("Result");
                        // A blank Result is passed on as null rather than as an empty or
                        // whitespace string.
                        String resultValue = resultText == null || resultText.trim().equals("") ? null : resultText;
                        request.notifyResult(request.response, Integer.parseInt(resultCodeValue), resultValue);
                        break;
                    }
                    case 2:
                        DebugLog.error(request.tag, "this error code is " + code, request.context);
                        // 错误码 2：清除登录状态
                        SessionState.loggedIn = false;
                        SessionState.sessionId = null;
                        // Each case calls notifyResult itself because case 0 passes a different
                        // code and a text result.
                        request.notifyResult(request.response, code, null);
                        break;
                    default:
                        DebugLog.error(request.tag, "this error code is " + code, request.context);
                        request.notifyResult(request.response, code, null);
                        break;
                }
            }
        } else {
            // request.response was not set on this path, so it keeps any earlier reply on this
            // instance, or null.
            request.notifyResult(request.response, -3, null);
        }
    }

    /**
     * 请求失败时回调监听者。
     */
    static void onError(ChangePasswordRequest request, ResponseParser response) {
        request.notifyResult(response, -2, null);
    }

    /**
     * 方法功能：密码修改包括的内容<br>
     * 流程功能：把用户名和新密码发送到服务器完成密码修改<br>
     * 调用参数：(1)用户名(平台用户名)<br>
     *           (2)新密码<br>
     * 
     * @return 请求标识
     */
    public final int changePassword(final String userName,
            final String newPassword, Context context,
            NdCallbackListener listener) {
        this.userName = userName;
        this.newPassword = newPassword;
        this.context = context;
        this.listener = listener;

        // The registry is rebuilt on each call, and its listeners refer back to this instance.
        listeners = new ListenerRegistry();
        listeners.add(new ChangePasswordCompleteListener(this));
        listeners.add(new ChangePasswordErrorListener(this));
        listeners.add(new ChangePasswordCancelListener(this));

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
        params.put("UserName", userName);
        params.put("NewPassword", newPassword);
        requestId = NetworkClient.sendRequest(requestUrl, builder
                .build(params), data, listeners, context);
        // onResponse relies on this entry to find the reply bytes.
        pendingRequests.put(requestId, data);

        return requestId;
    }
}
