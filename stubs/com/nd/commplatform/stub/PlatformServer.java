package com.nd.commplatform.stub;

import com.nd.commplatform.request.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the platform's remote servers (sign-in, account, phone binding, messages,
 * feedback, leaderboards, achievements, recharge records, privacy settings and third-party
 * accounts of com.nd.commplatform). A local HTTP server on 127.0.0.1 that keeps its own state
 * and answers each command in the wire format ResponseParser reads: the request body is
 * {"Cmd", "Mode", "SessionId", "Params"}, the reply a JSON object whose "StatusCode" is 0 on
 * success, 2 for a session that is unknown or expired, or another error code, beside the
 * payload keys. start() starts it once and points Config at it through "nd.platform.server".
 * The methods below the commands are the test side: they play the parts of the outside world
 * (the SMS a phone receives, a game posting a score, an operator sending a message).
 */
public class PlatformServer {

	static final int OK = 0, SESSION_EXPIRED = 2, BAD_PARAMETER = 3, PHONE_TAKEN = 4, WRONG_CODE = 5, NAME_TAKEN = 6,
			WRONG_PASSWORD = 7, ALREADY_DRAWN = 8, NO_PRIZE_LEFT = 9, NO_SUCH_PLATFORM = 10, NO_SUCH_ACCOUNT = 12,
			NO_SUCH_BOARD = 11, ACCOUNT_TAKEN = 13, UNKNOWN_COMMAND = 99;

	private static PlatformServer instance;

	private final HttpServer server;
	private final String url;
	private final SecureRandom random = new SecureRandom();
	private int nextUin = 100001;
	private int nextMsgId = 1;

	private final Map<String, Account> accounts = new LinkedHashMap<>(); // by uin
	private final Map<String, String> sessions = new HashMap<>(); // session id -> uin
	private final Map<String, String> issuedCodes = new HashMap<>(); // phone -> code sent to it
	private final List<JSONObject> messages = new ArrayList<>();
	private final List<JSONObject> feedback = new ArrayList<>();
	private final Map<String, Map<String, JSONObject>> leaderboards = new HashMap<>(); // board -> uin -> entry
	private final Map<Integer, List<JSONObject>> achievements = new HashMap<>(); // app id -> achievements
	private final Map<String, Integer> prizes = new LinkedHashMap<>(); // prize -> count left
	private final Map<String, Platform> platforms = new LinkedHashMap<>();
	private String activityInfo;

	private static class Account {
		String uin, name, password, nickName, phone, verifiedPhone;
		boolean rewarded, drewPrize;
		int addFriendType, canPayPassword = 1;
		final Map<String, String[]> progress = new HashMap<>(); // achievement -> {value, time}
		final List<JSONObject> recharges = new ArrayList<>();
		final List<String> usedTags = new ArrayList<>();
		final Map<String, String[]> bound = new LinkedHashMap<>(); // platform -> {account, password at binding}
	}

	private static class Platform {
		String id, name, checksum, icon;
		final Map<String, String> accounts = new HashMap<>(); // account -> password
	}

	private PlatformServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		prizes.put("10 gems", 5);
		prizes.put("50 gems", 2);
		prizes.put("Golden frame", 1);
		addPlatform("1", "Mail", 0xff3366cc);
		addPlatform("2", "Chat", 0xff33aa55);
		addPlatform("3", "Blog", 0xffdd7722);
		// the game's achievements (its app id, AchievementScreen.APP_ID); its code names none, so these are plain ones
		defineAchievement(100010, "first_win", "First victory", "Win a level", 1);
		defineAchievement(100010, "three_stars", "Flawless", "Win a level with three stars", 1);
		defineAchievement(100010, "ten_wins", "Veteran", "Win 10 levels", 10);
		defineAchievement(100010, "all_wins", "Conqueror", "Win all 70 levels", 70);
	}

	/** Starts the server once and points the client's Config at it. */
	public static synchronized PlatformServer start() {
		if (instance == null) {
			try {
				instance = new PlatformServer();
			} catch (IOException e) {
				throw new IllegalStateException("platform server did not start", e);
			}
		}
		System.setProperty("nd.platform.server", instance.url);
		Config.load();
		return instance;
	}

	/** The running server, or null */
	public static synchronized PlatformServer get() {
		return instance;
	}

	public String getUrl() {
		return url;
	}

	private void handle(HttpExchange exchange) throws IOException {
		JSONObject reply;
		try {
			JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
			synchronized (this) {
				reply = answer(request.getInt("Cmd"), request.optString("SessionId", null), request.getJSONObject("Params"));
			}
		} catch (JSONException e) {
			reply = status(BAD_PARAMETER);
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private JSONObject answer(int cmd, String sessionId, JSONObject p) throws JSONException {
		if (cmd == 1) {
			return login(p.optString("UserName", ""), p.optString("Password", ""));
		}
		// Sending a code, checking a phone and registering come before signing in
		Account me = sessionId == null ? null : accounts.get(sessions.get(sessionId));
		if (me == null && cmd != 56 && cmd != 57 && cmd != 61) {
			return status(SESSION_EXPIRED);
		}
		String phone = p.optString("PhoneNo", "");
		String code = p.optString("VerifyCode", "");
		switch (cmd) {
		case 55:
			return status(OK).put("NeedBind", me.phone == null ? "1" : "0").put("HasActivity", activityInfo == null ? "0" : "1")
					.putOpt("ActivityInfo", activityInfo).put("PhoneNo", me.phone == null ? "" : me.phone);
		case 56:
			if (!phone.matches("\\d{11}")) {
				return status(BAD_PARAMETER);
			}
			issuedCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
			return status(OK);
		case 57:
			return status(!phone.matches("\\d{11}") ? BAD_PARAMETER : ownerOfPhone(phone) != null ? PHONE_TAKEN : OK);
		case 58: {
			Account named = byName(p.optString("UserName", ""));
			if (!phone.equals(me.verifiedPhone)) {
				return status(WRONG_CODE);
			} else if (named != null && named != me) {
				return status(NAME_TAKEN);
			} else if (ownerOfPhone(phone) != null && ownerOfPhone(phone) != me) {
				return status(PHONE_TAKEN);
			}
			me.name = p.getString("UserName");
			me.phone = phone;
			return status(OK);
		}
		case 59: {
			JSONObject reply = status(OK);
			if (!useCode(phone, code)) {
				return reply.put("ResultCode", String.valueOf(WRONG_CODE)).put("Result", "The verify code is wrong");
			} else if (ownerOfPhone(phone) != null && ownerOfPhone(phone) != me) {
				return reply.put("ResultCode", String.valueOf(PHONE_TAKEN)).put("Result", "The phone is bound to another account");
			}
			me.phone = phone;
			reply.put("HasReward", me.rewarded ? "0" : "1");
			me.rewarded = true;
			return reply.put("ResultCode", "0").put("Result", "Phone " + phone + " bound");
		}
		case 60:
			if (!useCode(phone, code)) {
				return status(WRONG_CODE);
			}
			me.verifiedPhone = phone;
			return status(OK);
		case 61: {
			String name = p.optString("UserName", "");
			if (ownerOfPhone(phone) != null) {
				return status(PHONE_TAKEN);
			} else if (name.isEmpty() || byName(name) != null) {
				return status(NAME_TAKEN);
			} else if (!useCode(phone, code)) {
				return status(WRONG_CODE);
			}
			newAccount(name, "").phone = phone;
			return status(OK);
		}
		case 62: {
			JSONObject reply = status(OK);
			String password = p.optString("NewPassword", "");
			if (!me.name.equals(p.optString("UserName"))) {
				return reply.put("ResultCode", String.valueOf(WRONG_PASSWORD)).put("Result", "Not your account");
			} else if (password.length() < 6) {
				return reply.put("ResultCode", String.valueOf(BAD_PARAMETER)).put("Result", "The password is too short");
			}
			me.password = password;
			return reply.put("ResultCode", "0").put("Result", "Password changed");
		}
		case 63:
			return drawPrize(me);
		case 421:
			return messageList(me, p.getInt("PageNo"), p.getInt("PageSize"));
		case 451:
			return commandTag(me, p.optString("CommandTag", ""));
		case 462:
			if (p.optString("Content", "").trim().isEmpty()) {
				return status(BAD_PARAMETER);
			}
			feedback.add(new JSONObject(p.toString()).put("Uin", me.uin));
			return status(OK);
		case 503:
			return leaderboard(me, p);
		case 511:
			return achievementList(me, p);
		case 470:
			return rechargeRecords(me, p);
		case 471:
			return status(OK).put("AddFriendType", String.valueOf(me.addFriendType)).put("CanPayPassword", String.valueOf(me.canPayPassword));
		case 472:
		case 473: {
			int type = p.optInt("AddFriendType", me.addFriendType);
			int canPay = p.optInt("CanPayPassword", me.canPayPassword);
			if (type < 0 || type > 2 || canPay < 0 || canPay > 1 || (cmd == 473 && !p.has("CanPayPassword"))) {
				return status(BAD_PARAMETER);
			}
			me.addFriendType = type;
			me.canPayPassword = canPay;
			return status(OK);
		}
		case 480: {
			Platform platform = platforms.get(p.optString("PlatformId"));
			if (platform == null) {
				return status(NO_SUCH_PLATFORM);
			}
			return status(OK).put("Type", "0").put("Id", platform.id).put("Checksum", platform.checksum).put("IsDefault", "0").put("Icon", platform.icon);
		}
		case 481: {
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String[]> e : me.bound.entrySet()) {
				String current = platforms.get(e.getKey()).accounts.get(e.getValue()[0]);
				// A binding stays valid while the platform account keeps the password it was bound with
				list.put(new JSONObject().put("Type", e.getKey()).put("Account", e.getValue()[0]).put("Valid", e.getValue()[1].equals(current) ? 1 : 0));
			}
			return status(OK).put("AccountList", list);
		}
		case 482:
		case 483:
			return bindThirdAccount(me, cmd == 483, p);
		default:
			return status(UNKNOWN_COMMAND);
		}
	}

	private JSONObject login(String name, String password) throws JSONException {
		Account account;
		if (name.isEmpty()) {
			// No account yet: the platform makes a guest account and hands out its password
			account = newAccount(null, Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
		} else {
			account = byName(name);
			if (account == null || !account.password.equals(password)) {
				return status(WRONG_PASSWORD);
			}
		}
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, account.uin);
		return status(OK).put("Uin", account.uin).put("SessionId", sessionId).put("UserName", account.name)
				.put("Password", account.password).put("NickName", account.nickName);
	}

	private JSONObject drawPrize(Account me) throws JSONException {
		JSONObject reply = status(OK);
		if (me.drewPrize) {
			return reply.put("ResultCode", String.valueOf(ALREADY_DRAWN)).put("Result", "You have drawn already");
		}
		List<String> left = new ArrayList<>();
		for (Map.Entry<String, Integer> e : prizes.entrySet()) {
			if (e.getValue() > 0) {
				left.add(e.getKey());
			}
		}
		if (left.isEmpty()) {
			return reply.put("ResultCode", String.valueOf(NO_PRIZE_LEFT)).put("Result", "No prizes are left");
		}
		String prize = left.get(random.nextInt(left.size()));
		prizes.put(prize, prizes.get(prize) - 1);
		me.drewPrize = true;
		return reply.put("ResultCode", "0").put("Prize", prize).put("Result", "You won " + prize);
	}

	private JSONObject messageList(Account me, int pageNo, int pageSize) throws JSONException {
		List<JSONObject> mine = new ArrayList<>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (me.uin.equals(messages.get(i).getString("Uin"))) {
				mine.add(messages.get(i));
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject m : page(mine, pageNo, pageSize)) {
			JSONObject entry = new JSONObject(m.toString());
			entry.remove("Uin");
			list.put(entry);
			// A listed message counts as read from then on
			m.put("State", "1");
		}
		return status(OK).put("MsgList", list).put("TotalCount", String.valueOf(mine.size()));
	}

	private JSONObject commandTag(Account me, String tag) throws JSONException {
		String[] parts = tag.split("\\|");
		JSONObject reply = status(OK);
		if (parts.length < 4 || !parts[0].equals("101")) {
			return reply.put("ErrorCode", "1").put("ErrorText", "Unknown command");
		} else if (me.usedTags.contains(tag)) {
			return reply.put("ErrorCode", "1").put("ErrorText", "This tag was used already");
		}
		me.usedTags.add(tag);
		return reply.put("ErrorCode", "0").put("ErrorText", "Done");
	}

	private JSONObject leaderboard(Account me, JSONObject p) throws JSONException {
		Map<String, JSONObject> board = leaderboards.get(p.optString("LeaderBoardId"));
		if (board == null) {
			return status(NO_SUCH_BOARD);
		}
		List<JSONObject> ranked = new ArrayList<>(board.values());
		ranked.sort((a, b) -> Long.compare(b.optLong("Score"), a.optLong("Score")));
		JSONObject reply = status(OK).put("TotalCount", String.valueOf(ranked.size()));
		String whose = p.optString("Uin", me.uin);
		for (int i = 0; i < ranked.size(); i++) {
			JSONObject entry = ranked.get(i).put("UserRank", String.valueOf(i + 1))
					.put("NickName", accounts.get(ranked.get(i).getString("Uin")).nickName);
			if (whose.equals(entry.getString("Uin"))) {
				reply.put("MyLeaderBoard", entry.toString());
				reply.put("ShareText", entry.getString("NickName") + " is number " + (i + 1) + " on " + p.optString("LeaderBoardId")
						+ " with " + entry.getString("Score"));
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject entry : page(ranked, p.getInt("PageNo"), p.getInt("PageSize"))) {
			list.put(entry);
		}
		return reply.put("UserLeaderBoardList", list);
	}

	private JSONObject achievementList(Account me, JSONObject p) throws JSONException {
		List<JSONObject> defined = achievements.get(p.getInt("AppId"));
		if (defined == null) {
			defined = new ArrayList<>();
		}
		Account whose = accounts.get(p.optString("Uin", me.uin));
		JSONArray list = new JSONArray();
		for (JSONObject a : page(defined, p.getInt("PageNo"), p.getInt("PageSize"))) {
			JSONObject entry = new JSONObject(a.toString());
			String[] progress = whose == null ? null : whose.progress.get(a.getString("AchievementId"));
			int value = progress == null ? 0 : Integer.parseInt(progress[0]);
			entry.put("CurrentValue", String.valueOf(value)).put("IsUnlock", value >= a.getInt("CompletValue") ? 1 : 0);
			if (progress != null) {
				entry.put("UpdateTime", progress[1]);
			}
			list.put(entry);
		}
		return status(OK).put("AchievementList", list).put("TotalCount", String.valueOf(defined.size()));
	}

	private JSONObject rechargeRecords(Account me, JSONObject p) throws JSONException {
		int start = p.optInt("Start", -1);
		int end = p.optInt("End", -1);
		List<JSONObject> found = new ArrayList<>();
		for (int i = me.recharges.size() - 1; i >= 0; i--) {
			JSONObject record = me.recharges.get(i);
			int day = Integer.parseInt(record.getString("Time").substring(0, 10).replace("-", ""));
			if ((start < 0 || day >= start) && (end < 0 || day < end)) {
				found.add(record);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject record : page(found, p.getInt("PageNo"), p.getInt("PageSize"))) {
			list.put(record);
		}
		return status(OK).put("RecordList", list).put("TotalCount", String.valueOf(found.size()));
	}

	private JSONObject bindThirdAccount(Account me, boolean bind, JSONObject p) throws JSONException {
		Platform platform = platforms.get(p.optString("PlatformId"));
		if (platform == null) {
			return status(NO_SUCH_PLATFORM);
		}
		String account = p.optString("Account");
		String password = platform.accounts.get(account);
		if (password == null) {
			return status(NO_SUCH_ACCOUNT);
		}
		for (Account other : accounts.values()) {
			String[] bound = other.bound.get(platform.id);
			if (other != me && bound != null && bound[0].equals(account)) {
				return status(ACCOUNT_TAKEN);
			}
		}
		if (bind) {
			if (!password.equals(p.optString("Password"))) {
				return status(WRONG_PASSWORD);
			}
			me.bound.put(platform.id, new String[] { account, password });
		}
		return status(OK);
	}

	private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
		int from = (pageNo - 1) * pageSize;
		if (pageNo < 1 || pageSize < 1 || from >= all.size()) {
			return new ArrayList<>();
		}
		return all.subList(from, Math.min(all.size(), from + pageSize));
	}

	private boolean useCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(issuedCodes.get(phone))) {
			return false;
		}
		issuedCodes.remove(phone);
		return true;
	}

	private Account ownerOfPhone(String phone) {
		for (Account a : accounts.values()) {
			if (phone.equals(a.phone)) {
				return a;
			}
		}
		return null;
	}

	private Account byName(String name) {
		for (Account a : accounts.values()) {
			if (name.equals(a.name)) {
				return a;
			}
		}
		return null;
	}

	private Account newAccount(String name, String password) {
		Account a = new Account();
		a.uin = String.valueOf(nextUin++);
		a.name = name == null ? "guest" + a.uin : name;
		a.nickName = a.name;
		a.password = password;
		accounts.put(a.uin, a);
		addMessage(a.uin, "Platform", "Welcome, " + a.name);
		return a;
	}

	private void addPlatform(String id, String name, int color) throws IOException {
		Platform platform = new Platform();
		platform.id = id;
		platform.name = name;
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 256; i++) {
			image.setRGB(i % 16, i / 16, color);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		platform.icon = Base64.getEncoder().encodeToString(png.toByteArray());
		platform.checksum = checksum(png.toByteArray());
		platforms.put(id, platform);
	}

	private static String checksum(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	private static JSONObject status(int code) {
		try {
			return new JSONObject().put("StatusCode", code);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// The test side

	/** Ends every session, as the platform does when sessions time out */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** The verify code last sent to a phone by SMS and not used yet, or null */
	public synchronized String sentCode(String phone) {
		return issuedCodes.get(phone);
	}

	/** Makes an account; returns its uin */
	public synchronized String createAccount(String name, String password) {
		return newAccount(name, password).uin;
	}

	public synchronized String phoneOf(String uin) {
		return accounts.get(uin).phone;
	}

	public synchronized String passwordOf(String uin) {
		return accounts.get(uin).password;
	}

	/** An operator's message to a user */
	public synchronized void addMessage(String uin, String sender, String content) {
		try {
			messages.add(new JSONObject().put("MsgId", String.valueOf(nextMsgId++)).put("Sender", sender).put("AppId", 0)
					.put("CheckSum", checksum(content.getBytes(StandardCharsets.UTF_8))).put("Content", content)
					.put("SendTime", now()).put("State", "0").put("Uin", uin));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The feedback texts a user sent */
	public synchronized List<String> feedbackOf(String uin) {
		List<String> texts = new ArrayList<>();
		for (JSONObject f : feedback) {
			if (uin.equals(f.optString("Uin"))) {
				texts.add(f.optString("Content"));
			}
		}
		return texts;
	}

	/** A game posting a user's score to a leaderboard */
	public synchronized void setScore(String boardId, String uin, long score, String displayText) {
		try {
			leaderboards.computeIfAbsent(boardId, k -> new HashMap<>()).put(uin, new JSONObject().put("Uin", uin)
					.put("Score", String.valueOf(score)).put("UpdateTime", now()).putOpt("DisplayText", displayText));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void defineAchievement(int appId, String id, String name, String description, int completeValue) {
		try {
			achievements.computeIfAbsent(appId, k -> new ArrayList<>()).add(new JSONObject().put("AchievementId", id)
					.put("AchievementName", name).put("Description", description).put("CompletValue", completeValue));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A game reporting a user's progress towards an achievement */
	public synchronized void setProgress(String uin, String achievementId, int value) {
		accounts.get(uin).progress.put(achievementId, new String[] { String.valueOf(value), now() });
	}

	/** An account on a third-party platform, or a new password for it */
	public synchronized void addPlatformAccount(String platformId, String account, String password) {
		platforms.get(platformId).accounts.put(account, password);
	}

	/** The activity CheckBind announces; null for none */
	public synchronized void setActivity(String info) {
		activityInfo = info;
	}

	/** A paid order of the billing service, kept as the user's recharge record */
	public synchronized void recordRecharge(String uin, String orderId, String payType, double amount) {
		try {
			accounts.get(uin).recharges.add(new JSONObject().put("OrderId", orderId).put("Time", now()).put("PayType", payType)
					.put("Amount", amount));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
