/*
 * Tests ResultScreen.recordWin on the static progress that Screen.reset clears before each test,
 * without building a GameDriver. The tests show that stars and progress only go up, that gold is
 * added, that the first tower unlocked is equipped, and that warrior and tower unlocks are in
 * place by each tutorial step in GameConfig.triggerLevels.
 */
package com.ixlenor.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultProgressTest {

	@Before
	public void freshProgress() {
		Screen.reset();
	}

	@Test
	public void aWinKeepsTheBestStarsAndNeverTakesProgressBack() {
		// With the arguments read as level, stars and gold, winning level 2 moves progress to 3
		// and stores 3 stars.
		ResultScreen.recordWin(2, 3, 100);
		assertEquals(3, GameView.progress);
		assertEquals(3, GameView.levelStars[2]);

		ResultScreen.recordWin(2, 1, 100);
		ResultScreen.recordWin(0, 2, 0);
		assertEquals(3, GameView.levelStars[2]);
		assertEquals(3, GameView.progress);
		// Gold is 100 + 100 + 0 = 200, kept as a string. The lower-star replay and the win on
		// level 0 leave both stars and progress unchanged.
		assertEquals("200", GameView.gold);

		GameView.progress = 69;
		ResultScreen.recordWin(69, 1, 0);
		// At progress 69, a win does not move progress any further.
		assertEquals(69, GameView.progress);
	}

	@Test
	public void theFirstTowerOpensInUse() {
		// Winning the level just before towerUnlocks[0] is expected to open tower 0 at level 0 and
		// equip it, while tower 1 stays at -1.
		ResultScreen.recordWin(ResultScreen.towerUnlocks[0] - 1, 1, 0);
		assertEquals(0, GameView.towerLevels[0]);
		assertEquals(0, GameView.equippedTower);
		assertEquals(-1, GameView.towerLevels[1]);
	}

	@Test
	public void eachTutorialStepFindsWhatItNeedsOpen() {
		int[] steps = com.ixlenor.audio.GameConfig.triggerLevels;
		// Wins levels 0 to 68 in order. Before each win, it checks that whichever tutorial step
		// progress has reached already has its warrior or tower open.
		for (int level = 0; level < 69; level++) {
			if (GameView.progress == steps[0])
				assertTrue("warrior 1 at the upgrade step", GameView.warriorLevels[1] >= 0);
			if (GameView.progress == steps[1])
				assertTrue("tower 0 at the tower step", GameView.towerLevels[0] >= 0);
			if (GameView.progress == steps[5])
				assertTrue("warrior 5 at the team step", GameView.warriorLevels[5] >= 0);
			ResultScreen.recordWin(level, 1, 0);
			// the warriors open as a leading run, as the upgrade and team screens list them
			for (int k = 1; k < GameView.warriorLevels.length; k++)
				assertTrue(GameView.warriorLevels[k] == -1 || GameView.warriorLevels[k - 1] >= 0);
		}
	}
}
