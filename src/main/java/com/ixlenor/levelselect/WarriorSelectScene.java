/*
 * Runs the team selection screen: a grid of warrior icons in three rows of five, a right-hand
 * column of further icons, five team slots and one extra pick, with back and next buttons. onEnter
 * loads three bitmap sets, builds the button rects and one cell rect per non-negative
 * GameView.warriorLevels entry, then runs checkTutorial. drawContent moves each cell rect to its
 * icon every frame, and onInput hit-tests those positions. Picks are written straight to
 * GameView.teamIds and GameView.godPick and read back for drawing, so the screen keeps no
 * selection of its own. While the tutorial is shown, only a release on cell 5 does anything.
 */
package com.ixlenor.levelselect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.ixlenor.audio.GameConfig;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.nd91.main.R;
import com.ixlenor.util.ImageLoader;
import com.ixlenor.util.SaveData;
import com.ixlenor.util.Utils;

public final class WarriorSelectScene extends Screen {
	/**
	 * Filled from uiResIds in order. Index 12 is the stretched background and 4 is drawn over it
	 * at the origin. 7/8 and 9/10 are the picked and unpicked frames for grid and column icons, 11
	 * is the overlay on picked icons, and 13 is the tutorial pointer.
	 */
	private Bitmap[] uiBitmaps;
	/**
	 * Icon i belongs to cell i. Icons 0 to 14 fill the grid and 15 to 17 fill the right-hand
	 * column.
	 */
	private Bitmap[] iconBitmaps;
	private Bitmap[] numberBitmaps;
	private Rect backSrc, nextSrc, bgSrc, cellSrc;
	/**
	 * cellDsts entries start as copies of cellSrc, and drawContent gives them their screen place.
	 * onInput therefore tests the positions from the last frame drawn.
	 */
	private Rect backDst, nextDst, bgDst, cellDsts[];
	private boolean backPressed, nextPressed;

	public WarriorSelectScene() {
		uiBitmaps = null;
		iconBitmaps = null;
		numberBitmaps = null;
		uiResIds = new int[] { R.drawable.bt_back_up, R.drawable.bt_back_down,
				R.drawable.bt_next_up, R.drawable.bt_next_down,
				R.drawable.select_warrior_bg2,
				R.drawable.select_warrior_style,
				R.drawable.select_warrior_wenzi,
				R.drawable.select_warrior_pt_up,
				R.drawable.select_warrior_pt_down,
				R.drawable.select_warrior_jy_up,
				R.drawable.select_warrior_jy_down,
				R.drawable.select_warrior_ready,
				R.drawable.select_warrior_bg1, R.drawable.jiaocheng_shou };
		iconResIds = new int[] { R.drawable.icon_west_0_0,
				R.drawable.icon_west_0_1, R.drawable.icon_west_0_2,
				R.drawable.icon_west_0_3, R.drawable.icon_west_0_4,
				R.drawable.icon_west_1_0, R.drawable.icon_west_1_1,
				R.drawable.icon_west_1_2, R.drawable.icon_west_1_3,
				R.drawable.icon_west_1_4, R.drawable.icon_west_2_0,
				R.drawable.icon_west_2_1, R.drawable.icon_west_2_2,
				R.drawable.icon_west_2_3, R.drawable.icon_west_2_4,
				R.drawable.icon_west_god_0, R.drawable.icon_west_god_1,
				R.drawable.icon_west_god_2 };
		numberResIds = new int[] { R.drawable.num_small_0,
				R.drawable.num_small_1, R.drawable.num_small_2,
				R.drawable.num_small_3, R.drawable.num_small_4,
				R.drawable.num_small_5, R.drawable.num_small_6,
				R.drawable.num_small_7, R.drawable.num_small_8,
				R.drawable.num_small_9 };
	}

	/**
	 * Indices from 15 set GameView.godPick. Lower ones go to slot index % 5, so a pick replaces
	 * the one in the same column; index 7 lands in slot 2. GameView.teamIds needs at least five
	 * entries.
	 */
	private static void selectWarrior(int index) {
		if (index >= 15) {
			GameView.godPick = index;
			return;
		}

		int slot = index % 5;
		GameView.teamIds[slot] = index;
	}

	/**
	 * Draws val right to left from x, 8 px per digit, with the units digit at x. For 23, the 3
	 * goes at x and the 2 at x - 8. A val of 0 or below draws nothing.
	 */
	private final void drawNumber(Canvas canvas, Paint paint, int x, int y,
			int val) {
		for (int remaining = val; remaining > 0; remaining /= 10) {
			canvas.drawBitmap(numberBitmaps[remaining % 10], x, y, paint);
			x -= 8;
		}
	}

	/**
	 * Paints the whole scene apart from the tutorial and messages. It also moves each cell rect to
	 * where its icon is drawn, and those are the positions onInput later hit-tests.
	 */
	private final void drawContent(Canvas canvas, Paint paint) {
		canvas.drawBitmap(uiBitmaps[12], bgSrc, bgDst, paint);
		canvas.drawBitmap(uiBitmaps[4], 0, 0, paint);

		canvas.drawBitmap(uiBitmaps[6], 240 - (uiBitmaps[6].getWidth() >> 1),
				270, paint);
		for (int i = 0; i < cellDsts.length; i++) {
			if (i < 15) {
				// Grid cell i sits in column i % 5 and row i / 5, 75 px apart across and 60 px
				// down. Cell 7 has its frame at (162, 60) and its icon at (170, 66).
				cellDsts[i].offsetTo(12 + (i % 5) * 75 + 8, 0 + (i / 5) * 60 + 6);
				canvas.drawBitmap(iconBitmaps[i], cellSrc, cellDsts[i], paint);
				int x = 12 + (i % 5) * 75;
				int y = 0 + (i / 5) * 60;
				if (i == GameView.teamIds[0] || i == GameView.teamIds[1]
						|| i == GameView.teamIds[2] || i == GameView.teamIds[3]
						|| i == GameView.teamIds[4]) {
					canvas.drawBitmap(uiBitmaps[7], x, y, paint);
					canvas.drawBitmap(uiBitmaps[11], x, y, paint);
				} else {
					canvas.drawBitmap(uiBitmaps[8], x, y, paint);
				}

				// The level is shown plus one, so a warriorLevels value of 0 reads as 1. The units
				// digit sits at x + 38.
				drawNumber(canvas, paint, x + 38, y + 51, GameView.warriorLevels[i] + 1);
			} else {
				// Cells from 15 up stack in one column at x 395, 60 px apart, and their level
				// digit is always 1.
				cellDsts[i].offsetTo(395, 0 + (i - 15) * 60 + 6);
				canvas.drawBitmap(iconBitmaps[i], cellSrc, cellDsts[i], paint);
				int y = 0 + (i - 15) * 60;
				if (i == GameView.godPick) {
					canvas.drawBitmap(uiBitmaps[9], 387, y, paint);
					canvas.drawBitmap(uiBitmaps[11], 387, y, paint);
				} else {
					canvas.drawBitmap(uiBitmaps[10], 387, y, paint);
				}

				drawNumber(canvas, paint, 425, y + 51, 1);
			}
		}

		// An entry of -1 marks an empty slot. Each filled slot draws its icon inside a 58 x 55
		// clip, so only part of the icon shows. Slot i's clip runs from x = 26 + i * 75 and y 197
		// to 252.
		for (int i = 0; i < GameView.teamIds.length; i++) {
			if (GameView.teamIds[i] != -1) {
				canvas.save();
				canvas.clipRect(12 + i * 75 + 9 + 5, 0 + 197, 12 + i * 75 + 9
						+ 5 + 58, 197 + 55);
				canvas.drawBitmap(iconBitmaps[GameView.teamIds[i]], 12 + i * 75
						+ 9, 0 + 190, paint);
				canvas.restore();
			}
		}

		if (GameView.godPick != -1) {
			canvas.drawBitmap(iconBitmaps[GameView.godPick], 396, 194, paint);
		}

		if (backPressed) {
			canvas.drawBitmap(uiBitmaps[1], backSrc, backDst, paint);
		} else {
			canvas.drawBitmap(uiBitmaps[0], backSrc, backDst, paint);
		}

		if (nextPressed) {
			canvas.drawBitmap(uiBitmaps[3], nextSrc, nextDst, paint);
		} else {
			canvas.drawBitmap(uiBitmaps[2], nextSrc, nextDst, paint);
		}

	}

	/**
	 * Only trigger 5 is checked. It shows when GameView.currentLevel and GameView.progress both equal
	 * triggerLevels[5] and tutorialPending[5] is still set, and the dialog gets the first two messages.
	 * Otherwise tutorialIndex ends at -1.
	 */
	private void checkTutorial() {
		tutorialIndex = -1;
		if (GameView.currentLevel == GameConfig.triggerLevels[5]) {
			tutorialIndex = 5;
		} else {
			tutorialShown = false;
			return;
		}

		if (GameView.progress == GameConfig.triggerLevels[tutorialIndex]
				&& GameView.tutorialPending[tutorialIndex]) {
			tutorialShown = true;
			String[] tutorialMessages = new String[2];
			// Copies the first two messages. The third is shown only after cell 5 is picked in
			// onInput.
			for (int i = 0; i < tutorialMessages.length; i++) {
				tutorialMessages[i] = GameConfig.triggerMessages[tutorialIndex][i];
			}

			showMessage(false, tutorialMessages);
		} else {
			tutorialShown = false;
			tutorialIndex = -1;
		}
	}

	@Override
	public final void onEnter() {
		// Bitmaps load only where an entry is null, so re-entering without onExit reuses them.
		if (uiBitmaps == null)
			uiBitmaps = new Bitmap[uiResIds.length];

		for (int i = 0; i < uiBitmaps.length; i++) {
			if (uiBitmaps[i] == null)
				uiBitmaps[i] = ImageLoader.loadImage(uiResIds[i]);
		}

		if (iconBitmaps == null)
			iconBitmaps = new Bitmap[iconResIds.length];
		for (int i = 0; i < iconBitmaps.length; i++) {
			if (iconBitmaps[i] == null)
				iconBitmaps[i] = ImageLoader.loadImage(iconResIds[i]);
		}

		if (numberBitmaps == null)
			numberBitmaps = new Bitmap[numberResIds.length];
		for (int i = 0; i < numberBitmaps.length; i++) {
			if (numberBitmaps[i] == null)
				numberBitmaps[i] = ImageLoader.loadImage(numberResIds[i]);
		}

		backSrc = new Rect(0, 0, uiBitmaps[0].getWidth(),
				uiBitmaps[0].getHeight());
		// Back is anchored bottom-left and moved left by offsetX. Next is anchored bottom-right
		// and moved right by the same amount.
		backDst = new Rect(0 - GameView.offsetX, 320 - uiBitmaps[0].getHeight(),
				uiBitmaps[0].getWidth() - GameView.offsetX, 320);
		nextSrc = new Rect(0, 0, uiBitmaps[2].getWidth(),
				uiBitmaps[2].getHeight());
		nextDst = new Rect(480 - uiBitmaps[2].getWidth() + GameView.offsetX, 320
				- uiBitmaps[2].getHeight(), 480 + GameView.offsetX, 320);
		bgSrc = new Rect(0, 0, uiBitmaps[12].getWidth(),
				uiBitmaps[12].getHeight());
		bgDst = new Rect(-GameView.offsetX, 0, -GameView.offsetX + screenWidth, 320);
		cellSrc = new Rect(0, 0, iconBitmaps[0].getWidth(),
				iconBitmaps[0].getHeight());

		// There is one cell per non-negative entry of GameView.warriorLevels. Cell i draws
		// iconBitmaps[i], so there can be at most 18. The tutorial reads cellDsts[5], so it needs
		// at least 6.
		int cellCount = 0;
		for (int i = 0; i < GameView.warriorLevels.length; i++) {
			if (GameView.warriorLevels[i] >= 0)
				cellCount++;
		}

		// Only the count matters, so the cells are always indices 0 to cellCount - 1. With 18
		// entries of which three are -1, cells 0 to 14 exist.
		cellDsts = new Rect[cellCount];
		for (int i = 0; i < cellDsts.length; i++) {
			cellDsts[i] = new Rect(cellSrc);
		}
		// This must run after cellDsts is built, because a shown tutorial draws its pointer over
		// cellDsts[5].
		checkTutorial();
	}

	@Override
	public final void onDraw(Canvas canvas, Paint paint) {
		if (tutorialShown) {
			drawContent(canvas, paint);
			// frameTick % 4 != 0 is true on three of every four frames, so the pointer blinks over
			// cell 5.
			if (GameView.frameTick % 4 != 0)
				canvas.drawBitmap(uiBitmaps[13], cellDsts[5].centerX() - 9,
						cellDsts[5].centerY() - 7, paint);
			// The last line stays up as long as the tutorial does. Earlier lines last messageTimer
			// frames, then advance with a fresh 30 and draw nothing on that frame.
			if (messageIndex == messageLines.length - 1) {
				drawMessage(canvas, paint, messageX - 80, -GameView.offsetX,
						messageLines[messageIndex]);
			} else if (messageTimer > 0) {
				messageTimer--;
				drawMessage(canvas, paint, messageX - 80, -GameView.offsetX,
						messageLines[messageIndex]);
			} else if (messageIndex < messageLines.length - 1) {
				messageIndex++;
				messageTimer = 30;
			}
		} else {
			drawContent(canvas, paint);
		}

		// While messageActive is set, each line counts messageTimer down to 0 and the next line
		// starts with 30. After the last line, the message state is cleared.
		if (messageActive)
			if (messageTimer > 0) {
				messageTimer--;
				drawMessage(canvas, paint, messageX - 80, -GameView.offsetX,
						messageLines[messageIndex]);
			} else if (messageIndex < messageLines.length - 1) {
				messageIndex++;
				messageTimer = 30;
			} else {
				messageActive = false;
				messageLines = null;
				messageTimer = 0;
				messageIndex = 0;
			}
	}

	@Override
	public final void onInput(TouchEvent touchEvent) {
		// During the tutorial, the back key and every down or move are ignored. Only up events are
		// consumed, and only one inside cell 5 acts.
		if (tutorialShown) {
			if (touchEvent.isUp) {
				if (Utils.isPointInRect(touchEvent.upX, touchEvent.upY,
						cellDsts[5])) {
					GameView.gameData.playSound(R.raw.ui_meun_click);
					selectWarrior(5);
					tutorialShown = false;
					// checkTutorial shows a trigger only while its tutorialPending flag is set, so
					// clearing it stops this tutorial on later entries. The third message then
					// follows.
					GameView.tutorialPending[tutorialIndex] = false;
					showMessage(true,
							new String[] { GameConfig.triggerMessages[tutorialIndex][2] });
				}

				touchEvent.consume();
			}
		} else {
			if (touchEvent.keyCode == KeyEvent.KEYCODE_BACK) {
				GameView.switchScreen(GameView.SCREEN_UPGRADE, true);
				touchEvent.keyCode = 0;
				return;
			}

			// Unlike the map screen, cells have no pressed state here; only back and next track a
			// press.
			if (touchEvent.isDown) {
				if (Utils.isPointInRect(touchEvent.downX, touchEvent.downY,
						backDst))
					backPressed = true;
				else if (Utils.isPointInRect(touchEvent.downX, touchEvent.downY,
						nextDst))
					nextPressed = true;
			} else if (touchEvent.isMove) {
				if (Utils.isPointInRect(touchEvent.moveX, touchEvent.moveY,
						backDst)) {
					backPressed = true;
				} else if (Utils.isPointInRect(touchEvent.moveX,
						touchEvent.moveY, nextDst)) {
					nextPressed = true;
				} else {
					backPressed = false;
					nextPressed = false;
				}

			} else if (touchEvent.isUp) {
				if (backPressed) {
					GameView.gameData.playSound(R.raw.ui_meun_no);
					backPressed = false;
					if (Utils.isPointInRect(touchEvent.upX, touchEvent.upY,
							backDst)) {
						GameView.switchScreen(GameView.SCREEN_UPGRADE, true);
					}
				} else if (nextPressed) {
					GameView.gameData.playSound(R.raw.ui_meun_click);
					nextPressed = false;
					if (Utils.isPointInRect(touchEvent.upX, touchEvent.upY,
							nextDst)) {
						SaveData.save();
						GameView.switchScreen(GameView.SCREEN_BATTLE, true);
					}
				} else {
					// With neither button pressed, a release over a cell picks it at once. The
					// first rect in index order that holds the point wins.
					int i = 0;
					do {
						if (i >= cellDsts.length)
							break;
						if (Utils.isPointInRect(touchEvent.upX, touchEvent.upY,
								cellDsts[i])) {
							GameView.gameData.playSound(R.raw.ui_meun_click);
							selectWarrior(i);
							break;
						}
						i++;
					} while (true);
				}

				// Every up event is consumed, whether it hit something or not.
				touchEvent.consume();
			}

		}
	}

	@Override
	public final void onExit() {
		// Recycles all three sets and nulls the arrays, so onEnter has to run again before the
		// next draw.
		for (int i = 0; i < uiBitmaps.length; i++) {
			if (uiBitmaps[i] == null)
				continue;
			uiBitmaps[i].recycle();
			uiBitmaps[i] = null;
		}
		uiBitmaps = null;

		for (int j = 0; j < iconBitmaps.length; j++) {
			if (iconBitmaps[j] == null)
				continue;
			iconBitmaps[j].recycle();
			iconBitmaps[j] = null;
		}
		iconBitmaps = null;

		for (int k = 0; k < numberBitmaps.length; k++) {
			if (numberBitmaps[k] == null)
				continue;
			numberBitmaps[k].recycle();
			numberBitmaps[k] = null;
		}
		numberBitmaps = null;
	}

	/**
	 * Resource ids in constructor order. Each index here is the same index in the matching bitmap
	 * array.
	 */
	private final int uiResIds[];
	private final int iconResIds[];
	private final int numberResIds[];
	/**
	 * True while the tutorial blocks normal input. checkTutorial sets it, and picking cell 5
	 * clears it.
	 */
	private boolean tutorialShown;
	/**
	 * Holds 5 while trigger 5 is active and -1 otherwise. It indexes GameConfig.triggerMessages
	 * and GameView.tutorialPending.
	 */
	private int tutorialIndex;
}
