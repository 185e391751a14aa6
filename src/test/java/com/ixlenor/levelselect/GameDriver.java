/*
 * Builds a MainActivity and a GameView under Robolectric, resets the game's static state, and
 * imitates one pass of the render loop on each frame() call. Tests open screens with switchScreen
 * and read the Screen object back from GameView's static fields by reflection. Taps and Back go
 * through the activity, so the game's own input handling fills GameView.inputEvent before the next
 * frame reads it. A RecordingCanvas logs each bitmap and text draw and is cleared at the start of
 * every frame. Messages the game posts to its handler are collected in arrival order.
 */
package com.ixlenor.levelselect;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixlenor.db.DatabaseManager;
import com.ixlenor.main.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the game as MainActivity and GameView's render loop do: a GameView on an 800x480 surface,
 * touches and Back through the activity, and one frame = the current screen's onDraw on a bitmap
 * canvas (translated like the loop does) followed by its onInput.
 */
final class GameDriver {
	static final int W = 800, H = 480;

	final MainActivity activity;
	/**
	 * Holds the what value of each handled message. messageData keeps full copies because Android
	 * recycles a Message after it has been handled.
	 */
	final List<Integer> messages = new ArrayList<Integer>();
	final List<Message> messageData = new ArrayList<Message>();
	final RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
	private final Paint paint = new Paint();

	GameDriver() {
		// A fixed default id is reported by the shadow TelephonyManager. SaveDataTest changes it
		// later with setDeviceId.
		this("35824005111111");
	}

	GameDriver(String deviceId) {
		activity = Robolectric.buildActivity(MainActivity.class).get();
		// The phone-state permission is granted before the id is set, so code that reads the
		// device id is allowed to.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		setDeviceId(deviceId);
		// Fresh static state: no cached screens or singletons from an earlier test.
		for (Class<?> c : new Class<?>[] { GameView.class, DatabaseManager.class }) {
			// Only static, non-final fields typed as a Screen subclass or DatabaseManager are
			// nulled. Reflection cannot set static final fields, and the other statics are reset
			// below or by Screen.reset.
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
						&& (Screen.class.isAssignableFrom(f.getType()) || f.getType() == DatabaseManager.class)) {
					set(null, c, f.getName(), null);
				}
			}
		}
		GameView.currentScreen = -1;
		GameView.previousScreen = -1;
		GameView.shopTab = 0;
		GameView.buttonBitmaps = null;
		Screen.reset();
		DatabaseManager.getInstance(activity).createTable("FuckMan");
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
				// copyFrom takes what, arg1, arg2, obj and the data bundle, so the recorded copy
				// outlives the recycled original.
				Message copy = new Message();
				copy.copyFrom(msg);
				messageData.add(copy);
			}
		};
		// The GameView instance is not kept, and tests reach the game only through GameView's
		// static fields.
		new GameView(activity, W, H, handler);
		MainActivity.loggedIn = true;
		// Delivers the messages posted during construction, so a first-run message such as 50 is
		// already recorded when the constructor returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void setDeviceId(String id) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(id);
	}

	/** Switches as the screens do and draws the first frame. */
	Screen open(int screen) {
		GameView.switchScreen(screen, true);
		// Six frames let the new screen draw and run onInput several times before a test reads its
		// fields or taps it.
		frames(6);
		return current();
	}

	Screen current() {
		// names and ids are parallel arrays: ids[i] is the screen held in the field names[i]. Any
		// id not listed, such as -1, falls back to resultScreen.
		String[] names = { "battleScreen", "splashScreen", "mainMenuScreen", "shopScreen", "mapSelectScene", "levelSelectScreen",
				"briefingScreen", "upgradeScreen", "warriorSelectScene", "achievementScreen" };
		int[] ids = { 99, 100, 101, 102, 103, 104, 105, 106, 107, 108 };
		for (int i = 0; i < ids.length; i++)
			if (ids[i] == GameView.currentScreen)
				return (Screen) get(null, GameView.class, names[i]);
		return (Screen) get(null, GameView.class, "resultScreen");
	}

	/** One pass of GameView's loop. */
	void frame() {
		// Clearing first makes calls, count() and texts() describe only the frame drawn here.
		canvas.calls.clear();
		canvas.save();
		canvas.drawColor(Color.BLACK);
		// Screen 99, the battle screen in current(), and screen 200 are drawn untranslated. Every
		// other screen is shifted by the layout offset.
		if (GameView.currentScreen != 200 && GameView.currentScreen != 99)
			canvas.translate(GameView.offsetX, GameView.offsetY);
		Screen s = current();
		s.onDraw(canvas, paint);
		// onInput runs after onDraw and reads the shared GameView.inputEvent, which keeps whatever
		// the last touch or key left in it.
		s.onInput(GameView.inputEvent);
		canvas.restore();
		// frameTick is advanced as the loop does, so animations keyed to it move from one frame()
		// call to the next.
		GameView.frameTick++;
		shadowOf(Looper.getMainLooper()).idle();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same and metaState is 0. A frame follows each event, so
		// the screen's onInput sees it before the next event is sent.
		activity.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		frame();
	}

	/** Taps raw screen pixels. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the centre of a rect given in the 480x320 frame the screens lay out in. */
	void tap(Rect r) {
		// The layout offset is added to the rect's centre. For example, a rect centred at
		// (240,160) with offsets 160 and 80 is tapped at (400,240).
		tap(r.centerX() + GameView.offsetX, r.centerY() + GameView.offsetY);
	}

	void tap(Screen s, String rectField) {
		tap((Rect) get(s, rectField));
	}

	void back() {
		// Only the ACTION_DOWN of Back is sent, and one frame follows it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
	}

	static Object get(Object o, String name) {
		return get(o, o.getClass(), name);
	}

	/**
	 * Walks from c up the superclass chain and returns the first field with that name, opening
	 * private fields with setAccessible. A missing field or an access failure becomes an
	 * AssertionError, so the test fails at once.
	 */
	static Object get(Object o, Class<?> c, String name) {
		try {
			for (; c != null; c = c.getSuperclass()) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(o);
				} catch (NoSuchFieldException e) {
					// look in the superclass
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + name);
	}

	static Bitmap bitmap(Object o, String arrayField, int i) {
		return ((Bitmap[]) get(o, arrayField))[i];
	}

	static void set(Object o, Class<?> c, String name, Object value) {
		try {
			// Unlike get, this looks only in c itself, not in its superclasses.
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A canvas that also records the bitmaps and texts drawn on it. */
	static final class RecordingCanvas extends Canvas {
		/**
		 * Each entry is {bitmap or text, x, y}. The Rect-based drawBitmap overloads add a copy of
		 * the source rect as a fourth element, or null when src is null.
		 */
		final List<Object[]> calls = new ArrayList<Object[]>();

		RecordingCanvas(Bitmap b) {
			super(b);
		}

		@Override
		public void drawBitmap(Bitmap b, float x, float y, Paint p) {
			calls.add(new Object[] { b, (int) x, (int) y });
			super.drawBitmap(b, x, y, p);
		}

		@Override
		public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
			// src is copied so that later changes to the same Rect object by the caller do not
			// alter entries already recorded.
			calls.add(new Object[] { b, dst.left, dst.top, src == null ? null : new Rect(src) });
			super.drawBitmap(b, src, dst, p);
		}

		@Override
		public void drawBitmap(Bitmap b, Rect src, RectF dst, Paint p) {
			// RectF coordinates are cast to int, so 12.7 is recorded as 12.
			calls.add(new Object[] { b, (int) dst.left, (int) dst.top, src == null ? null : new Rect(src) });
			super.drawBitmap(b, src, dst, p);
		}

		@Override
		public void drawText(String text, float x, float y, Paint p) {
			calls.add(new Object[] { text, (int) x, (int) y });
			super.drawText(text, x, y, p);
		}

		int count(Bitmap b) {
			int n = 0;
			for (Object[] c : calls)
				if (c[0] == b)
					n++;
			return n;
		}

		/**
		 * Texts are returned in draw order, which BriefingScreenTest relies on when it joins them.
		 */
		List<String> texts() {
			List<String> t = new ArrayList<String>();
			for (Object[] c : calls)
				if (c[0] instanceof String)
					t.add((String) c[0]);
			return t;
		}
	}
}
