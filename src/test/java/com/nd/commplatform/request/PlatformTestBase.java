package com.nd.commplatform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.stub.PlatformServer;

import java.util.function.Consumer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the platform stand-in, signs in a fresh guest through NdSignIn and waits for answers by
 * running the main looper.
 */
abstract class PlatformTestBase {

	static class Answer extends NdCallbackListener {
		int code;
		Object result;
		int calls;

		@Override
		public void callback(int code, Object result) {
			this.code = code;
			this.result = result;
			calls++;
		}
	}

	Context ctx;
	PlatformServer server;
	String uin;

	@Before
	public void signIn() {
		ctx = RuntimeEnvironment.getApplication();
		server = PlatformServer.start();
		Answer login = await(cb -> com.nd.commplatform.stub.NdSignIn.login(ctx, cb));
		assertEquals(0, login.code);
		uin = (String) login.result;
		assertEquals(uin, SessionState.loginUin);
		assertTrue(SessionState.loggedIn);
	}

	Answer await(Consumer<NdCallbackListener> call) {
		Answer answer = new Answer();
		call.accept(answer);
		waitForCalls(answer, 1, System.currentTimeMillis() + 10000);
		assertEquals("answers", 1, answer.calls);
		return answer;
	}

	/** Runs the main looper until the answer has had n calls or the end time has passed. */
	static void waitForCalls(Answer answer, int n, long end) {
		while (answer.calls < n && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static NdPagination page(int no, int size) {
		NdPagination p = new NdPagination();
		p.setPageNo(no);
		p.setPageSize(size);
		return p;
	}
}
