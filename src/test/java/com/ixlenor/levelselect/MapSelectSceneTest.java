/*
 * Tests the map selection screen (id 103): the star totals drawn on each map cell, taps on locked
 * and open maps, the Next button and Back. setUp makes maps 0 and 1 reachable with known star
 * counts. digitsAt rebuilds a drawn number from the digit bitmaps recorded in the last frame.
 */
package com.ixlenor.levelselect;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapSelectSceneTest {
	private GameDriver game;

	@Before
	public void setUp() {
		game = new GameDriver();
		// maps 0 and 1 open, map 1 at its sixth level; tips already seen
		GameView.progress = 20;
		java.util.Arrays.fill(GameView.tipsShown, true);
		// Map 0 has 14 levels at 3 stars and level 0 at 1 star, giving 42 + 1 = 43 of 45. Map 1
		// has 2 + 3 = 5.
		for (int i = 0; i < 15; i++)
			GameView.levelStars[i] = 3;
		GameView.levelStars[0] = 1;
		GameView.levelStars[15] = 2;
		GameView.levelStars[16] = 3;
	}

	/** Reads the digits drawn on one map cell, left to right. */
	private String digitsAt(Screen s, Rect cell) {
		Bitmap[] numbers = (Bitmap[]) GameDriver.get(s, "numberBitmaps");
		java.util.TreeMap<Integer, String> row = new java.util.TreeMap<Integer, String>();
		for (Object[] c : game.canvas.calls)
			for (int d = 0; d < numbers.length; d++)
				if (c[0] == numbers[d] && (Integer) c[2] == cell.top + 100 && (Integer) c[1] >= cell.left
						&& (Integer) c[1] < cell.left + 118)
					row.put((Integer) c[1], d == 10 ? "/" : String.valueOf(d));
		StringBuilder sb = new StringBuilder();
		for (String d : row.values())
			sb.append(d);
		return sb.toString();
	}

	@Test
	public void openMapsShowTheirStarTotalsAndLockedMapsNone() {
		Screen s = game.open(103);
		Rect[] cells = (Rect[]) GameDriver.get(s, "cellDsts");
		assertEquals("43/45", digitsAt(s, cells[0]));
		assertEquals("5/45", digitsAt(s, cells[1]));
		// Map 2 lies beyond progress 20, so its cell shows no total at all.
		assertEquals("", digitsAt(s, cells[2]));
		assertEquals(2, game.canvas.count(GameDriver.bitmap(s, "mapBitmaps", 17)));
	}

	@Test
	public void lockedMapsStayClosedAndOpenMapsOpenTheirLevels() {
		Screen s = game.open(103);
		Rect[] cells = (Rect[]) GameDriver.get(s, "cellDsts");
		game.tap(cells[2]);
		assertEquals(103, GameView.currentScreen);
		// A tap on the open cell 0 sets stageIndex 0 and opens the level list.
		game.tap(cells[0]);
		assertEquals(104, GameView.currentScreen);
		assertEquals(0, GameView.stageIndex);
	}

	@Test
	public void nextOpensTheMapOfTheCurrentLevelAndBackTheMenu() {
		Screen s = game.open(103);
		// Progress 20 falls in map 1, so Next is expected to open the level list with stageIndex
		// 1.
		game.tap(s, "nextDst");
		assertEquals(104, GameView.currentScreen);
		assertEquals(1, GameView.stageIndex);

		s = game.open(103);
		game.back();
		assertEquals(101, GameView.currentScreen);
	}
}
