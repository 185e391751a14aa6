/*
 * Shows a logo centred on a white screen and moves to the main menu once at least 50 frames have
 * been drawn and MainActivity.loggedIn is true, which onEnter first sets to false.
 */
package com.ixlenor.levelselect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixlenor.input.TouchEvent;
import com.ixlenor.main.MainActivity;
import com.ixlenor.nd91.main.R;
import com.ixlenor.util.ImageLoader;

public final class SplashScreen extends Screen {

	private Bitmap logo = null;
	private int logoWidth, logoHeight;

	/** 已显示帧数 */
	private int frameCount;

	/** 欢迎界面持续帧数 */
	private final int displayFrames = 50;

	@Override
	public void onEnter() {

		logo = ImageLoader.loadImage(R.drawable.mylogo);

		// Sizes are cached so onDraw can centre the logo by halving them.
		logoWidth = logo.getWidth();
		logoHeight = logo.getHeight();

		frameCount = 0;

		MainActivity.loggedIn = false;

		// Message 150 goes to the UI handler as the splash starts.
		GameView.handler.sendEmptyMessage(150);
	}

	@Override
	public void onInput(TouchEvent event) {

	};

	/**
	 * run has already shifted the canvas by the offsets, so subtracting them here centres the logo
	 * on the real screen, e.g. centerX 400 and width 200 give 300 - offsetX.
	 */
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// 累加帧数
		frameCount++;

		// 白色背景
		canvas.drawColor(Color.WHITE);

		// 绘制logo
		canvas.drawBitmap(logo, centerX - (logoWidth >> 1) - GameView.offsetX, centerY - (logoHeight >> 1) - GameView.offsetY, paint);

		// 如果欢迎界面已经显示一定的帧数，而且已经登录，则跳转下一界面
		if (frameCount >= displayFrames && MainActivity.loggedIn) {
			// With run's 50 ms sleep, 50 frames mean about 2.5 s at least; the screen waits longer
			// if the login flag is still false.
			GameView.switchScreen(GameView.SCREEN_MAIN_MENU, true);
		}
	}

	@Override
	public void onExit() {

		// Recycled and cleared so the bitmap's memory is freed; onEnter loads it again on the next
		// visit.
		logo.recycle();

		logo = null;
	}
}
