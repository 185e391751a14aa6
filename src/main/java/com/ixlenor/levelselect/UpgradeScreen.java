/*
 * Runs the upgrade screen, where gold buys levels for warrior rows, tower slots and force rows,
 * all kept in GameView's shared arrays and its gold string. onEnter loads the bitmaps, sizes the
 * hit rects from them and from progress, and may start a tutorial step. onDraw paints the header
 * and the page picked by currentPage. onInput routes each event through the tutorial, tip, back
 * key, dialog and popup states before the header buttons and the page handlers. Drawing moves the
 * row buttons and skill icons to where they are painted, so input hit-tests the last frame's
 * positions, and onExit recycles every bitmap, so onEnter must run before the next draw.
 */
package com.ixlenor.levelselect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixlenor.audio.GameConfig;
import com.ixlenor.audio.SkillTable;
import com.ixlenor.audio.UpgradeTables;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.nd91.main.R;
import com.ixlenor.sprite.ObjectInfo;
import com.ixlenor.util.ImageLoader;
import com.ixlenor.util.SaveData;
import com.ixlenor.util.Utils;

/**
 * Reads and writes GameView's statics for levels, gold and gems directly, and uses the dialog,
 * tip, message and cancel-button state it inherits from Screen.
 */
public final class UpgradeScreen extends Screen {
    /**
     * Row pitch the scroll clamps use to work out list height; it equals rowHeight, which the
     * drawing uses.
     */
    private static final int LINE_STEP = 98;
    private static final int TAB_ROW_Y = 9;
    private static final int TAB_STEP = 70;
    private static final int TOWER_ICON_BASE_X = 58;
    private static final int TOWER_ICON_BASE_Y = 99;
    private static final int TOWER_ICON_STEP = 95;
    /**
     * Top of the visible list band and also the scroll value both lists start at.
     */
    private static final int LIST_CLIP_TOP = 90;
    private static final int LIST_CLIP_RIGHT = 480;
    private static final int LIST_CLIP_BOTTOM = 250;
    private static final int LIST_WIDGET_X = 356;
    private static final int LIST_WIDGET_Y = 11;
    private static final int LIST_ICON1_X = 120;
    private static final int LIST_ICON1_Y = 15;
    private static final int LIST_ICON2_X = 120;
    private static final int LIST_ICON2_Y = 45;
    private static final int LIST_TEXT_X = 240;
    private static final int LIST_COIN_Y = 54;
    /**
     * Key code onInput treats as back.
     */
    private static final int KEY_BACK = 4;
    private static final int SIDE_TAB_COUNT = 5;
    private static final int SLOT_LEVEL_COUNT = 4;
    private static final int STAR_STEP = 36;
    private static final int FORCE_BAR_COUNT = 3;
    private static final int FORCE_BAR_Y = 40;
    private static final int FORCE_ICON_X = 107;
    private static final int FORCE_ICON_Y = 19;
    private static final int FORCE_BAR_STEP = 24;
    /**
     * Force rows hold levels 0 to 10; this caps buying, picks the max button and triggers the
     * last-level tip.
     */
    private static final int MAX_FORCE_LEVEL = 10;
    private static final int POPUP_TOP = 80;
    private static final int POPUP_ICON_OFFSET_X = 20;
    private static final int POPUP_ICON_OFFSET_Y = 110;
    /**
     * Stored warrior levels below 14 keep skill 1 masked; since the shown level is stored + 1, it
     * unlocks at Lv15.
     */
    private static final int LEVEL_CAP_ALT = 14;
    /**
     * Same rule for skill 2: masked below stored level 29, which is shown as Lv30.
     */
    private static final int LEVEL_CAP_MAX = 29;
    private static final int LIST_CLIP_INSET = 6;
    private static final int TAB_LABEL_Y = 205;
    private static final int TAB_ROW2_Y = 237;
    private static final int FORCE_BAR_OFFSET_X = 103;
    private static final int COIN_ICON_X = 5;
    private static final int COIN_ICON_Y = 54;
    /**
     * Index of skill_mask in skillResIds, just after the 43 skill icons skill0 to skill42.
     */
    private static final int SKILL_UNIT_COUNT = 43;
    private static final int STAR_RIGHT_OFFSET = 372;
    private static final int DESCRIBE_INDEX_OFFSET = 9;
    /**
     * Index of the comma glyph in goldResIds, after the ten digits.
     */
    private static final int GOLD_COMMA = 10;
    /**
     * Page numbers held in currentPage.
     */
    private static final int PAGE_WARRIOR = 1;
    private static final int PAGE_TOWER = 2;
    private static final int PAGE_FORCE = 3;
    private static final int POPUP_BOX_H = 160;
    private static final int POPUP_DIM_ALPHA = 150;
    private static final int POPUP_TEXT_MID_Y = 125;
    private static final float POPUP_TEXT_SIZE = 16.0f;
    /**
     * The tutorial arrow is skipped whenever frameTick is a multiple of 4, so it shows three
     * frames in four.
     */
    private static final int ARROW_PERIOD = 4;
    /**
     * Used as the warrior level cap: levels 0 to 48 can be bought, 49 shows the max button.
     */
    private static final int GOLD_PERIOD = 49;
    /**
     * Second argument passed to showDialog with the not-enough-gold text.
     */
    private static final int GOLD_SIZE_SM = 18;
    /**
     * Tutorial step indexes as held in activeTab.
     */
    private static final int TAB_FORCE = 2;
    private static final int TAB_TOWER = 1;
    private static final int TAB_WARRIOR = 0;
    private static final int TOWER_BAND_Y = 190;
    private static final int COIN_TEXT_DX = 20;
    private static final int COIN_TEXT_OFFSET_Y = 15;
    private static final int COIN_ICON_SIZE = 20;
    private boolean backPressed;
    private Rect backRect;
    private Rect backBtnRect;
    private boolean nextPressed;
    private Rect nextRect;
    private Rect nextBtnRect;
    private boolean initPressed;
    private Rect initRect;
    private Rect initBtnRect;
    private Rect bgRect;
    private Rect bgScrollRect;
    /**
     * Pressed flag of the add button drawn at towerUpBtnRect.
     */
    private boolean warriorUpPressed;
    private Rect towerUpRect;
    private Rect towerUpBtnRect;
    private boolean forceUpPressed;
    private Rect forceUpRect;
    private Rect forceUpBtnRect;
    /**
     * 1, 2 or 3; picks both the layout drawPanel paints and the page handler onInput calls.
     */
    private int currentPage;
    private String[] warriorNames;
    private boolean[] forcePressed;
    private Rect[] forceRects;
    /**
     * Left edge and scroll offset of the force list; forceScrollY is the top of row 0.
     */
    private int forceListX;
    private int forceScrollY;
    private boolean[] warriorPressed;
    private Rect[] warriorRects;
    /**
     * warriorScrollY is the top of the last row, since warrior rows are drawn in reverse order.
     */
    private int listX;
    private int warriorScrollY;
    /**
     * Visible band of both lists, y 90 to 250 across the 480-wide layout; a release outside it
     * buys nothing.
     */
    private Rect listClip;
    private Rect starRect;
    /**
     * Per warrior row, the three skill icon rects that drawStars places and onWarriorTouch
     * hit-tests.
     */
    private Rect[][] towerRects;
    private Rect buyRect;
    private Rect buyBtnRect;
    private Rect coinRect;
    private Rect coinDrawRect;
    private Rect hintRect;
    private Rect hintIconRect;
    /**
     * Pressed flag of the tower page's buy button at buyBtnRect.
     */
    private boolean hintPressed;
    private Rect tabBgRect;
    private Rect tabRectA, tabRectB, tabRectC, tabRectD;
    private Rect tabRectBase;
    private Rect tabRect1, tabRect2, tabRect3;
    /**
     * Set while a tutorial step runs; activeTab then holds its index 0 to 4, otherwise -1.
     */
    private boolean tabActive;
    private int activeTab;
    /**
     * True when the popup's skill is usable at the row's level; false draws the mask over its
     * icon.
     */
    private boolean popupMaxed;
    /**
     * Skill id shown in the popup; it also indexes skillBitmaps.
     */
    private int popupTowerIndex;
    private Rect popupRect;
    private Rect popupBoxRect;
    private Rect popupIconRect;
    private SkillTable skillTable;
    /**
     * Popup text: the skill template with its # filled in, then the unlock or next-value line.
     */
    private String[] popupTexts = new String[2];
    private Bitmap[] mainBitmaps = null;
    private Bitmap[] goldBitmaps = null;
    private Bitmap[] warriorBitmaps = null;
    private Bitmap[] towerBitmaps = null;
    private Bitmap[] forceBitmaps = null;
    private Bitmap[] westBitmaps = null;
    private Bitmap[] skillBitmaps = null;

    /**
     * By use: 0/1 back, 2/3 next, 4 background, 5 title, 6 bottom bar, 7/8 add buttons, 9 to 14
     * the three tab pairs, 15 init panel, 16/17 init button, 18/19 upgrade button, 20/21 max
     * button, 22 coin, 23 tutorial arrow.
     */
    private final int[] mainResIds = {
        R.drawable.bt_back_up, R.drawable.bt_back_down,
        R.drawable.bt_next_up, R.drawable.bt_next_down,
        R.drawable.upgrade_bg, R.drawable.upgrade_title,
        R.drawable.upgrade_lan, R.drawable.upgrade_add_up,
        R.drawable.upgrade_add_down, R.drawable.upgrade_warrior_up,
        R.drawable.upgrade_warrior_down, R.drawable.upgrade_tower_up,
        R.drawable.upgrade_tower_down, R.drawable.upgrade_force_up,
        R.drawable.upgrade_force_down, R.drawable.upgrade_init_bg,
        R.drawable.upgrade_init_bt_up, R.drawable.upgrade_init_bt_down,
        R.drawable.upgrade_btup_up, R.drawable.upgrade_btup_down,
        R.drawable.upgrade_btmax_up, R.drawable.upgrade_btmax_down,
        R.drawable.icon_gold, R.drawable.jiaocheng_shou
    };
    /**
     * Digit glyphs sit at the index of their value, so drawDigits can use value % 10 directly.
     */
    private final int[] goldResIds = {
        R.drawable.gold_0, R.drawable.gold_1, R.drawable.gold_2, R.drawable.gold_3,
        R.drawable.gold_4, R.drawable.gold_5, R.drawable.gold_6, R.drawable.gold_7,
        R.drawable.gold_8, R.drawable.gold_9, R.drawable.gold_comma
    };
    /**
     * 0 to 2 are the stat line icons, 3 to 5 the type icons picked by levelTable + 3, and 6 the
     * row background.
     */
    private final int[] warriorResIds = {
        R.drawable.upgrade_warrior_life, R.drawable.upgrade_warrior_attack, R.drawable.upgrade_warrior_heal,
        R.drawable.upgrade_icon_attack, R.drawable.upgrade_icon_defend, R.drawable.upgrade_icon_heal,
        R.drawable.upgrade_warrior_bg
    };
    /**
     * Entries 5–8 are the four slot icons and 9–12 their labels, reached as equippedTower +
     * DESCRIBE_INDEX_OFFSET.
     */
    static final int[] towerResIds = {
        R.drawable.upgrade_tower_bg, R.drawable.upgrade_tower_k0, R.drawable.upgrade_tower_k1,
        R.drawable.upgrade_tower_select, R.drawable.upgrade_tower_equip,
        R.drawable.upgrade_tower_icon_0, R.drawable.upgrade_tower_icon_1,
        R.drawable.upgrade_tower_icon_2, R.drawable.upgrade_tower_icon_3,
        R.drawable.upgrade_tower_str_0, R.drawable.upgrade_tower_str_1,
        R.drawable.upgrade_tower_str_2, R.drawable.upgrade_tower_str_3
    };
    /**
     * 0 row background, 1 level star, 2 to 4 the row icons and 5 to 7 the row labels, reached as
     * row + 2 and row + 5.
     */
    private final int[] forceResIds = {
        R.drawable.upgrade_force_bg, R.drawable.upgrade_force_star,
        R.drawable.upgrade_force_icon_0, R.drawable.upgrade_force_icon_1, R.drawable.upgrade_force_icon_2,
        R.drawable.upgrade_force_str_0, R.drawable.upgrade_force_str_1, R.drawable.upgrade_force_str_2
    };
    /**
     * One icon per warrior row, indexed by row.
     */
    private final int[] westResIds = {
        R.drawable.icon_west_0_0, R.drawable.icon_west_0_1, R.drawable.icon_west_0_2,
        R.drawable.icon_west_0_3, R.drawable.icon_west_0_4, R.drawable.icon_west_1_0,
        R.drawable.icon_west_1_1, R.drawable.icon_west_1_2, R.drawable.icon_west_1_3,
        R.drawable.icon_west_1_4, R.drawable.icon_west_2_0, R.drawable.icon_west_2_1,
        R.drawable.icon_west_2_2, R.drawable.icon_west_2_3, R.drawable.icon_west_2_4
    };
    /**
     * Skill icons indexed by the skill ids in UpgradeTables.stats columns 10 to 12, with the mask
     * last at SKILL_UNIT_COUNT.
     */
    private final int[] skillResIds = {
        R.drawable.skill0, R.drawable.skill1, R.drawable.skill2, R.drawable.skill3,
        R.drawable.skill4, R.drawable.skill5, R.drawable.skill6, R.drawable.skill7,
        R.drawable.skill8, R.drawable.skill9, R.drawable.skill10, R.drawable.skill11,
        R.drawable.skill12, R.drawable.skill13, R.drawable.skill14, R.drawable.skill15,
        R.drawable.skill16, R.drawable.skill17, R.drawable.skill18, R.drawable.skill19,
        R.drawable.skill20, R.drawable.skill21, R.drawable.skill22, R.drawable.skill23,
        R.drawable.skill24, R.drawable.skill25, R.drawable.skill26, R.drawable.skill27,
        R.drawable.skill28, R.drawable.skill29, R.drawable.skill30, R.drawable.skill31,
        R.drawable.skill32, R.drawable.skill33, R.drawable.skill34, R.drawable.skill35,
        R.drawable.skill36, R.drawable.skill37, R.drawable.skill38, R.drawable.skill39,
        R.drawable.skill40, R.drawable.skill41, R.drawable.skill42, R.drawable.skill_mask
    };

    /** Per-warrior type: 0 attack, 1 defend, 2 heal (selects the type icon). */
    static final int[] levelTable = {0, 0, 0, 1, 2, 0, 0, 0, 1, 0, 0, 0, 1, 2, 0};
    /**
     * modeA to modeC equal the page numbers and label drawPanel's cases; modeB also stands for
     * type 2 when levelTable is checked.
     */
    private final int modeA = 1;
    private final int modeB = 2;
    private final int modeC = 3;
    private final int rowHeight = 98;
    /**
     * -2 means no skill popup is open; onWarriorTouch sets 1 on an icon tap, and the close button
     * or back key sets it back.
     */
    private int pendingAction = -2;

    /**
     * Value on a row's first stat line, beside warriorBitmaps[0]: base stats[slot][3] plus
     * stats[slot][9] per weighted level. For example, base 100, step 5 and level 12 give
     * levelIndex 14, so 100 + 70 = 170.
     */
    static int slotX(int slot, int level) {
        return UpgradeTables.stats[slot][3] + levelIndex(level) * UpgradeTables.stats[slot][9];
    }

    /**
     * Value on the second stat line: base stats[slot][1] plus stats[slot][7] per weighted level,
     * weighted as in slotX.
     */
    static int slotY(int slot, int level) {
        return UpgradeTables.stats[slot][1] + levelIndex(level) * UpgradeTables.stats[slot][7];
    }

    /** Weighted level: levels up to 10 count once, 11-20 twice, above 20 three times. */
    private static int levelIndex(int level) {
        // The result runs on without jumps across the bands: level 10 gives 10, level 15 gives 2 *
        // 5 + 10 = 20, level 20 gives 30, and level 25 gives 3 * 5 + 2 * 10 + 10 = 45.
        int aboveTwenty = 0;
        // aboveTen starts at 10 so that a level above 20 still adds the whole 11 to 20 band, 2 *
        // 10.
        int aboveTen = 10;
        if (level > 20) {
            aboveTwenty = level - 20;
            level = 10;
        } else if (level > 10) {
            aboveTen = level - 10;
            level = 10;
        } else {
            aboveTen = 0;
        }
        return aboveTwenty * 3 + (aboveTen * 2 + level);
    }

    /** Sum of first {@code count} entries of a cost table. */
    private static int sumFirst(int[] table, int count) {
        // The reset refund uses this: reaching level count from 0 cost the entries at levels 0 to
        // count - 1. A count above table.length throws ArrayIndexOutOfBoundsException.
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += table[i];
        }
        return sum;
    }

    /** Draws the warrior's three skill icons, masking those not yet unlocked at this level. */
    private void drawStars(Canvas canvas, Paint paint, int slot, int x, int y, int ref) {
        canvas.save();
        canvas.setDrawFilter(GameView.drawFilter);
        // Skill k's id comes from stats[slot][10 + k], the same column onWarriorTouch reads when
        // that icon is tapped.
        for (int k = 0; k < towerRects[slot].length; k++) {
            int star = UpgradeTables.stats[slot][k + 10];
            // Moving the rect here also moves its hit area, so taps follow the drawn scroll
            // position; icons sit 36 px apart from x.
            towerRects[slot][k].offsetTo(k * STAR_STEP + x, y);
            canvas.drawBitmap(skillBitmaps[star], starRect, towerRects[slot][k], paint);
            // ref is the stored level, so skill 1 stays masked below 14 and skill 2 below 29,
            // while skill 0 is never masked.
            if (k == 1) {
                if (ref < LEVEL_CAP_ALT) {
                    canvas.drawBitmap(skillBitmaps[SKILL_UNIT_COUNT], starRect, towerRects[slot][k], paint);
                }
            } else if (k == 2 && ref < LEVEL_CAP_MAX) {
                canvas.drawBitmap(skillBitmaps[SKILL_UNIT_COUNT], starRect, towerRects[slot][k], paint);
            }
        }
        canvas.restore();
    }

    /** Renders an integer right-aligned with the gold comma glyph every 3 digits. */
    private void drawDigits(Canvas canvas, Paint paint, int anchorX, String text) {
        // The text is parsed on each call, and zero or a negative value draws a single 0 glyph at
        // anchorX. Digits go right to left from anchorX, 10 px apart, at y 296.
        int value = Integer.parseInt(text);
        if (value > 0) {
            int position = 0;
            while (true) {
                // Positions 3 and 7 are comma slots, so commas follow the third and sixth digits
                // only. 1234567 draws 7, 6, 5, a comma, 4, 3, 2, a comma, then 1. A comma slot
                // reached with no digits left returns, so 123 gets no leading comma.
                if (position != 3 && position != 7) {
                    if (value <= 0) {
                        return;
                    }
                    canvas.drawBitmap(goldBitmaps[value % 10], anchorX, 296.0f, paint);
                    value /= 10;
                    anchorX -= 10;
                } else {
                    if (value <= 0) {
                        return;
                    }
                    // The comma is shifted right 4 px and takes 6 px, narrower than a digit's 10.
                    canvas.drawBitmap(goldBitmaps[GOLD_COMMA], anchorX + 4, 296.0f, paint);
                    anchorX -= 6;
                }
                position++;
            }
        }
        canvas.drawBitmap(goldBitmaps[0], anchorX, 296.0f, paint);
    }

    /**
     * Paints what every page shares: background, title centred on x 240, bottom bar, gold and gems
     * counters, and the init, add, back and next buttons, each in its down bitmap while its flag
     * is set.
     */
    private void drawHeader(Canvas canvas, Paint paint) {
        canvas.drawBitmap(mainBitmaps[4], bgRect, bgScrollRect, paint);
        canvas.drawBitmap(mainBitmaps[5], 240 - (mainBitmaps[5].getWidth() >> 1), 0.0f, paint);
        canvas.drawBitmap(mainBitmaps[6], 0.0f, 320 - mainBitmaps[6].getHeight(), paint);
        // The init panel sits 20 px in from the right of the 480-wide layout; the button rect
        // moves with it every frame, so onInput hit-tests where it was drawn.
        int anchor = 480 - mainBitmaps[15].getWidth() - 20;
        canvas.drawBitmap(mainBitmaps[15], GameView.offsetX + anchor, 20.0f, paint);
        initBtnRect.offsetTo(anchor - 1 + GameView.offsetX, 17);
        if (initPressed) canvas.drawBitmap(mainBitmaps[17], initRect, initBtnRect, paint);
        else canvas.drawBitmap(mainBitmaps[16], initRect, initBtnRect, paint);
        // Gold's last digit is drawn at x 180 and gems' at 348; both add buttons use bitmaps 7 and
        // 8.
        drawDigits(canvas, paint, 180, GameView.gold);
        if (warriorUpPressed) canvas.drawBitmap(mainBitmaps[8], towerUpRect, towerUpBtnRect, paint);
        else canvas.drawBitmap(mainBitmaps[7], towerUpRect, towerUpBtnRect, paint);
        drawDigits(canvas, paint, 348, GameView.gems);
        if (forceUpPressed) canvas.drawBitmap(mainBitmaps[8], forceUpRect, forceUpBtnRect, paint);
        else canvas.drawBitmap(mainBitmaps[7], forceUpRect, forceUpBtnRect, paint);
        if (backPressed) canvas.drawBitmap(mainBitmaps[1], backRect, backBtnRect, paint);
        else canvas.drawBitmap(mainBitmaps[0], backRect, backBtnRect, paint);
        if (nextPressed) canvas.drawBitmap(mainBitmaps[3], nextRect, nextBtnRect, paint);
        else canvas.drawBitmap(mainBitmaps[2], nextRect, nextBtnRect, paint);
    }

    // =========================================================================
    // === PAGE 1: WARRIOR LIST ===
    // =========================================================================
    private void onWarriorTouch(TouchEvent te) {
        // While the skill popup is open, only its close button reacts, and lifting on it closes
        // the popup. Each event returns here, so rows and icons under the dim layer get nothing.
        if (pendingAction != -2) {
            if (te.isDown) {
                if (Utils.isPointInRect(te.downX, te.downY, cancelRect)) cancelPressed = true;
            } else if (te.isMove) {
                if (Utils.isPointInRect(te.moveX, te.moveY, cancelRect)) cancelPressed = true;
                else cancelPressed = false;
            } else if (te.isUp && cancelPressed) {
                cancelPressed = false;
                if (Utils.isPointInRect(te.upX, te.upY, cancelRect)) pendingAction = -2;
            }
            return;
        }

        if (te.isDown) {
            // Only the first row whose upgrade button holds the down point is marked.
            for (int i = 0; i < warriorRects.length; i++) {
                if (Utils.isPointInRect(te.downX, te.downY, warriorRects[i])) { warriorPressed[i] = true; break; }
            }
            if (Utils.isPointInside(te.downX, te.downY, 0, 0, 480, 320)) {
                // scrollOrigin holds the scroll value at the start of the drag. The move branch
                // rereads it only while it is unset.
                te.scrollOrigin = warriorScrollY;
            }
        } else if (te.isMove) {
            for (int i = 0; i < warriorRects.length; i++) {
                if (Utils.isPointInRect(te.moveX, te.moveY, warriorRects[i])) warriorPressed[i] = true;
                else warriorPressed[i] = false;
            }
            if (Utils.isPointInside(te.moveX, te.moveY, 0, 0, 480, 320)) {
                if (te.scrollOrigin == TouchEvent.UNSET) te.scrollOrigin = warriorScrollY;
                // dy is measured from the down point, so the list follows the finger from where
                // the drag began. Moves of 10 px or less do not scroll, so a tap that wobbles on a
                // button stays put.
                int dy = te.moveY - te.downY;
                if (Math.abs(dy) > 10) {
                    warriorScrollY = dy + te.scrollOrigin;
                    // The clamp keeps the top edge at or above 90 and the bottom edge at or below
                    // 250. With five rows, listH is 5 * 98 - 6 = 484, so the scroll stays between
                    // 250 - 484 = -234 and 90.
                    int listH = warriorRects.length * LINE_STEP - LIST_CLIP_INSET;
                    if (warriorScrollY > listClip.top) {
                        warriorScrollY = listClip.top;
                    } else if (warriorScrollY + listH < listClip.bottom) {
                        warriorScrollY = listClip.bottom - listH;
                    }
                }
            }
        } else if (te.isUp) {
            // Flags are cleared as the loop reaches them; it stops at the first pressed row whose
            // button still holds the up point inside the clip.
            for (int i = 0; i < warriorRects.length; i++) {
                if (warriorPressed[i]) {
                    warriorPressed[i] = false;
                    // Rows scrolled out of the list's clip are hidden, so they take no taps.
                    if (Utils.isPointInRect(te.upX, te.upY, warriorRects[i]) && Utils.isPointInRect(te.upX, te.upY, listClip)) {
                        // The cost is warriorCosts at the current level, so a row at level 3 pays
                        // warriorCosts[3] and becomes level 4.
                        if (GameView.warriorLevels[i] < GOLD_PERIOD) {
                            int gold = Integer.parseInt(GameView.gold);
                            if (gold >= UpgradeTables.warriorCosts[GameView.warriorLevels[i]]) {
                                GameView.gold = String.valueOf(gold - UpgradeTables.warriorCosts[GameView.warriorLevels[i]]);
                                GameView.warriorLevels[i]++;
                                GameView.gameData.playSound(R.raw.ui_meun_lv);
                                // After a purchase, tip 4 is tried and then tip 5; the first that
                                // findTipIndex returns as 0 or more is shown.
                                for (int j = 4; j < 6; j++) {
                                    tipId = findTipIndex(j);
                                    if (tipId >= 0) { tipVisible = true; break; }
                                }
                            } else {
                                showDialog(GameView.resources.getString(R.string.tishi_buygold), GOLD_SIZE_SM);
                            }
                        }
                        break;
                    }
                }
            }

            // A skill icon opens the popup only if the down and up points both lie on it and the
            // up point is in the clip, so a drag that starts or ends elsewhere does nothing.
            for (int i = 0; i < towerRects.length; i++) {
                for (int j = 0; j < towerRects[i].length; j++) {
                    if (Utils.isPointInRect(te.downX, te.downY, towerRects[i][j])
                            && Utils.isPointInRect(te.upX, te.upY, towerRects[i][j])
                            && Utils.isPointInRect(te.upX, te.upY, listClip)) {
                        pendingAction = 1;
                        // The skill's name, posX and speed from skillTable act as the text
                        // template, the base value and the per-level step.
                        popupTowerIndex = UpgradeTables.stats[i][10 + j];
                        popupTexts[0] = ((ObjectInfo) skillTable.skills.get(String.valueOf(popupTowerIndex))).name;
                        float baseValue = ((ObjectInfo) skillTable.skills.get(String.valueOf(popupTowerIndex))).posX;
                        float stepValue = ((ObjectInfo) skillTable.skills.get(String.valueOf(popupTowerIndex))).speed;
                        // The shown value is (int)(level * step + base), and the next one uses
                        // level + 1. For example, base 10, step 2.5 and level 4 give 20 now and
                        // (int) 22.5 = 22 next.
                        float level = GameView.warriorLevels[i];
                        // For skill 1 below level 14, and skill 2 below 29, the second line names
                        // the unlock level and popupMaxed stays false, so the icon keeps its mask.
                        if (j == 1) {
                            int nextVal = (int) (level * stepValue + baseValue);
                            int nextPlusVal = (int) (stepValue * (level + 1.0f) + baseValue);
                            if (level < LEVEL_CAP_ALT) {
                                popupTexts[1] = GameView.resources.getString(R.string.have_level) + "Lv15";
                                popupTexts[0] = popupTexts[0].replaceAll("#", String.valueOf(nextVal));
                                popupMaxed = false;
                            } else {
                                // The "#%" check must come before replaceAll turns each "#" into
                                // the value, since the marker is gone afterwards; when found, the
                                // next value gets a "%" too.
                                if (popupTexts[0].indexOf("#%") == -1) popupTexts[1] = GameView.resources.getString(R.string.next_level) + nextPlusVal;
                                else popupTexts[1] = GameView.resources.getString(R.string.next_level) + nextPlusVal + "%";
                                popupTexts[0] = popupTexts[0].replaceAll("#", String.valueOf(nextVal));
                                popupMaxed = true;
                            }
                        } else if (j == 2) {
                            int nextVal = (int) (level * stepValue + baseValue);
                            int nextPlusVal = (int) (stepValue * (level + 1.0f) + baseValue);
                            if (level < LEVEL_CAP_MAX) {
                                popupTexts[1] = GameView.resources.getString(R.string.have_level) + "Lv30";
                                popupTexts[0] = popupTexts[0].replaceAll("#", String.valueOf(nextVal));
                                popupMaxed = false;
                            } else {
                                if (popupTexts[0].indexOf("#%") == -1) popupTexts[1] = GameView.resources.getString(R.string.next_level) + nextPlusVal;
                                else popupTexts[1] = GameView.resources.getString(R.string.next_level) + nextPlusVal + "%";
                                popupTexts[0] = popupTexts[0].replaceAll("#", String.valueOf(nextVal));
                                popupMaxed = true;
                            }
                        } else {
                            // Skill 0 is never locked, so it always shows the next value and an
                            // unmasked icon.
                            int nextVal = (int) (level * stepValue + baseValue);
                            int nextPlusVal = (int) (stepValue * (level + 1.0f) + baseValue);
                            if (popupTexts[0].indexOf("#%") == -1) popupTexts[1] = GameView.resources.getString(R.string.next_level) + nextPlusVal;
                            else popupTexts[1] = GameView.resources.getString(R.string.next_level) + nextPlusVal + "%";
                            popupTexts[0] = popupTexts[0].replaceAll("#", String.valueOf(nextVal));
                            popupMaxed = true;
                        }
                    }
                }
            }

            if (Utils.isPointInside(te.upX, te.upY, 0, 0, 480, 320)) {
                te.scrollOrigin = warriorScrollY;
            }
            te.consume();
        }
    }

    /**
     * Tab 2 is drawn only once towerLevels[0] is not -1, and tab 3 only from progress 7. These
     * match the checks that allow switching to those pages.
     */
    private void drawPanel(Canvas canvas, Paint paint)
    {
        // The tab of the page on show gets the other bitmap of its pair (9 or 10, 11 or 12, 13 or
        // 14).
        switch(currentPage)
        {
        case modeA:
        {
            canvas.drawBitmap(mainBitmaps[9], tabRectBase, tabRect1, paint);
            if(GameView.towerLevels[0] != -1)
                canvas.drawBitmap(mainBitmaps[12], tabRectBase, tabRect2, paint);
            if(GameView.progress >= 7)
                canvas.drawBitmap(mainBitmaps[14], tabRectBase, tabRect3, paint);
            canvas.save();
            // Rows are clipped to listClip, so scrolled rows are cut at y 90 and 250.
            canvas.clipRect(listClip);
            for(int i = 0; i < warriorRects.length; i++)
            {
                int itemX = listX;
                // Rows stack in reverse, with the last row at the scroll offset. With three rows
                // and scroll 90, row 2 is at y 90, row 1 at 188 and row 0 at 286, below the clip.
                int itemY = warriorScrollY + (warriorRects.length - 1 - i) * rowHeight;
                canvas.drawBitmap(warriorBitmaps[6], itemX, itemY, paint);
                canvas.drawBitmap(westBitmaps[i], itemX + 30, itemY + 10, paint);
                // levelTable gives the row's type 0, 1 or 2, picking type icon 3, 4 or 5; type 2
                // rows show warriorBitmaps[2] on the second stat line, all others
                // warriorBitmaps[1].
                canvas.drawBitmap(warriorBitmaps[levelTable[i] + 3], itemX + 77, itemY + 8, paint);
                StringBuffer sb = new StringBuffer();
                int level = GameView.warriorLevels[i];
                canvas.drawBitmap(warriorBitmaps[0], itemX + LIST_ICON1_X, itemY + LIST_ICON1_Y, paint);
                if(levelTable[i] == modeB)
                    canvas.drawBitmap(warriorBitmaps[2], itemX + LIST_ICON2_X, itemY + LIST_ICON2_Y, paint);
                else
                    canvas.drawBitmap(warriorBitmaps[1], itemX + LIST_ICON2_X, itemY + LIST_ICON2_Y, paint);
                // Stat lines read current > next, from level and level + 1; the name line shows
                // level + 1 because stored levels start at 0.
                paint.setTextSize(11.0F);
                paint.setColor(0xff000000);
                sb.setLength(0);
                sb.append(slotX(i, level)).append(" > ").append(slotX(i, level + 1));
                canvas.drawText(sb.toString(), itemX + 150, itemY + 36, paint);
                sb.setLength(0);
                sb.append(slotY(i, level)).append(" > ").append(slotY(i, level + 1));
                canvas.drawText(sb.toString(), itemX + 150, itemY + 65, paint);
                sb.setLength(0);
                sb.append(warriorNames[i]).append(" Lv\uff1a").append(level + 1);
                paint.setTextSize(16.0F);
                canvas.drawText(sb.toString(), itemX + LIST_TEXT_X, itemY + 33, paint);
                drawStars(canvas, paint, i, itemX + 236, itemY + 40, level);
                // The button rect moves here every frame; onWarriorTouch and the tutorial hit-test
                // this position.
                warriorRects[i].offsetTo(itemX + STAR_RIGHT_OFFSET, itemY + LIST_WIDGET_Y);
                if(warriorPressed[i])
                {
                    // At level 49 or more, max bitmaps 20 and 21 replace upgrade bitmaps 18 and
                    // 19.
                    if(GameView.warriorLevels[i] >= GOLD_PERIOD)
                        canvas.drawBitmap(mainBitmaps[21], buyRect, warriorRects[i], paint);
                    else
                        canvas.drawBitmap(mainBitmaps[19], buyRect, warriorRects[i], paint);
                } else
                if(GameView.warriorLevels[i] >= GOLD_PERIOD)
                    canvas.drawBitmap(mainBitmaps[20], buyRect, warriorRects[i], paint);
                else
                    canvas.drawBitmap(mainBitmaps[18], buyRect, warriorRects[i], paint);
                // The coin sits 5 px right of and 54 px below the button's corner, with the
                // current level's cost 20 px to its right.
                coinDrawRect.offsetTo(warriorRects[i].left + COIN_ICON_X, warriorRects[i].top + LIST_COIN_Y);
                canvas.drawBitmap(mainBitmaps[22], coinRect, coinDrawRect, paint);
                paint.setTextSize(12.0F);
                canvas.drawText(String.valueOf(UpgradeTables.warriorCosts[GameView.warriorLevels[i]]), coinDrawRect.left + COIN_TEXT_DX, coinDrawRect.top + COIN_TEXT_OFFSET_Y, paint);
            }

            canvas.restore();
            // Drawn after restore, so the popup is not clipped to the list and its dim layer
            // covers the whole screen.
            if(pendingAction != -2)
            {
                canvas.drawARGB(POPUP_DIM_ALPHA, 0, 0, 0);
                // The box is centred on x 240 by the width of GameView.buttonBitmaps[0]; the icon,
                // text and close button are placed from midX.
                int midX = 240 - (GameView.buttonBitmaps[0].getWidth() >> 1);
                int cmdIdx = popupTowerIndex;
                boolean maxed = popupMaxed;
                popupBoxRect.offsetTo(midX, POPUP_TOP);
                canvas.drawBitmap(GameView.buttonBitmaps[0], popupRect, popupBoxRect, paint);
                popupIconRect.offsetTo(midX + POPUP_ICON_OFFSET_X, POPUP_ICON_OFFSET_Y);
                canvas.drawBitmap(skillBitmaps[cmdIdx], starRect, popupIconRect, paint);
                if(!maxed)
                    canvas.drawBitmap(skillBitmaps[SKILL_UNIT_COUNT], starRect, popupIconRect, paint);
                paint.setTextSize(POPUP_TEXT_SIZE);
                paint.setColor(0xff000000);
                Utils.drawLines(canvas, paint, popupTexts, midX + POPUP_TEXT_MID_Y);
                // The close button moves beside the box each frame the popup is drawn, which is
                // where onWarriorTouch looks for it.
                cancelRect.offsetTo(midX + 267, 55);
                canvas.save();
                // The scale only shrinks the drawn close button; cancelRect keeps its full size
                // for hit tests.
                canvas.scale(0.85F, 0.85F, cancelRect.centerX(), cancelRect.centerY());
                canvas.setDrawFilter(GameView.drawFilter);
                if(cancelPressed)
                    canvas.drawBitmap(GameView.buttonBitmaps[4], buttonSrcRect, cancelRect, paint);
                else
                    canvas.drawBitmap(GameView.buttonBitmaps[3], buttonSrcRect, cancelRect, paint);
                canvas.restore();
            }
            break;
        }

        case modeB:
        {
            canvas.drawBitmap(mainBitmaps[10], tabRectBase, tabRect1, paint);
            canvas.drawBitmap(mainBitmaps[11], tabRectBase, tabRect2, paint);
            if(GameView.progress >= 7)
                canvas.drawBitmap(mainBitmaps[14], tabRectBase, tabRect3, paint);
            // Both panel layers are centred by the width of bitmap 0.
            canvas.drawBitmap(towerBitmaps[0], 240 - (towerBitmaps[0].getWidth() >> 1), 102F, paint);
            canvas.drawBitmap(towerBitmaps[1], 240 - (towerBitmaps[0].getWidth() >> 1), 82F, paint);
            // Slot icons 0 to 2 are drawn only once unlocked, at level 0 or more; slot 3's icon is
            // always drawn, and a tap on it while locked asks to buy it.
            tabRectA.offsetTo(TOWER_ICON_BASE_X, TOWER_ICON_BASE_Y);
            if(GameView.towerLevels[0] >= 0)
                canvas.drawBitmap(towerBitmaps[5], tabBgRect, tabRectA, paint);
            tabRectB.offsetTo(TOWER_ICON_BASE_X + TOWER_ICON_STEP, TOWER_ICON_BASE_Y);
            if(GameView.towerLevels[1] >= 0)
                canvas.drawBitmap(towerBitmaps[6], tabBgRect, tabRectB, paint);
            tabRectC.offsetTo(TOWER_ICON_BASE_X + TOWER_ICON_STEP * 2, TOWER_ICON_BASE_Y);
            if(GameView.towerLevels[2] >= 0)
                canvas.drawBitmap(towerBitmaps[7], tabBgRect, tabRectC, paint);
            tabRectD.offsetTo(TOWER_ICON_BASE_X + TOWER_ICON_STEP * 3, TOWER_ICON_BASE_Y);
            canvas.drawBitmap(towerBitmaps[8], tabBgRect, tabRectD, paint);
            // The select and equip markers sit over the equipped slot, 97 px per slot from x 36.
            canvas.drawBitmap(towerBitmaps[3], GameView.equippedTower * 97 + 36, 82F, paint);
            canvas.drawBitmap(towerBitmaps[4], GameView.equippedTower * 97 + 36, 82F, paint);
            canvas.drawBitmap(towerBitmaps[2], 240 - (towerBitmaps[0].getWidth() >> 1), 82F, paint);
            paint.setTextSize(20F);
            paint.setColor(0xff000000);
            // equippedTower must be 0 to 3 here; onEnter sets it to 0 when it is -1 and slot 0 is
            // open, and tab 2 opens only when towerLevels[0] is not -1.
            canvas.drawText((new StringBuilder()).append("LV\uFF1A").append(GameView.towerLevels[GameView.equippedTower] + 1).toString(), 70F, TAB_LABEL_Y, paint);
            paint.setTextSize(POPUP_TEXT_SIZE);
            StringBuffer sb = new StringBuffer();
            // Tower levels run 0 to 9; below 9 the line shows this level's description > the next
            // one, and at 9 only the current one.
            sb.append("\uFF1A").append(UpgradeTables.descriptions[GameView.equippedTower][GameView.towerLevels[GameView.equippedTower]]);
            if(GameView.towerLevels[GameView.equippedTower] < 9)
                sb.append(" > ").append(UpgradeTables.descriptions[GameView.equippedTower][GameView.towerLevels[GameView.equippedTower] + 1]);
            canvas.drawText(sb.toString(), 110F, TAB_ROW2_Y, paint);
            canvas.drawBitmap(warriorBitmaps[1], hintIconRect, hintRect, paint);
            canvas.drawBitmap(towerBitmaps[GameView.equippedTower + DESCRIBE_INDEX_OFFSET], 240F, TOWER_BAND_Y, paint);
            // At level 9 the buy button shows the max bitmaps; hintPressed picks the down bitmap.
            if(hintPressed)
            {
                if(GameView.towerLevels[GameView.equippedTower] >= 9)
                    canvas.drawBitmap(mainBitmaps[21], buyRect, buyBtnRect, paint);
                else
                    canvas.drawBitmap(mainBitmaps[19], buyRect, buyBtnRect, paint);
            } else
            if(GameView.towerLevels[GameView.equippedTower] >= 9)
                canvas.drawBitmap(mainBitmaps[20], buyRect, buyBtnRect, paint);
            else
                canvas.drawBitmap(mainBitmaps[18], buyRect, buyBtnRect, paint);
            coinDrawRect.offsetTo(buyBtnRect.left, buyBtnRect.top + COIN_ICON_Y);
            canvas.drawBitmap(mainBitmaps[22], coinRect, coinDrawRect, paint);
            paint.setTextSize(12.0F);
            // The cost is upgradeCosts at the slot's level, the same table force rows use.
            canvas.drawText(String.valueOf(UpgradeTables.upgradeCosts[GameView.towerLevels[GameView.equippedTower]]), coinDrawRect.left + COIN_TEXT_DX, coinDrawRect.top + COIN_TEXT_OFFSET_Y, paint);
            // This is checked every frame until GameView.tipsShown[6] is set or another tip is
            // showing.
            if(!GameView.tipsShown[6] && !tipVisible)
            {
                tipId = findTipIndex(6);
                if(tipId >= 0)
                    tipVisible = true;
            }
            break;
        }

        case modeC:
            canvas.drawBitmap(mainBitmaps[10], tabRectBase, tabRect1, paint);
            if(GameView.towerLevels[0] != -1)
                canvas.drawBitmap(mainBitmaps[12], tabRectBase, tabRect2, paint);
            canvas.drawBitmap(mainBitmaps[13], tabRectBase, tabRect3, paint);
            drawForceList(canvas, paint);
            break;

        default:
            break;
        }
    }

    // =========================================================================
    // === PAGE 2: TOWER UPGRADE ===
    // =========================================================================
    private void onTowerTouch(TouchEvent te) {
        // A release that began on the buy button never selects a slot, even if it ends on one.
        if (te.isDown) {
            if (Utils.isPointInRect(te.downX, te.downY, buyBtnRect)) hintPressed = true;
        } else if (te.isMove) {
            if (Utils.isPointInRect(te.moveX, te.moveY, buyBtnRect)) hintPressed = true;
            else hintPressed = false;
        } else if (te.isUp) {
            if (hintPressed) {
                hintPressed = false;
                // A purchase needs the up point on the button and a level below 9; level 0 pays
                // upgradeCosts[0] and becomes 1.
                if (Utils.isPointInRect(te.upX, te.upY, buyBtnRect)
                        && GameView.towerLevels[GameView.equippedTower] < 9) {
                    int gold = Integer.parseInt(GameView.gold);
                    if (gold >= UpgradeTables.upgradeCosts[GameView.towerLevels[GameView.equippedTower]]) {
                        GameView.gold = String.valueOf(gold - UpgradeTables.upgradeCosts[GameView.towerLevels[GameView.equippedTower]]);
                        GameView.towerLevels[GameView.equippedTower]++;
                        GameView.gameData.playSound(R.raw.ui_meun_lv);

                        // Reaching the top level 9 tries tip 7.
                        if (GameView.towerLevels[GameView.equippedTower] == 9) {
                            tipId = findTipIndex(7);
                            if (tipId >= 0) tipVisible = true;
                        }
                    } else {
                        showDialog(GameView.resources.getString(R.string.tishi_buygold), GOLD_SIZE_SM);
                    }
                }
            } else if (Utils.isPointInRect(te.upX, te.upY, tabRectA)) {
                // A slot is selected only once unlocked; locked slots 0 to 2 ignore the tap, while
                // slot 3 shows the buy-tower dialog.
                if (GameView.towerLevels[0] >= 0) GameView.equippedTower = 0;
            } else if (Utils.isPointInRect(te.upX, te.upY, tabRectB)) {
                if (GameView.towerLevels[1] >= 0) GameView.equippedTower = 1;
            } else if (Utils.isPointInRect(te.upX, te.upY, tabRectC)) {
                if (GameView.towerLevels[2] >= 0) GameView.equippedTower = 2;
            } else if (Utils.isPointInRect(te.upX, te.upY, tabRectD)) {
                if (GameView.towerLevels[3] >= 0) GameView.equippedTower = 3;
                else showDialog(GameView.resources.getString(R.string.tishi_buytower), 23);
            }
        }
    }

    // =========================================================================
    // === PAGE 3: FORCE UPGRADE ===
    // =========================================================================
    private void onForceTouch(TouchEvent te) {
        // Works like the warrior list: down marks one row and records the scroll, move tracks the
        // press and drags, up buys.
        if (te.isDown) {
            for (int i = 0; i < forceRects.length; i++) {
                if (Utils.isPointInRect(te.downX, te.downY, forceRects[i])) { forcePressed[i] = true; break; }
            }
            if (Utils.isPointInside(te.downX, te.downY, 0, 0, 480, 320)) {
                te.scrollOrigin = forceScrollY;
            }
        } else if (te.isMove) {
            for (int i = 0; i < forceRects.length; i++) {
                if (Utils.isPointInRect(te.moveX, te.moveY, forceRects[i])) forcePressed[i] = true;
                else forcePressed[i] = false;
            }
            // Dragging works only with two or more rows (progress 8 or more). Unlike the warrior
            // list, it has no dead zone.
            if (Utils.isPointInside(te.moveX, te.moveY, 0, 0, 480, 320)
                    && GameView.progress >= 8) {
                if (te.scrollOrigin == TouchEvent.UNSET) te.scrollOrigin = forceScrollY;
                int dy = te.moveY - te.downY;
                forceScrollY = te.scrollOrigin + dy;
                // listH uses a 4 px inset here, not 6. With three rows it is 290, so the scroll
                // stays between 250 - 290 = -40 and 90.
                int listH = forceRects.length * LINE_STEP - 4;
                if (forceScrollY > listClip.top) {
                    forceScrollY = listClip.top;
                } else if (forceScrollY + listH < listClip.bottom) {
                    forceScrollY = listClip.bottom - listH;
                }
            }
        } else if (te.isUp) {
            // Here the loop stops at the first pressed row whatever the up point, clearing only
            // that flag.
            for (int i = 0; i < forceRects.length; i++) {
                if (forcePressed[i]) {
                    forcePressed[i] = false;
                    // A row below level 10 is bought for upgradeCosts at its level, and the up
                    // point must lie on both its button and the clip.
                    if (Utils.isPointInRect(te.upX, te.upY, forceRects[i]) && Utils.isPointInRect(te.upX, te.upY, listClip)
                            && GameView.forceLevels[i] < MAX_FORCE_LEVEL) {
                        int gold = Integer.parseInt(GameView.gold);
                        if (gold >= UpgradeTables.upgradeCosts[GameView.forceLevels[i]]) {
                            GameView.gold = String.valueOf(gold - UpgradeTables.upgradeCosts[GameView.forceLevels[i]]);
                            GameView.forceLevels[i]++;
                            GameView.gameData.playSound(R.raw.ui_meun_lv);

                            // Row i reaching level 10 tries tip i + 8, so rows 0 to 2 map to tips
                            // 8 to 10.
                            if (GameView.forceLevels[i] == MAX_FORCE_LEVEL) {
                                tipId = findTipIndex(i + 8);
                                if (tipId >= 0) tipVisible = true;
                            }
                        } else {
                            showDialog(GameView.resources.getString(R.string.tishi_buygold), GOLD_SIZE_SM);
                        }
                    }
                    break;
                }
            }
            if (Utils.isPointInside(te.upX, te.upY, 0, 0, 480, 320)) {
                te.scrollOrigin = forceScrollY;
            }
            te.consume();
        }
    }

    /**
     * Rows go top to bottom from forceScrollY, one per forceRects entry, each with its background,
     * icon i + 2 and label i + 5.
     */
    private void drawForceList(Canvas canvas, Paint paint) {
        canvas.save();
        canvas.clipRect(listClip);
        for (int i = 0; i < forceRects.length; i++) {
            int itemX = forceListX;
            int itemY = i * rowHeight + forceScrollY;
            canvas.drawBitmap(forceBitmaps[0], itemX, itemY, paint);
            canvas.drawBitmap(forceBitmaps[i + 2], itemX, itemY + 3, paint);
            canvas.drawBitmap(forceBitmaps[i + 5], itemX + FORCE_ICON_X, itemY + FORCE_ICON_Y, paint);
            int bx = itemX + FORCE_BAR_OFFSET_X;
            int by = itemY + FORCE_BAR_Y;
            // One star per level, 24 px apart: level 4 puts stars at bx, bx + 24, bx + 48 and bx +
            // 72.
            for (int k = 0; k < GameView.forceLevels[i]; k++) {
                canvas.drawBitmap(forceBitmaps[1], k * FORCE_BAR_STEP + bx, by, paint);
            }
            // As on the warrior page, the button rect follows the drawn row, so onForceTouch
            // hit-tests the last frame's position.
            forceRects[i].offsetTo(itemX + LIST_WIDGET_X, itemY + LIST_WIDGET_Y);
            if (forcePressed[i]) {
                if (GameView.forceLevels[i] >= MAX_FORCE_LEVEL) canvas.drawBitmap(mainBitmaps[21], buyRect, forceRects[i], paint);
                else canvas.drawBitmap(mainBitmaps[19], buyRect, forceRects[i], paint);
            } else {
                if (GameView.forceLevels[i] >= MAX_FORCE_LEVEL) canvas.drawBitmap(mainBitmaps[20], buyRect, forceRects[i], paint);
                else canvas.drawBitmap(mainBitmaps[18], buyRect, forceRects[i], paint);
            }
            coinDrawRect.offsetTo(forceRects[i].left, forceRects[i].top + COIN_ICON_Y);
            canvas.drawBitmap(mainBitmaps[22], coinRect, coinDrawRect, paint);
            paint.setTextSize(12.0f);
            paint.setColor(0xff000000);
            canvas.drawText(String.valueOf(UpgradeTables.upgradeCosts[GameView.forceLevels[i]]), coinDrawRect.left + COIN_TEXT_DX, coinDrawRect.top + COIN_TEXT_OFFSET_Y, paint);
        }
        canvas.restore();
    }

    /**
     * Step k is active when currentLevel equals GameConfig.triggerLevels[k], progress equals the same id and
     * tutorialPending[k] is set. In that case its first two messages are shown, and touches go only to
     * that step's target until onTouch completes it. In any other case both fields are cleared.
     */
    private void findActiveTab() {
        // Only the first k whose trigger level matches currentLevel is checked; if its progress or
        // pending flag fails, no later step is tried.
        activeTab = -1;
        for (int k = 0; k < SIDE_TAB_COUNT; k++) {
            if (GameView.currentLevel == GameConfig.triggerLevels[k]) { activeTab = k; break; }
        }
        if (activeTab != -1 && GameView.progress == GameConfig.triggerLevels[activeTab] && GameView.tutorialPending[activeTab]) {
            tabActive = true;
            String[] messages = new String[2];
            for (int i = 0; i < messages.length; i++) {
                messages[i] = GameConfig.triggerMessages[activeTab][i];
            }
            showMessage(false, messages);
        } else {
            tabActive = false;
            activeTab = -1;
        }
    }

    @Override
    public final void onEnter()
    {
        // The tower page indexes towerLevels by equippedTower, so it must name a slot once slot 0
        // is open.
        if(GameView.equippedTower == -1 && GameView.towerLevels[0] >= 0)
            GameView.equippedTower = 0;
        // Arrays are made only when null and slots loaded only when null, so entering again
        // without onExit keeps loaded bitmaps; after onExit all are loaded afresh.
        if(mainBitmaps == null)
            mainBitmaps = new Bitmap[mainResIds.length];
        for(int i = 0; i < mainBitmaps.length; i++)
            if(mainBitmaps[i] == null)
                mainBitmaps[i] = ImageLoader.loadImage(mainResIds[i]);

        if(goldBitmaps == null)
            goldBitmaps = new Bitmap[goldResIds.length];
        for(int i = 0; i < goldBitmaps.length; i++)
            if(goldBitmaps[i] == null)
                goldBitmaps[i] = ImageLoader.loadImage(goldResIds[i]);

        if(warriorBitmaps == null)
            warriorBitmaps = new Bitmap[warriorResIds.length];
        for(int i = 0; i < warriorBitmaps.length; i++)
            if(warriorBitmaps[i] == null)
                warriorBitmaps[i] = ImageLoader.loadImage(warriorResIds[i]);

        if(towerBitmaps == null)
            towerBitmaps = new Bitmap[towerResIds.length];
        for(int i = 0; i < towerBitmaps.length; i++)
            if(towerBitmaps[i] == null)
                towerBitmaps[i] = ImageLoader.loadImage(towerResIds[i]);

        if(forceBitmaps == null)
            forceBitmaps = new Bitmap[forceResIds.length];
        for(int i = 0; i < forceBitmaps.length; i++)
            if(forceBitmaps[i] == null)
                forceBitmaps[i] = ImageLoader.loadImage(forceResIds[i]);

        if(westBitmaps == null)
            westBitmaps = new Bitmap[westResIds.length];
        for(int i = 0; i < westBitmaps.length; i++)
            if(westBitmaps[i] == null)
                westBitmaps[i] = ImageLoader.loadImage(westResIds[i]);

        if(skillBitmaps == null)
            skillBitmaps = new Bitmap[skillResIds.length];
        for(int i = 0; i < skillBitmaps.length; i++)
            if(skillBitmaps[i] == null)
                skillBitmaps[i] = ImageLoader.loadImage(skillResIds[i]);

        // The rects take their sizes from the bitmaps, so they must follow the loading. The back
        // and next buttons move outward by GameView.offsetX at each edge.
        backRect = new Rect(0, 0, mainBitmaps[0].getWidth(), mainBitmaps[0].getHeight());
        backBtnRect = new Rect(0 - GameView.offsetX, 320 - mainBitmaps[0].getHeight(), mainBitmaps[0].getWidth() - GameView.offsetX, 320);
        nextRect = new Rect(0, 0, mainBitmaps[2].getWidth(), mainBitmaps[2].getHeight());
        nextBtnRect = new Rect(480 - mainBitmaps[2].getWidth() + GameView.offsetX, 320 - mainBitmaps[2].getHeight(), GameView.offsetX + 480, 320);
        bgRect = new Rect(0, 0, mainBitmaps[4].getWidth(), mainBitmaps[4].getHeight());
        // The background stretches over screenWidth starting at -offsetX.
        bgScrollRect = new Rect(-GameView.offsetX, 0, -GameView.offsetX + screenWidth, 320);
        initRect = new Rect(0, 0, mainBitmaps[16].getWidth(), mainBitmaps[16].getHeight());
        // Only the size is set here; drawHeader moves the rect every frame.
        initBtnRect = new Rect(initRect);
        towerUpRect = new Rect(0, 0, mainBitmaps[7].getWidth(), mainBitmaps[7].getHeight());
        towerUpBtnRect = new Rect(189, 279, mainBitmaps[7].getWidth() + 189, mainBitmaps[7].getHeight() + 279);
        forceUpRect = new Rect(0, 0, mainBitmaps[7].getWidth(), mainBitmaps[7].getHeight());
        forceUpBtnRect = new Rect(357, 279, mainBitmaps[7].getWidth() + 357, mainBitmaps[7].getHeight() + 279);
        tabRectBase = new Rect(0, 0, mainBitmaps[9].getWidth(), mainBitmaps[9].getHeight());
        tabRect1 = new Rect(0 - GameView.offsetX, TAB_ROW_Y, mainBitmaps[9].getWidth() + 0 - GameView.offsetX, mainBitmaps[9].getHeight() + TAB_ROW_Y);
        tabRect2 = new Rect(TAB_STEP - GameView.offsetX, TAB_ROW_Y, mainBitmaps[9].getWidth() + TAB_STEP - GameView.offsetX, mainBitmaps[9].getHeight() + TAB_ROW_Y);
        tabRect3 = new Rect(TAB_STEP * 2 - GameView.offsetX, TAB_ROW_Y, mainBitmaps[9].getWidth() + TAB_STEP * 2 - GameView.offsetX, mainBitmaps[9].getHeight() + TAB_ROW_Y);
        tabBgRect = new Rect(0, 0, towerBitmaps[5].getWidth(), towerBitmaps[5].getHeight());
        // Each slot rect takes the size of slot icon 0; drawPanel places them.
        tabRectA = new Rect(tabBgRect); tabRectB = new Rect(tabBgRect); tabRectC = new Rect(tabBgRect); tabRectD = new Rect(tabBgRect);
        buyRect = new Rect(0, 0, mainBitmaps[18].getWidth(), mainBitmaps[18].getHeight());
        buyBtnRect = new Rect(383, 182, mainBitmaps[18].getWidth() + 383, mainBitmaps[18].getHeight() + 182);
        coinRect = new Rect(0, 0, mainBitmaps[22].getWidth(), mainBitmaps[22].getHeight());
        coinDrawRect = new Rect(0, 0, COIN_ICON_SIZE, COIN_ICON_SIZE);
        hintIconRect = new Rect(0, 0, warriorBitmaps[1].getWidth(), warriorBitmaps[1].getHeight());
        hintRect = new Rect(75, 215, warriorBitmaps[1].getWidth() + 75, warriorBitmaps[1].getHeight() + 215);

        // forcePressed always has three flags, while forceRects has 0 to 3 entries depending on
        // progress (3 at 9 or more, 2 at 8, 1 at 7). Loops go by forceRects.length.
        forcePressed = new boolean[FORCE_BAR_COUNT];
        int forceCount;
        if (GameView.progress >= 9) forceCount = 3;
        else if (GameView.progress >= 8) forceCount = 2;
        else if (GameView.progress >= 7) forceCount = 1;
        else forceCount = 0;
        forceRects = new Rect[forceCount];
        for (int i = 0; i < forceRects.length; i++) forceRects[i] = new Rect(buyRect);

        // Counts the leading entries of warriorLevels at 0 or more, leaving out the last three;
        // the first negative entry ends the count, so levels {3, 0, -1, 2, ...} give two rows.
        int warriorCount = 0;
        for (int i = 0; i < GameView.warriorLevels.length - 3; i++) {
            if (GameView.warriorLevels[i] < 0) break;
            warriorCount++;
        }
        warriorPressed = new boolean[warriorCount];
        warriorRects = new Rect[warriorCount];
        for (int i = 0; i < warriorRects.length; i++) warriorRects[i] = new Rect(buyRect);

        listClip = new Rect(0, LIST_CLIP_TOP, LIST_CLIP_RIGHT, LIST_CLIP_BOTTOM);
        starRect = new Rect(0, 0, skillBitmaps[0].getWidth(), skillBitmaps[0].getHeight());
        // Three 35 px skill icon rects per row, placed by drawStars.
        towerRects = new Rect[warriorCount][3];
        for (int i = 0; i < towerRects.length; i++) {
            towerRects[i][0] = new Rect(0, 0, 35, 35);
            towerRects[i][1] = new Rect(0, 0, 35, 35);
            towerRects[i][2] = new Rect(0, 0, 35, 35);
        }

        // The popup box is drawn 160 px tall whatever the box bitmap's height.
        popupRect = new Rect(0, 0, GameView.buttonBitmaps[0].getWidth(), GameView.buttonBitmaps[0].getHeight());
        popupBoxRect = new Rect(0, 0, GameView.buttonBitmaps[0].getWidth(), POPUP_BOX_H);
        popupIconRect = new Rect(starRect);
        findActiveTab();
        skillTable = new SkillTable();
        warriorNames = GameView.resources.getStringArray(R.array.warrior_name);
        // Each entry opens on the warrior page, with both lists' top rows at the clip's top.
        currentPage = 1;
        listX = 16;
        warriorScrollY = LIST_CLIP_TOP;
        forceListX = 20;
        forceScrollY = LIST_CLIP_TOP;
    }

    @Override
    public final void onDraw(Canvas canvas, Paint paint)
    {
        // In tutorial mode the page is drawn as usual and a blinking arrow points at the step's
        // target; the confirm dialog is not drawn.
        if(tabActive)
        {
            switch(activeTab)
            {
            default:
                break;

            case TAB_WARRIOR:
                drawHeader(canvas, paint);
                drawPanel(canvas, paint);
                // Overlay: arrow pointing to the upgrade button of warrior 1
                if(GameView.frameTick % ARROW_PERIOD != 0)
                {
                    canvas.drawBitmap(mainBitmaps[23], warriorRects[1].centerX() - 9, warriorRects[1].centerY() - 7, paint);
                }
                break;

            case TAB_TOWER:
                drawHeader(canvas, paint);
                drawPanel(canvas, paint);
                // Overlay: arrow pointing to tab 2 button
                if(GameView.frameTick % ARROW_PERIOD != 0)
                {
                    canvas.drawBitmap(mainBitmaps[23], tabRect2.centerX() - 9, tabRect2.centerY() - 7, paint);
                }
                break;

            case TAB_FORCE:
            // Steps 3 and 4 point at tab 3 just like step 2.
            case 3:
            case 4:
                drawHeader(canvas, paint);
                drawPanel(canvas, paint);
                // Overlay: arrow pointing to tab 3 button
                if(GameView.frameTick % ARROW_PERIOD != 0)
                {
                    canvas.drawBitmap(mainBitmaps[23], tabRect3.centerX() - 9, tabRect3.centerY() - 7, paint);
                }
                break;
            }

            // Tutorial lines change every 30 frames: a line draws while messageTimer counts down,
            // then one frame moves on and resets the timer without drawing. The last line stays
            // until the step ends.
            if(messageIndex == messageLines.length - 1)
            {
                drawMessage(canvas, paint, messageX - 80, -GameView.offsetX, messageLines[messageIndex]);
            } else
            if(messageTimer > 0)
            {
                messageTimer--;
                drawMessage(canvas, paint, messageX - 80, -GameView.offsetX, messageLines[messageIndex]);
            } else
            if(messageIndex < messageLines.length - 1)
            {
                messageIndex++;
                messageTimer = 30;
            }
        } else
        {
            drawHeader(canvas, paint);
            drawPanel(canvas, paint);
            if(dialogVisible)
            {
                canvas.drawARGB(150, 0, 0, 0);
                drawDialog(canvas, paint);
            }
        }
        // The tip sits 160 px in from the right and 90 px up from the bottom.
        if(tipVisible)
            drawTip(canvas, paint, tipId, screenWidth - 160, screenHeight - 90);
        // Each line shows while the timer runs, the next one gets 30 frames, and after the last
        // one all message state is reset.
        if(messageActive)
        {
            if(messageTimer > 0)
            {
                messageTimer--;
                drawMessage(canvas, paint, messageX - 80, -GameView.offsetX, messageLines[messageIndex]);
            } else
            if(messageIndex < messageLines.length - 1)
            {
                messageIndex++;
                messageTimer = 30;
            } else
            {
                messageActive = false;
                messageLines = null;
                messageTimer = 0;
                messageIndex = 0;
            }
        }
    }

    @Override
    public final void onInput(TouchEvent te)
    {
        // An event goes to the first state that applies: tutorial step, tip, back key, confirm
        // dialog, skill popup, then header buttons and finally the page handler.
        if(tabActive)
        {
            switch(activeTab)
            {
            case TAB_WARRIOR:
                // Step 0 only lets row 1's button through, so at least two warrior rows must
                // exist. Lifting on it ends the step whether or not gold covered the upgrade, and
                // no gold dialog appears.
                if(te.isDown)
                {
                    if(Utils.isPointInRect(te.downX, te.downY, warriorRects[1]))
                        warriorPressed[1] = true;
                } else
                if(te.isMove)
                {
                    if(Utils.isPointInRect(te.moveX, te.moveY, warriorRects[1]))
                        warriorPressed[1] = true;
                    else
                        warriorPressed[1] = false;
                } else
                if(te.isUp)
                {
                    if(warriorPressed[1])
                    {
                        warriorPressed[1] = false;
                        if(Utils.isPointInRect(te.upX, te.upY, warriorRects[1]))
                        {
                            if(GameView.warriorLevels[1] < GOLD_PERIOD)
                            {
                                int gold = Integer.parseInt(GameView.gold);
                                if(gold >= UpgradeTables.warriorCosts[GameView.warriorLevels[1]] )
                                {
                                    GameView.gold = String.valueOf(gold - UpgradeTables.warriorCosts[GameView.warriorLevels[1]] );
                                    GameView.warriorLevels[1]++;
                                    GameView.gameData.playSound(R.raw.ui_meun_lv);
                                }
                            }
                            tabActive = false;
                            GameView.tutorialPending[activeTab] = false;
                            showMessage(true, new String[] {
                                GameConfig.triggerMessages[activeTab][2]
                            });
                        }
                    }
                    te.consume();
                }
                break;

            case TAB_TOWER:
                // Step 1 waits for a release on tab 2 with slot 0 open and swallows every other
                // event.
                if(te.isUp && Utils.isPointInRect(te.upX, te.upY, tabRect2) && GameView.towerLevels[0] != -1)
                {
                    if(currentPage != PAGE_TOWER)
                        currentPage = PAGE_TOWER;
                    tabActive = false;
                    GameView.tutorialPending[activeTab] = false;
                    showMessage(true, new String[] {
                        GameConfig.triggerMessages[activeTab][2]
                    });
                }
                te.consume();
                break;

            case TAB_FORCE:
            case 3:
            case 4:
                // Steps 2 to 4 wait for tab 3 with progress 7 or more; only step 2 shows its
                // closing line.
                if(te.isUp && Utils.isPointInRect(te.upX, te.upY, tabRect3) && GameView.progress >= 7)
                {
                    if(currentPage != PAGE_FORCE)
                        currentPage = PAGE_FORCE;
                    tabActive = false;
                    GameView.tutorialPending[activeTab] = false;
                    if(activeTab == TAB_FORCE)
                        showMessage(true, new String[] {
                            GameConfig.triggerMessages[activeTab][2]
                        });
                }
                te.consume();
                break;

            default:
                break;
            }
        } else
        if(tipVisible)
        {
            onTipTouch(te);
        } else
        if(te.keyCode == KEY_BACK)
        {
            // The back key closes the popup first, then the dialog, and only then leaves for level
            // select; keyCode is cleared so the event does nothing more.
            if(pendingAction != -2)
                pendingAction = -2;
            else
            if(dialogVisible)
                hideDialog(true);
            else
                GameView.switchScreen(GameView.SCREEN_LEVEL_SELECT, true);
            te.keyCode = 0;
        } else
        if(dialogVisible)
        {
            // Events are ignored until dialogReady is set.
            if(!dialogReady)
                return;
            // OK and cancel are tested on the down point, so a gesture counts only if it began on
            // the button; the up point is checked again before acting.
            if(Utils.isPointInRect(te.downX, te.downY, okRect))
            {
                if(te.isDown)
                {
                    okPressed = true;
                } else
                if(te.isMove)
                {
                    if(Utils.isPointInRect(te.moveX, te.moveY, okRect))
                        okPressed = true;
                    else
                        okPressed = false;
                } else
                if(te.isUp)
                {
                    GameView.gameData.playSound(R.raw.ui_meun_click);
                    okPressed = false;
                    if(Utils.isPointInRect(te.upX, te.upY, okRect))
                        if(pendingTarget < 0)
                        {
                            // Reset all upgrades for 80 gems and refund the gold spent on them
                            hideDialog(false);
                            GameView.gems = String.valueOf(Integer.parseInt(GameView.gems) - 80);
                            int dimGold = Integer.parseInt(GameView.gold);
                            int warriorRefund = 0;
                            // The refund is computed from the current levels, so it must run
                            // before the zeroing loops below. Each entry refunds sumFirst of its
                            // cost table. For example, a warrior at level 3 with costs {100, 200,
                            // 300} gets back 600. This loop walks every warriorLevels entry,
                            // including the last three that the list never shows.
                            for(int i = 0; i < GameView.warriorLevels.length; i++)
                            {
                                int lvl = GameView.warriorLevels[i];
                                if(lvl > 0)
                                    warriorRefund += sumFirst(UpgradeTables.warriorCosts, lvl);
                            }

                            // Tower slots and force rows both refund from upgradeCosts into
                            // towerRefund; a slot at level 2 gets back upgradeCosts[0] +
                            // upgradeCosts[1].
                            int towerRefund = 0;
                            for(int i = 0; i < SLOT_LEVEL_COUNT; i++)
                            {
                                int lvl2 = GameView.towerLevels[i];
                                if(lvl2 > 0)
                                    towerRefund += sumFirst(UpgradeTables.upgradeCosts, lvl2);
                            }

                            for(int i = 0; i < FORCE_BAR_COUNT; i++)
                            {
                                int buff = GameView.forceLevels[i];
                                if(buff > 0)
                                    towerRefund += sumFirst(UpgradeTables.upgradeCosts, buff);
                            }

                            // Gold becomes the old amount plus both refunds.
                            GameView.gold = String.valueOf(towerRefund + warriorRefund + 0 + dimGold);
                            // Only levels above 0 are zeroed, so entries at -1 stay locked.
                            for(int i = 0; i < GameView.warriorLevels.length; i++)
                            {
                                if(GameView.warriorLevels[i] > 0)
                                    GameView.warriorLevels[i] = 0;
                            }

                            for(int i = 0; i < SLOT_LEVEL_COUNT; i++)
                            {
                                if(GameView.towerLevels[i] > 0)
                                    GameView.towerLevels[i] = 0;
                            }

                            for(int i = 0; i < FORCE_BAR_COUNT; i++)
                            {
                                if(GameView.forceLevels[i] > 0)
                                    GameView.forceLevels[i] = 0;
                            }

                        } else
                        {
                            hideDialog(false);
                            // A non-negative pendingTarget is passed to screen 102 through
                            // shopTab, as the add buttons do with tab2 and tab1.
                            GameView.shopTab = pendingTarget;
                            GameView.switchScreen(GameView.SCREEN_SHOP, false);
                        }
                    te.consume();
                }
            } else
            if(Utils.isPointInRect(te.downX, te.downY, cancelRect))
                if(te.isDown)
                {
                    cancelPressed = true;
                } else
                if(te.isMove)
                {
                    if(Utils.isPointInRect(te.moveX, te.moveY, cancelRect))
                        cancelPressed = true;
                    else
                        cancelPressed = false;
                } else
                if(te.isUp)
                {
                    GameView.gameData.playSound(R.raw.ui_meun_no);
                    cancelPressed = false;
                    if(Utils.isPointInRect(te.upX, te.upY, cancelRect))
                        hideDialog(true);
                    te.consume();
                }
        } else
        if(pendingAction != -2)
        {
            // The skill popup is modal: only its close button takes touches.
            onWarriorTouch(te);
            if(te.isUp)
                te.consume();
        } else
        if(te.isDown)
        {
            // A down on a header button marks it; a down elsewhere goes to the page handler.
            if(Utils.isPointInRect(te.downX, te.downY, backBtnRect))
                backPressed = true;
            else
            if(Utils.isPointInRect(te.downX, te.downY, nextBtnRect))
                nextPressed = true;
            else
            if(Utils.isPointInRect(te.downX, te.downY, towerUpBtnRect))
                warriorUpPressed = true;
            else
            if(Utils.isPointInRect(te.downX, te.downY, forceUpBtnRect))
                forceUpPressed = true;
            else
            if(Utils.isPointInRect(te.downX, te.downY, initBtnRect))
            {
                initPressed = true;
            } else
            {
                switch(currentPage)
                {
                case PAGE_WARRIOR:
                    onWarriorTouch(te);
                    break;

                case PAGE_TOWER:
                    onTowerTouch(te);
                    break;

                case PAGE_FORCE:
                    onForceTouch(te);
                    break;

                default:
                    break;
                }
            }
        } else
        if(te.isMove)
        {
            // A move over a header button sets its flag without clearing the others; a move off
            // all of them clears every header flag and goes to the page.
            if(Utils.isPointInRect(te.moveX, te.moveY, backBtnRect))
                backPressed = true;
            else
            if(Utils.isPointInRect(te.moveX, te.moveY, nextBtnRect))
                nextPressed = true;
            else
            if(Utils.isPointInRect(te.moveX, te.moveY, towerUpBtnRect))
                warriorUpPressed = true;
            else
            if(Utils.isPointInRect(te.moveX, te.moveY, forceUpBtnRect))
                forceUpPressed = true;
            else
            if(Utils.isPointInRect(te.moveX, te.moveY, initBtnRect))
            {
                initPressed = true;
            } else
            {
                backPressed = false;
                nextPressed = false;
                warriorUpPressed = false;
                forceUpPressed = false;
                initPressed = false;
                switch(currentPage)
                {
                case PAGE_WARRIOR:
                    onWarriorTouch(te);
                    break;

                case PAGE_TOWER:
                    onTowerTouch(te);
                    break;

                case PAGE_FORCE:
                    onForceTouch(te);
                    break;

                default:
                    break;
                }
            }
        } else
        if(te.isUp)
        {
            // Tabs are checked first: tab 2 needs towerLevels[0] not -1 and tab 3 needs progress 7
            // or more.
            if(Utils.isPointInRect(te.upX, te.upY, tabRect1))
            {
                if(currentPage != PAGE_WARRIOR)
                    currentPage = PAGE_WARRIOR;
            } else
            if(Utils.isPointInRect(te.upX, te.upY, tabRect2))
            {
                if(GameView.towerLevels[0] != -1)
                    if(currentPage != PAGE_TOWER)
                        currentPage = PAGE_TOWER;
            } else
            if(Utils.isPointInRect(te.upX, te.upY, tabRect3))
            {
                if(GameView.progress >= 7)
                    if(currentPage != PAGE_FORCE)
                        currentPage = PAGE_FORCE;
            } else
            if(backPressed)
            {
                // Header buttons act only if the release is still inside them, but the sound plays
                // either way.
                GameView.gameData.playSound(R.raw.ui_meun_no);
                backPressed = false;
                if(Utils.isPointInRect(te.upX, te.upY, backBtnRect))
                    GameView.switchScreen(GameView.SCREEN_LEVEL_SELECT, true);
            } else
            if(nextPressed)
            {
                GameView.gameData.playSound(R.raw.ui_meun_click);
                nextPressed = false;
                if(Utils.isPointInRect(te.upX, te.upY, nextBtnRect))
                {
                    // Progress is saved before leaving. The next screen depends on whether
                    // warriorLevels[5] is -1.
                    SaveData.save();
                    if(GameView.warriorLevels[5] != -1)
                        GameView.switchScreen(GameView.SCREEN_WARRIOR_SELECT, true);
                    else
                        GameView.switchScreen(GameView.SCREEN_BATTLE, true);
                }
            } else
            if(warriorUpPressed)
            {
                GameView.gameData.playSound(R.raw.ui_meun_click);
                warriorUpPressed = false;
                if(Utils.isPointInRect(te.upX, te.upY, towerUpBtnRect))
                {
                    // The add buttons open the shop on ShopScreen.tab2 for towerUpBtnRect or tab1
                    // for forceUpBtnRect.
                    GameView.shopTab = ShopScreen.tab2;
                    GameView.switchScreen(GameView.SCREEN_SHOP, false);
                }
            } else
            if(forceUpPressed)
            {
                GameView.gameData.playSound(R.raw.ui_meun_click);
                forceUpPressed = false;
                if(Utils.isPointInRect(te.upX, te.upY, forceUpBtnRect))
                {
                    GameView.shopTab = ShopScreen.tab1;
                    GameView.switchScreen(GameView.SCREEN_SHOP, false);
                }
            } else
            if(initPressed)
            {
                GameView.gameData.playSound(R.raw.ui_meun_click);
                initPressed = false;
                // With 80 gems or more init asks to confirm the reset, otherwise it shows the
                // buy-gems dialog.
                if(Utils.isPointInRect(te.upX, te.upY, initBtnRect))
                    if(Integer.parseInt(GameView.gems) >= 80)
                        showDialog(GameView.resources.getString(R.string.tishi_buyinit), -1);
                    else
                        showDialog(GameView.resources.getString(R.string.tishi_buygem), 13);
            } else
            {
                switch(currentPage)
                {
                case PAGE_WARRIOR:
                    onWarriorTouch(te);
                    break;

                case PAGE_TOWER:
                    onTowerTouch(te);
                    break;

                case PAGE_FORCE:
                    onForceTouch(te);
                    break;

                default:
                    break;
                }
            }
            te.consume();
        }
    }

    @Override
    public final void onExit()
    {
        // Every bitmap is recycled, each slot nulled and each array dropped, so onDraw needs
        // onEnter to run first.
        for(int i = 0; i < mainBitmaps.length; i++)
        {
            if(mainBitmaps[i] != null)
            {
                mainBitmaps[i].recycle();
                mainBitmaps[i] = null;
            }
        }

        mainBitmaps = null;
        for(int i = 0; i < goldBitmaps.length; i++)
        {
            if(goldBitmaps[i] != null)
            {
                goldBitmaps[i].recycle();
                goldBitmaps[i] = null;
            }
        }

        goldBitmaps = null;
        for(int i = 0; i < warriorBitmaps.length; i++)
        {
            if(warriorBitmaps[i] != null)
            {
                warriorBitmaps[i].recycle();
                warriorBitmaps[i] = null;
            }
        }

        warriorBitmaps = null;
        for(int i = 0; i < towerBitmaps.length; i++)
        {
            if(towerBitmaps[i] != null)
            {
                towerBitmaps[i].recycle();
                towerBitmaps[i] = null;
            }
        }

        towerBitmaps = null;
        for(int i = 0; i < forceBitmaps.length; i++)
        {
            if(forceBitmaps[i] != null)
            {
                forceBitmaps[i].recycle();
                forceBitmaps[i] = null;
            }
        }

        forceBitmaps = null;
        for(int i = 0; i < westBitmaps.length; i++)
        {
            if(westBitmaps[i] != null)
            {
                westBitmaps[i].recycle();
                westBitmaps[i] = null;
            }
        }

        westBitmaps = null;
        for(int i = 0; i < skillBitmaps.length; i++)
        {
            if(skillBitmaps[i] != null)
            {
                skillBitmaps[i].recycle();
                skillBitmaps[i] = null;
            }
        }

        skillBitmaps = null;
        // The skill table is cleared and dropped; onEnter builds a new one.
        skillTable.clearSkills();
        skillTable = null;
    }
}
