package com.ixlenor.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ixlenor.levelselect.GameView;
import com.ixlenor.main.MainActivity;
import com.nd.commplatform.stub.PlatformServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * Plays a phone's part for MainActivity under Robolectric (run with ShadowBitmapSurfaceView): a
 * screen of the given size, a surface for the game view, touches and the Back key, and the main
 * thread's messages handled while the render thread runs.
 */
public final class Phone {

	public static final String DEVICE_ID = "358240051111110";

	public final ActivityController<MainActivity> controller;

	public final MainActivity activity;

	public final BitmapSurface surface;

	private Phone(int w, int h) {
		RuntimeEnvironment.setQualifiers("w" + w + "dp-h" + h + "dp-" + (w > h ? "land" : "port") + "-mdpi");
		// a phone has a device id, which the game checks before it starts
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(DEVICE_ID);
		// the platform stand-in the sign-in talks to
		PlatformServer.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		GameView view = (GameView) content.getChildAt(0);
		surface = ((ShadowBitmapSurfaceView) Shadow.extract(view)).getSurface();
		surface.create(w, h);
	}

	/** Starts the game on a w x h screen; the render thread runs from here on. */
	public static Phone start(int w, int h) {
		return new Phone(w, h);
	}

	/** Lets n frames pass, handling the main thread's messages meanwhile. */
	public void waitFrames(int n) {
		int target = surface.frames() + n;
		if (!waitUntil(() -> surface.frames() >= target, n)) {
			IllegalStateException e = new IllegalStateException("no frames drawn: the loop is stopped or paused");
			if (surface.renderer() != null)
				e.setStackTrace(surface.renderer().getStackTrace());
			throw e;
		}
	}

	/** Lets frames pass until the condition holds, at most maxFrames of them (and their time). */
	public boolean waitUntil(BooleanSupplier condition, int maxFrames) {
		long deadline = System.currentTimeMillis() + 20000L + maxFrames * 100L;
		int last = surface.frames() + maxFrames;
		while (!condition.getAsBoolean()) {
			if (surface.frames() > last || System.currentTimeMillis() > deadline)
				return false;
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Runs r on the render thread between two frames and lets that frame pass. */
	public void onRenderThread(Runnable r) {
		surface.beforeFrame(r);
		waitFrames(2);
	}

	/** Lets frames pass until screen id is current; false if it is not within maxFrames. */
	public boolean waitForScreen(int id, int maxFrames) {
		return waitUntil(() -> GameView.currentScreen == id, maxFrames);
	}

	/** A finger down at (x, y) in screen pixels, held two frames, then lifted. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitFrames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFrames(2);
	}

	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The Back key, pressed and released. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFrames(2);
	}

	/** Writes the last frame drawn as a PNG file. */
	public void savePng(File file) throws Exception {
		Bitmap frame = surface.snapshot();
		try (OutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Ends the render thread, then the activity. */
	public void stop() throws InterruptedException {
		surface.destroy();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
