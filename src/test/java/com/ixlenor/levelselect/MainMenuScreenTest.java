/*
 * Tests the main menu (id 101). A popup opened from the help button leads to the help and about
 * panels, and Back closes one layer at a time. The tests also check that the music toggle survives
 * a rebuilt driver, that the mail button starts a chooser, and that two Backs leave the game.
 * setUp opens the menu once and keeps the Screen for field reads.
 */
package com.ixlenor.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlenor.nd91.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuScreenTest {
	private GameDriver game;
	private Screen menu;

	@Before
	public void setUp() {
		game = new GameDriver();
		menu = game.open(101);
	}

	private void openPopup() {
		game.tap(menu, "helpDestRect");
		// After eight frames popupState is expected to reach 2, the value every later tap inside
		// the popup assumes.
		game.frames(8);
		assertEquals(2, GameDriver.get(menu, "popupState"));
	}

	@Test
	public void helpAndAboutPanelsOpenFromThePopupAndBackClosesOneLayer() {
		openPopup();
		game.tap(menu, "popupHelpDestRect");
		game.frames(8);
		assertEquals(2, GameDriver.get(menu, "helpPanelState"));
		// Help and about share one panel and differ only by page, 1 for help and 2 for about.
		assertEquals(1, GameDriver.get(menu, "helpPanelPage"));

		game.back();
		game.frames(8);
		// Back sets the panel to -2 while popupState stays 2, so only the top layer closes and the
		// about button can still be tapped.
		assertEquals(-2, GameDriver.get(menu, "helpPanelState"));
		assertEquals(2, GameDriver.get(menu, "popupState"));

		game.tap(menu, "aboutDestRect");
		game.frames(8);
		assertEquals(2, GameDriver.get(menu, "helpPanelState"));
		assertEquals(2, GameDriver.get(menu, "helpPanelPage"));
	}

	@Test
	public void soundToggleIsKeptAfterARestart() {
		game.tap(menu, "musicToggleRect");
		assertFalse(GameView.musicOn);
		game.frame();
		// Bitmap 25 of the menu's sheet is expected to be drawn exactly once on the frame after
		// music is turned off.
		assertEquals(1, game.canvas.count(GameDriver.bitmap(menu, "bitmaps", 25)));

		// a restart: the state goes back to its first values, then the new GameView loads the save
		new GameDriver();
		assertFalse(GameView.musicOn);
	}

	@Test
	public void mailButtonOpensAChooserWithTheMailTitle() {
		openPopup();
		game.tap(menu, "mailDestRect");
		// Expects startActivityForResult with request code 100 and a chooser intent that wraps the
		// mail intent in EXTRA_INTENT.
		ShadowActivity.IntentForResult started = shadowOf(game.activity).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
		Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(game.activity.getString(R.string.mail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void firstBackHintsAndASecondBackLeavesTheGame() {
		game.back();
		// The first Back posts message 12 and keeps the activity alive; only the second Back
		// finishes it.
		assertTrue(game.messages.contains(12));
		assertFalse(game.activity.isFinishing());
		game.back();
		assertTrue(game.activity.isFinishing());
	}
}
