/*
 * Sends one phone number to the server asynchronously and reports only the server's result code to
 * the caller's listener. checkPhone stores the number and the callback, registers complete, error
 * and cancel listeners bound to this instance, sends the request and records the reply buffer
 * under the returned id. onResponse retrieves and removes that buffer, parses it and forwards the
 * code, and onError forwards -2.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;

import java.util.HashMap;

/**
 * 
 * 类型名称：手机号码检测请求类型
 * 类型功能：把手机号码发送到服务器，并获取手机号码验证的响应数据。
 * 
 */
public class PhoneCheckRequest extends BaseRequest {
    /**
     * Maps request id to the ResponseData that collects its reply. Entries are added on send and
     * removed in onResponse.
     */
    HashMap pendingRequests = new HashMap();

    private final short command = 57;

    // 入参
    private String phoneNo;

    // 事件关联
    ListenerRegistry listeners;

    // 异步部分
    int requestId;

    ResponseParser response;

    /**
     * 处理服务器返回的数据，并把结果回调给监听者。
     */
    static void onResponse(PhoneCheckRequest request, int id) {
        // The lookup happens before removal so the buffer can still be parsed afterwards.
        ResponseData data = (ResponseData) request.pendingRequests.get(id);
        try {
            NetworkClient.getInstance();
            NetworkClient.removeRequest(id, request.listeners);
            // Boxing matches the Integer key autoboxed by put. A failure here is only logged, and
            // the reply is still reported.
            request.pendingRequests.remove(Integer.valueOf(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An absent or zero-length payload is reported as -3.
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
                // Every valid reply, code 0 included, reaches the listener with that code and no
                // result object.
                request.notifyResult(request.response, code, null);
            }
        } else {
            // Nothing was parsed on this path, so request.response is left from any earlier reply,
            // or is null.
            request.notifyResult(request.response, -3, null);
        }
    }

    /**
     * 请求失败时回调监听者。
     */
    static void onError(PhoneCheckRequest request, ResponseParser response) {
        request.notifyResult(response, -2, null);
    }

    /**
     * 方法功能：检测手机号码包括的内容<br>
     * 流程功能：把手机号码发送到服务器<br>
     * 调用参数：手机号码<br>
     * 
     * @return 请求标识
     */
    public final int checkPhone(final String phoneNo,
            Context context, NdCallbackListener listener) {
        this.phoneNo = phoneNo;
        this.context = context;
        this.listener = listener;

        // The registry is created anew on each call, and each listener in it refers back to this
        // instance.
        listeners = new ListenerRegistry();
        listeners.add(new PhoneCheckCompleteListener(this));
        listeners.add(new PhoneCheckErrorListener(this));
        listeners.add(new PhoneCheckCancelListener(this));

        DebugLog.debug(tag, "begin request data!", context);
        final ResponseData data = new ResponseData();
        NetworkClient.getInstance();
        ServerUrls.getInstance();
        final String requestUrl = ServerUrls
                .getUrl(command, Config.platformServer);
        final RequestBuilder builder = new RequestBuilder(
                (byte) 2, command, this.context);

        DebugLog.debug("TAG", "Set request parameters!", context);

        final RequestParams params = new RequestParams();
        params.put("PhoneNo", phoneNo);
        requestId = NetworkClient.sendRequest(requestUrl, builder
                .build(params), data, listeners, context);
        // Without this entry onResponse could not find the reply bytes for the id.
        pendingRequests.put(requestId, data);

        return requestId;
    }
}
