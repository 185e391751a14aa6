/*
 * Drives the platform screens through their host activity under Robolectric: each test signs in a
 * new user against a PlatformServer, opens NdFrameActivity, clicks what a user would click, and
 * then checks the top screen, its texts and its toasts. Answers are picked up by waitFor, which
 * idles the main looper in a loop, sleeping 5 ms between checks, until a condition holds, and
 * fails after ten seconds. requestDone counts a request as finished once the latest dialog, such
 * as the progress dialog from showProgress, is no longer showing. signIn resets
 * UserAccountManager's current account, which is process-wide and which one test sets.
 */
package com.nd.commplatform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdThirdAccountTypeInfo;
import com.nd.commplatform.internal.request.Res.Id;
import com.nd.commplatform.stub.NdSignIn;
import com.nd.commplatform.stub.PlatformServer;
import com.nd.commplatform.widget.NdFrameActivity;
import com.nd.commplatform.widget.NdFrameInnerContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The platform screens in their host, against the platform stand-in, each test as a new signed-in
 * user.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformScreensTest {
	/**
	 * Started fresh for each test; tests seed it with recharge records and platform accounts, or
	 * expire its sessions.
	 */
	private PlatformServer server;
	private String uin;
	private NdFrameActivity activity;

	@Before
	public void signIn() {
		server = PlatformServer.start();
		// The array lets the anonymous callback hand the uin out; null there means no answer has
		// come yet.
		final String[] signedIn = new String[1];
		NdSignIn.login(RuntimeEnvironment.getApplication(), new NdCallbackListener() {
			public void callback(int code, Object result) {
				assertEquals(0, code);
				signedIn[0] = (String) result;
			}
		});
		waitFor(() -> signedIn[0] != null);
		uin = signedIn[0];
		// Clears a current third-party account left by an earlier test, because the singleton
		// outlives each test.
		UserAccountManager.getInstance().setCurrentAccount(null);
	}

	private static void waitFor(BooleanSupplier done) {
		long until = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before each check lets posted callbacks run, and checking before the deadline
			// test lets a condition that already holds pass even when late.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// Reached only after a false check, so the loop ends either with the condition met or
			// with this assertion failing.
			assertTrue("timed out", System.currentTimeMillis() < until);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens the host as message 151 does and returns its entry screen. */
	private OptionPairContent openMenu() {
		// setup runs the activity through its start-up calls, after which its entry screen is the
		// top content.
		activity = Robolectric.buildActivity(NdFrameActivity.class).setup().get();
		return (OptionPairContent) NdFrameActivity.top();
	}

	/**
	 * Fails with a cast error if the view is not a TextView, or with a null dereference if root
	 * has no view with that id.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The right button's listener is whatever rightButtonListener the screen set in initTitleBar.
	 */
	private static void clickRight(NdFrameInnerContent content) {
		content.findViewById(Id.title_bar_right).performClick();
	}

	private static boolean requestDone() {
		shadowOf(Looper.getMainLooper()).idle();
		// Needs some dialog to have been shown; with none, getLatestDialog gives null and this
		// throws.
		return !ShadowDialog.getLatestDialog().isShowing();
	}

	@Test
	public void menuLeadsToRecordsAndSettingsAndBackCloses() {
		OptionPairContent menu = openMenu();
		assertEquals("My account", text(menu, Id.title_bar_text));
		menu.firstButton.performClick();
		assertTrue(NdFrameActivity.top() instanceof RechargeRecordListContent);
		assertEquals("Recharge records", text(NdFrameActivity.top(), Id.title_bar_text));

		// The back button calls NdFrameActivity.back, which brings the same menu instance back on
		// top.
		NdFrameActivity.top().findViewById(Id.title_bar_back).performClick();
		assertSame(menu, NdFrameActivity.top());
		menu.secondButton.performClick();
		assertTrue(NdFrameActivity.top() instanceof SecuritySettingsContent);

		// The first back leaves the settings screen and the second leaves the menu, the last
		// screen, which finishes the activity.
		activity.onBackPressed();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rechargeRecordsPageFilterAndOpenDetail() {
		// Twelve records with amounts 0.5 to 11.5, so a page of ten leaves two for a second page.
		for (int i = 0; i < 12; i++) {
			server.recordRecharge(uin, "order" + i, "card", i + 0.5);
		}
		openMenu().firstButton.performClick();
		final RechargeRecordListContent list = (RechargeRecordListContent) NdFrameActivity.top();
		// Child 0 is the title bar that build adds first; child 1 is the body, here the list
		// itself.
		ListView listView = (ListView) list.getChildAt(1);
		waitFor(() -> list.loader.getCount() == 10);
		// Position 10, just past the ten rows, is the footer, which reads loading more while pages
		// remain.
		assertEquals("Loading more…", ((TextView) listView.getAdapter().getView(10, null, listView)).getText().toString());

		// Scrolled to the end, the list asks for the second page, the last one.
		listView.scrollListBy(5000);
		waitFor(() -> list.loader.getCount() == 12);
		assertEquals("No more records", ((TextView) listView.getAdapter().getView(12, null, listView)).getText().toString());

		// "The last 7 days" starts again from the first page; today's records are inside the bounds.
		clickRight(list);
		// Item 1 of the filter dialog is the last 7 days.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Choosing a filter empties the loader at once, before the first page is asked for again.
		assertEquals(0, list.loader.getCount());
		// Ten rows come back because all twelve records were made during the test, inside the
		// seven-day bounds.
		waitFor(() -> list.loader.getCount() == 10);
		assertTrue(list.getFilterStart() > 20000000 && list.getFilterEnd() >= list.getFilterStart());

		// Newest first: the fourth row is order8, and its detail shows it.
		View row = list.loader.getView(3, null, listView);
		// Newest first, rows count down from order11, so row 3 is order8 with amount 8 + 0.5,
		// shown with two decimals as 8.50 in the row's third child.
		assertEquals("8.50", ((TextView) ((ViewGroup) row).getChildAt(2)).getText().toString());
		listView.performItemClick(row, 3, 3);
		NdFrameInnerContent detail = NdFrameActivity.top();
		assertTrue(detail instanceof RechargeRecordDetailContent);
		assertEquals("card", text(detail, Id.record_title));
		assertTrue(text(detail, Id.record_detail).startsWith("order8\n"));
		assertEquals("8.50", text(detail, Id.record_amount));
		// The test expects nothing left in PageDataCenter under 1002 once the detail screen is up.
		assertNull(PageDataCenter.getData(1002));
	}

	@Test
	public void noRecordsShowsTheBlankView() {
		openMenu().firstButton.performClick();
		final RechargeRecordListContent list = (RechargeRecordListContent) NdFrameActivity.top();
		// With no records, the blank view in child 2 turns visible once the empty first page
		// arrives, and the list in child 1 is hidden.
		waitFor(() -> list.getChildAt(2) != null && list.getChildAt(2).getVisibility() == View.VISIBLE);
		assertEquals("No recharge records", ((TextView) list.getChildAt(2)).getText().toString());
		assertEquals(0xFF888888, ((TextView) list.getChildAt(2)).getCurrentTextColor());
		assertEquals(View.GONE, list.getChildAt(1).getVisibility());
	}

	@Test
	public void securitySettingsShowAndChange() {
		openMenu().secondButton.performClick();
		final SecuritySettingsContent settings = (SecuritySettingsContent) NdFrameActivity.top();
		// permission is set only once the settings have loaded, so the panel and switch are read
		// after it.
		waitFor(() -> settings.permission != null);
		// The server's defaults: anyone may add me, paying asks for the password.
		assertSame(settings.firstPanel, settings.getVisiblePanel());
		assertTrue(settings.switchView.isChecked());

		// The option and the switch each start a save with a progress dialog; requestDone waits
		// for that dialog to close before the next step.
		settings.thirdOption.performClick();
		waitFor(PlatformScreensTest::requestDone);
		settings.switchView.performClick();
		waitFor(PlatformScreensTest::requestDone);

		settings.findViewById(Id.title_bar_back).performClick();
		((OptionPairContent) NdFrameActivity.top()).secondButton.performClick();
		// Reopening builds a new screen that loads the settings again, so the checks below show
		// the two changes were stored, with the third option giving add-friend type 2.
		final SecuritySettingsContent again = (SecuritySettingsContent) NdFrameActivity.top();
		waitFor(() -> again.permission != null);
		assertSame(again.thirdPanel, again.getVisiblePanel());
		assertFalse(again.switchView.isChecked());
		assertEquals(2, again.permission.getAddFriendPermission().getType());
	}

	@Test
	public void expiredSessionClosesSettings() {
		OptionPairContent menu = openMenu();
		// Expiring after the menu is open makes the settings load fail; the settings screen then
		// closes itself, leaving the menu on top, and a toast reports the failure.
		server.expireSessions();
		menu.secondButton.performClick();
		waitFor(() -> NdFrameActivity.top() == menu);
		assertEquals("The request failed, please try again", ShadowToast.getTextOfLatestToast());
	}

	private ThirdPartyPlatformListContent openPlatformList() {
		openMenu().secondButton.performClick();
		final SecuritySettingsContent settings = (SecuritySettingsContent) NdFrameActivity.top();
		waitFor(() -> settings.permission != null);
		clickRight(settings);
		// The list is not on top right after the click, so this waits for it.
		waitFor(() -> NdFrameActivity.top() instanceof ThirdPartyPlatformListContent);
		return (ThirdPartyPlatformListContent) NdFrameActivity.top();
	}

	private void bind(String platformId, String account, String password) {
		// code starts at 1 so the wait ends only on a 0 answer; a bind that fails times out
		// instead.
		final int[] code = { 1 };
		RequestHelper.bindThirdAccount(RuntimeEnvironment.getApplication(), platformId, account, password, new NdCallbackListener() {
			public void callback(int c, Object result) {
				code[0] = c;
			}
		});
		waitFor(() -> code[0] == 0);
	}

	@Test
	public void platformListShowsBoundCurrentAndUnbound() {
		server.addPlatformAccount("1", "mail-" + uin, "pw");
		bind("1", "mail-" + uin, "pw");
		// Changing the password on the server after binding makes Mail's binding show as expired.
		server.addPlatformAccount("1", "mail-" + uin, "changed");
		NdThirdAccountTypeInfo current = new NdThirdAccountTypeInfo();
		// Making type 2 the current account puts that platform, Chat, in the current group rather
		// than the unbound one.
		current.setType("2");
		UserAccountManager.getInstance().setCurrentAccount(current);

		ThirdPartyPlatformListContent platforms = openPlatformList();
		ViewGroup bound = (ViewGroup) platforms.findViewById(Id.binded_platform_group);
		ViewGroup now = (ViewGroup) platforms.findViewById(Id.current_platform_group);
		ViewGroup unbound = (ViewGroup) platforms.findViewById(Id.unbinded_platform_group);
		assertEquals(1, bound.getChildCount());
		assertEquals("Mail", text(bound, Id.platform_item_name));
		assertEquals("Binding expired", text(bound, Id.platform_item_status));
		assertEquals(1, now.getChildCount());
		assertEquals("Chat", text(now, Id.current_platform_name));
		// The current platform's item hides its content row.
		assertEquals(View.GONE, now.findViewById(Id.platform_item_content).getVisibility());
		assertEquals(1, unbound.getChildCount());
		assertEquals("Blog", text(unbound, Id.platform_item_name));
		assertEquals("Not bound", text(unbound, Id.platform_item_status));

		// Icons arrive later than the rows, so the test waits until all three have drawables.
		final ImageView[] icons = { (ImageView) bound.findViewById(Id.platform_item_icon),
				(ImageView) now.findViewById(Id.platform_item_icon),
				(ImageView) unbound.findViewById(Id.platform_item_icon) };
		waitFor(() -> icons[0].getDrawable() != null && icons[1].getDrawable() != null
				&& icons[2].getDrawable() != null);
	}

	@Test
	public void bindCheckVerifyThenBind() {
		// Only platform 3 knows this account, with this password.
		server.addPlatformAccount("3", "blog-" + uin, "secret");
		final ThirdPartyPlatformListContent platforms = openPlatformList();
		ViewGroup unbound = (ViewGroup) platforms.findViewById(Id.unbinded_platform_group);
		// Unbound row 2 is Blog here, since nothing is bound and no account is current.
		unbound.getChildAt(2).findViewById(Id.platform_item_frame).performClick();
		final ThirdAccountBindContent form = (ThirdAccountBindContent) NdFrameActivity.top();
		assertEquals("Bind Blog", text(form, Id.title_bar_text));
		assertEquals("Bind your Blog account", text(form, Id.bind_hint));

		// Empty fields are caught before any request: the account first, then the password.
		clickRight(form);
		assertEquals("Please enter the account", ShadowToast.getTextOfLatestToast());
		form.accountInput.setText("nobody");
		clickRight(form);
		assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());

		// An account the platform doesn't know fails at verifying; a wrong password at binding.
		form.passwordInput.setText("secret");
		// The account nobody is unknown to the platform, so the request fails during verifying.
		clickRight(form);
		waitFor(PlatformScreensTest::requestDone);
		assertEquals("The request failed, please try again", ShadowToast.getTextOfLatestToast());
		form.accountInput.setText("blog-" + uin);
		form.passwordInput.setText("wrong");
		clickRight(form);
		// Four toasts means the second attempt is over: two for empty fields, one for the unknown
		// account, one for the wrong password, and the form stays up.
		waitFor(() -> requestDone() && ShadowToast.shownToastCount() == 4);
		assertSame(form, NdFrameActivity.top());

		form.passwordInput.setText("secret");
		clickRight(form);
		// Success closes the form back to the list and toasts that the account is bound.
		waitFor(() -> NdFrameActivity.top() == platforms);
		assertEquals("The account is bound", ShadowToast.getTextOfLatestToast());
		final ViewGroup bound = (ViewGroup) platforms.findViewById(Id.binded_platform_group);
		// The bound group turns visible only after the list refreshes.
		waitFor(() -> bound.getVisibility() == View.VISIBLE);
		assertEquals("Blog", text(bound, Id.platform_item_name));
		assertEquals("Bound", text(bound, Id.platform_item_status));
	}

	@Test
	public void bindFormWithoutPlatformStaysUp() {
		openMenu();
		// Sends the bind form's page data straight through PageDataCenter with no platform set;
		// the form still builds, with a generic title and the hint hidden.
		PageDataCenter.sendData(NdFrameActivity.THIRD_ACCOUNT_BIND, new PageData(4004));
		ThirdAccountBindContent form = (ThirdAccountBindContent) NdFrameActivity.top();
		assertEquals(View.GONE, form.findViewById(Id.bind_hint).getVisibility());
		assertEquals("Bind an account", text(form, Id.title_bar_text));
		assertNotNull(form.accountInput);
	}
}
