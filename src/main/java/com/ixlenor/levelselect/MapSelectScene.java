/*
 * Runs the map selection screen. onEnter loads the scene and digit bitmaps, lays out every
 * rectangle in a 480 x 320 space and restarts the zoom. onDraw paints the background, the sliding
 * top and bottom frames, the zooming center button and the map cells, then back and next. onInput
 * turns touches into pressed flags and screen switches. The pressed flags are shared: onInput sets
 * and clears them, and onDraw picks the up or down image from them. onEnter must run before onDraw
 * or onInput because both read what it builds, and onExit recycles the bitmaps so the next onEnter
 * loads them again.
 */
package com.ixlenor.levelselect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;

import com.ixlenor.input.TouchEvent;
import com.ixlenor.nd91.main.R;
import com.ixlenor.util.ImageLoader;
import com.ixlenor.util.Utils;

import java.util.Arrays;

/**
 * Map selection scene: one cell per entry of GameView.stageSizes, plus back, next and a centered
 * button, all zooming in over the first frames after load.
 */
public final class MapSelectScene extends Screen {
	/**
	 * Zoom factor for the center button and the cells. onEnter sets it to 0.1 and each onDraw adds
	 * 0.3, so the zoom runs through 0.1, 0.4 and 0.7. Once it reaches 1.0 or more, the pieces draw
	 * unscaled and the value is held at 1.0.
	 */
	private float scale;
	/**
	 * Filled from mapResIds in the same order, so each index here stands for the resource at that
	 * position in the list. It is null between onExit and the next onEnter.
	 */
	private Bitmap[] mapBitmaps;
	/**
	 * Digits 0 to 9 sit at their own index. Index 10 is the image drawn between a cell's total and
	 * its maximum.
	 */
	private Bitmap[] numberBitmaps;
	/**
	 * Each source rect covers its whole bitmap, so drawBitmap stretches the image to fill the
	 * matching destination rect.
	 */
	private Rect backSrc, nextSrc, bgSrc, mapKSrc, topSrc, bottomSrc, comeSrc,
			cellSrc;
	/**
	 * Destinations are in the 480 x 320 layout space. onDraw moves topDst and bottomDst every
	 * frame; the others keep the place onEnter gave them.
	 */
	private Rect backDst, nextDst, bgDst, mapKDst, topDst, bottomDst, comeDst,
			cellDsts[];
	/**
	 * A touch down or a move over a button sets these flags. onDraw reads them to choose the down
	 * image, and the release handler reads them to decide which button acts. cellPressed has one
	 * entry per cell.
	 */
	private boolean backPressed, nextPressed, comePressed, cellPressed[];

	/**
	 * The constructor only records resource ids. Both bitmap arrays stay null until onEnter loads
	 * them.
	 */
	public MapSelectScene() {
		mapBitmaps = null;
		numberBitmaps = null;
		mapResIds = new int[] { R.drawable.bt_back_up, R.drawable.bt_back_down,
				R.drawable.select_map_0_bg, R.drawable.select_map_k,
				R.drawable.select_map_title, R.drawable.select_map_come_up,
				R.drawable.select_map_come_down, R.drawable.select_map_k_top,
				R.drawable.select_map_k_bottom, R.drawable.select_map_0_up,
				R.drawable.select_map_1_up, R.drawable.select_map_2_up,
				R.drawable.select_map_3_up, R.drawable.select_map_0_down,
				R.drawable.select_map_1_down, R.drawable.select_map_2_down,
				R.drawable.select_map_3_down, R.drawable.select_map_no_up,
				R.drawable.select_map_no_down, R.drawable.bt_next_up,
				R.drawable.bt_next_down };
		numberResIds = new int[] { R.drawable.num_small_0,
				R.drawable.num_small_1, R.drawable.num_small_2,
				R.drawable.num_small_3, R.drawable.num_small_4,
				R.drawable.num_small_5, R.drawable.num_small_6,
				R.drawable.num_small_7, R.drawable.num_small_8,
				R.drawable.num_small_9, R.drawable.num_small_xie };
	}

	/**
	 * A cell is open when GameView.progress >= GameView.stageStarts[i]. Open cells use the images at i +
	 * 9 and i + 13, so only i in 0..3 has one; locked cells share 17/18.
	 */
	private final void drawCell(Canvas canvas, Paint paint, int i) {
		if (GameView.progress >= GameView.stageStarts[i]) {
			if (cellPressed[i])
				canvas.drawBitmap(mapBitmaps[i + 13], cellSrc, cellDsts[i],
						paint);
			else
				canvas.drawBitmap(mapBitmaps[i + 9], cellSrc, cellDsts[i],
						paint);
			int stage = GameView.stageStarts[i];
			int total = 0;
			// sums the values of this map's stage range, then draws
			// "total/maxStars" right to left
			do {
				// GameView.stageEnds[i] is inclusive. If it is below GameView.stageStarts[i], nothing is
				// summed and total stays 0. Every stage in the range must index GameView.levelStars.
				if (stage > GameView.stageEnds[i]) {
					// Digits run leftwards from the right, 8 px apart. With stageSizes[i] = 5,
					// maxStars is 15: "5" at left + 100, "1" at left + 92, index 10 at left + 84, and
					// total from left + 76. A map of no levels draws no digits.
					int maxStars = GameView.stageSizes[i] * 3;
					int startX = cellDsts[i].left + 100;
					int y = cellDsts[i].top + 100;
					int x = startX;
					// The loop ends when maxStars reaches 0. A maxStars of 0 therefore draws no
					// digit, and the separator lands at left + 100.
					for (; maxStars > 0; maxStars /= 10) {
						canvas.drawBitmap(numberBitmaps[maxStars % 10], x, y, paint);
						x -= 8;
					}

					canvas.drawBitmap(numberBitmaps[10], x, y, paint);
					x -= 8;
					// A zero total still draws one "0" digit, so a map with no stars yet shows 0
					// over its maximum, such as 0/15.
					if (total == 0)
						canvas.drawBitmap(numberBitmaps[0], x, y, paint);
					else
						while (total > 0) {
							canvas.drawBitmap(numberBitmaps[total % 10], x, y,
									paint);
							total /= 10;
							x -= 8;
						}
					break;
				}
				// Each pass adds one stage's stars. With stageStarts 5 and stageEnds 9, it adds
				// levelStars[5] through levelStars[9].
				total += GameView.levelStars[stage];
				stage++;
			} while (true);
		} else if (cellPressed[i])
			canvas.drawBitmap(mapBitmaps[18], cellSrc, cellDsts[i], paint);
		else
			canvas.drawBitmap(mapBitmaps[17], cellSrc, cellDsts[i], paint);
	}

	@Override
	public final void onEnter() {
		// Arrays and entries load only when they are null, so a second onEnter without onExit
		// keeps the bitmaps already held.
		if (mapBitmaps == null)
			mapBitmaps = new Bitmap[mapResIds.length];
		for (int i = 0; i < mapBitmaps.length; i++) {
			if (mapBitmaps[i] == null)
				mapBitmaps[i] = ImageLoader.loadImage(mapResIds[i]);
		}

		if (numberBitmaps == null)
			numberBitmaps = new Bitmap[numberResIds.length];
		for (int i = 0; i < numberBitmaps.length; i++) {
			if (numberBitmaps[i] == null)
				numberBitmaps[i] = ImageLoader.loadImage(numberResIds[i]);
		}

		backSrc = new Rect(0, 0, mapBitmaps[0].getWidth(),
				mapBitmaps[0].getHeight());
		// Layout uses a 480 x 320 space. GameView.offsetX pushes left-anchored pieces further left and
		// right-anchored ones further right.
		backDst = new Rect(-GameView.offsetX, 320 - mapBitmaps[0].getHeight(),
				(-GameView.offsetX + mapBitmaps[0].getWidth()), 320);
		nextSrc = new Rect(0, 0, mapBitmaps[19].getWidth(),
				mapBitmaps[19].getHeight());
		// Next sits flush with the right and bottom edges, with its right side at 480 + offsetX.
		// With offsetX 40, a 60 px wide button spans 460 to 520.
		nextDst = new Rect(480 - mapBitmaps[19].getWidth() + GameView.offsetX, 320
				- mapBitmaps[19].getHeight(), (480 + GameView.offsetX), 320);
		bgSrc = new Rect(0, 0, mapBitmaps[2].getWidth(),
				mapBitmaps[2].getHeight());
		// bgDst, mapKDst, topDst and bottomDst all start at -offsetX and are screenWidth wide.
		bgDst = new Rect(-GameView.offsetX, 0, (-GameView.offsetX + screenWidth), 320);
		mapKSrc = new Rect(0, 0, mapBitmaps[3].getWidth(),
				mapBitmaps[3].getHeight());
		mapKDst = new Rect(-GameView.offsetX, 10, (-GameView.offsetX + screenWidth),
				10 + mapBitmaps[3].getHeight());
		// The top frame starts wholly above the layout, with its bottom at 0. The bottom frame
		// starts wholly below it, with its top at 320. onDraw slides both into view.
		int y = -mapBitmaps[7].getHeight();
		topSrc = new Rect(0, 0, mapBitmaps[7].getWidth(),
				mapBitmaps[7].getHeight());
		topDst = new Rect(-GameView.offsetX, y, (-GameView.offsetX + screenWidth), 0);
		bottomSrc = new Rect(0, 0, mapBitmaps[8].getWidth(),
				mapBitmaps[8].getHeight());
		bottomDst = new Rect(-GameView.offsetX, 320, -GameView.offsetX + screenWidth,
				320 + mapBitmaps[8].getHeight());
		int x = 240 - (mapBitmaps[5].getWidth() >> 1); // 居中
		comeSrc = new Rect(0, 0, mapBitmaps[5].getWidth(),
				mapBitmaps[5].getHeight());
		comeDst = new Rect(x, 200, x + mapBitmaps[5].getWidth(), 200
				+ mapBitmaps[5].getHeight());
		// Cells sit in one row 75 px below the top of the frame, and cell i starts at x = i * 118.
		// The fourth cell's left edge is at 354.
		y = mapKDst.top + 75;
		cellSrc = new Rect(0, 0, mapBitmaps[9].getWidth(),
				mapBitmaps[9].getHeight());
		// Both arrays are rebuilt on every onEnter, so no press survives leaving the scene and
		// coming back.
		cellPressed = new boolean[GameView.stageSizes.length];
		cellDsts = new Rect[GameView.stageSizes.length];
		for (int i = 0; i < cellDsts.length; i++)
			cellDsts[i] = new Rect(0 + i * 118, y, 0 + i * 118
					+ mapBitmaps[9].getWidth(), y + mapBitmaps[9].getHeight());

		// Resetting the zoom here replays the zoom-in each time the scene is entered.
		scale = 0.1F;
		GameView.musicPlayer.playMusic(R.raw.mmmusic);

		// Stops at the first of 0..3 with a non-negative index. This only ever sets tipVisible
		// and never clears it.
		for (int i = 0; i < 4; i++) {
			tipId = findTipIndex(i);
			if (tipId >= 0) {
				tipVisible = true;
				break;
			}
		}
	}

	@Override
	public final void onDraw(Canvas canvas, Paint paint) {
		// The draw order sets the layering. Background, frame and title go first, then the sliding
		// frames, the button and the cells. Back, next and the tip go last so they sit on top.
		canvas.drawBitmap(mapBitmaps[2], bgSrc, bgDst, paint);
		canvas.drawBitmap(mapBitmaps[3], mapKSrc, mapKDst, paint);
		canvas.drawBitmap(mapBitmaps[4], 240 - (mapBitmaps[4].getWidth() >> 1),
				mapKDst.top + 27, paint);
		canvas.drawBitmap(mapBitmaps[7], topSrc, topDst, paint);
		// The frame moves after it is drawn, so the first frame shows it at its start. It moves 15
		// px per frame until its top is clamped at 0. A 40 px tall frame is drawn at -40, -25,
		// -10, then 0.
		topDst.offset(0, 15);
		if (topDst.top > 0)
			topDst.offsetTo(topDst.left, 0);
		canvas.drawBitmap(mapBitmaps[8], bottomSrc, bottomDst, paint);
		// This mirrors the top frame: it rises 15 px a frame until its bottom rests at 320.
		bottomDst.offset(0, -15);
		if (bottomDst.top < 320 - bottomDst.height())
			bottomDst.offsetTo(bottomDst.left, 320 - bottomDst.height());
		if (scale >= 1.0F) {
			if (comePressed) {
				canvas.drawBitmap(mapBitmaps[6], comeSrc, comeDst, paint);
			} else {
				canvas.drawBitmap(mapBitmaps[5], comeSrc, comeDst, paint);
			}
		} else {
			// save and restore keep the scale from reaching later draws. Scaling about the rect's
			// center makes the button grow in place.
			canvas.save();
			canvas.scale(scale, scale, comeDst.centerX(), comeDst.centerY());
			if (comePressed) {
				canvas.drawBitmap(mapBitmaps[6], comeSrc, comeDst, paint);
			} else {
				canvas.drawBitmap(mapBitmaps[5], comeSrc, comeDst, paint);
			}

			canvas.restore();
		}
		// Each cell scales about its own center, so every cell grows where it stands.
		for (int i = 0; i < cellDsts.length; i++) {
			if (scale >= 1.0F) {
				drawCell(canvas, paint, i);
			} else {
				canvas.save();
				canvas.scale(scale, scale, cellDsts[i].centerX(),
						cellDsts[i].centerY());
				drawCell(canvas, paint, i);
				canvas.restore();
			}
		}

		// The step comes after the cells are drawn, so this frame used the old value. A value that
		// overshoots 1.0 still draws unscaled, because every check uses >= 1.0, and the next frame
		// sets it to 1.0.
		if (scale < 1.0F)
			scale += 0.3F;
		else
			scale = 1.0F;
		if (backPressed) {
			canvas.drawBitmap(mapBitmaps[1], backSrc, backDst, paint);
		} else {
			canvas.drawBitmap(mapBitmaps[0], backSrc, backDst, paint);
		}
		if (nextPressed) {
			canvas.drawBitmap(mapBitmaps[20], nextSrc, nextDst, paint);
		} else {
			canvas.drawBitmap(mapBitmaps[19], nextSrc, nextDst, paint);
		}

		// The tip is placed from the bottom-right corner of screenWidth x screenHeight.
		if (tipVisible)
			drawTip(canvas, paint, tipId, screenWidth - 160,
					screenHeight - 90);
	}

	@Override
	public final void onInput(TouchEvent touchEvent) {
		// While the tip is up it takes every event, the back key included, so nothing beneath it
		// can be pressed.
		if (tipVisible) {
			onTipTouch(touchEvent);
			return;
		}

		if (touchEvent.keyCode == KeyEvent.KEYCODE_BACK) {
			// 按返回键
			GameView.switchScreen(GameView.SCREEN_MAIN_MENU, true);
			// Clearing keyCode marks the back key as handled on the shared event object.
			touchEvent.keyCode = 0;
			return;
		}

		// On touch down, only the first rect hit becomes pressed. The checks run in order: back,
		// next, come, then the cells by index.
		if (touchEvent.isDown) {
			if (Utils.isPointInRect(touchEvent.downX, touchEvent.downY,
					backDst))
				backPressed = true;
			else if (Utils.isPointInRect(touchEvent.downX, touchEvent.downY,
					nextDst))
				nextPressed = true;
			else if (Utils.isPointInRect(touchEvent.downX, touchEvent.downY,
					comeDst))
				comePressed = true;
			else
				for (int i = 0; i < cellDsts.length; i++) {
					if (!Utils.isPointInRect(touchEvent.downX,
							touchEvent.downY, cellDsts[i]))
						continue;
					cellPressed[i] = true;
					break;
				}

		} else if (touchEvent.isMove) {
			if (Utils.isPointInRect(touchEvent.moveX, touchEvent.moveY, backDst)) {
				backPressed = true;
			} else if (Utils.isPointInRect(touchEvent.moveX, touchEvent.moveY,
					nextDst)) {
				nextPressed = true;
			} else if (Utils
					.isPointInRect(touchEvent.moveX, touchEvent.moveY, comeDst)) {
				comePressed = true;
			} else {
				// A move off all three buttons clears them and reselects the cell under the
				// finger. A move onto a button sets that button but leaves any cell flag as it
				// was.
				backPressed = false;
				nextPressed = false;
				comePressed = false;
				int i = 0;
				do {
					if (i >= cellDsts.length)
						break;
					if (Utils.isPointInRect(touchEvent.moveX, touchEvent.moveY,
							cellDsts[i]))
						cellPressed[i] = true;
					else
						cellPressed[i] = false;
					i++;
				} while (true);
			}
		} else if (touchEvent.isUp) {
			// A release acts on the first flag set, in the order back, next, come, cells. It fires
			// only if the release point is still inside that rect. A press dragged off still plays
			// the sound but does nothing else.
			if (backPressed) {
				GameView.gameData.playSound(R.raw.ui_meun_no);
				backPressed = false;
				if (Utils.isPointInRect(touchEvent.upX, touchEvent.upY, backDst)) {
					GameView.switchScreen(GameView.SCREEN_MAIN_MENU, true);
				}
			} else if (nextPressed) {
				GameView.gameData.playSound(R.raw.ui_meun_click);
				nextPressed = false;
				if (Utils.isPointInRect(touchEvent.upX, touchEvent.upY, nextDst)) {
					// Opens the first map whose inclusive range stageStarts..stageEnds holds
					// GameView.progress. If none does, nothing happens.
					for (int i = 0; i < GameView.stageStarts.length; i++) {
						if (GameView.progress >= GameView.stageStarts[i]
								&& GameView.progress <= GameView.stageEnds[i]) {
							GameView.stageIndex = i;
							GameView.switchScreen(GameView.SCREEN_LEVEL_SELECT, true);
							Log.e("DrawingWar", "进入地图：" + GameView.stageIndex);
							break;
						}
					}
				}
			} else if (comePressed) {
				GameView.gameData.playSound(R.raw.ui_meun_click);
				comePressed = false;
				Utils.isPointInRect(touchEvent.upX, touchEvent.upY, comeDst);
			} else {
				// A cell opens only when unlocked, using the same progress test as drawCell. A
				// locked cell plays the click and the scene stays.
				for (int i = 0; i < cellDsts.length; i++) {
					if (!cellPressed[i])
						continue;
					GameView.gameData.playSound(R.raw.ui_meun_click);
					cellPressed[i] = false;
					if (Utils.isPointInRect(touchEvent.upX, touchEvent.upY,
							cellDsts[i])
							&& (GameView.progress >= GameView.stageStarts[i])) {
						GameView.stageIndex = i;
						GameView.switchScreen(GameView.SCREEN_LEVEL_SELECT, true);
						Log.e("DrawingWar", "进入地图：" + GameView.stageIndex);
					}
					break;
				}

			}
			// A release ends every press, also one the finger dragged off onto another button.
			backPressed = nextPressed = comePressed = false;
			Arrays.fill(cellPressed, false);

			// Only up events are consumed here; down and move events are left as they are.
			touchEvent.consume();
		}
	}

	@Override
	public final void onExit() {
		// Recycles every loaded bitmap and nulls both arrays. onEnter has to run again before the
		// next draw or touch, because it rebuilds them.
		for (int i = 0; i < mapBitmaps.length; i++) {
			if (mapBitmaps[i] == null)
				continue;
			mapBitmaps[i].recycle();
			mapBitmaps[i] = null;
		}

		mapBitmaps = null;
		for (int j = 0; j < numberBitmaps.length; j++) {
			if (numberBitmaps[j] == null)
				continue;
			numberBitmaps[j].recycle();
			numberBitmaps[j] = null;
		}

		numberBitmaps = null;
	}

	/**
	 * Resource ids set once by the constructor. Their order defines what each index of the
	 * matching bitmap array shows.
	 */
	private final int mapResIds[];
	private final int numberResIds[];
}
