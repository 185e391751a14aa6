package com.nd.commplatform.stub;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.request.AccountEntry;
import com.nd.commplatform.request.AccountStore;
import com.nd.commplatform.request.Config;
import com.nd.commplatform.request.ListenerRegistry;
import com.nd.commplatform.request.NetworkClient;
import com.nd.commplatform.request.RequestBuilder;
import com.nd.commplatform.request.RequestParams;
import com.nd.commplatform.request.ResponseData;
import com.nd.commplatform.request.ResponseParser;
import com.nd.commplatform.request.ServerUrls;
import com.nd.commplatform.request.SessionState;

import java.util.List;

/**
 * Stands in for the platform's sign-in service. It signs in against PlatformServer (command 1)
 * with the most recently remembered account of AccountStore, or, when none is remembered, lets
 * the server make a guest account and remembers that. On success it fills SessionState and
 * answers cb.callback(0, uin) on the main thread; otherwise the reply's code (-2 when the server
 * can't be reached, -3 for an unreadable reply) and null.
 */
public class NdSignIn {

	public static void login(final Context ctx, final NdCallbackListener cb) {
		final AccountStore store = new AccountStore(ctx);
		List accounts = store.getAccounts();
		RequestParams params = new RequestParams();
		if (!accounts.isEmpty()) {
			AccountEntry entry = (AccountEntry) accounts.get(0);
			params.put("UserName", entry.getId());
			params.put("Password", entry.getPassword());
		}
		final ResponseData data = new ResponseData();
		ListenerRegistry listeners = new ListenerRegistry();
		listeners.add((ListenerRegistry.Complete) id -> {
			byte[] body = data.getData();
			ResponseParser reply = body == null ? null : new ResponseParser(body);
			if (reply == null || !reply.isValid()) {
				cb.callback(-3, null);
			} else if (reply.getErrorCode() != 0) {
				cb.callback(reply.getErrorCode(), null);
			} else {
				SessionState.sessionId = reply.getField("SessionId");
				SessionState.loginUin = reply.getField("Uin");
				SessionState.loggedIn = true;
				store.addAccount(reply.getField("UserName"), reply.getField("Password"));
				store.save(ctx);
				cb.callback(0, SessionState.loginUin);
			}
		});
		listeners.add((ListenerRegistry.Error) id -> cb.callback(-2, null));
		byte[] body = new RequestBuilder((byte) 0, (short) 1, ctx).build(params);
		NetworkClient.sendRequest(ServerUrls.getUrl((short) 1, Config.platformServer), body, data, listeners, ctx);
	}
}
