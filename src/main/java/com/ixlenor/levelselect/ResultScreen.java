package com.ixlenor.levelselect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.ixlenor.input.TouchEvent;
import com.ixlenor.nd91.main.R;
import com.ixlenor.util.ImageLoader;
import com.ixlenor.util.SaveData;

/**
 * The result of a level (screen 200), in raw screen coordinates: won or lost, the stars and the
 * gold. A win writes the progress the other screens read and saves; a tap or Back returns to the
 * level select (104).
 */
public final class ResultScreen extends Screen {

	/**
	 * Progress from which each warrior, by warriorLevels index, joins; warrior 0 is there
	 * from the start. Warrior 1 is there for the upgrade tutorial's first step and warrior 5 for
	 * the team tutorial (audio.GameConfig.triggerLevels[0] and [5]); they join one at a time, as
	 * the upgrade and team screens list them.
	 */
	static final int[] warriorUnlocks = { 0, 1, 2, 3, 4, 5, 9, 13, 17, 21, 25, 30, 35, 40, 45, 50, 57, 64 };

	/** Progress from which tower slots 0-2 open; slot 0 is there for the tower tutorial (triggerLevels[1]). */
	static final int[] towerUnlocks = { 3, 20, 40 };

	/** Outcome of the level just played, set by the fight before it switches here. */
	private static int level;
	private static boolean won;
	private static int stars, gold;

	private Bitmap background, box, star, goldIcon;
	private Rect bgSrc, bgDst, boxSrc, boxDst;

	static void setResult(int playedLevel, boolean hasWon, int starCount, int goldWon) {
		level = playedLevel;
		won = hasWon;
		stars = starCount;
		gold = goldWon;
	}

	/** Gold of a win: 200 per level number and star, so one star on level 1 buys the first warrior upgrade. */
	static int gold(int level, int stars) {
		return 200 * (level + 1) * stars;
	}

	/**
	 * Writes a won level into the progress: its stars kept at their best, the progress moved past
	 * it, the gold added, and the warriors and towers it reaches unlocked.
	 */
	static void recordWin(int level, int stars, int gold) {
		GameView.levelStars[level] = Math.max(GameView.levelStars[level], stars);
		if (GameView.progress <= level)
			GameView.progress = Math.min(level + 1, GameView.levelStars.length - 1);
		GameView.gold = String.valueOf(Integer.parseInt(GameView.gold) + gold);

		for (int k = 0; k < warriorUnlocks.length; k++)
			if (GameView.progress >= warriorUnlocks[k] && GameView.warriorLevels[k] == -1)
				GameView.warriorLevels[k] = 0;
		for (int k = 0; k < towerUnlocks.length; k++)
			if (GameView.progress >= towerUnlocks[k] && GameView.towerLevels[k] == -1) {
				GameView.towerLevels[k] = 0;
				// the tower page shows the tower in use, which must be an open slot
				if (k == 0)
					GameView.equippedTower = 0;
			}
	}

	@Override
	public void onEnter() {
		if (won) {
			recordWin(level, stars, gold);
			SaveData.save();
		}

		background = ImageLoader.loadImage(new int[] { R.drawable.select_map_0_bg, R.drawable.select_map_1_bg,
				R.drawable.select_map_2_bg, R.drawable.select_map_3_bg }[GameView.stageIndex]);
		box = GameView.buttonBitmaps[0];
		star = ImageLoader.loadImage(R.drawable.select_level_star);
		goldIcon = ImageLoader.loadImage(R.drawable.icon_gold);

		bgSrc = new Rect(0, 0, background.getWidth(), background.getHeight());
		bgDst = new Rect(0, 0, screenWidth, screenHeight);
		boxSrc = new Rect(0, 0, box.getWidth(), box.getHeight());
		boxDst = new Rect(centerX - 150, centerY - 100, centerX + 150, centerY + 100);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(background, bgSrc, bgDst, paint);
		canvas.drawARGB(150, 0, 0, 0);
		canvas.drawBitmap(box, boxSrc, boxDst, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(won ? Color.rgb(200, 120, 0) : Color.DKGRAY);
		paint.setTextSize(30);
		canvas.drawText(GameView.resources.getString(won ? R.string.start_result_won : R.string.start_result_lost), centerX,
				boxDst.top + 45, paint);

		// the stars, centred
		int w = star.getWidth() + 6;
		for (int i = 0; i < stars; i++)
			canvas.drawBitmap(star, centerX - stars * w / 2 + i * w, boxDst.top + 60, paint);

		// the gold won
		paint.setColor(Color.BLACK);
		paint.setTextSize(22);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawBitmap(goldIcon, centerX - 50, boxDst.top + 115, paint);
		canvas.drawText("+" + gold, centerX - 50 + goldIcon.getWidth() + 8, boxDst.top + 115 + goldIcon.getHeight() - 4, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14);
		canvas.drawText(GameView.resources.getString(R.string.start_result_tap), centerX, boxDst.bottom - 12, paint);
		paint.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	public void onInput(TouchEvent event) {
		if (event.isUp || event.keyCode == KeyEvent.KEYCODE_BACK) {
			event.keyCode = 0;
			event.consume();
			GameView.switchScreen(GameView.SCREEN_LEVEL_SELECT, true);
		}
	}

	@Override
	public void onExit() {
		background.recycle();
		star.recycle();
		goldIcon.recycle();
		background = null;
		star = null;
		goldIcon = null;
	}
}
