/*
 * Tests the level list screen (id 104) for a chosen map. The tests cover how many level cells it
 * lays out, which cells a tap can open, how each cell's state and stars are drawn, the Next
 * button, and drag scrolling on the longer maps. stageIndex and progress are set in GameView's
 * statics before the screen is opened.
 */
package com.ixlenor.levelselect;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelSelectScreenTest {
	private GameDriver game;

	@Before
	public void setUp() {
		game = new GameDriver();
		java.util.Arrays.fill(GameView.tipsShown, true);
	}

	@Test
	public void eachMapListsItsOwnLevelsAndOnlyReachedOnesOpen() {
		GameView.stageIndex = 1;
		// Map 1 starts at level 15, so with progress 17, levels[2] is level 17 and opens the
		// briefing. levels[3] is past progress, so tapping it leaves the screen at 104.
		GameView.progress = 17;
		Screen s = game.open(104);
		Rect[] levels = (Rect[]) GameDriver.get(s, "levelRects");
		assertEquals(15, levels.length);

		game.tap(levels[3]);
		assertEquals(104, GameView.currentScreen);
		game.tap(levels[2]);
		assertEquals(105, GameView.currentScreen);
		assertEquals(17, GameView.currentLevel);
	}

	@Test
	public void levelsShowTheirStateAndStars() {
		GameView.stageIndex = 1;
		GameView.progress = 17;
		// Levels 15 and 16 are passed with 3 and 2 stars, and level 17 is current. That gives one
		// perfect cell, one passed cell and one current cell, leaving 15 - 3 = 12 cells drawn
		// locked.
		GameView.levelStars[15] = 3;
		GameView.levelStars[16] = 2;
		Screen s = game.open(104);
		Bitmap locked = GameDriver.bitmap(s, "uiBitmaps", 5), perfect = GameDriver.bitmap(s, "uiBitmaps", 7);
		Bitmap passed = GameDriver.bitmap(s, "uiBitmaps", 9), now = GameDriver.bitmap(s, "uiBitmaps", 11);
		assertEquals(1, game.canvas.count(perfect));
		assertEquals(1, game.canvas.count(passed));
		assertEquals(2, game.canvas.count(GameDriver.bitmap(s, "uiBitmaps", 13)));
		assertEquals(1, game.canvas.count(now));
		assertEquals(12, game.canvas.count(locked));
	}

	@Test
	public void nextEntersTheCurrentLevelButNotPastTheMap() {
		GameView.stageIndex = 0;
		// Progress 40 lies beyond map 0, so Next is expected to stop at 14, the map's last level,
		// rather than go to 40.
		GameView.progress = 40;
		Screen s = game.open(104);
		game.tap(s, "nextDstRect");
		assertEquals(14, GameView.currentLevel);
	}

	@Test
	public void twentyLevelMapsScrollByTheDragOnly() {
		GameView.stageIndex = 2;
		GameView.progress = 30;
		Screen s = game.open(104);
		assertEquals(20, ((Rect[]) GameDriver.get(s, "levelRects")).length);
		// (240,150) in the layout frame is shifted by the offset into surface pixels.
		int x = 240 + GameView.offsetX, y = 150 + GameView.offsetY;
		game.touch(MotionEvent.ACTION_DOWN, x, y);
		game.touch(MotionEvent.ACTION_MOVE, x, y - 50);
		// the same move stays in the event for several frames
		game.frames(3);
		// The expected scrollY of 35 - 50 = -15 means one 50-pixel upward drag is applied once,
		// even though the move event is seen on several frames.
		assertEquals(35 - 50, GameDriver.get(s, "scrollY"));
		game.touch(MotionEvent.ACTION_UP, x, y - 50);
		// Releasing after a drag must not open a level, so the screen stays at 104.
		assertEquals(104, GameView.currentScreen);
	}
}
