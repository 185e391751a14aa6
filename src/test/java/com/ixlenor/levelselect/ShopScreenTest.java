/*
 * Tests the shop (id 102), opened from the main menu with 0 gold and 1000 gems. The tests cover
 * buying gold with gems, the switch to the gem tab when gems run short, buying and already owning
 * the dragon tower, and lansquenets bought here surviving a restart. shop() sets GameView.shopTab
 * before switching to choose the tab shown.
 */
package com.ixlenor.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopScreenTest {
	private GameDriver game;

	@Before
	public void setUp() {
		game = new GameDriver();
		GameView.gold = "0";
		GameView.gems = "1000";
		game.open(101);
	}

	private Screen shop(int tab) {
		GameView.shopTab = tab;
		GameView.switchScreen(102, false);
		game.frames(2);
		return game.current();
	}

	private Rect item(Screen s, int i) {
		return ((Rect[]) GameDriver.get(s, "itemRects"))[i];
	}

	/**
	 * Three frames let the confirm dialog appear before OK is tapped.
	 */
	private void confirm(Screen s) {
		game.frames(3);
		game.tap(s, "okRect");
	}

	@Test
	public void goldTabSellsGoldForGems() {
		Screen s = shop(ShopScreen.tab2);
		int[] prices = (int[]) GameDriver.get(s, "prices");
		game.tap(item(s, 0));
		confirm(s);
		// Gold item 0 costs prices[5] gems and gives gemPrices[0] gold, and message 43 is posted
		// for the purchase.
		assertEquals(String.valueOf(1000 - prices[5]), GameView.gems);
		assertEquals(String.valueOf(((int[]) GameDriver.get(s, "gemPrices"))[0]), GameView.gold);
		assertTrue(game.messages.contains(43));
	}

	@Test
	public void tooFewGemsSendsThirteenAndShowsTheGemTab() {
		GameView.gems = "0";
		Screen s = shop(ShopScreen.tab2);
		game.tap(item(s, 0));
		// Instead of buying, the shop posts message 13 and switches to tab1, and gems stay at 0.
		assertTrue(game.messages.contains(13));
		assertEquals(ShopScreen.tab1, GameDriver.get(s, "tab"));
		assertEquals("0", GameView.gems);
	}

	@Test
	public void itemsTabSellsTheDragonTower() {
		Screen s = shop(ShopScreen.tab3);
		game.tap(item(s, 1));
		confirm(s);
		assertEquals(0, GameView.towerLevels[3]);
		// Tower 3 opens at level 0 for prices[11] gems.
		assertEquals(String.valueOf(1000 - ((int[]) GameDriver.get(s, "prices"))[11]), GameView.gems);
	}

	@Test
	public void ownedDragonTowerNoticeBuysNothingAndBackClosesOnlyIt() {
		GameView.towerLevels[3] = 0;
		Screen s = shop(ShopScreen.tab3);
		game.tap(item(s, 0));
		confirm(s);
		// Item 0 on tab3 gives 10 lansquenets.
		assertEquals(10, GameView.lansquenetCount);
		String gems = GameView.gems;

		game.frames(3);
		// With tower 3 already owned, item 1 shows a notice whose OK spends no gems and adds
		// nothing.
		game.tap(item(s, 1));
		confirm(s);
		assertEquals(gems, GameView.gems);
		assertEquals(10, GameView.lansquenetCount);

		game.frames(3);
		game.tap(item(s, 1));
		game.frames(3);
		// Back while the notice is open closes only the notice, so the shop stays at 102.
		game.back();
		game.frames(4);
		assertEquals(102, GameView.currentScreen);

		// lansquenets are kept in the save the shop writes when it closes
		game.back();
		// A second Back returns to the menu at 101, and the new driver then reloads the count from
		// the save.
		assertEquals(101, GameView.currentScreen);
		new GameDriver();
		assertEquals(10, GameView.lansquenetCount);
	}
}
