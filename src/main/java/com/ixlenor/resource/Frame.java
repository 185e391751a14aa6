package com.ixlenor.resource;

import android.graphics.Rect;

/**
 * One frame of a sprite sheet: its cell in the sheet (left, top, width, height) and where it is
 * drawn relative to the sprite's position (x, y). srcRect and dstRect are the rectangles drawn
 * with; SpriteDrawer sets its own.
 */
public final class Frame {
	/** Number of the frame in its sheet, counting every frame of the file in order from 0. */
	public int index;

	public int left, top, width, height;

	public int x, y;

	public Rect srcRect, dstRect;

	/**
	 * First tick of this frame on the sheet's timeline when every frame is held for ticks ticks.
	 * With 3 ticks, frame 0 runs from 0 to 2 and frame 4 from 12 to 14.
	 */
	public final int getStart(int ticks) {
		return index * ticks;
	}

	/** Last tick of this frame on the sheet's timeline when every frame is held for ticks ticks. */
	public final int getEnd(int ticks) {
		return index * ticks + ticks - 1;
	}
}
