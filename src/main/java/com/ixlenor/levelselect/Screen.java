package com.ixlenor.levelselect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.ixlenor.input.TouchEvent;
import com.ixlenor.util.Utils;

/**
 * Base of every screen GameView drives. Holds the screen geometry GameView sets before any screen
 * exists, and the three overlays the screens share: the timed message, the yes/no dialog and the
 * one-time tip.
 */
public abstract class Screen {

	/** Physical screen size in pixels and its centre (raw coordinates). */
	public static int screenWidth, screenHeight, centerX, centerY;

	public abstract void onEnter();

	public abstract void onDraw(Canvas canvas, Paint paint);

	public abstract void onInput(TouchEvent event);

	public abstract void onExit();

	/**
	 * Puts every saved GameView field back to its first value; SaveData runs it when the save
	 * comes from another device.
	 */
	public static void reset() {
		GameView.musicOn = true;
		GameView.progress = 0;
		GameView.gold = "0";
		GameView.gems = "0";
		for (int i = 0; i < GameView.levelStars.length; i++) GameView.levelStars[i] = 0;
		for (int i = 0; i < GameView.warriorLevels.length; i++) GameView.warriorLevels[i] = (i == 0) ? 0 : -1;
		for (int i = 0; i < GameView.towerLevels.length; i++) GameView.towerLevels[i] = -1;
		for (int i = 0; i < GameView.forceLevels.length; i++) GameView.forceLevels[i] = 0;
		for (int i = 0; i < GameView.teamIds.length; i++) GameView.teamIds[i] = i;
		GameView.godPick = -1;
		GameView.equippedTower = -1;
		for (int i = 0; i < GameView.tutorialPending.length; i++) GameView.tutorialPending[i] = true;
		GameView.lansquenetCount = 0;
		for (int i = 0; i < GameView.tipsShown.length; i++) GameView.tipsShown[i] = false;
	}

	/** Leaves the game. */
	public void onBack() {
		GameView.activity.finish();
	}

	// ////////////////////////////////////////////////////////////////////////
	/** Source rect of the close button images GameView.buttonBitmaps[3]/[4]. */
	protected Rect buttonSrcRect;

	private Rect boxSrcRect, okSrcRect;

	protected Screen() {
		buttonSrcRect = new Rect(0, 0, GameView.buttonBitmaps[3].getWidth(), GameView.buttonBitmaps[3].getHeight());
		boxSrcRect = new Rect(0, 0, GameView.buttonBitmaps[0].getWidth(), GameView.buttonBitmaps[0].getHeight());
		okSrcRect = new Rect(0, 0, GameView.buttonBitmaps[1].getWidth(), GameView.buttonBitmaps[1].getHeight());
		okRect = new Rect(okSrcRect);
		cancelRect = new Rect(buttonSrcRect);
		messageX = centerX;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Timed message: each line shows for 30 frames, then the next one.

	/** Set when the message steps its lines itself (the subclass draw clears it after the last). */
	protected boolean messageActive;

	protected String[] messageLines;

	protected int messageIndex, messageTimer;

	/** Raw x of the message centre. */
	protected int messageX;

	/**
	 * @param auto true: the message runs by itself and ends after its last line; false: the caller
	 *            steps it and keeps the last line up
	 */
	protected void showMessage(boolean auto, String[] lines) {
		messageLines = lines;
		messageIndex = 0;
		messageTimer = 30;
		messageActive = auto;
	}

	/**
	 * Draws one message line in a box 160 wide whose left edge is x; shift moves raw x into the
	 * translated canvas.
	 */
	protected void drawMessage(Canvas c, Paint p, int x, int shift, String line) {
		int left = x + shift;
		int color = p.getColor();
		float size = p.getTextSize();
		Paint.Align align = p.getTextAlign();
		p.setTextSize(14.0F);
		p.setTextAlign(Paint.Align.LEFT);
		int rows = Utils.wrapText(line, p, 150).length;
		p.setColor(0xb0000000);
		c.drawRoundRect(new RectF(left, 120, left + 160, 148 + 18 * rows), 6, 6, p);
		p.setColor(0xffffffff);
		Utils.drawLines(c, p, new String[] { line }, left + 5);
		p.setColor(color);
		p.setTextSize(size);
		p.setTextAlign(align);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Yes/no dialog: a box with an OK button and a close button.

	protected boolean dialogVisible;

	/** Input counts only once the dialog has opened. */
	protected boolean dialogReady;

	protected String dialogText;

	/** The int the dialog was opened with, read by the caller when OK is released. */
	protected int pendingTarget = -1;

	protected Rect okRect, cancelRect;

	protected boolean okPressed, cancelPressed;

	/** Scale of the open or close animation; closing while dialogClosing is set. */
	private float dialogScale;

	private boolean dialogClosing;

	protected void showDialog(String text, int target) {
		dialogText = text;
		pendingTarget = target;
		dialogVisible = true;
		dialogReady = false;
		dialogClosing = false;
		dialogScale = 0.4F;
		okPressed = false;
		cancelPressed = false;
	}

	/**
	 * @param animate true shrinks the dialog away over the next frames; false hides it at once
	 */
	protected void hideDialog(boolean animate) {
		dialogReady = false;
		okPressed = false;
		cancelPressed = false;
		if (animate && dialogVisible) {
			dialogClosing = true;
		} else {
			dialogVisible = false;
			dialogClosing = false;
		}
	}

	/** Places the buttons and draws the dialog; the caller draws the dim behind it. */
	protected void drawDialog(Canvas c, Paint p) {
		int w = GameView.buttonBitmaps[0].getWidth();
		int left = 240 - (w >> 1);
		Rect box = new Rect(left, 80, left + w, 240);
		okRect.offsetTo(240 - (okRect.width() >> 1), box.bottom - okRect.height() - 8);
		cancelRect.offsetTo(left + w - 33, 55);

		c.save();
		c.scale(dialogScale, dialogScale, box.centerX(), box.centerY());
		c.drawBitmap(GameView.buttonBitmaps[0], boxSrcRect, box, p);
		int color = p.getColor();
		float size = p.getTextSize();
		Paint.Align align = p.getTextAlign();
		p.setColor(0xff000000);
		p.setTextSize(16.0F);
		p.setTextAlign(Paint.Align.LEFT);
		if (dialogText != null)
			Utils.drawLines(c, p, new String[] { dialogText }, 240 - 75);
		p.setColor(color);
		p.setTextSize(size);
		p.setTextAlign(align);
		c.drawBitmap(GameView.buttonBitmaps[okPressed ? 2 : 1], okSrcRect, okRect, p);
		c.drawBitmap(GameView.buttonBitmaps[cancelPressed ? 4 : 3], buttonSrcRect, cancelRect, p);
		c.restore();

		if (dialogClosing) {
			dialogScale -= 0.3F;
			if (dialogScale <= 0.4F) {
				dialogClosing = false;
				dialogVisible = false;
			}
		} else if (dialogScale < 1.0F) {
			dialogScale += 0.3F;
			if (dialogScale >= 1.0F) {
				dialogScale = 1.0F;
				dialogReady = true;
			}
		} else {
			dialogReady = true;
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// One-time tip: tip k shows once, until GameView.tipsShown[k] marks it as seen.

	private static final String[] tipTexts = {
			"Pick a map, then a level. Stars show how well each level went.",
			"A new map is open!",
			"A new map is open!",
			"The last map is open!",
			"A warrior reached level 15 and learned a new skill.",
			"A warrior reached level 30 and learned a new skill.",
			"Towers: pick a tower to use in battle and upgrade it here.",
			"A tower reached its top level.",
			"A force reached its top level.",
			"A force reached its top level.",
			"A force reached its top level." };

	protected boolean tipVisible;

	protected int tipId = -1;

	/**
	 * Returns k when tip k is due and not yet seen, else -1. Tips 0-3 are due once map k is open,
	 * 4 and 5 once a warrior reaches level 15 or 30; the others when their caller asks.
	 */
	protected int findTipIndex(int k) {
		if (k < 0 || k >= tipTexts.length || GameView.tipsShown[k])
			return -1;
		if (k < 4)
			return GameView.progress >= GameView.stageStarts[k] ? k : -1;
		if (k == 4 || k == 5) {
			int level = (k == 4) ? 14 : 29;
			for (int i = 0; i < GameView.warriorLevels.length; i++)
				if (GameView.warriorLevels[i] >= level)
					return k;
			return -1;
		}
		return k;
	}

	/** Draws tip id in a box whose top-left is (x, y) in raw screen coordinates. */
	protected void drawTip(Canvas c, Paint p, int id, int x, int y) {
		if (id < 0 || id >= tipTexts.length)
			return;
		int left = x - GameView.offsetX;
		int top = y - GameView.offsetY;
		int color = p.getColor();
		float size = p.getTextSize();
		Paint.Align align = p.getTextAlign();
		p.setColor(0xd0000000);
		c.drawRoundRect(new RectF(left, top, left + 155, top + 85), 8, 8, p);
		p.setColor(0xffffff00);
		p.setTextSize(13.0F);
		p.setTextAlign(Paint.Align.LEFT);
		Utils.drawWrappedText(c, p, tipTexts[id], left + 8, top + 20, 139);
		p.setColor(color);
		p.setTextSize(size);
		p.setTextAlign(align);
	}

	/** The tip takes every event; a release or Back dismisses it and marks it as seen. */
	protected void onTipTouch(TouchEvent event) {
		if (event.isUp || event.keyCode == KeyEvent.KEYCODE_BACK) {
			tipVisible = false;
			if (tipId >= 0 && tipId < GameView.tipsShown.length)
				GameView.tipsShown[tipId] = true;
			event.keyCode = 0;
			event.consume();
		}
	}
}
