package com.ixlenor.levelselect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.ixlenor.input.TouchEvent;
import com.ixlenor.nd91.main.R;
import com.ixlenor.util.ImageLoader;
import com.ixlenor.util.Utils;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdAppAchieveInfo;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.request.AchievementListRequest;
import com.nd.commplatform.request.SessionState;

import java.util.List;

/**
 * The achievements (screen 108), opened over the main menu without unloading it: fetched from the
 * platform, shown as loading until they come, then listed. Back returns to the menu.
 */
public final class AchievementScreen extends Screen {

	/** This game's id on the platform. */
	static final int APP_ID = 100010;

	/** One page holds what fits on the screen. */
	private static final int PAGE_SIZE = 6;

	private Bitmap[] uiBitmaps;

	private final int[] uiResIds = { R.drawable.bt_back_up, R.drawable.bt_back_down, R.drawable.help_bg };

	private Rect backSrc, backDst, bgSrc, bgDst;

	private boolean backPressed;

	private NdCallbackListener listener;

	/** Set on the main thread when the platform answers; null while loading. */
	volatile List achievements;

	private volatile boolean failed;

	@Override
	public void onEnter() {
		uiBitmaps = new Bitmap[uiResIds.length];
		for (int i = 0; i < uiBitmaps.length; i++)
			uiBitmaps[i] = ImageLoader.loadImage(uiResIds[i]);

		backSrc = new Rect(0, 0, uiBitmaps[0].getWidth(), uiBitmaps[0].getHeight());
		backDst = new Rect(-GameView.offsetX, 320 - uiBitmaps[0].getHeight(), uiBitmaps[0].getWidth() - GameView.offsetX, 320);
		bgSrc = new Rect(0, 0, uiBitmaps[2].getWidth(), uiBitmaps[2].getHeight());
		bgDst = new Rect(-GameView.offsetX, -GameView.offsetY, screenWidth - GameView.offsetX, screenHeight - GameView.offsetY);
		backPressed = false;

		achievements = null;
		failed = false;
		listener = new NdCallbackListener() {
			@Override
			public void callback(int code, Object result) {
				if (code == 0 && result != null) {
					achievements = ((NdPageList) result).getList();
				} else {
					failed = true;
				}
			}
		};

		NdPagination pagination = new NdPagination();
		pagination.setPageNo(1);
		pagination.setPageSize(PAGE_SIZE);
		// sent on the main thread, where NetworkClient answers, so no answer comes before the request is stored
		GameView.handler.post(() -> new AchievementListRequest().requestAchievements(pagination, APP_ID, SessionState.loginUin, GameView.context, listener));
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(uiBitmaps[2], bgSrc, bgDst, paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(22);
		canvas.drawText(GameView.resources.getString(R.string.start_achievements), 40, 40, paint);

		List list = achievements;
		paint.setTextSize(16);
		if (list == null) {
			canvas.drawText(GameView.resources.getString(failed ? R.string.start_achievements_failed : R.string.start_achievements_loading), 40, 90, paint);
		} else if (list.isEmpty()) {
			canvas.drawText(GameView.resources.getString(R.string.start_achievements_none), 40, 90, paint);
		} else {
			// name and description, the locked ones greyed
			for (int i = 0; i < list.size(); i++) {
				NdAppAchieveInfo info = (NdAppAchieveInfo) list.get(i);
				int y = 80 + i * 40;
				paint.setColor(info.isUnlocked() ? Color.WHITE : Color.LTGRAY);
				paint.setTextSize(16);
				canvas.drawText(info.getAchievementName(), 40, y, paint);
				paint.setTextSize(12);
				canvas.drawText(info.getDescription(), 40, y + 16, paint);
			}
		}

		canvas.drawBitmap(uiBitmaps[backPressed ? 1 : 0], backSrc, backDst, paint);
	}

	@Override
	public void onInput(TouchEvent event) {
		if (event.keyCode == KeyEvent.KEYCODE_BACK) {
			event.keyCode = 0;
			event.consume();
			close();
			return;
		}

		if (event.isDown) {
			backPressed = Utils.isPointInRect(event.downX, event.downY, backDst);
		} else if (event.isMove) {
			if (backPressed)
				backPressed = Utils.isPointInRect(event.moveX, event.moveY, backDst);
		} else if (event.isUp) {
			if (backPressed) {
				GameView.gameData.playSound(R.raw.ui_meun_no);
				backPressed = false;
				if (Utils.isPointInRect(event.upX, event.upY, backDst))
					close();
			}
			event.consume();
		}
	}

	/** Back to the menu as the shop does: the menu kept its images, so it is just made current again. */
	private void close() {
		onExit();
		GameView.currentScreen = GameView.previousScreen;
		GameView.frameTick = 0;
	}

	@Override
	public void onExit() {
		// a late answer is dropped
		listener.cancel();
		if (uiBitmaps != null) {
			for (int i = 0; i < uiBitmaps.length; i++)
				uiBitmaps[i].recycle();
			uiBitmaps = null;
		}
	}
}
