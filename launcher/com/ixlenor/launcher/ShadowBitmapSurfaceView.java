package com.ixlenor.launcher;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** Gives each SurfaceView a BitmapSurface in place of Robolectric's holder, which has no canvas. */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {

	private final BitmapSurface surface = new BitmapSurface();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return surface;
	}

	public BitmapSurface getSurface() {
		return surface;
	}
}
