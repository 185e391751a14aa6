/*
 * Plays level 1 through the game's screens on a simulated phone and checks what a fight writes. A
 * win sets stars, progress, gold and warrior levels; a loss writes nothing. Several tests set
 * GameView's statics for team, tower, god and levels, then enter fight screen 99 directly on the
 * render thread. One reads private BattleScreen state by reflection.
 */
package com.ixlenor.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlenor.main.GameOnPhone;
import com.ixlenor.util.SaveData;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

public class BattleTest extends GameOnPhone {

	/** From the menu to the fight of level 1: Start, the map tip, map 1, level 1, Next. */
	private void startFirstLevel() {
		phone.tap(400, 350);
		assertTrue(phone.waitForScreen(103, 20));
		phone.tap(700, 420);
		phone.tap(215, 220);
		assertTrue(phone.waitForScreen(104, 20));
		phone.tap(208, 150);
		assertTrue(phone.waitForScreen(105, 20));
		phone.tap(760, 378);
		assertTrue(phone.waitForScreen(99, 20));
	}

	@Test
	public void aWonLevelWritesAndSavesTheProgress() throws Exception {
		start(true);
		startFirstLevel();
		// Screen 200 follows the end of the fight, which gets a limit of 600 against 20 for the
		// menu steps.
		assertTrue(phone.waitForScreen(200, 600));

		// levelStars is indexed from 0, so index 0 holds level 1; a won level has 1 to 3 stars.
		int stars = GameView.levelStars[0];
		assertTrue(stars >= 1 && stars <= 3);
		assertEquals(1, GameView.progress);
		// gold is held as text, so the expected amount is turned into a string before comparing.
		assertEquals(String.valueOf(ResultScreen.gold(0, stars)), GameView.gold);
		assertEquals(0, GameView.warriorLevels[1]);
		assertEquals(-1, GameView.warriorLevels[2]);
		// Zeroing progress in memory and then loading shows the value came back from the save, not
		// just from the static.
		GameView.progress = 0;
		SaveData.load();
		assertEquals(1, GameView.progress);

		phone.tap(400, 240);
		assertEquals(104, GameView.currentScreen);
	}

	@Test
	public void aFoeThatGetsThroughLosesTheLevelAndWritesNothing() throws Exception {
		start(true);
		// a healer alone strikes no foe
		GameView.teamIds = new int[] { 4, -1, -1, -1, -1 };
		// Set before startFirstLevel so the fight is built with this team.
		GameView.warriorLevels[4] = 0;
		startFirstLevel();
		assertTrue(phone.waitForScreen(200, 600));

		// A loss leaves stars, progress and gold at their starting values.
		assertEquals(0, GameView.levelStars[0]);
		assertEquals(0, GameView.progress);
		assertEquals("0", GameView.gold);
		phone.tap(400, 240);
		assertEquals(104, GameView.currentScreen);
	}

	@Test
	public void aTeamWithNoOneStandingLosesAtOnceAndBackLeavesAFight() throws Exception {
		start(true);
		GameView.teamIds = new int[] { 1, 2, -1, -1, -1 };
		// The switch is posted to the render thread; with this team the fight ends within a limit
		// of 5.
		phone.onRenderThread(() -> GameView.switchScreen(99, true));
		assertTrue(phone.waitForScreen(200, 5));

		GameView.teamIds = new int[] { 0, -1, -1, -1, -1 };
		phone.onRenderThread(() -> GameView.switchScreen(99, true));
		// With warrior 0 alone the fight is still running, and Back from it lands on 104, the
		// screen reached after map 1.
		assertEquals(99, GameView.currentScreen);
		phone.back();
		assertEquals(104, GameView.currentScreen);
	}

	@Test
	public void theProgressReachesLevelSelectMapSelectAndUpgrades() throws Exception {
		start(true);
		startFirstLevel();
		assertTrue(phone.waitForScreen(200, 600));
		phone.tap(400, 240);

		// level 2 is open now
		phone.tap(282, 150);
		assertTrue(phone.waitForScreen(105, 20));
		// currentLevel counts from 0, so level 2 shows as 1.
		assertEquals(1, GameView.currentLevel);
		// Two Backs go from 105 back to map screen 103, and the path through map 1 to level 2 is
		// then replayed.
		phone.back();
		phone.back();
		assertTrue(phone.waitForScreen(103, 20));
		phone.tap(215, 220);
		assertTrue(phone.waitForScreen(104, 20));
		phone.tap(282, 150);
		assertTrue(phone.waitForScreen(105, 20));
		// past level 1 the upgrades come before the fight, with warrior 1 listed for the tutorial
		phone.tap(760, 378);
		assertTrue(phone.waitForScreen(106, 20));
		phone.waitFrames(20);
		assertEquals(106, GameView.currentScreen);
	}

	/** The fight of level 1, started straight from where the game is. */
	private void fightFirstLevel() {
		// Sets the stage and level directly instead of tapping through the menus, then enters 99.
		GameView.stageIndex = 0;
		GameView.currentLevel = 0;
		phone.onRenderThread(() -> GameView.switchScreen(99, true));
	}

	@Test
	public void anEquippedTowerAndAPickedGodFightTheFoes() throws Exception {
		start(true);
		// the healer alone loses level 1; the attack tower beside it wins it
		GameView.teamIds = new int[] { 4, -1, -1, -1, -1 };
		GameView.warriorLevels[4] = 0;
		GameView.towerLevels[0] = 0;
		GameView.equippedTower = 0;
		fightFirstLevel();
		assertTrue(phone.waitForScreen(200, 600));
		assertTrue(GameView.levelStars[0] > 0);

		// with no warrior and no tower, the picked god wins it alone
		GameView.levelStars[0] = 0;
		GameView.equippedTower = -1;
		GameView.teamIds = new int[] { -1, -1, -1, -1, -1 };
		GameView.warriorLevels[15] = 0;
		GameView.godPick = 15;
		fightFirstLevel();
		assertTrue(phone.waitForScreen(200, 600));
		assertTrue(GameView.levelStars[0] > 0);
	}

	@Test
	public void aFoeOutOfEveryWarriorsRangeIsNotStruck() throws Exception {
		start(true);
		fightFirstLevel();
		// After 30 frames the first foe must be on screen, with x below the width, yet still at
		// full hp.
		phone.waitFrames(30);

		Field screen = GameView.class.getDeclaredField("battleScreen");
		screen.setAccessible(true);
		Field foes = BattleScreen.class.getDeclaredField("foes");
		foes.setAccessible(true);
		// foes is a private Vector on the screen held in GameView's private static battleScreen;
		// element 0 is the first foe.
		BattleScreen.Fighter foe = (BattleScreen.Fighter) ((Vector) foes.get(screen.get(null))).elementAt(0);
		assertTrue(foe.x < Screen.screenWidth);
		assertEquals(foe.maxHp, foe.hp);
	}
}
