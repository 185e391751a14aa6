/*
 * Taps from the menu to the achievement screen (108) on a simulated phone and waits for the
 * fetched list. It checks the first entry's name and locked state, then returns to the menu (101)
 * with Back.
 */
package com.ixlenor.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlenor.main.GameOnPhone;
import com.nd.commplatform.entry.NdAppAchieveInfo;

import java.lang.reflect.Field;

import org.junit.Test;

public class AchievementsTest extends GameOnPhone {

	@Test
	public void theAchievementsAreFetchedListedAndBackReturnsToTheMenu() throws Exception {
		start(true);
		phone.tap(560, 375);
		phone.waitFrames(20);
		phone.tap(55, 264);
		assertTrue(phone.waitForScreen(108, 20));

		// achievementScreen is a private static field, so it is read by reflection with null as
		// the target.
		Field f = GameView.class.getDeclaredField("achievementScreen");
		f.setAccessible(true);
		AchievementScreen screen = (AchievementScreen) f.get(null);
		// the platform stand-in's achievements for the game, answered on the main thread
		assertTrue(phone.waitUntil(() -> screen.achievements != null, 100));
		NdAppAchieveInfo first = (NdAppAchieveInfo) screen.achievements.get(0);
		assertEquals("First victory", first.getAchievementName());
		assertFalse(first.isUnlocked());

		// the menu kept its images and draws on
		phone.back();
		assertEquals(101, GameView.currentScreen);
		phone.waitFrames(5);
	}
}
