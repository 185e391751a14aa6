/*
 * Points the request classes at servers that fail in set ways and checks the code each callback
 * gets: -2 when the connection fails, -3 when the body is empty or not a JSON object with an
 * integer StatusCode, and 2 when the session has expired. pointAt rewrites both addresses in this
 * package's Config, so every request in a test goes to the same place.
 */
package com.nd.commplatform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.nd.commplatform.entry.NdPageList;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The failures every request shares: -2 transport, -3 empty or invalid reply, 2 expired session. */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorsTest extends PlatformTestBase {

	private static void pointAt(String url) {
		Config.platformServer = url;
		Config.gameServer = url;
	}

	@Test
	public void unreachableServerGivesMinusTwo() throws Exception {
		int port;
		// A free loopback port is bound and closed again, so connecting to it is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		pointAt("http://127.0.0.1:" + port);
		assertEquals(-2, await(cb -> new CheckBindRequest().checkBinding(ctx, cb)).code);
		Answer messages = await(cb -> new SysMessageListRequest().requestMessages(page(3, 10), ctx, cb));
		assertEquals(-2, messages.code);
		// Even on failure, the message list answers with a page carrying the page number it was
		// asked for.
		assertEquals(3, ((NdPageList) messages.result).getPagination().getPageNo());
		assertEquals(-2, await(cb -> RequestHelper.getPermission(ctx, cb)).code);
	}

	@Test
	public void emptyOrInvalidReplyGivesMinusThree() throws Exception {
		String[] body = { "" };
		HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		fake.createContext("/", exchange -> {
			byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends no body at all, while 0 would mean a chunked body.
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(bytes);
			}
		});
		fake.start();
		try {
			pointAt("http://127.0.0.1:" + fake.getAddress().getPort());
			// Empty, not JSON, no StatusCode, and a non-integer StatusCode: ResponseParser finds
			// each invalid.
			for (String reply : new String[] { "", "not json", "{\"NeedBind\":\"0\"}", "{\"StatusCode\":\"x\"}" }) {
				body[0] = reply;
				assertEquals(reply, -3, await(cb -> new CheckBindRequest().checkBinding(ctx, cb)).code);
				assertEquals(reply, -3, await(cb -> new AchievementListRequest().requestAchievements(page(1, 5), 1, uin, ctx, cb)).code);
			}
			// A valid reply whose one message has a null State gives an empty list: the message is
			// skipped and the request still succeeds.
			body[0] = "{\"StatusCode\":0,\"TotalCount\":\"1\",\"MsgList\":[{\"MsgId\":\"1\",\"Sender\":\"s\",\"AppId\":1,\"CheckSum\":\"c\",\"Content\":\"x\",\"SendTime\":\"t\",\"State\":null}]}";
			NdPageList skipped = (NdPageList) await(cb -> new SysMessageListRequest().requestMessages(page(1, 5), ctx, cb)).result;
			assertEquals(0, skipped.getList().size());
		} finally {
			fake.stop(0);
		}
	}

	@Test
	public void expiredSessionGivesTwoAndSignsOut() {
		// Code 2 comes with a null result and clears loggedIn and sessionId, and a later request
		// answers 2 as well.
		server.expireSessions();
		Answer answer = await(cb -> new LeaderBoardRankRequest().requestLeaderBoard(page(1, 5), "b", null, 0, 0, ctx, cb));
		assertEquals(2, answer.code);
		assertNull(answer.result);
		assertFalse(SessionState.loggedIn);
		assertNull(SessionState.sessionId);
		assertEquals(2, await(cb -> new ChangePasswordRequest().changePassword("a", "bbbbbbbb", ctx, cb)).code);
	}
}
