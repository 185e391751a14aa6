/*
 * Shows the level-selection grid for the stage chosen by GameView.stageIndex and turns touches on
 * it into screen changes. onEnter loads the stage's map images, the shared UI images and the digit
 * images, then lays out the buttons and borders in a 480 by 320 space shifted by GameView.offsetX.
 * Each onDraw slides the two borders in, grows the level buttons from a small scale, and moves
 * every level rect to its grid cell. onInput hit-tests those same rects, so touches are matched
 * against where each level was last drawn. Pressed flags set on touch down or move are acted on at
 * touch up; onExit recycles all bitmaps so the next onEnter reloads them.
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
 * 关卡选择场景。
 *
 * @see Screen
 */
public final class LevelSelectScreen extends Screen {
    /** UI图片数组。 */
    private Bitmap[] uiBitmaps = null;
    /** 数字图片数组。 */
    private Bitmap[] digitBitmaps = null;
    /** 各地图的背景、上花边、下花边图片资源。 */
    private final int mapResIds[][] = {{
            R.drawable.select_map_0_bg, R.drawable.select_level_k_0_top,
            R.drawable.select_level_k_0_bottom
    },
            {R.drawable.select_map_1_bg, R.drawable.select_level_k_1_top,
                    R.drawable.select_level_k_1_bottom
            },
            {R.drawable.select_map_2_bg, R.drawable.select_level_k_2_top,
                    R.drawable.select_level_k_2_bottom
            },
            {R.drawable.select_map_3_bg, R.drawable.select_level_k_3_top,
                    R.drawable.select_level_k_3_bottom
            }

    };

    /**
     * These are loaded into uiBitmaps after the three map images, so they sit at offset 3: back
     * 3/4, lock 5/6, perfect 7/8, passed 9/10, current 11/12, star 13, next 14/15. In each pair
     * the first image is drawn normally and the second while pressed.
     */
    private final int uiResIds[] = {
            R.drawable.bt_back_up, R.drawable.bt_back_down,
            R.drawable.select_level_lock_up, R.drawable.select_level_lock_down,
            R.drawable.select_level_perfect_up, R.drawable.select_level_perfect_down,
            R.drawable.select_level_pass_up, R.drawable.select_level_pass_down,
            R.drawable.select_level_now_up, R.drawable.select_level_now_down,
            R.drawable.select_level_star, R.drawable.bt_next_up,
            R.drawable.bt_next_down
    };

    /** 数字图片资源。 */
    private final int digitResIds[] = {R.drawable.num_big_0,
            R.drawable.num_big_1, R.drawable.num_big_2,
            R.drawable.num_big_3, R.drawable.num_big_4, R.drawable.num_big_5,
            R.drawable.num_big_6, R.drawable.num_big_7, R.drawable.num_big_8,
            R.drawable.num_big_9};

    /** 锁状态。 */
    private final int stateLocked = 10;

    /** 完美状态。 */
    private final int statePerfect = 11;
    /** 通关状态。 */
    private final int statePassed = 12;
    /** 当前状态。 */
    private final int stateCurrent = 13;

    /** 返回按钮源头裁剪区域。 */
    private Rect backSrcRect;

    /** 返回按钮目标矩形区域。 */
    private Rect backDstRect;

    /** 下一关按钮源头裁剪区域。 */
    private Rect nextSrcRect;

    /** 下一关按钮目标矩形区域。 */
    private Rect nextDstRect;

    /** 关卡按钮目标矩形数组。 */
    private Rect[] levelRects;

    /** 按下关卡记录数组。 */
    private boolean[] levelPressed;

    /** 锁裁剪区域。 */
    private Rect lockSrcRect;

    /** 背景图源头裁剪区域。 */
    private Rect mapSrcRect;

    /** 背景图目标矩形区域。 */
    private Rect mapDstRect;

    /** 上花边源头和目标矩形区域。 */
    private Rect topSrcRect, topDstRect;

    /** 下花边源头和目标矩形区域。 */
    private Rect bottomSrcRect, bottomDstRect;

    /** 范围外不显示地图裁剪区域。 */
    private Rect clipRect;

    /** 位图缩放时的缩放系数。 */
    private float zoomScale;

    /** 地图开始格子左上角x坐标。 */
    private int gridOriginX;

    /** 地图纵方向滚动位置。 */
    private int scrollY;

    /** 能否选卡。 */
    private boolean selectEnabled;

    /** 返回键是否按下。 */
    private boolean backPressed;
    /** 下一关键是否按下。 */
    private boolean nextPressed;

    /** 画指定状态的关卡。 */
    private void drawLevel(Canvas g, Paint paint, int levelIndex,
                           int dstx, int dsty, int drawingState, int level) {
        // The rect is moved to the cell position on every draw, so input hit-tests use where the
        // level was last drawn, scroll included.
        levelRects[levelIndex].offsetTo(dstx, dsty);
        // Every state image is cut with lockSrcRect, the lock image's size, and stretched into the
        // level rect.
        switch (drawingState) {
            case stateLocked:
                if (levelPressed[levelIndex])
                    g.drawBitmap(uiBitmaps[6], lockSrcRect,
                            levelRects[levelIndex], paint);
                else g.drawBitmap(uiBitmaps[5], lockSrcRect,
                        levelRects[levelIndex], paint);
                break;
            case statePerfect:
                if (levelPressed[levelIndex])
                    g.drawBitmap(uiBitmaps[8], lockSrcRect,
                            levelRects[levelIndex], paint);
                else g.drawBitmap(uiBitmaps[7], lockSrcRect,
                        levelRects[levelIndex], paint);
                // The label is level + 1, so global level index 0 shows as 1; digits end near left
                // + 43.
                drawDigits(g, paint, levelRects[levelIndex].left + 43,
                        levelRects[levelIndex].top + 19, level + 1);
                break;
            case statePassed:
                if (levelPressed[levelIndex])
                    g.drawBitmap(uiBitmaps[10], lockSrcRect,
                            levelRects[levelIndex], paint);
                else g.drawBitmap(uiBitmaps[9], lockSrcRect,
                        levelRects[levelIndex], paint);
                drawDigits(g, paint, levelRects[levelIndex].left + 43,
                        levelRects[levelIndex].top + 19, level + 1);
                // Up to three stars are drawn 13 px apart from (left + 24, top + 61). Two stars
                // land at left + 24 and left + 37; a count above 3 draws none.
                int startX = levelRects[levelIndex].left + 24;
                int startY = levelRects[levelIndex].top + 61;
                int starNum = GameView.levelStars[level];
                if (starNum <= 3) {
                    for (int i = 0; i < starNum; i++) {
                        g.drawBitmap(uiBitmaps[13], startX + i * 13, startY, paint);
                    }
                }
                break;
            case stateCurrent:
                if (levelPressed[levelIndex])
                    g.drawBitmap(uiBitmaps[12], lockSrcRect,
                            levelRects[levelIndex], paint);
                else g.drawBitmap(uiBitmaps[11], lockSrcRect,
                        levelRects[levelIndex], paint);
                drawDigits(g, paint, levelRects[levelIndex].left + 43,
                        levelRects[levelIndex].top + 19, level + 1);
                break;
        }
    }

    /** 缩放时画指定状态的关卡。 */
    private void drawLevelScaled(Canvas g, Paint paint, int levelIndex,
                                 int dstx, int dsty, int drawingState, int level, float scale) {
        // At full scale the level is drawn directly. Otherwise the canvas is scaled about the
        // centre of the level rect as it stands before drawLevel moves it.
        if (scale >= 1.0F) {
            drawLevel(g, paint, levelIndex, dstx, dsty, drawingState, level);
        } else {
            // save and restore keep the scale from carrying over to the next button.
            g.save();
            g.scale(scale, scale, levelRects[levelIndex].centerX(),
                    levelRects[levelIndex].exactCenterY());
            drawLevel(g, paint, levelIndex, dstx, dsty, drawingState, level);
            g.restore();
        }
    }

    /** 画数字。 */
    private void drawDigits(Canvas g, Paint paint, int sx, int sy, int digits) {
        // Draws from the lowest digit leftward, stepping 9 px each time; a digit drawn while the
        // remaining value is below 10 is moved a further 9 px left. For 7 the digit lands at sx -
        // 9; for 12, '2' is at sx and '1' at sx - 18. Zero or a negative value draws nothing.
        while (digits > 0) {
            if (digits < 10) {
                g.drawBitmap(digitBitmaps[digits % 10], sx - 9, sy, paint);
            } else {
                g.drawBitmap(digitBitmaps[digits % 10], sx, sy, paint);
            }
            digits /= 10;
            sx -= 9;
        }
    }

    /** 装载场景资源。 */
    @Override
    public final void onEnter() {
        // 装载UI位图。
        if (uiBitmaps == null)
            uiBitmaps = new Bitmap[uiResIds.length + mapResIds[0].length];
        // Slots 0 to 2 come from the current stage's row of mapResIds, the rest from uiResIds
        // shifted by 3. A slot is loaded only while null, so the clearing in onExit makes the next
        // entry reload it.
        for (int index = 0; index < uiBitmaps.length; index++) {
            if (index < 3) {
                if (uiBitmaps[index] == null)
                    uiBitmaps[index] = ImageLoader.loadImage(
                            mapResIds[GameView.stageIndex][index]);
            } else {
                if (uiBitmaps[index] == null)
                    uiBitmaps[index] = ImageLoader.loadImage(
                            uiResIds[index - mapResIds[0].length]);
            }
        }

        // 装载数字位图。
        if (digitBitmaps == null) digitBitmaps = new Bitmap[digitResIds.length];
        // Slot d holds digit d, which lets drawDigits index by digits % 10.
        for (int index = 0; index < digitBitmaps.length; index++) {
            if (digitBitmaps[index] == null)
                digitBitmaps[index] = ImageLoader
                        .loadImage(digitResIds[index]);
        }
        // 返回按钮定位
        backSrcRect = new Rect(0, 0, uiBitmaps[3].getWidth(),
                uiBitmaps[3].getHeight());
        // The back button is anchored at the bottom-left of the 320-high area and moved left by
        // GameView.offsetX. The next button below mirrors this at the bottom-right, moved right by
        // the same amount.
        backDstRect = new Rect(0 - GameView.offsetX, 320 - uiBitmaps[3].getHeight(),
                uiBitmaps[3].getWidth() - GameView.offsetX, 320);

        // 下一关按钮定位
        nextSrcRect = new Rect(0, 0, uiBitmaps[14].getWidth(),
                uiBitmaps[14].getHeight());
        nextDstRect = new Rect(480 - uiBitmaps[14].getWidth() + GameView.offsetX,
                320 - uiBitmaps[14].getHeight(), GameView.offsetX + 480, 320);

        // 地图定位
        mapSrcRect = new Rect(0, 0, uiBitmaps[0].getWidth(),
                uiBitmaps[0].getHeight());
        // The background is stretched over screenWidth from x = -offsetX and over the full 320
        // height.
        mapDstRect = new Rect(-GameView.offsetX, 0, -GameView.offsetX + screenWidth, 320);

        // 上花边定位
        int topY = -uiBitmaps[1].getHeight();
        topSrcRect = new Rect(0, 0, uiBitmaps[1].getWidth(),
                uiBitmaps[1].getHeight());
        // The top border starts wholly above the top edge, with its bottom at y 0, so onDraw can
        // slide it down into view.
        topDstRect = new Rect(-GameView.offsetX, topY, -GameView.offsetX + screenWidth, 0);

        // 下花边定位
        bottomSrcRect = new Rect(0, 0, uiBitmaps[2].getWidth(),
                uiBitmaps[2].getHeight());
        // The bottom border starts just below y 320, ready to slide up.
        bottomDstRect = new Rect(-GameView.offsetX, 320, -GameView.offsetX + screenWidth, uiBitmaps[2].getHeight()
                + 320);


        // levelRects的初始化。
        levelRects = new Rect[GameView.stageSizes[GameView.stageIndex]];
        // There is one rect and one pressed flag per level of the stage. The rects start at the
        // origin and get their real place on the first draw.
        levelPressed = new boolean[GameView.stageSizes[GameView.stageIndex]];
        int lockWidth = uiBitmaps[5].getWidth();
        int lockHeight = uiBitmaps[5].getHeight();
        // This is the source crop for every level image, so each is cut to the lock image's size.
        lockSrcRect = new Rect(0, 0, lockWidth, lockHeight);
        for (int index = 0; index < levelRects.length; index++) {
            levelRects[index] = new Rect(0, 0, lockWidth, lockHeight);
        }
        // 关卡显示区域范围
        clipRect = new Rect(0, 40, 480, 255);
        // The buttons start at a tenth of full size for the grow-in.
        zoomScale = 0.1F;
        gridOriginX = 13;
        // 35 is also the upper scroll limit used by onInput.
        scrollY = 35;
        selectEnabled = true;
    }

    @Override
    public final void onDraw(Canvas g, Paint paint) {
        // 画背景图
        g.drawBitmap(uiBitmaps[0], mapSrcRect, mapDstRect, paint);
        // 画上花边
        g.drawBitmap(uiBitmaps[1], topSrcRect, topDstRect, paint);
        // The border moves 20 px per frame after it is drawn, so the new place shows next frame;
        // its top is clamped at 0. With a height of 50, top goes -50, -30, -10, then 10 is clamped
        // to 0.
        topDstRect.offset(0, 20);
        if (topDstRect.top > 0) topDstRect.offsetTo(topDstRect.left, 0);
        // 画下花边
        g.drawBitmap(uiBitmaps[2], bottomSrcRect, bottomDstRect, paint);
        // This mirrors the top border, moving up 20 px per frame until its top rests at 320 minus
        // its height.
        bottomDstRect.offset(0, -20);
        if (bottomDstRect.top < 320 - bottomDstRect.height())
            bottomDstRect.offsetTo(bottomDstRect.left, 320
                    - bottomDstRect.height());
        // 画关卡
        g.save();
        // Clipping hides rows scrolled outside the band; the matching restore removes the clip
        // before the buttons are drawn.
        g.clipRect(clipRect);
        for (int i = 0; i < levelRects.length; i++) {
            // The grid has 6 columns 74 px apart and rows 72 px apart. For example, i = 7 at
            // scrollY 35 goes to (87, 107).
            int dstx = gridOriginX + (i % 6) * 74;
            int dsty = scrollY + (i / 6) * 72;
            // The grid index is turned into a global level index, so it can be compared with
            // GameView.progress and levelStars.
            int cellIndex = i + GameView.stageStarts[GameView.stageIndex];
            if (cellIndex < GameView.progress) {
                // Earlier levels show as perfect at 3 stars, otherwise as passed; the level equal
                // to progress is current, later ones are locked.
                if (GameView.levelStars[cellIndex] == 3) {
                    drawLevelScaled(g, paint, i, dstx, dsty, statePerfect,
                            cellIndex, zoomScale);
                } else {
                    drawLevelScaled(g, paint, i, dstx, dsty, statePassed,
                            cellIndex, zoomScale);
                }
            } else if (cellIndex == GameView.progress) {
                drawLevelScaled(g, paint, i, dstx, dsty, stateCurrent,
                        cellIndex, zoomScale);
            } else {
                drawLevelScaled(g, paint, i, dstx, dsty, stateLocked, cellIndex,
                        zoomScale);
            }
        }
        g.restore();
        // All buttons share one scale, which grows by 0.3 per frame from 0.1; once it is at least
        // 1.0 it is fixed at 1.0, so after a few frames buttons are drawn unscaled.
        if (zoomScale < 1.0F) zoomScale += 0.3F;
        else zoomScale = 1.0F;
        // 画返回按钮
        if (backPressed)
            g.drawBitmap(uiBitmaps[4], backSrcRect, backDstRect, paint);
        else g.drawBitmap(uiBitmaps[3], backSrcRect, backDstRect, paint);
        // 画下一页按钮
        if (nextPressed)
            g.drawBitmap(uiBitmaps[15], nextSrcRect, nextDstRect, paint);
        else g.drawBitmap(uiBitmaps[14], nextSrcRect, nextDstRect, paint);
    }

    @Override
    public final void onInput(TouchEvent touchEvent) {
        int cellIndex;
        /* Android系统返回按键事件。*/
        if (touchEvent.keyCode == KeyEvent.KEYCODE_BACK) {
            // The system back key acts like the back button. The key code is zeroed so the same
            // event is not handled again.
            GameView.switchScreen(GameView.SCREEN_MAP_SELECT, true);
            touchEvent.keyCode = 0;
        }
        // 触摸按下事件
        else if (touchEvent.isDown) {
            // A touch down checks the two buttons first, then marks only the first level whose
            // rect contains the point.
            if (Utils.isPointInRect(touchEvent.downX, touchEvent.downY, backDstRect)) {
                backPressed = true;
            } else if (Utils.isPointInRect(touchEvent.downX, touchEvent.downY, nextDstRect)) {
                nextPressed = true;
            } else {
                for (cellIndex = 0; cellIndex < levelRects.length; cellIndex++) {
                    if (Utils.isPointInRect(touchEvent.downX, touchEvent.downY, levelRects[cellIndex])) {
                        levelPressed[cellIndex] = true;
                        break;
                    }
                }

            }
            // Each new touch re-enables selection. scrollOrigin records the scroll at the press,
            // so a drag is measured from there.
            selectEnabled = true;
            touchEvent.scrollOrigin = scrollY;
        }
        // 触摸移动事件
        else if (touchEvent.isMove) {
            // Moving onto a button marks it pressed but leaves level flags alone. Moving elsewhere
            // clears both button flags and marks only the levels under the finger, and only while
            // selection is enabled.
            if (Utils.isPointInRect(touchEvent.moveX, touchEvent.moveY, backDstRect)) {
                backPressed = true;
            } else if (Utils.isPointInRect(touchEvent.moveX, touchEvent.moveY, nextDstRect)) {
                nextPressed = true;
            } else {
                backPressed = false;
                nextPressed = false;
                for (cellIndex = 0; cellIndex < levelRects.length; cellIndex++) {
                    if (Utils.isPointInRect(touchEvent.moveX, touchEvent.moveY, levelRects[cellIndex])) {
                        if (selectEnabled) {
                            levelPressed[cellIndex] = true;
                        }
                    } else {
                        levelPressed[cellIndex] = false;
                    }
                }
            }
            // 纵方向超过18个选关要滚动
            if (levelRects.length > 18) {
                // 按下在显示区域内，并上下移动在20个像素之外则停止选卡
                if (Utils.isPointInRect(touchEvent.moveX, touchEvent.moveY, clipRect)) {
                    // Scrolling is possible only with more than 18 levels, that is, more than
                    // three rows. A vertical drag of over 20 px inside the band sets scrollY to
                    // origin + dy, clamped between clipRect.top - 80 = -40 and 35. From 35, a drag
                    // up of 60 gives -25; a drag up of 100 gives -65, clamped to -40.
                    int dy = touchEvent.moveY - touchEvent.downY;
                    if (Math.abs(dy) > 20) {
                        scrollY = touchEvent.scrollOrigin + dy;
                        if (scrollY > 35) scrollY = 35;
                        if (scrollY < clipRect.top - 80)
                            scrollY = clipRect.top - 80;
                        // Once a drag scrolls, all level presses are cancelled and selection stays
                        // off until the next down or up, so a drag never opens a level.
                        for (int index = 0; index < levelPressed.length; index++)
                            levelPressed[index] = false;
                        selectEnabled = false;
                    }
                }
            }
        }
        // 触摸松开事件
        else if (touchEvent.isUp) {
            // 返回按钮按下
            if (backPressed) {
                // The sound plays on any release after a back press; the screen changes only if
                // the finger is still over the button.
                GameView.gameData.playSound(R.raw.ui_meun_no);
                backPressed = false;
                if (Utils.isPointInRect(touchEvent.upX, touchEvent.upY, backDstRect)) {
                    GameView.switchScreen(GameView.SCREEN_MAP_SELECT, true);
                }
            }
            // 下一页按钮按下
            else if (nextPressed) {
                GameView.gameData.playSound(R.raw.ui_meun_click);
                nextPressed = false;
                if (Utils.isPointInRect(touchEvent.upX, touchEvent.upY, nextDstRect)) {
                    // Next opens the level at GameView.progress but never goes past the stage's
                    // last level. With progress 30 and stageEnds 23 it opens 23.
                    if (GameView.progress >= GameView.stageEnds[GameView.stageIndex]) {
                        GameView.currentLevel = GameView.stageEnds[GameView.stageIndex];
                        GameView.switchScreen(GameView.SCREEN_BRIEFING, true);
                        Log.e("DrawingWar", "进入关卡：" + GameView.currentLevel);
                    } else {
                        GameView.currentLevel = GameView.progress;
                        GameView.switchScreen(GameView.SCREEN_BRIEFING, true);
                        Log.e("DrawingWar", "进入关卡：" + GameView.currentLevel);
                    }
                }
            } else {
                // Only the first pressed level is handled. The click sound plays even for a locked
                // level, but the briefing opens only when the global index is at or below
                // progress.
                for (int cellIdx = 0; cellIdx < levelRects.length; cellIdx++) {
                    if (levelPressed[cellIdx]) {
                        GameView.gameData.playSound(R.raw.ui_meun_click);
                        levelPressed[cellIdx] = false;
                        if (Utils.isPointInRect(touchEvent.upX, touchEvent.upY,
                                levelRects[cellIdx])) {
                            int cell = GameView.stageStarts[GameView.stageIndex] + cellIdx;
                            if (cell <= GameView.progress) {
                                GameView.currentLevel = cell;
                                GameView.switchScreen(GameView.SCREEN_BRIEFING, true);
                                Log.e("DrawingWar", "进入关卡：" + GameView.currentLevel);
                            }
                        }
                        break;
                    }
                }
            }
            // A release ends every press, also one the finger dragged off onto a button.
            backPressed = nextPressed = false;
            // Clearing every flag here means no press survives the release, whichever branch ran
            // above.
            Arrays.fill(levelPressed, false);
            selectEnabled = true;
            touchEvent.consume();
        }
    }

    /** 关闭场景。 */
    @Override
    public final void onExit() {
        // This must follow onEnter, since both arrays are used without a null check. Setting them
        // to null makes the next onEnter reload everything, including the map images of whatever
        // stage is current then.
        for (int index = 0; index < uiBitmaps.length; index++) {
            if (uiBitmaps[index] != null) {
                uiBitmaps[index].recycle();// 回收UI位图。
                uiBitmaps[index] = null;
            }
        }
        uiBitmaps = null;

        for (int index = 0; index < digitBitmaps.length; index++) {
            if (digitBitmaps[index] != null) {
                digitBitmaps[index].recycle();// 回收数字位图。
                digitBitmaps[index] = null;
            }
        }
        digitBitmaps = null;
    }
}
