/*
 * Sends a user name, phone number and verification code to the server in one asynchronous call and
 * reports the server's code to the caller's listener. registerWithCode records the inputs and
 * callback, registers complete, error and cancel listeners bound to this instance, sends the three
 * fields and files the reply buffer under the returned id. onResponse takes the buffer out of
 * pendingRequests, parses it and forwards the code with no result object. onError forwards -2.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;

import java.util.HashMap;

/**
 * 
 * 类型名称：提交用户名、手机号码和验证码请求类型
 * 类型功能：把用户名、手机号码、验证码发送到服务器，并获取响应数据。
 * 
 */
public class RegisterWithCodeRequest extends BaseRequest {
    /**
     * Maps request id to reply buffer, holding each entry from send until onResponse.
     */
    HashMap pendingRequests = new HashMap();

    private final short command = 61;

    // 入参
    private String phoneNo;

    private String userName;

    private String verifyCode;

    // 事件关联
    ListenerRegistry listeners;

    // 异步部分
    int requestId;

    ResponseParser response;

    /**
     * 处理服务器返回的数据，并把结果回调给监听者。
     */
    static void onResponse(RegisterWithCodeRequest request, int id) {
        // The buffer is taken before its entry is dropped, since it is parsed later.
        ResponseData data = (ResponseData) request.pendingRequests.get(id);
        try {
            NetworkClient.getInstance();
            NetworkClient.removeRequest(id, request.listeners);
            // The boxed id matches the autoboxed Integer key. The try keeps a cleanup failure from
            // blocking the callback.
            request.pendingRequests.remove(Integer.valueOf(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or empty payload is reported as -3.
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
                // Every valid reply, including 0, reaches the listener with the server's code and
                // a null result.
                request.notifyResult(request.response, code, null);
            }
        } else {
            // request.response is not updated here and keeps any earlier reply, or null.
            request.notifyResult(request.response, -3, null);
        }
    }

    /**
     * 请求失败时回调监听者。
     */
    static void onError(RegisterWithCodeRequest request, ResponseParser response) {
        request.notifyResult(response, -2, null);
    }

    /**
     * 方法功能：发起请求，包括参数设置等异步通信流程<br>
     * 流程功能：把用户名、手机号码和验证码提交到服务器<br>
     * 调用参数：String userName,String verifyCode,String phoneNo
     * 
     * @return 请求标识
     */
    public final int registerWithCode(final String userName,
            final String verifyCode, final String phoneNo, Context context,
            NdCallbackListener listener) {
        // All three arguments are Strings, so a swapped call still compiles. The values are taken
        // by position as userName, verifyCode, phoneNo.
        this.userName = userName;
        this.verifyCode = verifyCode;
        this.phoneNo = phoneNo;
        this.context = context;
        this.listener = listener;

        // A fresh registry is built on each call, and its listeners point back at this instance.
        listeners = new ListenerRegistry();
        listeners.add(new RegisterWithCodeCompleteListener(this));
        listeners.add(new RegisterWithCodeErrorListener(this));
        listeners.add(new RegisterWithCodeCancelListener(this));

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
        // The keys are sent as written here. The put order differs from the argument order, which
        // does not affect the mapping.
        params.put("PhoneNo", phoneNo);
        params.put("VerifyCode", verifyCode);
        params.put("UserName", userName);
        requestId = NetworkClient.sendRequest(requestUrl, builder
                .build(params), data, listeners, context);
        // onResponse needs this entry to find the reply for the id.
        pendingRequests.put(requestId, data);

        return requestId;
    }
}
