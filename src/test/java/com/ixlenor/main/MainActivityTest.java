/*
 * Runs the whole game on an 800x480 phone through GameOnPhone and checks the activity's flow: the
 * splash (100) reaching the main menu (101) after sign-in, pausing and resuming the render loop,
 * rebuilding it on a new surface, leaving with two backs, the shop (102) and its gem payments, and
 * the platform and start buttons. Taps use fixed screen coordinates, so moving a button on the
 * menu or shop means changing these constants. Payments go through NdBilling, whose paid answer a
 * test sets before tapping, and pending orders are rows in the FuckMan table that orders() counts.
 */
package com.ixlenor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ixlenor.db.DatabaseManager;
import com.ixlenor.db.Row;
import com.ixlenor.levelselect.GameView;
import com.ixlenor.levelselect.ShopScreen;
import com.ixlenor.nd91.main.R;
import com.ixlenor.util.SaveData;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.request.SessionState;
import com.nd.commplatform.stub.NdBilling;
import com.nd.commplatform.widget.NdFrameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends GameOnPhone {

	/**
	 * Tap points on the 800x480 screen: the menu's shop button, two gem packs on one row of the
	 * shop, and the shop's close button.
	 */
	private static final int SHOP_X = 240, SHOP_Y = 367, GEMS_S_X = 355, GEMS_M_X = 505, GEMS_Y = 210, CLOSE_X = 760, CLOSE_Y = 99;

	private String text(int id, Object... args) {
		return phone.activity.getString(id, args);
	}

	private int orders() {
		return DatabaseManager.getInstance(phone.activity).queryRows("FuckMan").size();
	}

	@Test
	public void startsOnTheSplashAndReachesTheMenuOnceSignedIn() throws Exception {
		start(false);
		assertEquals(100, GameView.currentScreen);
		assertTrue(phone.waitForScreen(101, 300));
		assertTrue(MainActivity.loggedIn);
		assertTrue(SessionState.loggedIn);
		assertNotNull(SessionState.loginUin);
	}

	@Test
	public void backgroundPausesTheLoopAndAPauseOnTheSplashDoesNotHoldIt() throws Exception {
		start(false);
		phone.controller.pause();
		phone.controller.resume();
		assertTrue(phone.waitForScreen(101, 300));

		// Paused on the menu, frame counting must stop: after a 200 ms settle the count is taken
		// and must be unchanged 500 ms later.
		phone.controller.pause();
		// a frame under way ends
		Thread.sleep(200);
		int frames = phone.surface.frames();
		Thread.sleep(500);
		assertEquals(frames, phone.surface.frames());
		phone.controller.resume();
		phone.waitFrames(5);
		assertEquals(101, GameView.currentScreen);
	}

	@Test
	public void aDestroyedSurfaceEndsTheLoopAndANewSurfaceStartsOne() throws Exception {
		start(true);
		Thread loop = phone.surface.renderer();
		phone.surface.destroy();
		assertFalse(loop.isAlive());
		phone.surface.create(800, 480);
		phone.waitFrames(5);
		assertEquals(101, GameView.currentScreen);
	}

	@Test
	public void twoBacksOnTheMenuLeave() throws Exception {
		start(true);
		phone.back();
		assertEquals(text(R.string.start_exit_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(phone.activity.isFinishing());
		phone.back();
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void anUnpaidPaymentCreditsNothingAndFreesTheShop() throws Exception {
		start(true);
		phone.tap(SHOP_X, SHOP_Y);
		assertTrue(phone.waitForScreen(102, 20));
		// start already set paid answers off, so this purchase comes back unpaid.
		phone.tap(GEMS_S_X, GEMS_Y);
		assertTrue(phone.waitUntil(() -> ShadowToast.shownToastCount() > 0, 20));

		assertEquals(text(R.string.start_unpaid), ShadowToast.getTextOfLatestToast());
		assertTrue(ShopScreen.canInteract);
		assertEquals("0", GameView.gems);
		// kept for the next check
		assertEquals(1, orders());
		phone.tap(CLOSE_X, CLOSE_Y);
		assertEquals(101, GameView.currentScreen);
	}

	@Test
	public void aPaidPaymentCreditsItsGemsAndSaves() throws Exception {
		start(true);
		phone.tap(SHOP_X, SHOP_Y);
		assertTrue(phone.waitForScreen(102, 20));
		NdBilling.setAnswerPaid(true);
		phone.tap(GEMS_M_X, GEMS_Y);
		// The wait ends on the first change of gems, which are held as a string; this pack credits
		// 190.
		assertTrue(phone.waitUntil(() -> !"0".equals(GameView.gems), 20));

		assertEquals("190", GameView.gems);
		assertEquals(text(R.string.start_paid, 190), ShadowToast.getTextOfLatestToast());
		assertEquals(0, orders());
		// Clearing gems and calling SaveData.load proves the 190 was written to saved data, not
		// only held in memory.
		GameView.gems = "0";
		SaveData.load();
		assertEquals("190", GameView.gems);
	}

	@Test
	public void recordedOrdersAreCheckedAgainWhenTheShopOpens() throws Exception {
		start(true);
		NdBilling.setAnswerPaid(true);
		// Paying paid-1 while answers are paid, then turning them off and inserting its row,
		// leaves an order the billing has as paid but the table still lists.
		NdBilling.pay(phone.activity, "paid-1", "gems", "70 gems", "2", new NdCallbackListener() {
			@Override
			public void callback(int code, Object result) {
			}
		});
		NdBilling.setAnswerPaid(false);
		DatabaseManager db = DatabaseManager.getInstance(phone.activity);
		db.insertRow("FuckMan", new Row("paid-1", "70"));

		// paid meanwhile: credited and done
		phone.tap(SHOP_X, SHOP_Y);
		assertTrue(phone.waitUntil(() -> orders() == 0, 40));
		assertEquals("70", GameView.gems);

		// never paid: dropped
		db.insertRow("FuckMan", new Row("lost-1", "175"));
		// Closing and reopening the shop checks the new row lost-1, which was never paid, so it is
		// removed and gems stay 70.
		phone.tap(CLOSE_X, CLOSE_Y);
		phone.tap(SHOP_X, SHOP_Y);
		assertTrue(phone.waitUntil(() -> orders() == 0, 40));
		assertEquals("70", GameView.gems);
	}

	@Test
	public void thePlatformButtonOpensThePlatformScreens() throws Exception {
		start(true);
		phone.tap(560, 375);
		phone.waitFrames(20);
		phone.tap(115, 264);
		assertEquals(NdFrameActivity.class.getName(), shadowOf(phone.activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startWithoutADeviceIdIsRefusedWithAMessage() throws Exception {
		start(true);
		// With an empty device id, the start tap at (400, 350) keeps the menu and shows a dialog
		// with start_no_device_id.
		shadowOf((android.telephony.TelephonyManager) phone.activity.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("");
		phone.tap(400, 350);
		assertEquals(101, GameView.currentScreen);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.start_no_device_id), shadowOf(dialog).getMessage().toString());
	}
}
