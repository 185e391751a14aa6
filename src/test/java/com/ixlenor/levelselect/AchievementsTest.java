package com.ixlenor.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlenor.main.GameOnPhone;
import com.nd.commplatform.entry.NdAppAchieveInfo;
import com.nd.commplatform.stub.PlatformServer;

import java.lang.reflect.Field;

import org.junit.Test;

public class AchievementsTest extends GameOnPhone {

	@Test
	public void theAchievementsAreFetchedListedAndBackReturnsToTheMenu() throws Exception {
		PlatformServer.start().defineAchievement(LoadingScreen.APP_ID, "a1", "First win", "Win a level", 1);
		start(true);
		phone.tap(560, 375);
		phone.waitFrames(20);
		phone.tap(55, 264);
		assertTrue(phone.waitForScreen(108, 20));

		Field f = GameView.class.getDeclaredField("loadingScreen");
		f.setAccessible(true);
		LoadingScreen screen = (LoadingScreen) f.get(null);
		assertTrue(phone.waitUntil(() -> screen.achievements != null, 100));
		assertEquals("First win", ((NdAppAchieveInfo) screen.achievements.get(0)).getAchievementName());

		// the menu kept its images and draws on
		phone.back();
		assertEquals(101, GameView.currentScreen);
		phone.waitFrames(5);
	}
}
