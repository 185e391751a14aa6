/*
 * Drives the team select screen (107) through GameDriver, tapping warrior cells whose rectangles
 * it reads from the screen's cellDsts field, and checks the static GameView state the screen
 * writes: team ids, tutorial flags and the current screen. setUp builds a fresh driver and zeroes
 * the first six warrior levels, so each test starts from level-zero warriors.
 */
package com.ixlenor.levelselect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.ixlenor.audio.GameConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The team select, screen 107. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarriorSelectSceneTest {
	private GameDriver game;

	@Before
	public void setUp() {
		game = new GameDriver();
		for (int i = 0; i < 6; i++)
			GameView.warriorLevels[i] = 0;
	}

	private Rect cell(Screen s, int i) {
		return ((Rect[]) GameDriver.get(s, "cellDsts"))[i];
	}

	@Test
	public void tutorialStepFivePutsTheSixthWarriorInTheTeam() {
		// Putting the level at the sixth trigger level leaves tutorial step five pending, and
		// while it is pending a tap on cell 1 changes nothing.
		GameView.currentLevel = GameView.progress = GameConfig.triggerLevels[5];
		GameView.teamIds[1] = -1;
		Screen s = game.open(107);
		game.tap(cell(s, 1));
		assertEquals(-1, GameView.teamIds[1]);
		assertTrue(GameView.tutorialPending[5]);

		game.tap(cell(s, 5));
		assertEquals(5, GameView.teamIds[0]);
		assertFalse(GameView.tutorialPending[5]);
		assertTrue((Boolean) GameDriver.get(s, "messageActive"));
		// the closing message runs its 30 frames and ends
		game.frames(32);
		assertFalse((Boolean) GameDriver.get(s, "messageActive"));
	}

	@Test
	public void nextSavesTheTeamAndStartsTheLevel() {
		GameView.currentLevel = GameView.progress = 20;
		Screen s = game.open(107);
		game.tap(cell(s, 5));
		game.tap(s, "nextDst");
		assertEquals(99, GameView.currentScreen);

		// A new driver still finding the team 5, 1, 2, 3, 4 shows the choice outlived the switch
		// to screen 99.
		new GameDriver();
		assertArrayEquals(new int[] { 5, 1, 2, 3, 4 }, GameView.teamIds);
		assertEquals(0, GameView.warriorLevels[5]);
	}
}
