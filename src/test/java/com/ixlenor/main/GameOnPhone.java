package com.ixlenor.main;

import com.ixlenor.db.DatabaseManager;
import com.ixlenor.launcher.Phone;
import com.ixlenor.launcher.ShadowBitmapSurfaceView;
import com.ixlenor.levelselect.GameView;
import com.ixlenor.levelselect.Screen;
import com.nd.commplatform.stub.NdBilling;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game started on a phone (an 800x480 screen) as a fresh process would find it, and stopped
 * after the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameOnPhone {

	protected Phone phone;

	/** Starts the game; with toMenu, lets it reach the main menu (101). */
	protected void start(boolean toMenu) throws Exception {
		Screen.reset();
		GameView.currentScreen = -1;
		MainActivity.loggedIn = false;
		NdBilling.setAnswerPaid(false);
		Field db = DatabaseManager.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);

		phone = Phone.start(800, 480);
		if (toMenu && !phone.waitForScreen(101, 300))
			throw new AssertionError("the main menu did not come, screen " + GameView.currentScreen);
	}

	@After
	public void stop() throws Exception {
		NdBilling.setAnswerPaid(false);
		if (phone != null)
			phone.stop();
	}
}
