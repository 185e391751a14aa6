/*
 * Asks the server for a prize draw and reports the prize and result text to the caller's listener.
 * drawPrize sends a request without parameters, registers this instance's complete, error and
 * cancel listeners and keeps the reply buffer under the returned id. onResponse takes the buffer
 * back out and parses it. On code 0 it builds a PrizeResult and reports the reply's ResultCode in
 * place of the protocol code. Other codes go through unchanged with no result, and onError reports
 * -2.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;

import java.util.HashMap;

/**
 * 
 * 类型名称：抽奖--抽奖请求类型
 * 类型功能：向服务器发起抽奖请求，并获取奖品及结果的响应数据。
 * 
 */
public class PrizeDrawRequest extends BaseRequest {
    /**
     * Maps request id to reply buffer. drawPrize adds each entry and onResponse removes it.
     */
    HashMap pendingRequests = new HashMap();

    private final short command = 63;

    // 事件关联
    ListenerRegistry listeners;

    // 异步部分
    int requestId;

    ResponseParser response;

    /**
     * 处理服务器返回的数据，并把结果回调给监听者。
     */
    static void onResponse(PrizeDrawRequest request, int id) {
        // The buffer is read before removal because parsing happens after the cleanup.
        ResponseData data = (ResponseData) request.pendingRequests.get(id);
        try {
            NetworkClient.getInstance();
            NetworkClient.removeRequest(id, request.listeners);
            // Explicit boxing finds the Integer key autoboxed by put. A cleanup exception is
            // printed and processing goes on.
            request.pendingRequests.remove(Integer.valueOf(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or empty data is reported as -3 without building a result.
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
                        PrizeResult result = new PrizeResult();
                        // The listener receives ResultCode rather than 0. For example, a missing
                        // or blank ResultCode becomes 0, and "4" becomes 4. A non-blank value is
                        // parsed as it stands.
                        String resultCode = request.response.getField("ResultCode");
                        String resultCodeValue = resultCode == null || resultCode.trim().equals("") ? "0" : resultCode;
                        String resultText = request.response.getField("Result");
                        // Prize and Result are stored as returned, without turning blank values
                        // into null.
                        result.setPrize(request.response.getField("Prize"));
                        result.setResult(resultText);
                        request.notifyResult(request.response, Integer.parseInt(resultCodeValue), result);
                        break;
                    }
                    case 2:
                        DebugLog.error(request.tag, "this error code is " + code, request.context);
                        // 错误码 2：清除登录状态
                        SessionState.loggedIn = false;
                        SessionState.sessionId = null;
                        // Each case calls notifyResult itself because case 0 reports a different
                        // code and a result object.
                        request.notifyResult(request.response, code, null);
                        break;
                    default:
                        DebugLog.error(request.tag, "this error code is " + code, request.context);
                        request.notifyResult(request.response, code, null);
                        break;
                }
            }
        } else {
            // request.response keeps any previous reply on this instance, or null.
            request.notifyResult(request.response, -3, null);
        }
    }

    /**
     * 请求失败时回调监听者。
     */
    static void onError(PrizeDrawRequest request, ResponseParser response) {
        request.notifyResult(response, -2, null);
    }

    /**
     * 方法功能：发起抽奖请求<br>
     * 流程功能：向服务器发起抽奖请求并获取奖品<br>
     * 
     * @return 请求标识
     */
    public final int drawPrize(Context context,
            NdCallbackListener listener) {
        this.context = context;
        this.listener = listener;

        // The registry is rebuilt on each call, and its listeners hold this instance.
        listeners = new ListenerRegistry();
        listeners.add(new PrizeDrawCompleteListener(this));
        listeners.add(new PrizeDrawErrorListener(this));
        listeners.add(new PrizeDrawCancelListener(this));

        DebugLog.debug(tag, "begin request data!", context);
        final ResponseData data = new ResponseData();
        NetworkClient.getInstance();
        ServerUrls.getInstance();
        final String requestUrl = ServerUrls
                .getUrl(command, Config.platformServer);
        // This request passes 0 and then calls build() with no parameters, whereas requests here
        // that send fields pass 2 and call build(params).
        final RequestBuilder builder = new RequestBuilder(
                (byte) 0, command, this.context);

        requestId = NetworkClient.sendRequest(requestUrl, builder
                .build(), data, listeners, context);
        pendingRequests.put(requestId, data);

        return requestId;
    }
}
