package com.ixlenor.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The surface a phone's window gives a SurfaceView, drawing into a Bitmap: it tells the callbacks
 * when it is created and destroyed, hands out a canvas on the bitmap while it is valid, and counts
 * the frames posted.
 */
public final class BitmapSurface implements SurfaceHolder {

	private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

	/** Run by the render thread before its next frame. */
	private final ConcurrentLinkedQueue<Runnable> beforeFrame = new ConcurrentLinkedQueue<>();

	/** Held from lockCanvas to unlockCanvasAndPost, so a copy never shows half a frame. */
	private final ReentrantLock drawing = new ReentrantLock();

	private volatile Bitmap bitmap;

	private volatile boolean valid;

	private volatile int frames;

	private volatile Thread renderer;

	@Override
	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	@Override
	public void removeCallback(Callback callback) {
		callbacks.remove(callback);
	}

	/** Creates the surface at w x h pixels and tells the callbacks, as the window does. */
	public void create(int w, int h) {
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		valid = true;
		for (Callback c : callbacks) {
			c.surfaceCreated(this);
			c.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
		}
	}

	/** Destroys the surface and tells the callbacks, as the window does. */
	public void destroy() {
		for (Callback c : callbacks)
			c.surfaceDestroyed(this);
		valid = false;
	}

	@Override
	public Canvas lockCanvas() {
		if (!valid)
			return null;
		drawing.lock();
		renderer = Thread.currentThread();
		for (Runnable r; (r = beforeFrame.poll()) != null;)
			r.run();
		return new Canvas(bitmap);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		frames++;
		drawing.unlock();
	}

	/** Has the render thread run r between two frames, where the game's own code runs. */
	public void beforeFrame(Runnable r) {
		beforeFrame.add(r);
	}

	/** The thread that draws on this surface, once it has drawn. */
	public Thread renderer() {
		return renderer;
	}

	public int frames() {
		return frames;
	}

	/** A copy of the last frame posted. */
	public Bitmap snapshot() throws InterruptedException {
		if (!drawing.tryLock(2, TimeUnit.SECONDS))
			throw new IllegalStateException("the render thread holds the surface");
		try {
			return bitmap.copy(Bitmap.Config.ARGB_8888, false);
		} finally {
			drawing.unlock();
		}
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public Rect getSurfaceFrame() {
		Bitmap b = bitmap;
		return b == null ? new Rect() : new Rect(0, 0, b.getWidth(), b.getHeight());
	}

	@Override
	public Surface getSurface() {
		return null;
	}
}
