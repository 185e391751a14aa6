/*
 * Sends a phone number and verification code to the server asynchronously and reports whether a
 * reward applies, along with the result text. submitVerifyCode registers this instance's complete,
 * error and cancel listeners, sends both fields and keeps the reply buffer under the returned id.
 * onResponse takes the buffer out and parses it. On code 0 it builds a VerifyCodeResult and
 * reports the reply's ResultCode instead of 0. Other codes go through unchanged with no result,
 * and onError reports -2.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;

import java.util.HashMap;

/**
 * 
 * 类型名称：提交验证码请求类型
 * 类型功能：把手机号码和验证码发送到服务器，并获取是否有奖励及结果的响应数据。
 * 
 */
public class SubmitVerifyCodeRequest extends BaseRequest {
    /**
     * Maps request id to reply buffer. submitVerifyCode adds each entry and onResponse removes it.
     */
    HashMap pendingRequests = new HashMap();

    private final short command = 59;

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
    static void onResponse(SubmitVerifyCodeRequest request, int id) {
        // The buffer is read before removal, since parsing follows the cleanup.
        ResponseData data = (ResponseData) request.pendingRequests.get(id);
        try {
            NetworkClient.getInstance();
            NetworkClient.removeRequest(id, request.listeners);
            // The explicit boxing finds the autoboxed Integer key. A cleanup failure is only
            // printed.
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
                    case 0: {
                        DebugLog.debug(request.tag, "success request data!", request.context);
                        // The listener gets ResultCode rather than 0. For example, a missing or
                        // blank ResultCode gives 0, and "3" gives 3.
                        String resultCode = request.response.getField("ResultCode");
                        String resultCodeValue = resultCode == null || resultCode.trim().equals("") ? "0" : resultCode;
                        VerifyCodeResult result = new VerifyCodeResult();
                        String hasReward = request.response.getField("HasReward");
                        String hasRewardValue = hasReward == null || hasReward.trim().equals("") ? "0" : hasReward;
                        String resultText = request.response.getField("Result");
                        // Only exactly 1 counts as a reward. A blank value becomes "0" and gives
                        // false, "1" gives true, and "2" gives false.
                        result.setHasReward(Integer.parseInt(hasRewardValue) == 1);
                        // The Result text is stored as returned, blank or null included.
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
            // request.response keeps any earlier reply on this instance, or null.
            request.notifyResult(request.response, -3, null);
        }
    }

    /**
     * 请求失败时回调监听者。
     */
    static void onError(SubmitVerifyCodeRequest request, ResponseParser response) {
        request.notifyResult(response, -2, null);
    }

    /**
     * 方法功能：提交验证码包括的内容:<br>
     * 流程功能：把手机号码和验证码提交到服务器<br>
     * 
     * @return 请求标识
     */
    public final int submitVerifyCode(final String verifyCode,
            final String phoneNo, Context context,
            NdCallbackListener listener) {
        // Both code and phone are Strings, so a swapped call compiles. They are taken by position
        // as verifyCode, phoneNo.
        this.verifyCode = verifyCode;
        this.phoneNo = phoneNo;
        this.context = context;
        this.listener = listener;

        // The registry is rebuilt on each call, and its listeners hold this instance.
        listeners = new ListenerRegistry();
        listeners.add(new SubmitVerifyCodeCompleteListener(this));
        listeners.add(new SubmitVerifyCodeErrorListener(this));
        listeners.add(new SubmitVerifyCodeCancelListener(this));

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
        // onResponse depends on this entry to reach the reply bytes.
        pendingRequests.put(requestId, data);

        return requestId;
    }
}
