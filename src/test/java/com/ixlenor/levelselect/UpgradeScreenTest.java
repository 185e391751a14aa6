/*
 * Tests the upgrade screen (id 106) on its warrior, tower and force pages, starting with 100000
 * gold and 100 gems. The tests cover buying levels, taps on rows scrolled out of the list clip,
 * redirects to shop tabs when gold or gems run short, the reset that refunds gold, tutorial steps
 * that limit what can be tapped, and a skill tip shown once. setUp sets progress 20 and opens
 * warriors 1 and 2 and towers 0 to 2 at level 0.
 */
package com.ixlenor.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.ixlenor.audio.GameConfig;
import com.ixlenor.audio.UpgradeTables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpgradeScreenTest {
	private GameDriver game;

	@Before
	public void setUp() {
		game = new GameDriver();
		java.util.Arrays.fill(GameView.tipsShown, true);
		GameView.currentLevel = GameView.progress = 20;
		GameView.warriorLevels[1] = GameView.warriorLevels[2] = 0;
		GameView.towerLevels[0] = GameView.towerLevels[1] = GameView.towerLevels[2] = 0;
		GameView.gold = "100000";
		GameView.gems = "100";
	}

	private Screen open() {
		return game.open(106);
	}

	private Rect rect(Screen s, String field, int i) {
		return ((Rect[]) GameDriver.get(s, field))[i];
	}

	private void confirm(Screen s) {
		game.frames(3);
		// The dialog must already be visible before OK is tapped, so a failed confirm shows up
		// here and not as a missed tap.
		assertTrue((Boolean) GameDriver.get(s, "dialogVisible"));
		game.tap(s, "okRect");
	}

	@Test
	public void buyingAWarriorLevelCostsItsGold() {
		Screen s = open();
		game.tap(rect(s, "warriorRects", 1));
		assertEquals(1, GameView.warriorLevels[1]);
		// Raising warrior 1 from level 0 to 1 costs warriorCosts[0].
		assertEquals(String.valueOf(100000 - UpgradeTables.warriorCosts[0]), GameView.gold);
	}

	@Test
	public void rowsScrolledOutOfTheListTakeNoTaps() {
		Screen s = open();
		Rect hidden = rect(s, "warriorRects", 0);
		// At first, row 0 lies at or below the bottom of listClip. A tap at its centre hits its
		// rect but must buy nothing.
		assertTrue(hidden.top >= ((Rect) GameDriver.get(s, "listClip")).bottom);
		game.tap(hidden);
		assertEquals(0, GameView.warriorLevels[0]);
		assertEquals("100000", GameView.gold);

		game.tap(s, "tabRect3");
		game.frame();
		// The same rule applies on the force page once tabRect3 has switched to it.
		game.tap(rect(s, "forceRects", 2));
		assertEquals(0, GameView.forceLevels[2]);
		assertEquals("100000", GameView.gold);
	}

	@Test
	public void tooLittleGoldOffersTheGoldTabOfTheShop() {
		GameView.gold = "0";
		Screen s = open();
		game.tap(rect(s, "warriorRects", 1));
		// With no gold the buy is refused and a dialog appears. Its OK opens the shop on tab 18.
		assertEquals(0, GameView.warriorLevels[1]);
		confirm(s);
		assertEquals(102, GameView.currentScreen);
		assertEquals(18, GameView.shopTab);
	}

	@Test
	public void skillIconOpensAPopupThatItsCloseButtonCloses() {
		Screen s = open();
		game.tap(((Rect[][]) GameDriver.get(s, "towerRects"))[1][0]);
		// pendingAction is 1 while the skill popup is open and -2 after its close button is
		// tapped.
		assertEquals(1, GameDriver.get(s, "pendingAction"));
		game.frame();
		game.tap(s, "cancelRect");
		assertEquals(-2, GameDriver.get(s, "pendingAction"));
	}

	@Test
	public void towerPageUpgradesTheChosenTowerAndOffersTheLockedOne() {
		Screen s = open();
		game.tap(s, "tabRect2");
		assertEquals(2, GameDriver.get(s, "currentPage"));
		game.frame();
		// buyBtnRect upgrades the selected tower, tower 0 here, from level 0 to 1 for
		// upgradeCosts[0].
		game.tap(s, "buyBtnRect");
		assertEquals(1, GameView.towerLevels[0]);
		assertEquals(String.valueOf(100000 - UpgradeTables.upgradeCosts[0]), GameView.gold);

		// Tapping tabRectD opens a dialog whose OK leads to the shop on tab 23.
		game.tap(s, "tabRectD");
		confirm(s);
		assertEquals(102, GameView.currentScreen);
		assertEquals(23, GameView.shopTab);
	}

	@Test
	public void forcePageUpgradesARow() {
		Screen s = open();
		game.tap(s, "tabRect3");
		assertEquals(3, GameDriver.get(s, "currentPage"));
		game.frame();
		game.tap(rect(s, "forceRects", 0));
		assertEquals(1, GameView.forceLevels[0]);
	}

	@Test
	public void resetCosts80GemsAndRefundsTheGoldSpent() {
		GameView.warriorLevels[1] = 3;
		GameView.towerLevels[0] = 2;
		GameView.forceLevels[0] = 1;
		Screen s = open();
		game.tap(s, "initBtnRect");
		game.frames(3);
		// OK counts only when pressed and released inside it
		Rect ok = (Rect) GameDriver.get(s, "okRect");
		game.touch(MotionEvent.ACTION_DOWN, ok.centerX() + GameView.offsetX, ok.centerY() + GameView.offsetY);
		game.touch(MotionEvent.ACTION_UP, 5, 5);
		assertEquals("100", GameView.gems);
		game.tap(ok);
		int[] w = UpgradeTables.warriorCosts, u = UpgradeTables.upgradeCosts;
		assertEquals("20", GameView.gems);
		// The refund undoes warrior 1 from level 3 (w[0] + w[1] + w[2]), tower 0 from level 2
		// (u[0] + u[1]) and force 0 from level 1 (the last u[0]). The reset costs 80 gems, so 100
		// - 80 = 20.
		assertEquals(String.valueOf(100000 + w[0] + w[1] + w[2] + u[0] + u[1] + u[0]), GameView.gold);
		assertEquals(0, GameView.warriorLevels[1]);
		assertEquals(0, GameView.towerLevels[0]);
		assertEquals(0, GameView.forceLevels[0]);
		// Warrior 3 was never opened and stays at -1 after the reset.
		assertEquals(-1, GameView.warriorLevels[3]);
	}

	@Test
	public void resetWithoutEnoughGemsOffersTheGemTab() {
		// 79 is one gem short of the 80 that the reset costs.
		GameView.gems = "79";
		Screen s = open();
		game.tap(s, "initBtnRect");
		confirm(s);
		assertEquals(102, GameView.currentScreen);
		assertEquals(13, GameView.shopTab);
	}

	@Test
	public void addButtonsOpenTheShopTabs() {
		Screen s = open();
		game.tap(s, "towerUpBtnRect");
		// The tower add button opens shop tab 18, and the force add button opens tab 13.
		assertEquals(102, GameView.currentScreen);
		assertEquals(18, GameView.shopTab);
		s = open();
		game.tap(s, "forceUpBtnRect");
		assertEquals(13, GameView.shopTab);
	}

	@Test
	public void warriorTutorialStepTakesOnlyItsTarget() {
		GameView.currentLevel = GameView.progress = GameConfig.triggerLevels[0];
		Screen s = open();
		// At the first tutorial step, other buttons are ignored, so the add button leaves the
		// screen at 106. The target warrior row still buys a level, ends the step and shows a
		// message.
		game.tap(s, "towerUpBtnRect");
		assertEquals(106, GameView.currentScreen);
		game.tap(rect(s, "warriorRects", 1));
		assertEquals(1, GameView.warriorLevels[1]);
		assertFalse(GameView.tutorialPending[0]);
		assertTrue((Boolean) GameDriver.get(s, "messageActive"));
	}

	@Test
	public void towerTutorialStepEndsOnlyOnATapOfTheTowerTab() {
		GameView.currentLevel = GameView.progress = GameConfig.triggerLevels[1];
		Screen s = open();
		// a stale release point over the tab from an earlier gesture does not end the step
		Rect tab = (Rect) GameDriver.get(s, "tabRect2");
		// Only the release coordinates are written into the shared event; no down or up is sent
		// through the activity.
		GameView.inputEvent.upX = tab.centerX() + GameView.offsetX;
		GameView.inputEvent.upY = tab.centerY() + GameView.offsetY;
		game.frames(3);
		assertTrue(GameView.tutorialPending[1]);
		// A real tap on the tab ends the step and turns the page to 2.
		game.tap(tab);
		assertFalse(GameView.tutorialPending[1]);
		assertEquals(2, GameDriver.get(s, "currentPage"));
	}

	@Test
	public void aTipShowsOnceWhenAWarriorLearnsASkill() {
		GameView.tipsShown[4] = false;
		GameView.warriorLevels[1] = 13;
		Screen s = open();
		Rect buy = rect(s, "warriorRects", 1);
		// Buying level 14 from 13 is expected to show tip 4, since tipsShown[4] starts false.
		game.tap(buy);
		assertTrue((Boolean) GameDriver.get(s, "tipVisible"));
		assertEquals(4, GameDriver.get(s, "tipId"));
		// A tap at (100,100) closes the tip, marks tip 4 as shown, and keeps the purchased level
		// 14.
		game.tap(100, 100);
		assertFalse((Boolean) GameDriver.get(s, "tipVisible"));
		assertTrue(GameView.tipsShown[4]);
		assertEquals(14, GameView.warriorLevels[1]);

		GameView.warriorLevels[2] = 13;
		// With tip 4 now marked as shown, the same step for warrior 2 shows no tip.
		game.tap(rect(s, "warriorRects", 2));
		assertFalse((Boolean) GameDriver.get(s, "tipVisible"));
	}
}
