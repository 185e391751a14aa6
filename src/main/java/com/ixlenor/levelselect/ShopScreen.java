/*
 * Runs an in-game shop with three tabs of items, a scrollable two-column item grid, a close button
 * and a confirm dialog inherited from Screen. onEnter loads every bitmap and builds the layout
 * rectangles, and it must run before onDraw or onInput, because both use those arrays without null
 * checks. onExit recycles and nulls the same arrays. On tab1, a purchase is handed to
 * GameView.handler as message 30, with the static reward field set and input blocked. On tab2 and
 * tab3, the item's gem price is checked and a dialog opens; its OK button then changes GameView's
 * string-held gold and gems (and, on tab3, the lansquenet count and towerLevels[3]) and sends
 * message 43.
 */
package com.ixlenor.levelselect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.ixlenor.db.DatabaseManager;
import com.ixlenor.db.Row;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.nd91.main.R;
import com.ixlenor.util.ImageLoader;
import com.ixlenor.util.SaveData;
import com.ixlenor.util.Utils;

import java.util.Vector;

/**
 * The dialog members used here (dialogVisible, dialogReady, okRect, cancelRect, okPressed,
 * cancelPressed, showDialog, hideDialog, drawDialog) and screenWidth are not declared in this
 * class, so they are inherited.
 */
public final class ShopScreen extends Screen
{
    // ----- Constants -----

    // Shop tab ids; each is also the index of the tab's first item image in uiBitmaps
    static final int tab1 = 13;

    /**
     * Subtracting tab1 gives this tab's offset into prices and itemNames: 18 - 13 = 5, so tab2
     * item i uses prices[5 + i]. Its images are uiBitmaps[18..22].
     */
    static final int tab2 = 18;

    /**
     * Offset 23 - 13 = 10, so tab3 item i uses prices[10 + i] and itemNames[10 + i]. Its four
     * images are uiBitmaps[23..26], one per item counted by tab23ItemCount.
     */
    static final int tab3 = 23;

    private final int dialogZone = 5;

    private final int rechargeZone = 5;

    /**
     * Rows are indexed by the tab1 item. Column 0 is parsed as the base amount and added to
     * itemBonus to give reward. Column 1 is sent unchanged as the "price" extra of message 30, and
     * column 2 as the "name" extra. For row 1, reward is 175 + 15 = 190.
     */
    public static final String[][] itemTable = {
            { "70", "2", "一把宝石" }, { "175", "5", "一袋宝石" },
            { "350", "10", "一桶宝石" }, { "700", "20", "一箱宝石" },
            { "1750", "50", "一车宝石" } };

    /**
     * Indexed by tab + index - tab1, the same scheme as prices. Entries 0..4 are never read
     * because tab1 sends message 30 instead. Entries 5..9 name tab2 items and 10..13 name tab3
     * items, and each is sent as the "type" extra of message 43.
     */
    private final String[] itemNames = { "", "", "", "", "", "pile of golds",
            "sack of golds", "bucket of golds", "chestful of golds",
            "cart of golds", "lansquenet", "dragon tower", "new gift bag",
            "big gift bag" };

    /**
     * Tab3 shows only four items. Every draw, hit-test and release loop for tab3 stops here, so
     * itemRects[4] keeps a stale position on that tab and is never tested.
     */
    private final int tab23ItemCount = 4;

    /**
     * Items form two columns: item i sits at column i % 2 and row i >> 1. For example, item 3 is
     * drawn at x = listStartX + 150 and y = scrollY + 170.
     */
    private final int itemSpacingX = 150;

    private final int itemSpacingY = 170;

    /**
     * Indexed by the tab1 item; each value is added to the base amount for reward and drawn as the
     * small bonus number above it.
     */
    private final int[] itemBonus = { 0, 15, 50, 150, 450 };

    /**
     * Shown for tab2 items and added to gold on purchase, by item index.
     */
    private final int[] gemPrices = { 10000, 55000, 120000, 260000, 600000 };

    // Tab 3 rewards per item: [lansquenets, unit level, gold]
    private final int[][] upgradeTable = { { 10, -1, 0 },
            { 0, 0, 0 }, { 10, 0, 600000 }, { 99, 0, 3000000 } };

    // ----- Fields -----

    private boolean[] itemSelected;

    /**
     * One of tab1, tab2 or tab3. The value is used both as a switch key and as a base index into
     * uiBitmaps and prices.
     */
    private int tab;

    /**
     * Y of the first item row. It starts at 50 and is clamped in onInput between 270 - listHeight
     * and 50.
     */
    private int scrollY;

    /**
     * Five rectangles shared by all tabs. drawItem moves them to each item's current position, so
     * touch tests use the layout from the most recent onDraw.
     */
    private Rect[] itemRects;

    private Bitmap[] uiBitmaps;

    /**
     * Loaded in priceResIds order. Indexes 0..9 hold the digits; drawItem uses index 10 as the
     * thousands separator and index 11 as the decimal point.
     */
    private Bitmap[] priceDigitBitmaps;

    /**
     * Digits 0..9 plus the separator at index 10, used by drawTextNumber for the gold and gems
     * counters.
     */
    private Bitmap[] goldDigitBitmaps;

    /**
     * Digits 0..9 plus a sign at index 10. drawGoldAmount draws this sign to the left of the bonus
     * number.
     */
    private Bitmap[] smallNumBitmaps;

    /**
     * Digits 0..9 plus a sign at index 10, drawn to the left of the gold amount in drawGoldAmount.
     */
    private Bitmap[] bigNumBitmaps;

    /**
     * Index map as used below: 0/1 close button up/down, 2 panel, 3 title, 4..9 tab buttons in
     * pairs, 10 item background, 11/12 item frame normal/pressed, 13..26 item images, 27/28 the
     * icons drawn beside tab1 and other prices, 30 full-screen background, 31 the image next to a
     * bonus.
     */
    private final int[] uiResIds = { R.drawable.bt_back_up,
            R.drawable.bt_back_down, R.drawable.shop_bg, R.drawable.shop_title,
            R.drawable.shop_icon_0_up, R.drawable.shop_icon_0_down,
            R.drawable.shop_icon_1_up, R.drawable.shop_icon_1_down,
            R.drawable.shop_icon_2_up, R.drawable.shop_icon_2_down,
            R.drawable.shop_item_bg, R.drawable.shop_item_k_up,
            R.drawable.shop_item_k_down, R.drawable.shop_item_0_0,
            R.drawable.shop_item_0_1, R.drawable.shop_item_0_2,
            R.drawable.shop_item_0_3, R.drawable.shop_item_0_4,
            R.drawable.shop_item_1_0, R.drawable.shop_item_1_1,
            R.drawable.shop_item_1_2, R.drawable.shop_item_1_3,
            R.drawable.shop_item_1_4, R.drawable.shop_item_2_0,
            R.drawable.shop_item_2_1, R.drawable.shop_item_2_2,
            R.drawable.shop_item_2_3, R.drawable.icon_rmb,
            R.drawable.icon_gem, R.drawable.tishi_bg, R.drawable.help_bg,
            R.drawable.shop_item_free };

    private final int[] smallNumResIds = { R.drawable.shop_num_small_0,
            R.drawable.shop_num_small_1, R.drawable.shop_num_small_2,
            R.drawable.shop_num_small_3, R.drawable.shop_num_small_4,
            R.drawable.shop_num_small_5, R.drawable.shop_num_small_6,
            R.drawable.shop_num_small_7, R.drawable.shop_num_small_8,
            R.drawable.shop_num_small_9, R.drawable.shop_num_small_add };

    private final int[] bigNumResIds = { R.drawable.shop_num_big_0,
            R.drawable.shop_num_big_1, R.drawable.shop_num_big_2,
            R.drawable.shop_num_big_3, R.drawable.shop_num_big_4,
            R.drawable.shop_num_big_5, R.drawable.shop_num_big_6,
            R.drawable.shop_num_big_7, R.drawable.shop_num_big_8,
            R.drawable.shop_num_big_9, R.drawable.shop_num_big_add };

    /**
     * Twelve entries, so the decimal point at index 11 exists only in this set; the other number
     * sets stop at index 10.
     */
    private final int[] priceResIds = { R.drawable.num_price_0,
            R.drawable.num_price_1, R.drawable.num_price_2,
            R.drawable.num_price_3, R.drawable.num_price_4,
            R.drawable.num_price_5, R.drawable.num_price_6,
            R.drawable.num_price_7, R.drawable.num_price_8,
            R.drawable.num_price_9, R.drawable.num_price_comma,
            R.drawable.num_price_point };

    private final int[] goldResIds = { R.drawable.gold_0, R.drawable.gold_1,
            R.drawable.gold_2, R.drawable.gold_3, R.drawable.gold_4,
            R.drawable.gold_5, R.drawable.gold_6, R.drawable.gold_7,
            R.drawable.gold_8, R.drawable.gold_9, R.drawable.gold_comma };

    /**
     * Entries 0..4 are drawn with two decimals; the rest are whole amounts checked and charged
     * against gems.
     */
    private final int[] prices = { 200, 500, 1000, 2000, 5000, 10, 50, 100,
            200, 400, 80, 75, 500, 2500 };

    /**
     * Touches inside this area record the scroll origin, and moves inside it scroll the list. It
     * lies in screen coordinates, separate from the drawing clip.
     */
    private Rect listArea;

    /**
     * Source rectangle cropping the item background 10 pixels narrower and 15 pixels shorter than
     * the bitmap. It also gives every itemRects entry its size.
     */
    private Rect itemSize;

    /**
     * Index of the item whose confirm dialog is open; the OK branch of onInput reads it to know
     * what to charge and grant.
     */
    private int pendingIndex;

    /**
     * Set while a touch that started or moved over the close button stays on it. A release with
     * this flag set plays a sound, and it leaves the screen only if the release is still inside
     * closeDstRect.
     */
    private boolean closePressed;

    /**
     * X of the left item column; the right column is itemSpacingX further right.
     */
    private int listStartX;

    /**
     * Each SrcRect covers a whole bitmap and each DstRect is where it is drawn. Everything is
     * rebuilt in onEnter from the loaded bitmap sizes.
     */
    private Rect closeSrcRect;

    private Rect closeDstRect;

    private Rect bgSrcRect;

    private Rect bgDstRect;

    private Rect panelSrcRect;

    private Rect panelDstRect;

    /**
     * The tab DstRects also serve as the tap targets checked on release in onInput.
     */
    private Rect tab1SrcRect;

    private Rect tab1DstRect;

    private Rect tab2SrcRect;

    private Rect tab2DstRect;

    private Rect tab3SrcRect;

    private Rect tab3DstRect;

    // ----- Static fields -----

    public static boolean canInteract;

    /**
     * Set just before message 30 is sent, to the tab1 base amount plus its bonus; for item 4 it is
     * 1750 + 450 = 2200.
     */
    public static int reward;

    /**
     * Null arrays make onEnter allocate them and load every slot.
     */
    public ShopScreen()
    {
        uiBitmaps = null;
        priceDigitBitmaps = null;
        goldDigitBitmaps = null;
        smallNumBitmaps = null;
        bigNumBitmaps = null;
    }

    // ----- Private methods -----

    private void drawItem(Canvas canvas, Paint paint, int x, int y, int tab,
            int idx)
    {
        // offsetTo keeps the rectangle's size and moves only its corner, so the hit area follows
        // the scrolled layout.
        itemRects[idx].offsetTo(x, y);

        canvas.drawBitmap(uiBitmaps[10], itemSize, itemRects[idx], paint);

        if(itemSelected[idx])
            canvas.drawBitmap(uiBitmaps[12], itemRects[idx].left,
                    itemRects[idx].top, paint);
        else
            canvas.drawBitmap(uiBitmaps[11], itemRects[idx].left,
                    itemRects[idx].top, paint);

        // The tab id doubles as the image base index; for example, tab2 item 3 draws uiBitmaps[18
        // + 3] = uiBitmaps[21].
        canvas.drawBitmap(uiBitmaps[tab + idx], itemRects[idx].left,
                itemRects[idx].top, paint);

        int leftCornerX;
        int leftCornerY;
        int digitX;
        int digitY;

        // Tab1 shows icon 27 and its amount plus bonus. The other tabs show icon 28, and only tab2
        // adds an amount, taken from gemPrices with no bonus.
        if(tab == ShopScreen.tab1)
        {
            leftCornerX = itemRects[idx].left + 24;
            leftCornerY = itemRects[idx].top + 133;
            canvas.drawBitmap(uiBitmaps[27], leftCornerX, leftCornerY, paint);
            drawGoldAmount(canvas, paint, x + 116, y + 117,
                    Integer.parseInt(itemTable[idx][0]), itemBonus[idx]);
        }
        else
        {
            leftCornerX = itemRects[idx].left + 25;
            leftCornerY = itemRects[idx].top + 132;
            canvas.drawBitmap(uiBitmaps[28], leftCornerX, leftCornerY, paint);
            if(tab == ShopScreen.tab2)
                drawGoldAmount(canvas, paint, x + 116, y + 117,
                        gemPrices[idx], 0);
        }

        digitY = itemRects[idx].top + 139;
        digitX = itemRects[idx].left + 109;

        // Example: tab3 item 2 reads prices[2 + 23 - 13] = prices[12] = 500.
        int price = prices[idx + tab - ShopScreen.tab1];
        int remainder = price;

        switch(tab)
        {
            // Price in cents: two digits, a decimal point, then the rest
            case ShopScreen.tab1:
                // Digits are drawn right to left, 13 pixels apart. For 200, steps 0 and 1 draw 0
                // and 0, step 2 draws the point, and step 3 draws 2, giving 2.00. For 50, the
                // value runs out at the point, so a 0 is added to its left, giving 0.50.
                for(int i = 0;; i++)
                {
                    if(i == 2)
                    {
                        canvas.drawBitmap(priceDigitBitmaps[11], digitX,
                                digitY, paint);
                        if(remainder <= 0)
                        {
                            canvas.drawBitmap(priceDigitBitmaps[0],
                                    digitX - 13, digitY, paint);
                            return;
                        }
                    }
                    else
                    {
                        if(remainder <= 0)
                            return;
                        canvas.drawBitmap(priceDigitBitmaps[remainder % 10],
                                digitX, digitY, paint);
                        remainder /= 10;
                    }

                    digitX -= 13;
                }

            // Whole price with a separator after the third digit
            case ShopScreen.tab2:
            case ShopScreen.tab3:
                // Example: 2500 draws 0, 0 and 5, then the separator (because 2 is left), then 2,
                // giving 2,500. For 500 the value is used up by step 3, so no separator is drawn
                // and the loop returns at step 4.
                for(int i = 0;; i++)
                {
                    if(i == 3)
                    {
                        if(remainder > 0)
                            canvas.drawBitmap(priceDigitBitmaps[10], digitX,
                                    digitY, paint);
                    }
                    else
                    {
                        if(remainder <= 0)
                            return;
                        canvas.drawBitmap(priceDigitBitmaps[remainder % 10],
                                digitX, digitY, paint);
                        remainder /= 10;
                    }

                    digitX -= 13;
                }
        }
        return;
    }

    /**
     * Draws the amount right-aligned with its last digit at x, each digit 10 pixels left of the
     * previous, then the sign 3 pixels past the last one. For 10000, digits fall at x down to x -
     * 40 and the sign at x - 53.
     */
    private void drawGoldAmount(Canvas canvas, Paint paint, int x, int y,
            int gold, int bonus)
    {
        int remainder = gold;

        // Zero or negative amounts draw a single 0 and no sign.
        if(remainder <= 0)
            canvas.drawBitmap(bigNumBitmaps[0], x, y, paint);
        else
        {
            int digitX = x;
            do
            {
                canvas.drawBitmap(bigNumBitmaps[remainder % 10], digitX, y,
                        paint);
                remainder /= 10;
                digitX -= 10;
            } while(remainder > 0);

            canvas.drawBitmap(bigNumBitmaps[10], digitX - 3, y, paint);
        }

        // Bonus is drawn above the amount, right-aligned at the same x
        remainder = bonus;
        // Example: a bonus of 450 draws its digits at x, x - 10 and x - 20 and the sign at x - 30,
        // all 16 pixels higher, plus uiBitmaps[31] at x - 60.
        if(remainder > 0)
        {
            y -= 16;
            do
            {
                canvas.drawBitmap(smallNumBitmaps[remainder % 10], x, y, paint);
                remainder /= 10;
                x -= 10;
            } while(remainder > 0);

            canvas.drawBitmap(smallNumBitmaps[10], x, y, paint);
            canvas.drawBitmap(uiBitmaps[31], x - 30, y - 5, paint);
        }
    }

    // Draws the number right to left, with a separator after every third digit
    private void drawTextNumber(Canvas canvas, Paint paint, int x, String text)
    {
        // Integer.parseInt throws NumberFormatException unless the text is a decimal int, so
        // GameView.gold and GameView.gems must always hold one.
        int number = Integer.parseInt(text);

        if(number > 0)
        {
            for(int i = 0;; i++)
            {
                if(i == 3 || i == 7)
                {
                    if(number > 0)
                    {
                        canvas.drawBitmap(goldDigitBitmaps[10], x + 4, 287,
                                paint);
                        x -= 6;
                    }
                    else return;
                }
                else if(number > 0)
                {
                    canvas.drawBitmap(goldDigitBitmaps[number % 10], x,
                            287, paint);
                    number /= 10;
                    x -= 10;
                }
                else return;
            }
        }
        else
            canvas.drawBitmap(goldDigitBitmaps[0], x,
                    287, paint);
        return;
    }

    // ----- Public methods -----

    @Override
    public final void onEnter()
    {
        // Arrays are created only when null and each slot is loaded only when empty. After onExit
        // has nulled everything, every bitmap is therefore loaded again.
        if(uiBitmaps == null)
            uiBitmaps = new Bitmap[uiResIds.length];

        for(int i = 0; i < uiBitmaps.length; i++)
            if(uiBitmaps[i] == null)
                uiBitmaps[i] = ImageLoader.loadImage(uiResIds[i]);

        if(priceDigitBitmaps == null)
            priceDigitBitmaps = new Bitmap[priceResIds.length];

        for(int i = 0; i < priceDigitBitmaps.length; i++)
            if(priceDigitBitmaps[i] == null)
                priceDigitBitmaps[i] = ImageLoader.loadImage(priceResIds[i]);

        if(goldDigitBitmaps == null)
            goldDigitBitmaps = new Bitmap[goldResIds.length];

        for(int i = 0; i < goldDigitBitmaps.length; i++)
            if(goldDigitBitmaps[i] == null)
                goldDigitBitmaps[i] = ImageLoader.loadImage(goldResIds[i]);

        if(smallNumBitmaps == null)
            smallNumBitmaps = new Bitmap[smallNumResIds.length];

        for(int i = 0; i < smallNumBitmaps.length; i++)
            if(smallNumBitmaps[i] == null)
                smallNumBitmaps[i] = ImageLoader.loadImage(smallNumResIds[i]);

        if(bigNumBitmaps == null)
            bigNumBitmaps = new Bitmap[bigNumResIds.length];

        for(int i = 0; i < bigNumBitmaps.length; i++)
            if(bigNumBitmaps[i] == null)
                bigNumBitmaps[i] = ImageLoader.loadImage(bigNumResIds[i]);

        // The close button is right-aligned to x = 480 + GameView.offsetX at the top edge.
        closeSrcRect = new Rect(0, 0, uiBitmaps[0].getWidth(),
                uiBitmaps[0].getHeight());
        closeDstRect = new Rect(480 - uiBitmaps[0].getWidth() + GameView.offsetX, 0,
                480 + GameView.offsetX, uiBitmaps[0].getHeight());

        bgSrcRect = new Rect(0, 0, uiBitmaps[30].getWidth(),
                uiBitmaps[30].getHeight());
        // The background is stretched across screenWidth and shifted left by offsetX, so it fills
        // the screen while the 480x320 panel keeps its layout.
        bgDstRect = new Rect(-GameView.offsetX, 0, screenWidth - GameView.offsetX, 320);

        panelSrcRect = new Rect(0, 0, uiBitmaps[2].getWidth(),
                uiBitmaps[2].getHeight());

        panelDstRect = new Rect(0, 0, 480, 320);

        tab1SrcRect = new Rect(0, 0, uiBitmaps[4].getWidth(),
                uiBitmaps[4].getHeight());
        // The tab buttons stack at x = 40. Each starts 21 pixels above the bottom of the one
        // before it, so they overlap.
        tab1DstRect = new Rect(40, 109, uiBitmaps[4].getWidth() + 40,
                uiBitmaps[4].getHeight() + 109);

        tab2SrcRect = new Rect(0, 0, uiBitmaps[6].getWidth(),
                uiBitmaps[6].getHeight());
        tab2DstRect = new Rect(40, tab1DstRect.bottom - 21,
                uiBitmaps[6].getWidth() + 40, tab1DstRect.bottom - 21
                        + uiBitmaps[6].getHeight());

        tab3SrcRect = new Rect(0, 0, uiBitmaps[8].getWidth(),
                uiBitmaps[8].getHeight());
        tab3DstRect = new Rect(40, tab2DstRect.bottom - 21,
                uiBitmaps[8].getWidth() + 40, tab2DstRect.bottom - 21
                        + uiBitmaps[8].getHeight());

        itemSize = new Rect(0, 0, uiBitmaps[10].getWidth() - 10,
                uiBitmaps[10].getHeight() - 15);

        // Five is the largest item count of any tab; tab3 uses only the first four.
        itemRects = new Rect[5];
        for(int i = 0; i != itemRects.length; i++)
            itemRects[i] = new Rect(itemSize);

        itemSelected = new boolean[itemRects.length];

        listArea = new Rect(150, 0, 440, 320);

        // The initial tab comes from GameView.shopTab and must be 13, 18 or 23. Any other value
        // matches no switch case, so no tab highlight, item or price is drawn or touchable until a
        // tab button is tapped.
        tab = GameView.shopTab;
        // Every entry restarts at the top of the list. It also sets canInteract back to true,
        // undoing the input block left by a tab1 purchase.
        listStartX = 125;
        scrollY = 50;
        canInteract = true;

        // Only the first row found in the queried table is sent, as a serializable extra on
        // message 31. Rows beyond it are counted in the log but not sent.
        final DatabaseManager db = DatabaseManager.getInstance(GameView.context);
        final Vector<Row> vector = db.queryRows("FuckMan");
        Log.e("DrawingWar", "OrderSize=" + vector.size());

        if(vector.size() > 0)
        {
            Row row = vector.elementAt(0);
            Message message = new Message();
            message.what = 31;
            message.getData().putSerializable("data", row);
            GameView.handler.sendMessage(message);
        }
    }

    @Override
    public final void onDraw(Canvas canvas, Paint paint)
    {
        // Draw order is back to front: background, panel, title, the two counters right-aligned at
        // x 248 and 423, tab buttons, the clipped item list, the close button, and finally the
        // dimmed dialog.
        canvas.drawBitmap(uiBitmaps[30], bgSrcRect, bgDstRect, paint);
        canvas.drawBitmap(uiBitmaps[2], panelSrcRect, panelDstRect, paint);
        canvas.drawBitmap(uiBitmaps[3], 53, 35, paint);

        drawTextNumber(canvas, paint, 248, GameView.gold);
        drawTextNumber(canvas, paint, 423, GameView.gems);

        // The selected tab draws the even image of its pair (4, 6 or 8) and the others draw the
        // odd image (5, 7 or 9).
        switch(tab)
        {
            case ShopScreen.tab1:
                canvas.drawBitmap(uiBitmaps[4], tab1SrcRect, tab1DstRect,
                        paint);
                canvas.drawBitmap(uiBitmaps[7], tab2SrcRect, tab2DstRect,
                        paint);
                canvas.drawBitmap(uiBitmaps[9], tab3SrcRect, tab3DstRect,
                        paint);
                break;

            case ShopScreen.tab2:
                canvas.drawBitmap(uiBitmaps[5], tab1SrcRect, tab1DstRect,
                        paint);
                canvas.drawBitmap(uiBitmaps[6], tab2SrcRect, tab2DstRect,
                        paint);
                canvas.drawBitmap(uiBitmaps[9], tab3SrcRect, tab3DstRect,
                        paint);
                break;

            case ShopScreen.tab3:
                canvas.drawBitmap(uiBitmaps[5], tab1SrcRect, tab1DstRect,
                        paint);
                canvas.drawBitmap(uiBitmaps[7], tab2SrcRect, tab2DstRect,
                        paint);
                canvas.drawBitmap(uiBitmaps[8], tab3SrcRect, tab3DstRect,
                        paint);
                break;
        }

        canvas.save();
        // Items scrolled outside x 130..420, y 60..270 are cut off. The save at the line above and
        // the restore after the list keep this clip away from the close button and dialog.
        canvas.clipRect(130, 60, 420, 270);

        switch(tab)
        {
            case ShopScreen.tab1:
                // These loops are the only place itemRects are moved, so input after a scroll or
                // tab change hits where items were last drawn.
                for(int i = 0; i != 5; i++)
                    drawItem(canvas, paint, listStartX + i % 2 * itemSpacingX,
                            scrollY + (i >> 1) * itemSpacingY, tab, i);
                break;

            case ShopScreen.tab2:
                for(int i = 0; i != 5; i++)
                    drawItem(canvas, paint, listStartX + i % 2 * itemSpacingX,
                            scrollY + (i >> 1) * itemSpacingY, tab, i);
                break;

            case ShopScreen.tab3:
                for(int i = 0; i != tab23ItemCount; i++)
                    drawItem(canvas, paint, listStartX + i % 2 * itemSpacingX,
                            scrollY + (i >> 1) * itemSpacingY, tab, i);
                break;
        }

        canvas.restore();

        if(closePressed)
            canvas.drawBitmap(uiBitmaps[1], closeSrcRect, closeDstRect, paint);
        else
            canvas.drawBitmap(uiBitmaps[0], closeSrcRect, closeDstRect, paint);

        if(dialogVisible)
        {
            // Dims everything already drawn with 150/255 black so the dialog stands out.
            canvas.drawARGB(150, 0, 0, 0);
            drawDialog(canvas, paint);
        }
    }

    @Override
    public final void onInput(TouchEvent event)
    {
        // While canInteract is false, every event is dropped, including Back; onEnter is the shown
        // place that sets it true again.
        if(!canInteract)
            return;

        // Back closes the dialog if one is open; otherwise it saves and returns to the previous
        // screen. Clearing keyCode and consuming the event stop it from being handled again.
        if(event.keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(dialogVisible)
                hideDialog(true);
            else
            {
                SaveData.save();
                onExit();
                GameView.currentScreen = GameView.previousScreen;
                GameView.frameTick = 0;
            }
            event.keyCode = 0;
            event.consume();
            return;
        }

        // While the dialog is visible, touches outside OK and Cancel do nothing, and no touch is
        // handled while dialogReady is false.
        if(dialogVisible)
        {
            if(dialogReady)
            {
                // A gesture belongs to OK only if it began inside okRect. A move updates the
                // pressed look, and only a release inside okRect applies the purchase.
                if(Utils.isPointInRect(event.downX, event.downY, okRect))
                {
                    if(event.isDown)
                        okPressed = true;
                    else if(event.isMove)
                    {
                        if(Utils.isPointInRect(event.moveX, event.moveY, okRect))
                            okPressed = true;
                        else
                            okPressed = false;
                    }
                    else if(event.isUp)
                    {
                        GameView.gameData.playSound(R.raw.ui_meun_click);
                        okPressed = false;

                        if(Utils.isPointInRect(event.upX, event.upY, okRect))
                        {
                            hideDialog(true);
                            // Tab1 never opens this dialog; it sends message 30 instead.
                            switch(tab)
                            {
                                case tab2:
                                {
                                    // The gem balance was compared with price when the dialog
                                    // opened. This branch spends it and adds the tab2 gold amount.
                                    final int gold = Integer.parseInt(GameView.gold);
                                    final int gems = Integer.parseInt(GameView.gems);
                                    final int price = prices[tab
                                            + pendingIndex - tab1];

                                    // gold gains gemPrices[pendingIndex] and gems lose
                                    // prices[5 + pendingIndex]; for example, item 2 adds 120000
                                    // and takes 100.
                                    GameView.gold = String.valueOf(gold
                                            + gemPrices[pendingIndex]);
                                    GameView.gems = String.valueOf(gems - price);

                                    final Message message = new Message();
                                    message.what = 43;
                                    message
                                            .getData()
                                            .putString("type",
                                                    itemNames[tab
                                                            + pendingIndex
                                                            - tab1]);
                                    GameView.handler.sendMessage(message);
                                    break;
                                }

                                case tab3:
                                {
                                    final int gold = Integer.parseInt(GameView.gold);
                                    final int gems = Integer.parseInt(GameView.gems);
                                    final int price = prices[tab
                                            + pendingIndex - tab1];

                                    // Item 1 is granted only while towerLevels[3] is still -1, and
                                    // this is checked again here after the dialog. If it is no
                                    // longer -1, nothing is charged and no message is sent.
                                    if(pendingIndex == 1)
                                    {
                                        if(GameView.towerLevels[3] == -1)
                                        {
                                            GameView.towerLevels[3] = upgradeTable[pendingIndex][1];
                                            GameView.gems = String.valueOf(gems - price);

                                            final Message message = new Message();
                                            message.what = 43;
                                            message.getData().putString("type",
                                                    itemNames[tab
                                                            + pendingIndex
                                                            - tab1]);
                                            GameView.handler.sendMessage(message);
                                        }
                                    }
                                    else
                                    {
                                        // Row 0 of upgradeTable has level -1, so it leaves
                                        // towerLevels[3] as it is; rows 2 and 3 set a missing unit
                                        // to 0. Column 2 is added to gold, not to gems.
                                        GameView.lansquenetCount += upgradeTable[pendingIndex][0];
                                        if(GameView.towerLevels[3] == -1)
                                            GameView.towerLevels[3] = upgradeTable[pendingIndex][1];
                                        GameView.gold = String.valueOf(gold
                                                + upgradeTable[pendingIndex][2]);
                                        GameView.gems = String.valueOf(gems - price);

                                        final Message message = new Message();
                                        message.what = 43;
                                        message
                                                .getData()
                                                .putString("type",
                                                        itemNames[tab
                                                                + pendingIndex
                                                                - tab1]);
                                        GameView.handler.sendMessage(message);
                                    }
                                    break;
                                }
                            }
                        }
                        // Only the release is consumed; down and move events inside the dialog are
                        // not.
                        event.consume();
                    }
                }
                else if(Utils.isPointInRect(event.downX, event.downY, cancelRect))
                {
                    // Cancel is tracked the same way as OK: a release inside cancelRect only
                    // closes the dialog and changes nothing.
                    if(event.isDown)
                        cancelPressed = true;
                    else if(event.isMove)
                    {
                        if(Utils.isPointInRect(event.moveX, event.moveY, cancelRect))
                            cancelPressed = true;
                        else
                            cancelPressed = false;
                    }
                    else if(event.isUp)
                    {
                        GameView.gameData.playSound(R.raw.ui_meun_no);
                        cancelPressed = false;

                        if(Utils.isPointInRect(event.upX, event.upY, cancelRect))
                            hideDialog(true);
                        event.consume();
                    }
                }
            }
        }
        else if(event.isDown)
        {
            // A press marks every item under the finger but does not clear earlier marks; move and
            // release events clear them.
            if(Utils.isPointInRect(event.downX, event.downY, closeDstRect))
                closePressed = true;
            else
            {
                switch(tab)
                {
                    case ShopScreen.tab1:
                        for(int i = 0; i != itemRects.length; i++)
                            if(Utils.isPointInRect(event.downX, event.downY, itemRects[i]))
                                itemSelected[i] = true;
                        break;

                    case ShopScreen.tab2:
                        for(int i = 0; i != itemRects.length; i++)
                            if(Utils.isPointInRect(event.downX, event.downY, itemRects[i]))
                                itemSelected[i] = true;
                        break;

                    case ShopScreen.tab3:
                        for(int i = 0; i != tab23ItemCount; i++)
                            if(Utils.isPointInRect(event.downX, event.downY, itemRects[i]))
                                itemSelected[i] = true;
                        break;
                }

                // Storing the current scrollY makes later moves scroll from where the list was
                // when the finger went down.
                if(Utils.isPointInRect(event.downX, event.downY, listArea))
                    event.scrollOrigin = scrollY;
            }
        }
        else if(event.isMove)
        {
            // Each move recomputes the selection, so sliding off an item unmarks it and sliding
            // onto another marks that one.
            if(Utils.isPointInRect(event.moveX, event.moveY, closeDstRect))
                closePressed = true;
            else
            {
                closePressed = false;
                switch(tab)
                {
                    case ShopScreen.tab1:
                        for(int i = 0; i != 5; i++)
                            if(Utils.isPointInRect(event.moveX, event.moveY,
                                    itemRects[i]))
                                itemSelected[i] = true;
                            else
                                itemSelected[i] = false;
                        break;

                    case ShopScreen.tab2:
                        for(int i = 0; i != 5; i++)
                            if(Utils.isPointInRect(event.moveX, event.moveY,
                                    itemRects[i]))
                                itemSelected[i] = true;
                            else
                                itemSelected[i] = false;
                        break;

                    case ShopScreen.tab3:
                        for(int i = 0; i != tab23ItemCount; i++)
                            if(Utils.isPointInRect(event.moveX, event.moveY,
                                    itemRects[i]))
                                itemSelected[i] = true;
                            else
                                itemSelected[i] = false;
                        break;
                }

                if(Utils.isPointInRect(event.moveX, event.moveY, listArea))
                {
                    // An unset scrollOrigin makes the first move inside listArea take the
                    // current scrollY as the drag origin.
                    if(event.scrollOrigin == TouchEvent.UNSET)
                        event.scrollOrigin = scrollY;

                    // The distance is measured from the original press, not the previous move, so
                    // scrollY = origin + total drag.
                    final int dist = event.moveY - event.downY;
                    scrollY = event.scrollOrigin + dist;

                    int listHeight;
                    if(tab == ShopScreen.tab3)
                        listHeight = 338;
                    else
                        listHeight = 507;

                    // Example for tab1: the list may scroll up to 270 - 507 = -237. Dragging from
                    // scrollY 50 up by 400 pixels gives -350, which is clamped to -237.
                    if(scrollY > 50)
                        scrollY = 50;
                    else if(scrollY + listHeight < 270)
                        scrollY = 270 - listHeight;

                    // A real drag cancels any item press
                    if(Math.abs(dist) > 15)
                        for(int i = 0; i != itemRects.length; i++)
                            itemSelected[i] = false;
                }
            }
        }
        else if(event.isUp)
        {
            // Tab buttons are checked before the close button and items. Tapping the current tab
            // keeps the scroll; switching tabs resets it to the top.
            if(Utils.isPointInRect(event.upX, event.upY, tab1DstRect))
            {
                if(tab != ShopScreen.tab1)
                {
                    tab = ShopScreen.tab1;
                    scrollY = 50;
                }
            }
            else if(Utils.isPointInRect(event.upX, event.upY, tab2DstRect))
            {
                if(tab != ShopScreen.tab2)
                {
                    tab = ShopScreen.tab2;
                    scrollY = 50;
                }
            }
            else if(Utils.isPointInRect(event.upX, event.upY, tab3DstRect))
            {
                if(tab != ShopScreen.tab3)
                {
                    tab = ShopScreen.tab3;
                    scrollY = 50;
                }
            }
            else if(closePressed)
            {
                GameView.gameData.playSound(R.raw.ui_meun_no);
                closePressed = false;

                if(Utils.isPointInRect(event.upX, event.upY, closeDstRect))
                {
                    SaveData.save();
                    onExit();
                    GameView.currentScreen = GameView.previousScreen;
                    GameView.frameTick = 0;
                }
            }
            else
            {
                // An item fires only if it was marked during the gesture and the release lands
                // inside its rectangle. The mark is cleared either way, so a drag that drifted off
                // does nothing.
                switch(tab)
                {
                    case ShopScreen.tab1:
                        for(int i = 0; i != 5; i++)
                            if(itemSelected[i])
                            {
                                itemSelected[i] = false;
                                if(Utils.isPointInRect(event.upX, event.upY,
                                        itemRects[i]))
                                {
                                    // Input stays blocked after this until canInteract is reset,
                                    // so the purchase sent with message 30 cannot be triggered
                                    // twice from this screen.
                                    canInteract = false;

                                    final Message message = new Message();
                                    message.what = 30;
                                    reward = Integer.parseInt(itemTable[i][0])
                                            + itemBonus[i];
                                    String name = itemTable[i][2];
                                    System.out.println("name = " + name);
                                    // The description embeds the reward value; for item 1 it holds
                                    // 190.
                                    String desc = "获得" + reward + "个U币";
                                    String price = itemTable[i][1];

                                    message.getData().putString("name", name);
                                    message.getData().putString("desc", desc);
                                    message.getData().putString("price", price);

                                    GameView.handler.sendMessage(message);
                                }
                            }
                        break;

                    case ShopScreen.tab2:
                        for(int i = 0; i != 5; i++)
                            if(itemSelected[i])
                            {
                                itemSelected[i] = false;
                                if(Utils.isPointInRect(event.upX, event.upY,
                                        itemRects[i]))
                                {
                                    // For example, item 4 costs prices[9] = 400. With 399 gems the
                                    // shop jumps to tab1 at the top and sends message 13 instead
                                    // of opening the dialog.
                                    final int gems = Integer.parseInt(GameView.gems);
                                    final int price = prices[tab + i - tab1];

                                    if(gems >= price)
                                    {
                                        // The buy_tishi string has its "#" replaced by the price.
                                        // pendingIndex tells the later OK which item to grant.
                                        showDialog(
                                                GameView.resources.getString(R.string.buy_tishi).replace("#",
                                                        String.valueOf(price)), -1);
                                        pendingIndex = i;
                                    }
                                    else
                                    {
                                        tab = ShopScreen.tab1;
                                        scrollY = 50;
                                        GameView.handler.sendEmptyMessage(13);
                                    }
                                }
                            }
                        break;

                    case ShopScreen.tab3:
                        for(int i = 0; i != tab23ItemCount; i++)
                            if(itemSelected[i])
                            {
                                itemSelected[i] = false;
                                if(Utils.isPointInRect(event.upX, event.upY,
                                        itemRects[i]))
                                {
                                    final int gems = Integer.parseInt(GameView.gems);
                                    final int price = prices[tab + i - tab1];

                                    if(gems >= price)
                                    {
                                        // While towerLevels[3] is not -1, item 1 shows the
                                        // tishi_buydragon notice instead of a price dialog.
                                        if(i == 1)
                                        {
                                            // pendingIndex is set before either dialog, so OK on
                                            // the tishi_buydragon notice still enters the tab3
                                            // branch with index 1, where the towerLevels[3] check
                                            // stops any charge.
                                            pendingIndex = i;
                                            if(GameView.towerLevels[3] == -1)
                                            {
                                                showDialog(
                                                        GameView.resources.getString(R.string.buy_tishi).replace("#",
                                                                String.valueOf(price)), -1);
                                                pendingIndex = i;
                                            }
                                            else
                                                showDialog(
                                                        GameView.resources.getString(R.string.tishi_buydragon), -1);
                                        }
                                        else
                                        {
                                            showDialog(
                                                    GameView.resources.getString(R.string.buy_tishi).replace("#",
                                                            String.valueOf(price)), -1);
                                            pendingIndex = i;
                                        }
                                    }
                                    else
                                    {
                                        tab = ShopScreen.tab1;
                                        scrollY = 50;
                                        GameView.handler.sendEmptyMessage(13);
                                    }
                                }
                            }
                        break;
                }

                // After a release inside the list, the scroll origin becomes the current offset.
                if(Utils.isPointInRect(event.upX, event.upY, listArea))
                    event.scrollOrigin = scrollY;
            }
            // Every release handled while no dialog is shown is consumed, whether or not it hit
            // anything.
            event.consume();
        }
    }

    @Override
    public final void onExit()
    {
        // Each bitmap is recycled and every array nulled. onEnter must therefore run again before
        // the next onDraw or onInput, and onExit itself needs the arrays from a prior onEnter.
        for(int i = 0; i != uiBitmaps.length; i++)
            if(uiBitmaps[i] != null)
            {
                uiBitmaps[i].recycle();
                uiBitmaps[i] = null;
            }
        uiBitmaps = null;

        for(int i = 0; i != priceDigitBitmaps.length; i++)
            if(priceDigitBitmaps[i] != null)
            {
                priceDigitBitmaps[i].recycle();
                priceDigitBitmaps[i] = null;
            }
        priceDigitBitmaps = null;

        for(int i = 0; i != goldDigitBitmaps.length; i++)
            if(goldDigitBitmaps[i] != null)
            {
                goldDigitBitmaps[i].recycle();
                goldDigitBitmaps[i] = null;
            }
        goldDigitBitmaps = null;

        for(int i = 0; i != smallNumBitmaps.length; i++)
            if(smallNumBitmaps[i] != null)
            {
                smallNumBitmaps[i].recycle();
                smallNumBitmaps[i] = null;
            }
        smallNumBitmaps = null;

        for(int i = 0; i != bigNumBitmaps.length; i++)
            if(bigNumBitmaps[i] != null)
            {
                bigNumBitmaps[i].recycle();
                bigNumBitmaps[i] = null;
            }
        bigNumBitmaps = null;
    }
}
