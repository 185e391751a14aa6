/*
 * Shows a level briefing: onEnter loads bitmaps, reads the current level's record to collect up to
 * six foe ids, builds one animated sprite per foe and places every panel and button off or at the
 * screen edge. onDraw then draws the stage background, title, level number, win condition,
 * description and foes, and moves the title and description panels a step toward their resting
 * places on each call. onInput turns touches into press states for Back and Next, or for the
 * inherited tip and dialog, and switches screens on release. onExit recycles every bitmap and
 * nulls the arrays, so onEnter must run before onDraw, onInput or onExit.
 */
package com.ixlenor.levelselect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.ixlenor.input.TouchEvent;
import com.ixlenor.sprite.LevelRecord;
import com.ixlenor.sprite.Sprite;
import com.ixlenor.util.ImageLoader;
import com.ixlenor.util.Utils;
import com.ixlenor.resource.Animation;
import com.ixlenor.resource.Frame;
import com.ixlenor.nd91.main.R;

import java.util.Vector;

/**
 * The level briefing: title and description panels slide into place, the level's foes animate, and
 * Back/Next buttons leave the screen.
 */
public final class BriefingScreen extends Screen {
	
	/**
	 * Holds the uiResIds images in slots 0 to 6 plus the stage background in the extra last slot,
	 * 7.
	 */
	private Bitmap[] uiBitmaps = null;
	private Bitmap[] digitBitmaps = null;

	/**
	 * Parallel to foeSprites: entry i is the sheet drawn for sprite i.
	 */
	private Bitmap[] foeBitmaps = null;
	private Vector foeSprites = null;
	
	private int levelCount;
	/**
	 * Six slots, one per foe field of the level record, with -1 meaning no foe in that slot.
	 */
	private int[] levelIds;
	
	private final int[] uiResIds = new int[] { R.drawable.bt_back_up, R.drawable.bt_back_down,R.drawable.bt_next_up, R.drawable.bt_next_down,
			R.drawable.map_desc_bg, R.drawable.map_desc_title, R.drawable.map_desc_str
	};

	private final int[] digitResIds = new int[] { R.drawable.num_big_0, R.drawable.num_big_1, R.drawable.num_big_2, R.drawable.num_big_3,
		R.drawable.num_big_4, R.drawable.num_big_5, R.drawable.num_big_6, R.drawable.num_big_7, R.drawable.num_big_8, R.drawable.num_big_9, R.drawable.num_big_xie
	};
	
	static final int[] mapBgResIds = new int[]{
			R.drawable.select_map_0_bg,
			R.drawable.select_map_1_bg,
			R.drawable.select_map_2_bg,
			R.drawable.select_map_3_bg	};

	/**
	 * Kept in the same order as foeXmlPaths, so one foe id indexes both the image and its
	 * animation XML.
	 */
	static final int[] foeResIds = new int[] {
		R.drawable.foe_low_bird, R.drawable.foe_low_crocodile, R.drawable.foe_low_deer, R.drawable.foe_big_fly, R.drawable.foe_low_fox,
		R.drawable.foe_low_mouse, R.drawable.foe_low_snake, R.drawable.foe_low_tree, R.drawable.foe_low_turtle, R.drawable.foe_low_worm,
		R.drawable.foe_middle_ape,R.drawable.foe_middle_bison,R.drawable.foe_middle_boar, R.drawable.foe_middle_crow, R.drawable.foe_middle_hippo,
		R.drawable.foe_middle_leopard, R.drawable.foe_middle_lion, R.drawable.foe_middle_pig, R.drawable.foe_middle_wolf, R.drawable.foe_big_bear,
		R.drawable.foe_big_foot, R.drawable.foe_big_mammoth, R.drawable.foe_big_ostrich, R.drawable.foe_big_shark, R.drawable.foe_dark_round,
		R.drawable.foe_dark_square, R.drawable.foe_dark_triangle, R.drawable.foe_dark_article, R.drawable.foe_dark_block,
		
		R.drawable.foe_low_deer_power, R.drawable.foe_low_fox_power, R.drawable.foe_low_mouse_power, R.drawable.foe_low_turtle_power
	};
	
	static final String[] foeXmlPaths = new String[] {
		"xml/foe_low_bird.xml", "xml/foe_low_crocodile.xml", "xml/foe_low_deer.xml", "xml/foe_big_fly.xml", "xml/foe_low_fox.xml",
		"xml/foe_low_mouse.xml", "xml/foe_low_snake.xml", "xml/foe_low_tree.xml", "xml/foe_low_turtle.xml", "xml/foe_low_worm.xml",
		"xml/foe_middle_ape.xml", "xml/foe_middle_bison.xml","xml/foe_middle_boar.xml","xml/foe_middle_crow.xml","xml/foe_middle_hippo.xml",
		"xml/foe_middle_leopard.xml","xml/foe_middle_lion.xml","xml/foe_middle_pig.xml","xml/foe_middle_wolf.xml","xml/foe_big_bear.xml",
		"xml/foe_big_foot.xml","xml/foe_big_mammoth.xml","xml/foe_big_ostrich.xml","xml/foe_big_shark.xml","xml/foe_dark_round.xml",
		"xml/foe_dark_square.xml","xml/foe_dark_triangle.xml","xml/foe_dark_article.xml","xml/foe_dark_block.xml",
		
		"xml/foe_low_deer_power.xml", "xml/foe_low_fox_power.xml", "xml/foe_low_mouse_power.xml", "xml/foe_low_turtle_power.xml"
	};
	
	private Rect backSrc;
	private Rect backDst;
	private Rect nextSrc;
	private Rect nextDst;
	private Rect trophySrc;
	private Rect trophyDst;
	private Rect titleSrc;
	private Rect titleDst;
	private Rect descSrc;
	private Rect descDst;
	private boolean backPressed;
	private boolean nextPressed;

	private String winTitle;
	private String description;

	/**
	 * Reuses the existing Vector when there is one, so calling this again replaces the previous
	 * foes instead of adding to them.
	 */
	private void buildFoeSprites() {
		if (foeSprites == null) {
			foeSprites = new Vector(1, 1);
		} else {
			foeSprites.removeAllElements();
		}

		// create foes
		String[] tags = new String[] { "Go_", "Die_" };	
		// Reads only the first levelCount entries of levelIds.
		for (int i = 0; i < levelCount; i++) {
			Sprite sprite = new Sprite(Utils.parseXml(foeXmlPaths[levelIds[i]]), tags);
			sprite.type = levelIds[i];
			// Foes are 30 px apart, and the start moves left as the count grows. For example, 3
			// foes sit at 280, 310 and 340.
			if(levelCount==1){
				sprite.posX = 310;
			}else if(levelCount==6){
				sprite.posX = 235 + 30 * i;
			}else if(levelCount==2){
				sprite.posX = 300 + 30 * i;				
			}else if(levelCount==3){
				sprite.posX = 280 + 30 * i;				
			}else if(levelCount==4){
				sprite.posX = 260 + 30 * i;				
			}else if(levelCount==5){
				sprite.posX = 250 + 30 * i;				
			}
			// Relative to the description panel; onDraw adds descDst.top + 200 when drawing.
			sprite.posY = 10;

			Animation animation = (Animation) sprite.animations.get("Go_");
			Frame frame = (Frame) animation.frames.elementAt(0);
			// The sprite plays from the start of the first Go_ frame to the end of the last Die_
			// frame.
			sprite.startFrame = frame.getStart(3);
			// Id 20 picks the foe_big_foot entries of both tables; for it the end comes from the
			// last Go_ frame instead of Die_.
			if (sprite.type == 20) {
				animation = (Animation) sprite.animations.get("Go_");
				frame = (Frame) animation.frames.elementAt(animation.frameCount - 1);
				sprite.endFrame = frame.getEnd(3);
			} else {
				animation = (Animation) sprite.animations.get("Die_");
				frame = (Frame) animation.frames.elementAt(animation.frameCount - 1);
				sprite.endFrame = frame.getEnd(3);
			}
			
			sprite.currentAnim = "Go_";
			sprite.frameIndex = 0;

			foeSprites.addElement(sprite);
		}
	}
	
	@Override
	public final void onEnter() {
		// The record is keyed by the level index as a string.
		LevelRecord levelRecord = GameView.gameData.levels.get(String.valueOf(GameView.currentLevel));

		// load images
		if (uiBitmaps == null) {
			// add level bg
			uiBitmaps = new Bitmap[uiResIds.length + 1];
		}

		// Only empty slots are loaded, so an array left filled is reused; the last slot takes the
		// background of the current stage.
		for (int i = 0; i < uiBitmaps.length; i++) {
			if (i == uiBitmaps.length - 1) {
				if (uiBitmaps[i] == null) {
					uiBitmaps[i] = ImageLoader.loadImage(mapBgResIds[GameView.stageIndex]);
				}
			} else {
				if (uiBitmaps[i] == null) {
					uiBitmaps[i] = ImageLoader.loadImage(uiResIds[i]);
				}
			}
		}
		if (digitBitmaps == null) {
			digitBitmaps = new Bitmap[digitResIds.length];
		}
		
		for(int i = 0; i < digitBitmaps.length; i++){
			if(digitBitmaps[i] == null){
				digitBitmaps[i] = ImageLoader.loadImage(digitResIds[i]);
			}
		}

		// Slot k receives foe field k+1 when it is set; levelCount counts the set fields, and
		// later loops read only slots 0 to levelCount-1.
		levelIds = new int[]{-1,-1,-1,-1,-1,-1};
		levelCount = 0;
		
		if(levelRecord.foe1!=-1){
			levelIds[0] = levelRecord.foe1;
			levelCount++;
		}
		
		if(levelRecord.foe2!=-1){
			levelIds[1] = levelRecord.foe2;
			levelCount++;
		}
		
		if(levelRecord.foe3!=-1){
			levelIds[2] = levelRecord.foe3;
			levelCount++;
		}
		
		if(levelRecord.foe4!=-1){
			levelIds[3] = levelRecord.foe4;
			levelCount++;
		}
		if(levelRecord.foe5!=-1){
			levelIds[4] = levelRecord.foe5;
			levelCount++;
		}
		
		if(levelRecord.foe6!=-1){
			levelIds[5] = levelRecord.foe6;
			levelCount++;
		}
		
		// A new array each entry, so the null check below always finds an empty slot.
		foeBitmaps = new Bitmap[levelCount];
		for(int i = 0; i < levelCount; i++){
			if(foeBitmaps[i] == null){
				if(levelIds[i]!=-1){
					foeBitmaps[i] = ImageLoader.loadImage(foeResIds[levelIds[i]]);
				}
			}
		}
		
		// rectangles
		backSrc = new Rect(
				0, 
				0,
				uiBitmaps[0].getWidth(),
				uiBitmaps[0].getHeight());
		
		// Anchored to the bottom-left corner of a 480x320 layout and shifted left by the view
		// offset.
		backDst = new Rect(
				0 - GameView.offsetX,
				320 - uiBitmaps[0].getHeight(),
				uiBitmaps[0].getWidth() - GameView.offsetX,
				320);

		nextSrc = new Rect(
				0,
				0,
				uiBitmaps[2].getWidth(),
				uiBitmaps[2].getHeight());
		
		// Anchored to the bottom-right corner and shifted right by the same offset, mirroring
		// Back.
		nextDst = new Rect(
				480 - uiBitmaps[2].getWidth() + GameView.offsetX,
				320 - uiBitmaps[2].getHeight(),
				480 + GameView.offsetX,
				320);
		
		trophySrc = new Rect(
				0,
				0,
				uiBitmaps[7].getWidth(),
				uiBitmaps[7].getHeight());
		
		// Stretches the stage background over the full screen width and the 320-pixel height.
		trophyDst = new Rect(
				- GameView.offsetX,
				0,
				screenWidth - GameView.offsetX,
				320);
		
		titleSrc = new Rect(
				0, 
				0, 
				uiBitmaps[5].getWidth(), 
				uiBitmaps[5].getHeight());
		
		// Starts fully above the screen; onDraw slides it down.
		titleDst = new Rect(
				-GameView.offsetX,
				-uiBitmaps[5].getHeight(),
				screenWidth - GameView.offsetX,
				0);
		
		descSrc = new Rect(0, 0, uiBitmaps[4].getWidth(), uiBitmaps[4].getHeight());
		// Starts just below the screen; onDraw slides it up.
		descDst = new Rect(
				-GameView.offsetX,
				320,
				screenWidth - GameView.offsetX,
				320 + uiBitmaps[4].getHeight());

		buildFoeSprites();

		String[] desc = GameView.resources.getStringArray(R.array.win_desc);
		// replaceAll puts winValue in place of every lowercase n in the chosen description; with
		// winValue 5, "kill n foes" would read "kill 5 foes".
		winTitle = GameView.resources.getString(R.string.win_title) + desc[levelRecord.winType].replaceAll("n", String.valueOf(levelRecord.winValue));
		description = levelRecord.description;
		GameView.musicPlayer.playMusic(R.raw.mmmusic);
		
		// look for any popup item
		for (int i = 0; i < 4; i++) {
			// The first of indexes 0 to 3 that has a tip wins; the loop then stops.
			tipId = findTipIndex(i);
			if (tipId >= 0) {
				tipVisible = true;
				break;
			}
		}
	}

	@Override
	public final void onDraw(Canvas canvas, Paint paint) {
		// draw map background
		canvas.drawBitmap(uiBitmaps[7], trophySrc, trophyDst, paint);
		
		// draw title and level number
		canvas.drawBitmap(uiBitmaps[5], titleSrc, titleDst, paint);
		// The label is drawn relative to the title panel, so it moves with it.
		canvas.drawBitmap(uiBitmaps[6], 160, titleDst.top + 11, paint);
		
		int offX = 310;
		int offY = titleDst.top + 21;
		int levNumber = GameView.currentLevel + 1;
		// Digits are drawn from the last to the first, each 18 px further left; level 12 draws 2
		// at x 310, then 1 at x 292.
		while(levNumber > 0) {
			canvas.drawBitmap(digitBitmaps[levNumber % 10], offX, offY, paint);
			levNumber /= 10;
			offX -= 18;
		}		
		// The panel drops 20 px per frame and snaps to 0 once it is within 20 px; for a 50 px
		// title, top goes -50, -30, -10, then 0.
		if (titleDst.top < -20) {
			titleDst.offset(0, 20);
		} else {
			titleDst.offsetTo(titleDst.left, 0);
		}
		
		// text desc and foes
		paint.setColor(Color.BLACK);
		
		// draw desc background
		canvas.drawBitmap(uiBitmaps[4], descSrc, descDst, paint);
		
		// desc text title
		paint.setTextSize(20);
		// Text positions follow descDst, so the text slides with its panel.
		canvas.drawText(winTitle, descDst.left + 10, descDst.top + 90, paint);
		
		// desc text desc
		paint.setTextSize(16);
		Utils.drawWrappedText(canvas, paint, description, descDst.left + 10, descDst.top + 120, 250);
		
		// slide the description panel up
		if (descDst.top > 320 - uiBitmaps[4].getHeight() + 60) {
			descDst.offset(0, -60);
		} else {
			descDst.offsetTo(descDst.left, 320 - uiBitmaps[4].getHeight());
		}

		// draw foes
		int posY = descDst.top + 200;
		// foeBitmaps[i] pairs with sprite i because both were built over the same index range.
		for (int i = 0; i < foeSprites.size(); i++) {
			Sprite sprite = (Sprite) foeSprites.elementAt(i);
			Animation animation = (Animation) sprite.animations.get(sprite.currentAnim);
			animation.draw(canvas, 
					paint, 
					foeBitmaps[i], 
					sprite.posX,
					sprite.posY + posY,
					sprite.startFrame, 
					sprite.endFrame, 
					sprite.frameIndex);
			// Wraps to frame 0 after the last frame, so the animation loops.
			if (sprite.frameIndex < animation.frameCount - 1) {
				sprite.frameIndex++;
			} else {
				sprite.frameIndex = 0;
			}
		}		
		
		// The pressed state picks between the up and down images of each button.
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

		if (tipVisible) {
			drawTip(canvas, paint, tipId, screenWidth - 160, screenHeight - 90);
		}
		
		if (dialogVisible) {
			// Dims everything drawn so far before the dialog is drawn on top.
			canvas.drawARGB(150, 0, 0, 0);
			drawDialog(canvas, paint);
		}
	}

	@Override
	public final void onInput(TouchEvent touchEvent) {
		// While a tip is shown it takes every event, including the back key.
		if (tipVisible) {
			onTipTouch(touchEvent);
		} else {// do normal when no popup
		
			if(touchEvent.keyCode == KeyEvent.KEYCODE_BACK) {
				if (dialogVisible) {
					hideDialog(true);
				} else {
					// With no dialog open, the back key leaves for level select directly.
					GameView.switchScreen(GameView.SCREEN_LEVEL_SELECT, true);
				}
				// consume the back key
				touchEvent.keyCode = 0;
				return;
			}
			
			if (dialogVisible) {
				if (dialogReady) {
					// Which button gets the event depends on where the gesture went down; later
					// moves only toggle that button's pressed state.
					if(Utils.isPointInRect(
							touchEvent.downX,
							touchEvent.downY,
							okRect)) {

						if (touchEvent.isDown) {
							okPressed = true;
						} else if (touchEvent.isMove) {
							if(Utils.isPointInRect(
									touchEvent.moveX,
									touchEvent.moveY,
									okRect)) {
								okPressed = true;
							} else {
								okPressed = false;
							}
						} else if (touchEvent.isUp) {
							// The sound plays on every release, but the dialog closes only if the
							// finger is still inside the button.
							GameView.gameData.playSound(R.raw.ui_meun_click);
							okPressed = false;
							if (Utils.isPointInRect(
									touchEvent.upX,
									touchEvent.upY,
									okRect)) {
								hideDialog(true);
							}
							touchEvent.consume();
						}						
					} else 
					if (Utils.isPointInRect(
							touchEvent.downX,
							touchEvent.downY,
							cancelRect)) {

						if (touchEvent.isDown) {
							cancelPressed = true;
						} else if (touchEvent.isMove) {								
							if(Utils.isPointInRect(
									touchEvent.moveX,
									touchEvent.moveY,
									cancelRect)) {
								cancelPressed = true;
							} else {
								cancelPressed = false;
							}
						} else if (touchEvent.isUp) {
							GameView.gameData.playSound(R.raw.ui_meun_no);
							cancelPressed = false;
							if (Utils.isPointInRect(
									touchEvent.upX,
									touchEvent.upY,
									cancelRect)) {
								hideDialog(true);
							}
							touchEvent.consume();
						}
					}
				}	
			} else
			if (touchEvent.isDown) {
				if (Utils.isPointInRect(
						touchEvent.downX,
						touchEvent.downY,
						backDst)) {
					backPressed = true;
				} else if (Utils.isPointInRect(
						touchEvent.downX,
						touchEvent.downY,
						nextDst)) {
					nextPressed = true;
				}
			} else if (touchEvent.isMove) {
				if (Utils.isPointInRect(
						touchEvent.moveX,
						touchEvent.moveY,
						backDst)) {
					backPressed = true;
				} else if (Utils.isPointInRect(
						touchEvent.moveX,
						touchEvent.moveY,
						nextDst)) {
					nextPressed = true;
				} else {
					backPressed = false;
					nextPressed = false;
				}
			} else if (touchEvent.isUp) {
				// An action runs only if the button was pressed and the release lands inside it,
				// so dragging off cancels.
				if (backPressed) {
					GameView.gameData.playSound(R.raw.ui_meun_no);
					backPressed = false;
					if (Utils.isPointInRect(
							touchEvent.upX,
							touchEvent.upY,
							backDst)) {
						GameView.switchScreen(GameView.SCREEN_LEVEL_SELECT, true);
					}
				} else if (nextPressed) {
					GameView.gameData.playSound(R.raw.ui_meun_click);
					nextPressed = false;
					if (Utils.isPointInRect(
							touchEvent.upX,
							touchEvent.upY,
							nextDst)) {
						// The next screen depends on whether progress is above 0.
						if (GameView.progress > 0) {
							GameView.switchScreen(GameView.SCREEN_UPGRADE, true);
						} else {
							GameView.switchScreen(GameView.SCREEN_BATTLE, true);
						}
					}
				}
				// Every release is consumed, even one that hits no button.
				touchEvent.consume();
			}
		}
	}
	
	@Override
	public final void onExit() {
		// Each recycled slot is nulled and then the array too, so the next onEnter allocates and
		// loads fresh bitmaps.
		for (int i = 0; i < uiBitmaps.length; i++) {
			if (uiBitmaps[i] != null) {
				uiBitmaps[i].recycle();
				uiBitmaps[i] = null;
			}
		}
		uiBitmaps = null;		

		for (int i = 0; i < digitBitmaps.length; i++) {
			if (digitBitmaps[i] != null) {
				digitBitmaps[i].recycle();
				digitBitmaps[i] = null;
			}
		}
		digitBitmaps = null;
		
		for(int i = 0; i < foeBitmaps.length; i++){
			if(foeBitmaps[i] != null){
				foeBitmaps[i].recycle();
				foeBitmaps[i] = null;
			}
		}
		foeBitmaps = null;

		// Emptied before being dropped, so the next entry creates a new Vector in buildFoeSprites.
		foeSprites.removeAllElements();
		foeSprites = null;
	}
}
