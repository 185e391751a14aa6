/*
 * Runs the platform request classes against the server field from PlatformTestBase, under the
 * account uin given there: phone binding with SMS codes, naming accounts and changing passwords,
 * registering with a code, prize draws, system messages, message tags, feedback, leaderboards and
 * achievements. Each call goes through await, whose Answer holds the callback's code and result;
 * tests check both, then the server's own record. The codes checked are those each request reports
 * for a case, such as 5 for a wrong SMS code and 0 for success.
 */
package com.nd.commplatform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdAppAchieveInfo;
import com.nd.commplatform.entry.NdMsgTagResp;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdRankPageList;
import com.nd.commplatform.entry.NdSysMsgInfo;
import com.nd.commplatform.entry.NdUserRankInfo;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformRequestsTest extends PlatformTestBase {

	/**
	 * A phone number unique to the account: 138 then uin padded to eight digits, so uin 42 gives
	 * 13800000042.
	 */
	private String phone() {
		return "138" + String.format("%08d", Integer.parseInt(uin));
	}

	@Test
	public void bindsAPhoneWithTheCodeSentToIt() {
		String phone = phone();
		// A fresh account needs binding and has no phone number yet.
		BindCheckResult check = (BindCheckResult) await(cb -> new CheckBindRequest().checkBinding(ctx, cb)).result;
		assertTrue(check.isNeedBind());
		assertNull(check.getPhoneNo());

		assertEquals(0, await(cb -> new PhoneCheckRequest().checkPhone(phone, ctx, cb)).code);
		assertEquals(0, await(cb -> new SendSmsCodeRequest().sendSmsCode(phone, ctx, cb)).code);
		Answer wrong = await(cb -> new SubmitVerifyCodeRequest().submitVerifyCode("x", phone, ctx, cb));
		assertEquals(5, wrong.code);
		// The right code is read from the server's record of what it sent to this phone.
		Answer right = await(cb -> new SubmitVerifyCodeRequest().submitVerifyCode(server.sentCode(phone), phone, ctx, cb));
		assertEquals(0, right.code);
		assertTrue(((VerifyCodeResult) right.result).isHasReward());

		check = (BindCheckResult) await(cb -> new CheckBindRequest().checkBinding(ctx, cb)).result;
		assertFalse(check.isNeedBind());
		assertEquals(phone, check.getPhoneNo());
		// Once bound, checking the same number answers 4 instead of 0.
		assertEquals(4, await(cb -> new PhoneCheckRequest().checkPhone(phone, ctx, cb)).code);
	}

	@Test
	public void namesAccountsAndChangesPasswords() {
		String phone = phone();
		await(cb -> new SendSmsCodeRequest().sendSmsCode(phone, ctx, cb));
		// Naming answers 5 until the phone is verified with its sent code.
		assertEquals(5, await(cb -> new BindUsernameRequest().bindUsername("name" + uin, phone, ctx, cb)).code);
		assertEquals(0, await(cb -> new VerifyPhoneRequest().verifyPhone(server.sentCode(phone), phone, ctx, cb)).code);
		assertEquals(0, await(cb -> new BindUsernameRequest().bindUsername("name" + uin, phone, ctx, cb)).code);
		assertEquals(phone, server.phoneOf(uin));

		Answer changed = await(cb -> new ChangePasswordRequest().changePassword("name" + uin, "secret99", ctx, cb));
		assertEquals(0, changed.code);
		assertEquals("Password changed", changed.result);
		assertEquals("secret99", server.passwordOf(uin));
		// Changing the password of a name other than this account's answers 7.
		assertEquals(7, await(cb -> new ChangePasswordRequest().changePassword("other", "secret99", ctx, cb)).code);

		// A second number, 139 with the same eight digits, as unique as the first.
		String phone2 = "139" + phone.substring(3);
		await(cb -> new SendSmsCodeRequest().sendSmsCode(phone2, ctx, cb));
		String code = server.sentCode(phone2);
		// Registering under the taken name answers 6; a new name with the same code succeeds and
		// binds phone2, so its check then answers 4.
		assertEquals(6, await(cb -> new RegisterWithCodeRequest().registerWithCode("name" + uin, code, phone2, ctx, cb)).code);
		assertEquals(0, await(cb -> new RegisterWithCodeRequest().registerWithCode("new" + uin, code, phone2, ctx, cb)).code);
		assertEquals(4, await(cb -> new PhoneCheckRequest().checkPhone(phone2, ctx, cb)).code);
	}

	/** Sends twice on one request object, the second after the first answer is in, and waits for both. */
	private void twice(Consumer<NdCallbackListener> call) throws InterruptedException {
		Answer answer = new Answer();
		call.accept(answer);
		// One deadline covers both the wait for the first answer and the wait for two calls.
		long end = System.currentTimeMillis() + 10000;
		// Sleeps while the main looper is idle, so the second send starts only once the first
		// answer is queued on it.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end)
			Thread.sleep(5);
		call.accept(answer);
		waitForCalls(answer, 2, end);
		assertEquals(2, answer.calls);
	}

	@Test
	public void aRequestSentAgainBeforeItsAnswerGetsBothAnswers() throws InterruptedException {
		String phone = phone();
		CheckBindRequest check = new CheckBindRequest();
		// Each request object is sent twice with one listener; twice fails unless that listener is
		// called exactly two times.
		twice(cb -> check.checkBinding(ctx, cb));
		SendSmsCodeRequest sms = new SendSmsCodeRequest();
		twice(cb -> sms.sendSmsCode(phone, ctx, cb));
		SubmitVerifyCodeRequest submit = new SubmitVerifyCodeRequest();
		twice(cb -> submit.submitVerifyCode("x", phone, ctx, cb));
		ChangePasswordRequest password = new ChangePasswordRequest();
		twice(cb -> password.changePassword("other", "secret99", ctx, cb));
		PrizeDrawRequest prize = new PrizeDrawRequest();
		twice(cb -> prize.drawPrize(ctx, cb));
		SysMessageListRequest messages = new SysMessageListRequest();
		twice(cb -> messages.requestMessages(page(1, 1), ctx, cb));
	}

	@Test
	public void drawsOnePrize() {
		Answer first = await(cb -> new PrizeDrawRequest().drawPrize(ctx, cb));
		// A first draw answers 0 with a prize or 9; a second then answers 8 after a 0 and 9 again
		// otherwise.
		assertTrue(first.code == 0 || first.code == 9);
		if (first.code == 0) {
			assertNotNull(((PrizeResult) first.result).getPrize());
		}
		Answer second = await(cb -> new PrizeDrawRequest().drawPrize(ctx, cb));
		assertEquals(first.code == 0 ? 8 : 9, second.code);
		assertNotNull(((PrizeResult) second.result).getResult());
	}

	@Test
	public void messagesTagsAndFeedback() {
		server.addMessage(uin, "Team", "News");
		NdPageList page = (NdPageList) await(cb -> new SysMessageListRequest().requestMessages(page(1, 1), ctx, cb)).result;
		// Two messages: the one just added plus one already there, whose text starts with Welcome.
		assertEquals(2, page.getTotalCount());
		NdSysMsgInfo newest = (NdSysMsgInfo) page.getList().get(0);
		assertEquals("News", newest.getContent().getContent());
		assertEquals("Team", newest.getAppInfo().getSender());
		// isState is false on this listing and true on the next, so listing a message changes its
		// state.
		assertFalse(newest.isState());
		page = (NdPageList) await(cb -> new SysMessageListRequest().requestMessages(page(1, 5), ctx, cb)).result;
		assertTrue(((NdSysMsgInfo) page.getList().get(0)).isState());
		assertTrue(((NdSysMsgInfo) page.getList().get(1)).getContent().getContent().startsWith("Welcome"));

		// The tag ends in a link unique to this account; the first request opens it with error
		// code 0, and a repeat answers 1.
		String tag = "101|1|x|http://127.0.0.1/news" + uin;
		Answer done = await(cb -> new MsgTagRequest().requestMsgTag(tag, ctx, cb));
		assertEquals("0", ((NdMsgTagResp) done.result).getErrorCode());
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://127.0.0.1/news" + uin, opened.getDataString());
		assertEquals("1", ((NdMsgTagResp) await(cb -> new MsgTagRequest().requestMsgTag(tag, ctx, cb)).result).getErrorCode());

		assertEquals(0, await(cb -> new FeedbackRequest().submitFeedback("Too slow", "13800000000", ctx, cb)).code);
		// Blank content with no contact answers 3 and is not stored, so only the first feedback
		// remains.
		assertEquals(3, await(cb -> new FeedbackRequest().submitFeedback(" ", null, ctx, cb)).code);
		assertEquals(List.of("Too slow"), server.feedbackOf(uin));
	}

	@Test
	public void leaderboardsAndAchievements() {
		String board = "board" + uin;
		String rival = server.createAccount("rival" + uin, "pw");
		server.setScore(board, uin, 500, null);
		// The rival outscores this account 900 to 500, so it ranks 1 with its display text and
		// this account ranks 2.
		server.setScore(board, rival, 900, "Top");
		NdRankPageList ranks = (NdRankPageList) await(cb -> new LeaderBoardRankRequest().requestLeaderBoard(page(1, 10), board, null, 0, 0, ctx, cb)).result;
		assertEquals(2, ranks.getTotalCount());
		NdUserRankInfo top = (NdUserRankInfo) ranks.getList().get(0);
		assertEquals(rival, top.getUin());
		assertEquals("1", top.getRank());
		assertEquals("Top", top.getDisplayText());
		assertEquals("2", ranks.getMyRank().getRank());
		assertEquals("500", ranks.getMyRank().getScore());
		assertTrue(ranks.getShareText().contains("number 2"));

		int app = -Integer.parseInt(uin); // an app of its own, not the game the stand-in starts with
		server.defineAchievement(app, "a1", "First", "Win once", 1);
		server.defineAchievement(app, "a2", "Hundred", "Win 100 times", 100);
		// a1 needs 1 and reaches it, so it is unlocked; a2 reaches 40 of 100 and stays locked.
		server.setProgress(uin, "a1", 1);
		server.setProgress(uin, "a2", 40);
		NdPageList list = (NdPageList) await(cb -> new AchievementListRequest().requestAchievements(page(1, 10), app, uin, ctx, cb)).result;
		assertEquals(2, list.getTotalCount());
		NdAppAchieveInfo first = (NdAppAchieveInfo) list.getList().get(0);
		NdAppAchieveInfo second = (NdAppAchieveInfo) list.getList().get(1);
		assertTrue(first.isUnlocked());
		assertFalse(second.isUnlocked());
		assertEquals("40", second.getCurrentValue());
		assertEquals("100", second.getCompleteValue());
	}
}
