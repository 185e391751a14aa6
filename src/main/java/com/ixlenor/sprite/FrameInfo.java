/*
 * Plain mutable holder for one frame's bitmap, index, flags, position, size, offsets and animation
 * data.
 */
package com.ixlenor.sprite;

import android.graphics.Bitmap;

import com.ixlenor.resource.Animation;

public final class FrameInfo {
	public int index;
	public int flags;
	public Bitmap bitmap;
	public int x, y;
	public int width, height;
	public int left, top;
	public Animation data;
}
