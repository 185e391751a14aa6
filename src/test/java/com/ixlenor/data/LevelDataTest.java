/*
 * Robolectric tests over the game's level data and foe sprite assets. The first loads
 * GameDataManager and walks every level of the four maps between GameView's stage bounds. It
 * checks each level's foe slots, win type and texts. The second parses every foe's XML with the
 * Go_ and Die_ tags, loads its drawable by name and checks every frame against the sheet's size.
 */
package com.ixlenor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixlenor.levelselect.GameView;
import com.ixlenor.nd91.main.R;
import com.ixlenor.resource.Animation;
import com.ixlenor.resource.Frame;
import com.ixlenor.sprite.LevelRecord;
import com.ixlenor.sprite.Sprite;
import com.ixlenor.util.ImageLoader;
import com.ixlenor.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The level table read from the assets, and the foe sprite files the briefing screen loads. */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {
	/** Foe ids 0..32 in BriefingScreen's order (its foeXmlPaths and foeResIds) */
	private static final String[] FOES = { "foe_low_bird", "foe_low_crocodile", "foe_low_deer", "foe_big_fly",
			"foe_low_fox", "foe_low_mouse", "foe_low_snake", "foe_low_tree", "foe_low_turtle", "foe_low_worm",
			"foe_middle_ape", "foe_middle_bison", "foe_middle_boar", "foe_middle_crow", "foe_middle_hippo",
			"foe_middle_leopard", "foe_middle_lion", "foe_middle_pig", "foe_middle_wolf", "foe_big_bear",
			"foe_big_foot", "foe_big_mammoth", "foe_big_ostrich", "foe_big_shark", "foe_dark_round",
			"foe_dark_square", "foe_dark_triangle", "foe_dark_article", "foe_dark_block", "foe_low_deer_power",
			"foe_low_fox_power", "foe_low_mouse_power", "foe_low_turtle_power" };

	/**
	 * The tags handed to Sprite; the second test requires an animation for both in every foe file.
	 */
	private static final String[] TAGS = { "Go_", "Die_" };

	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Set before each test body, so code that reads GameView's context or resources sees the
		// test application.
		GameView.context = ctx;
		GameView.resources = ctx.getResources();
	}

	@Test
	public void everyLevelOfEveryMapHasLoadableFoesAndAWinCondition() {
		GameDataManager data = GameDataManager.getInstance(ctx);
		String[] winDesc = ctx.getResources().getStringArray(R.array.win_desc);
		// The table holds 70 levels, and each is looked up by its level number written in decimal.
		assertEquals(70, data.levels.size());
		for (int map = 0; map < 4; map++) {
			// Both bounds are inclusive: level runs from stageStarts[map] through stageEnds[map].
			for (int level = GameView.stageStarts[map]; level <= GameView.stageEnds[map]; level++) {
				LevelRecord rec = data.levels.get(String.valueOf(level));
				assertNotNull("level " + level, rec);
				int[] foes = { rec.foe1, rec.foe2, rec.foe3, rec.foe4, rec.foe5, rec.foe6 };
				int count = 0;
				// Counts the filled slots before the first -1. For example, {3, 7, -1, -1, -1, -1}
				// gives count 2.
				while (count < 6 && foes[count] != -1) {
					count++;
				}
				assertTrue("level " + level + " has foes", count > 0);
				// Every slot after the first -1 must be -1 too, so {3, -1, 7, ...} fails at slot
				// 2. Filled slots must index FOES and yield a Go_ animation.
				for (int i = 0; i < 6; i++) {
					if (i >= count) {
						assertEquals("level " + level + ": foes must run from foe1", -1, foes[i]);
					} else {
						assertTrue("level " + level, foes[i] >= 0 && foes[i] < FOES.length);
						assertNotNull(new Sprite(Utils.parseXml("xml/" + FOES[foes[i]] + ".xml"), TAGS).animations.get("Go_"));
					}
				}
				// winType indexes the win_desc array, and the text it picks must contain an "n".
				assertTrue("level " + level + " winType", rec.winType >= 0 && rec.winType < winDesc.length);
				assertTrue("win_desc " + rec.winType + " shows winValue", winDesc[rec.winType].contains("n"));
				assertTrue("level " + level, rec.winValue > 0 && rec.description.length() > 0);
			}
		}
	}

	@Test
	public void foeFilesGiveGoAndDieFramesInsideTheirSheets() {
		for (int id = 0; id < FOES.length; id++) {
			Sprite sprite = new Sprite(Utils.parseXml("xml/" + FOES[id] + ".xml"), TAGS);
			// The sheet is found by the foe's name as a drawable; getIdentifier gives 0 when no
			// such drawable exists.
			Bitmap sheet = ImageLoader.loadImage(ctx.getResources().getIdentifier(FOES[id], "drawable", ctx.getPackageName()));
			assertNotNull(FOES[id], sheet);
			for (int t = 0; t < TAGS.length; t++) {
				Animation anim = (Animation) sprite.animations.get(TAGS[t]);
				assertNotNull(FOES[id] + " " + TAGS[t], anim);
				assertTrue(FOES[id] + " " + TAGS[t], anim.frameCount > 0);
				// frameCount has to match the vector's size, or the frame loop below would read
				// past the end.
				assertEquals(anim.frameCount, anim.frames.size());
				for (int f = 0; f < anim.frameCount; f++) {
					Frame frame = (Frame) anim.frames.elementAt(f);
					// Each frame must lie wholly inside the sheet. On a 256-wide sheet, left 200
					// with width 56 passes (256), and width 57 fails.
					assertTrue(FOES[id] + " frame inside the sheet", frame.left >= 0 && frame.top >= 0 && frame.width > 0
							&& frame.left + frame.width <= sheet.getWidth() && frame.top + frame.height <= sheet.getHeight());
				}
			}
			// the briefing plays from the first Go_ frame through the last Die_ frame
			Animation go = (Animation) sprite.animations.get("Go_");
			Animation die = (Animation) sprite.animations.get("Die_");
			assertTrue(((Frame) go.frames.elementAt(0)).getStart(3)
					< ((Frame) die.frames.elementAt(die.frameCount - 1)).getEnd(3));
		}
	}
}
