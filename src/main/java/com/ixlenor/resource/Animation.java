package com.ixlenor.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * One action of a sprite (for example "Go_" or "Die_"): its frames in playing order.
 */
public final class Animation {
	/** Frame elements, in the order they are played */
	public Vector frames = new Vector(1, 1);

	public int frameCount;

	/**
	 * Draws frame frameIndex of this action from the sheet, placed at (x, y) plus the frame's own
	 * offset. startFrame and endFrame are the sprite's span on the sheet's timeline (see
	 * Frame.getStart); one call draws one frame, so they only come along with it.
	 */
	public final void draw(Canvas canvas, Paint paint, Bitmap sheet, int x, int y, int startFrame, int endFrame,
			int frameIndex) {
		Frame frame = (Frame) frames.elementAt(frameIndex);
		frame.dstRect.offsetTo(x + frame.x, y + frame.y);
		canvas.drawBitmap(sheet, frame.srcRect, frame.dstRect, paint);
	}
}
