/*
 * Checks the level briefing screen (id 105) through GameDriver. The tests cover the text it draws
 * for the chosen level, whether the foe sheet is drawn from more than one source rect across
 * frames, and where Next and Back lead depending on progress. Each test starts from a new driver
 * on map 1, level 16, with every tip marked as shown.
 */
package com.ixlenor.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ixlenor.nd91.main.R;
import com.ixlenor.sprite.LevelRecord;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The level briefing, screen 105. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BriefingScreenTest {
	private GameDriver game;

	@Before
	public void setUp() {
		game = new GameDriver();
		java.util.Arrays.fill(GameView.tipsShown, true);
		GameView.stageIndex = 1;
		GameView.currentLevel = 16;
		GameView.progress = 16;
	}

	@Test
	public void briefingShowsTitleWinConditionDescriptionAndAnimatedFoes() {
		Screen s = game.open(105);
		LevelRecord level = (LevelRecord) GameView.gameData.levels.get("16");
		String condition = GameView.resources.getStringArray(R.array.win_desc)[level.winType];
		String text = String.join("", game.canvas.texts());
		// Every lowercase "n" in the win condition string is replaced by the level's winValue. The
		// drawn texts, joined in draw order, must start with the title followed by that condition
		// and end with the level description.
		assertTrue(text.startsWith(GameView.resources.getString(R.string.win_title)
				+ condition.replaceAll("n", String.valueOf(level.winValue))));
		assertTrue(text.endsWith(level.description));

		// The frame's calls are cleared on each frame() call, so the set collects the source rects
		// of sheet draws one frame at a time. More than one distinct rect over four frames shows
		// the sheet is animated by moving its source rect.
		Bitmap sheet = GameDriver.bitmap(s, "foeBitmaps", 0);
		Set<Rect> shown = new HashSet<Rect>();
		for (int i = 0; i < 4; i++) {
			game.frame();
			for (Object[] c : game.canvas.calls)
				if (c[0] == sheet)
					shown.add((Rect) c[3]);
		}
		assertTrue(shown.size() > 1);
	}

	@Test
	public void nextGoesToUpgradesOnceALevelIsPassedAndBackToTheLevels() {
		Screen s = game.open(105);
		game.tap(s, "nextDst");
		assertEquals(106, GameView.currentScreen);

		// With progress and level both back at 0, the same Next tap is expected to lead to screen
		// 99 instead of the upgrade screen 106.
		GameView.progress = 0;
		GameView.currentLevel = 0;
		s = game.open(105);
		game.tap(s, "nextDst");
		assertEquals(99, GameView.currentScreen);

		// Returning to the briefing with switchScreen is expected to make Back land on the level
		// list, 104.
		GameView.switchScreen(105, true);
		game.back();
		assertEquals(104, GameView.currentScreen);
	}
}
