package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NDCanPayPassword;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdPermission;

/**
 * The platform screens' requests. Each returns the request id and answers once through the
 * callback, with the codes of every request (0, -2, -3, 2 or the server's code):
 * getRechargeRecords an NdPageList of NdReChargingRecord, getPermission an NdPermission,
 * getPlatformIcon an NdIcon, requestThirdAccount a List of NdThirdAccountTypeInfo (the accounts
 * bound to platforms); the four others answer with the code only.
 */
public class RequestHelper {

	static final short RECHARGE_RECORDS = 470;
	static final short GET_PERMISSION = 471;
	static final short SET_PERMISSION = 472;
	static final short SET_CAN_PAY_PASSWORD = 473;
	static final short PLATFORM_ICON = 480;
	static final short THIRD_ACCOUNTS = 481;
	static final short VERIFY_THIRD_ACCOUNT = 482;
	static final short BIND_THIRD_ACCOUNT = 483;

	private static final RequestHelper INSTANCE = new RequestHelper();

	public static RequestHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * One page of the user's recharge records, newest first. start and end bound the record's
	 * day as yyyyMMdd, start included and end excluded; -1 leaves a side open.
	 */
	public static int getRechargeRecords(NdPagination pagination, int start, int end, Context context, NdCallbackListener callback) {
		RequestParams params = new RequestParams();
		params.put("PageNo", String.valueOf(pagination.getPageNo()));
		params.put("PageSize", String.valueOf(pagination.getPageSize()));
		params.put("Start", String.valueOf(start));
		params.put("End", String.valueOf(end));
		return new HelperRequest(RECHARGE_RECORDS, pagination).send(params, context, callback);
	}

	public static int getPermission(Context context, NdCallbackListener callback) {
		return new HelperRequest(GET_PERMISSION, null).send(new RequestParams(), context, callback);
	}

	// Saves the parts the permission holds
	public static int setPermission(NdPermission permission, Context context, NdCallbackListener callback) {
		RequestParams params = new RequestParams();
		if (permission.getAddFriendPermission() != null) {
			params.put("AddFriendType", String.valueOf(permission.getAddFriendPermission().getType()));
		}
		if (permission.getCanPayPassword() != null) {
			params.put("CanPayPassword", String.valueOf(permission.getCanPayPassword().getCanPayPassword()));
		}
		return new HelperRequest(SET_PERMISSION, null).send(params, context, callback);
	}

	public static int setCanPayPassword(NDCanPayPassword canPayPassword, Context context, NdCallbackListener callback) {
		RequestParams params = new RequestParams();
		params.put("CanPayPassword", String.valueOf(canPayPassword.getCanPayPassword()));
		return new HelperRequest(SET_CAN_PAY_PASSWORD, null).send(params, context, callback);
	}

	public static int getPlatformIcon(String platformId, String iconChecksum, Context context, NdCallbackListener callback) {
		RequestParams params = new RequestParams();
		params.put("PlatformId", platformId);
		params.put("IconChecksum", iconChecksum);
		return new HelperRequest(PLATFORM_ICON, null).send(params, context, callback);
	}

	public static int requestThirdAccount(Context context, String platformId, String extra, NdCallbackListener callback) {
		RequestParams params = new RequestParams();
		params.put("PlatformId", platformId);
		params.put("Extra", extra);
		return new HelperRequest(THIRD_ACCOUNTS, null).send(params, context, callback);
	}

	// Asks whether the platform knows the account
	public static int verifyThirdAccount(String platformId, String account, Context context, NdCallbackListener callback) {
		RequestParams params = new RequestParams();
		params.put("PlatformId", platformId);
		params.put("Account", account);
		return new HelperRequest(VERIFY_THIRD_ACCOUNT, null).send(params, context, callback);
	}

	public static int bindThirdAccount(Context context, String platformId, String account, String password, NdCallbackListener callback) {
		RequestParams params = new RequestParams();
		params.put("PlatformId", platformId);
		params.put("Account", account);
		params.put("Password", password);
		return new HelperRequest(BIND_THIRD_ACCOUNT, null).send(params, context, callback);
	}
}
