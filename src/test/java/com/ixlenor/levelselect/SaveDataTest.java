/*
 * Tests SaveData's round trip through the save file, and the order table in DatabaseManager.
 * play() changes a spread of statics and calls SaveData.save; a new GameDriver then resets the
 * statics and builds a GameView, which loads the save. Other tests check that a save read under a
 * different device id, or one cut short, leaves first-run values, and that table rows stay until
 * deleted.
 */
package com.ixlenor.levelselect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlenor.db.DatabaseManager;
import com.ixlenor.db.Row;
import com.ixlenor.util.SaveData;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveDataTest {

	/**
	 * Changes one entry in many saved fields, so the round trip checks each kind. Setting
	 * towerLevels[0] to 0 without choosing a tower sets up the equipped-tower rule checked below.
	 */
	private void play() {
		GameView.musicOn = false;
		GameView.progress = 33;
		GameView.gold = "1234";
		GameView.gems = "56";
		GameView.levelStars[32] = 2;
		GameView.warriorLevels[4] = 7;
		GameView.towerLevels[1] = 3;
		GameView.forceLevels[2] = 9;
		GameView.teamIds[0] = -1;
		GameView.godPick = 16;
		GameView.towerLevels[0] = 0;
		GameView.tutorialPending[2] = false;
		GameView.lansquenetCount = 20;
		GameView.tipsShown[6] = true;
		SaveData.save();
	}

	@Test
	public void aSaveComesBackOnTheSameDevice() {
		// The first driver gives a fresh state for play() to change; the second reloads what
		// play() saved.
		new GameDriver();
		play();
		new GameDriver();
		assertFalse(GameView.musicOn);
		assertEquals(33, GameView.progress);
		assertEquals("1234", GameView.gold);
		assertEquals("56", GameView.gems);
		assertEquals(2, GameView.levelStars[32]);
		assertEquals(7, GameView.warriorLevels[4]);
		// Only towers 0 and 1 were set; 2 and 3 remain at -1 from the fresh state.
		assertArrayEquals(new int[] { 0, 3, -1, -1 }, GameView.towerLevels);
		assertEquals(9, GameView.forceLevels[2]);
		assertEquals(-1, GameView.teamIds[0]);
		assertEquals(16, GameView.godPick);
		// a saved -1 tower choice becomes tower 0 once tower 0 is open
		assertEquals(0, GameView.equippedTower);
		assertFalse(GameView.tutorialPending[2]);
		assertEquals(20, GameView.lansquenetCount);
		assertTrue(GameView.tipsShown[6]);
	}

	@Test
	public void firstRunSendsFiftyAndASaveFromAnotherDeviceResetsEverything() {
		GameDriver game = new GameDriver();
		// Message 50 is expected on the first build, when no save exists yet.
		assertTrue(game.messages.contains(50));
		play();
		// Changing the id after saving makes load() still return true, but every field goes back
		// to its first-run value.
		game.setDeviceId("99000011112222");
		assertTrue(SaveData.load());
		assertTrue(GameView.musicOn);
		assertEquals(0, GameView.progress);
		assertEquals("0", GameView.gold);
		assertEquals("0", GameView.gems);
		assertEquals(0, GameView.levelStars[32]);
		assertEquals(-1, GameView.warriorLevels[4]);
		assertArrayEquals(new int[] { -1, -1, -1, -1 }, GameView.towerLevels);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, GameView.teamIds);
		assertEquals(-1, GameView.equippedTower);
		assertTrue(GameView.tutorialPending[2]);
		assertEquals(0, GameView.lansquenetCount);
		assertFalse(GameView.tipsShown[6]);
	}

	@Test
	public void aSaveCutShortLeavesANewGame() throws Exception {
		GameDriver game = new GameDriver();
		play();
		// a save of an older layout: the same fields but the last ten bytes
		File file = game.activity.getFileStreamPath("DWar_91.rms");
		byte[] saved = Files.readAllBytes(file.toPath());
		// Writes a new four-byte count, then the saved bytes from offset 4 without the last ten.
		// For a 200-byte file, that is count 186 followed by bytes 4 to 189.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(saved.length - 14);
			out.write(saved, 4, saved.length - 14);
		}
		// load() returns true, yet progress, gold and warriors come back at their first values.
		assertTrue(SaveData.load());
		assertEquals(0, GameView.progress);
		assertEquals("0", GameView.gold);
		assertEquals(-1, GameView.warriorLevels[4]);
	}

	@Test
	public void orderTableKeepsRowsUntilDeleted() {
		GameDriver game = new GameDriver();
		DatabaseManager db = DatabaseManager.getInstance(game.activity);
		db.createTable("Orders");
		// Rows are built as (id, num), are expected back in insertion order, and deleteRow removes
		// a row by its id.
		db.insertRow("Orders", new Row("a1", "70"));
		db.insertRow("Orders", new Row("b2", "190"));
		Vector<Row> rows = db.queryRows("Orders");
		assertEquals(2, rows.size());
		assertEquals("a1", rows.get(0).id);
		assertEquals("70", rows.get(0).num);
		db.deleteRow("Orders", "a1");
		rows = db.queryRows("Orders");
		assertEquals(1, rows.size());
		assertEquals("b2", rows.get(0).id);
	}
}
