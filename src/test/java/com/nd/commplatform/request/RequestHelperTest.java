package com.nd.commplatform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.commplatform.entry.NDCanPayPassword;
import com.nd.commplatform.entry.NdAddFriendPermission;
import com.nd.commplatform.entry.NdIcon;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPermission;
import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.entry.NdThirdAccountTypeInfo;
import com.nd.commplatform.stub.NdBilling;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest extends PlatformTestBase {

	@Test
	public void paidOrdersBecomeRechargeRecords() {
		assertEquals(NdBilling.UNPAID, await(cb -> NdBilling.pay(ctx, "unpaid" + uin, "Gems", "d", "3", cb)).code);
		NdBilling.setAnswerPaid(true);
		try {
			assertEquals(0, await(cb -> NdBilling.pay(ctx, "order" + uin, "Gems", "d", "6", cb)).code);
		} finally {
			NdBilling.setAnswerPaid(false);
		}
		assertEquals(0, await(cb -> NdBilling.query(ctx, "order" + uin, cb)).code);

		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		NdPageList page = (NdPageList) await(cb -> RequestHelper.getRechargeRecords(page(1, 10), today, today + 1, ctx, cb)).result;
		assertEquals(1, page.getTotalCount());
		NdReChargingRecord record = (NdReChargingRecord) page.getList().get(0);
		assertEquals("order" + uin, record.getOrderId());
		assertEquals(6.0, record.getAmount(), 0);
		page = (NdPageList) await(cb -> RequestHelper.getRechargeRecords(page(1, 10), -1, today, ctx, cb)).result;
		assertEquals(0, page.getTotalCount());
	}

	@Test
	public void savesPrivacySettings() {
		NdPermission permission = (NdPermission) await(cb -> RequestHelper.getPermission(ctx, cb)).result;
		assertEquals(0, permission.getAddFriendPermission().getType());
		assertEquals(1, permission.getCanPayPassword().getCanPayPassword());

		NdAddFriendPermission nobody = new NdAddFriendPermission();
		nobody.setType(2);
		NdPermission settings = new NdPermission();
		settings.setAddFriendPermission(nobody);
		assertEquals(0, await(cb -> RequestHelper.setPermission(settings, ctx, cb)).code);
		assertEquals(0, await(cb -> RequestHelper.setCanPayPassword(new NDCanPayPassword(0), ctx, cb)).code);
		assertEquals(3, await(cb -> RequestHelper.setCanPayPassword(new NDCanPayPassword(5), ctx, cb)).code);

		permission = (NdPermission) await(cb -> RequestHelper.getPermission(ctx, cb)).result;
		assertEquals(2, permission.getAddFriendPermission().getType());
		assertEquals(0, permission.getCanPayPassword().getCanPayPassword());
	}

	@Test
	public void bindsThirdPartyAccounts() {
		String account = "me" + uin;
		server.addPlatformAccount("2", account, "pw");
		assertEquals(12, await(cb -> RequestHelper.verifyThirdAccount("2", "nobody", ctx, cb)).code);
		assertEquals(0, await(cb -> RequestHelper.verifyThirdAccount("2", account, ctx, cb)).code);
		assertEquals(7, await(cb -> RequestHelper.bindThirdAccount(ctx, "2", account, "bad", cb)).code);
		assertEquals(0, await(cb -> RequestHelper.bindThirdAccount(ctx, "2", account, "pw", cb)).code);

		List bound = (List) await(cb -> RequestHelper.requestThirdAccount(ctx, "2", null, cb)).result;
		NdThirdAccountTypeInfo info = (NdThirdAccountTypeInfo) bound.get(0);
		assertEquals("2", info.getType());
		assertTrue(info.isValid());
		server.addPlatformAccount("2", account, "changed");
		bound = (List) await(cb -> RequestHelper.requestThirdAccount(ctx, "2", null, cb)).result;
		assertFalse(((NdThirdAccountTypeInfo) bound.get(0)).isValid());

		NdIcon icon = (NdIcon) await(cb -> RequestHelper.getPlatformIcon("2", null, ctx, cb)).result;
		assertEquals(16, icon.getBitmap().getWidth());
		assertEquals(10, await(cb -> RequestHelper.getPlatformIcon("9", null, ctx, cb)).code);
	}
}
