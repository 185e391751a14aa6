package com.nd.commplatform.stub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.request.SessionState;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the platform's billing service. It answers every payment UNPAID (code -1), unless
 * a test called setAnswerPaid(true); a paid order is remembered for query() and, for a signed-in
 * user, kept by PlatformServer as a recharge record. Answers come on the main thread as
 * cb.callback(code, orderId), 0 meaning paid.
 */
public class NdBilling {

	public static final int UNPAID = -1;

	private static volatile boolean answerPaid;
	private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

	/** For tests only */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public static void pay(Context ctx, final String orderId, String name, String desc, String price, final NdCallbackListener cb) {
		final boolean paid = answerPaid;
		if (paid) {
			paidOrders.add(orderId);
			PlatformServer server = PlatformServer.get();
			if (server != null && SessionState.loginUin != null) {
				server.recordRecharge(SessionState.loginUin, orderId, name, amount(price));
			}
		}
		new Handler(Looper.getMainLooper()).post(() -> cb.callback(paid ? 0 : UNPAID, orderId));
	}

	private static double amount(String price) {
		try {
			return Double.parseDouble(price);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 0 if the order was paid, else UNPAID */
	public static void query(Context ctx, final String orderId, final NdCallbackListener cb) {
		final boolean paid = paidOrders.contains(orderId);
		new Handler(Looper.getMainLooper()).post(() -> cb.callback(paid ? 0 : UNPAID, orderId));
	}
}
