/*
 * Draws one of two frames from a shared sprite-sheet bitmap onto a canvas, choosing the alternate
 * frame while flipped is set. setFrame and setAltFrame store a frame and write two rectangles into
 * that Frame object: a source rectangle for its area in the sheet, and a destination rectangle for
 * its x, y shifted by this drawer's offsets. Both frames must be set before drawAt is called, and
 * the frame being drawn must be set before draw. Because the rectangles live on the Frame objects,
 * any other holder of the same Frame sees them change.
 */
package com.ixlenor.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixlenor.resource.Frame;

public final class SpriteDrawer {
	public Frame frame;
	private Frame altFrame;
	public int index;
	public boolean visible;
	private int offsetX = 0;
	private int offsetY = 0;
	public boolean flipped = false;
	
	public SpriteDrawer()
	{
		
	}
	
	public SpriteDrawer(int offsetX)
	{
		this.offsetX = offsetX;
		// The one-argument constructor fixes the vertical offset at -2, while the no-argument one
		// leaves both offsets at 0.
		this.offsetY = -2;
		flipped = false;
	}
	
	public final void draw(Canvas canvas, Paint paint, Bitmap bitmap)
	{
		if (this.flipped)
		{
			canvas.drawBitmap(bitmap, altFrame.srcRect, altFrame.dstRect, paint);
		}
		else
		{
			canvas.drawBitmap(bitmap, frame.srcRect, frame.dstRect, paint);
		}
	}
	
	public final void drawAt(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y)
	{
		// offsetTo keeps each rectangle's size and puts its top-left at the frame position plus
		// (x, y), leaving out the constructor offsets. Both frames are moved even though only one
		// is drawn, so altFrame must be set here.
		altFrame.dstRect.offsetTo(altFrame.x + x, altFrame.y + y);
		frame.dstRect.offsetTo(frame.x + x, frame.y + y);
		
		if (this.flipped)
		{
			canvas.drawBitmap(bitmap, altFrame.srcRect, altFrame.dstRect, paint);
		}
		else
		{
			canvas.drawBitmap(bitmap, frame.srcRect, frame.dstRect, paint);
		}
		
	}
	
	public final void setFrame(Frame f)
	{
		frame = f;
		frame.srcRect = new Rect(frame.left, frame.top, 
				frame.left + frame.width, 
				frame.top + frame.height);
		// With offsetX 10, offsetY -2 and a 32x16 frame at x 5, y 3, dstRect becomes left 15, top
		// 1, right 47, bottom 17.
		frame.dstRect = new Rect(offsetX + frame.x, offsetY + frame.y, 
				offsetX + frame.x + frame.width, offsetY + frame.y + frame.height);
	}
	
	public final void setAltFrame(Frame f)
	{
		altFrame = f;
		altFrame.srcRect = new Rect(f.left, f.top, 
				f.left + f.width, 
				f.top + f.height);
		altFrame.dstRect = new Rect(offsetX + f.x, offsetY + f.y, 
				offsetX + f.x + f.width, offsetY + f.y + f.height);
	}
	
}
