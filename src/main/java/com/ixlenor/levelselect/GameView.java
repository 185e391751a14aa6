/*
 * Holds the game's shared static state (screen size and offsets, save-related progress arrays,
 * audio and data managers) and runs a render thread that draws and feeds input to whichever screen
 * is current. The constructor fills that state, loads saved data and enters the splash screen.
 * switchScreen releases the old screen, lazily creates and enters the new one, and records both
 * screen numbers. run loops every 50 ms: when paused it waits to resume, otherwise it clears,
 * offsets, draws and posts one frame. surfaceCreated and surfaceDestroyed start and stop that
 * thread.
 */
package com.ixlenor.levelselect;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixlenor.audio.AudioManager;
import com.ixlenor.data.GameDataManager;
import com.ixlenor.data.MusicPlayer;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.main.MainActivity;
import com.ixlenor.nd91.main.R;
import com.ixlenor.util.ImageLoader;
import com.ixlenor.util.SaveData;

import java.util.Random;

/**
 * Every field but the render thread, holder, canvas and paint is static, so a second GameView
 * shares and overwrites the same state as the first.
 */
public final class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	// ////////////////////////////////////////////////////////////////////////
	/** 上下文对象 */
	public static Context context;

	/** Activity */
	public static MainActivity activity;

	/** 资源 */
	public static Resources resources;

	/** 帧数计数器 */
	public static int frameTick;

	/** 商店打开时的标签 */
	public static int shopTab;

	/** 绘图用Path对象 */
	public static Path drawPath;

	/** 句柄，用于操作UI */
	public static Handler handler;

	/** 显示偏移 */
	public static int offsetX, offsetY;

	/** 语言环境 */
	public static String language;

	/** 音乐 */
	public static AudioManager audioManager;

	// ////////////////////////////////////////////////////////////////////////
	public static String stringCache[] = new String[5];

	/**
	 * Five-slot shared scratch arrays; nothing in this class reads or writes them.
	 */
	public static float floatCache[] = new float[5];

	/** 绘图 */
	public static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	// ////////////////////////////////////////////////////////////////////////
	public static final int[] stageStarts = { 0, 15, 30, 50 };

	/**
	 * Each entry is one less than the next stageStarts entry, so the pairs cover 0-14, 15-29, 30-49
	 * and 50-69, all 70 indices of levelStars.
	 */
	public static final int[] stageEnds = { 14, 29, 49, 69 };

	/**
	 * Each size is the matching end minus start plus one, e.g. 29 - 15 + 1 = 15; together they add
	 * to 70, the length of levelStars.
	 */
	public static final int[] stageSizes = { 15, 15, 20, 20 };

	/** 随机数对象 */
	public static Random random = new Random();
	/**地图编号*/
    public static int stageIndex=0;
    /**关卡编号*/
    public static int currentLevel=0;
	// ////////////////////////////////////////////////////////////////////////

	// ////////////////////////////////////////////////////////////////////////
	/** 音效开关 */
	public static boolean soundOn = true;

	/** 音乐开关 */
	public static boolean musicOn = true;

	/** 游戏进度 */
	public static int progress = 0;

	/** 保存管理器 */
	public static MusicPlayer musicPlayer;

	/** 游戏数据管理器 */
	public static GameDataManager gameData;

	/** 金币 */
	public static String gold = "0";

	/** 宝石 */
	public static String gems = "0";

	// ////////////////////////////////////////////////////////////////////////
	public static int[] levelStars = new int[70];

	/**
	 * Eighteen entries; index 0 starts at 0 and the other seventeen at -1.
	 */
	public static int[] warriorLevels = { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	public static int[] towerLevels = { -1, -1, -1, -1 };


	public static int[] forceLevels = new int[3];

	public static int[] teamIds = { 0, 1, 2, 3, 4 };

	// ////////////////////////////////////////////////////////////////////////

	public static int godPick = -1, equippedTower = -1;

	public static boolean[] tutorialPending = { true, true, true, true, true, true };

	public static int lansquenetCount = 0;

	// ////////////////////////////////////////////////////////////////////////
	public static boolean[] tipsShown = new boolean[20];

	/** 按钮图片 */
	private final int[] buttonImageIds = { R.drawable.tishi_bg, R.drawable.bt_ok_up, R.drawable.bt_ok_down, R.drawable.bt_close_up, R.drawable.bt_close_down };

	/**
	 * Static so the loaded bitmaps outlive a single view; ensureButtonBitmaps fills only the slots
	 * that are still null.
	 */
	public static Bitmap[] buttonBitmaps = null;

	// ////////////////////////////////////////////////////////////////////////
	/** 界面编号 */
	static final int SCREEN_BATTLE = 99;
	/**
	 * Every screen number from 100 upward has a matching case in switchScreen and run.
	 */
	static final int SCREEN_SPLASH = 100;
	static final int SCREEN_MAIN_MENU = 101;
	static final int SCREEN_SHOP = 102;
	static final int SCREEN_MAP_SELECT = 103;
	static final int SCREEN_LEVEL_SELECT = 104;
	static final int SCREEN_BRIEFING = 105;
	static final int SCREEN_UPGRADE = 106;
	static final int SCREEN_WARRIOR_SELECT = 107;
	static final int SCREEN_ACHIEVEMENTS = 108;
	static final int SCREEN_RESULT = 200;

	/**
	 * Starting at -1 matches no case, so the first switchScreen call releases nothing and run
	 * draws nothing until a screen is set.
	 */
	public static int currentScreen = -1, previousScreen = -1;

	// ////////////////////////////////////////////////////////////////////////

	public static boolean paused = false;

	/**
	 * run resumes from a pause only while this is true and the keyguard is not locked.
	 */
	public static boolean canResume = true;

	// ////////////////////////////////////////////////////////////////////////
	/** 解析和显示用户输入的对象 */
	public static TouchEvent inputEvent = null;

	// ////////////////////////////////////////////////////////////////////////
	// 所有显示界面
	private static ResultScreen resultScreen = null;

	private static MainMenuScreen mainMenuScreen = null;

	public static ShopScreen shopScreen = null;

	private static MapSelectScene mapSelectScene = null;

	private static LevelSelectScreen levelSelectScreen = null;

	public static BriefingScreen briefingScreen = null;

	private static UpgradeScreen upgradeScreen = null;

	private static WarriorSelectScene warriorSelectScene = null;

	private static AchievementScreen achievementScreen = null;

	private static BattleScreen battleScreen = null;

	private static SplashScreen splashScreen = null;

	private Thread renderThread = null;

	/**
	 * Volatile because surfaceDestroyed writes it on another thread while run reads it on the
	 * render thread.
	 */
	private volatile boolean running = true;

	private SurfaceHolder surfaceHolder = null;

	private Canvas canvas = null;

	private Paint paint = null;

	// ////////////////////////////////////////////////////////////////////////
	public GameView(Context context, int w, int h, Handler hdl) {
		super(context);

		// The cast needs the context to be a MainActivity, or construction throws
		// ClassCastException.
		activity = (MainActivity) context;

		GameView.context = context;

		resources = context.getResources();

		// Takes only the language code of the current locale, not the country.
		language = resources.getConfiguration().locale.getLanguage();

		Log.e("DrawingWar", "语言环境：" + language);

		GameView.handler = hdl;

		// 分配image对象
		ensureButtonBitmaps();

		// The shift by one halves each dimension to give the centre point.
		Screen.screenWidth = w;
		Screen.screenHeight = h;
		Screen.centerX = w >> 1;
		Screen.centerY = h >> 1;

		// Centres a fixed 480x320 area on the screen, e.g. an 800x480 screen gives offsetX = 160
		// and offsetY = 80; screens smaller than that give negative offsets.
		offsetX = (Screen.screenWidth - 480) >> 1;
		offsetY = (Screen.screenHeight - 320) >> 1;

		// 获得SurfaceHolder句柄
		surfaceHolder = getHolder();
		// 添加回调函数
		surfaceHolder.addCallback(this);
		// 创建画笔对象
		paint = new Paint();
		// 设置抗锯齿
		paint.setAntiAlias(true);

		// One Path shared through a static field, so anything drawing with it must reset it first.
		drawPath = new Path();

		// 创建输入事件对象
		inputEvent = new TouchEvent();

		// 创建音效播放对象
		audioManager = new AudioManager();

		// 获取存档管理器
		musicPlayer = MusicPlayer.getInstance(GameView.context);

		// Both managers are fetched as singletons with the application's context.
		gameData = GameDataManager.getInstance(GameView.context);

		// 加载游戏
		if (!SaveData.load()) {
			// When loading the save fails, the UI side is told with message 50; startup still goes
			// on to the splash screen.
			handler.sendEmptyMessage(50);
		}

		// 切换初始界面
		switchScreen(SCREEN_SPLASH, true);
	}

	// ////////////////////////////////////////////////////////////////////////

	/**
	 * 切换界面
	 * @param releaseCurrent 是否释放当前界面
	 */
	public static void switchScreen(int screen, boolean releaseCurrent) {
		// The release runs before the new screen is entered, so the old screen gives up its
		// resources first.
		if (releaseCurrent) // 进行释放操作
		{
			switch (currentScreen) {
			case SCREEN_SPLASH:
				splashScreen.onExit();
				break;
			case SCREEN_BATTLE:
				battleScreen.onExit();
				break;
			case SCREEN_MAIN_MENU:
				mainMenuScreen.onExit();
				break;
			case SCREEN_BRIEFING:
				briefingScreen.onExit();
				break;
			case SCREEN_SHOP:
				shopScreen.onExit();
				break;
			case SCREEN_MAP_SELECT:
				mapSelectScene.onExit();
				break;
			case SCREEN_LEVEL_SELECT:
				levelSelectScreen.onExit();
				break;
			case SCREEN_RESULT:
				resultScreen.onExit();
				break;
			case SCREEN_UPGRADE:
				upgradeScreen.onExit();
				break;
			case SCREEN_WARRIOR_SELECT:
				warriorSelectScene.onExit();
				break;
			case SCREEN_ACHIEVEMENTS:
				achievementScreen.onExit();
				break;
			}

			// Asks for a collection right after the old screen's resources are let go.
			System.gc();
		}

		// Screen objects are created once and then cached in static fields, so later visits call
		// onEnter on the same instance; an unknown number enters nothing but still becomes
		// currentScreen.
		switch (screen) {
		case SCREEN_SPLASH:

			if (splashScreen == null) {
				splashScreen = new SplashScreen();
			}

			splashScreen.onEnter();
			break;

		case SCREEN_BATTLE:

			if (battleScreen == null) {
				battleScreen = new BattleScreen();
			}

			battleScreen.onEnter();
			break;

		case SCREEN_UPGRADE:

			if (upgradeScreen == null) {
				upgradeScreen = new UpgradeScreen();
			}

			upgradeScreen.onEnter();
			break;

		case SCREEN_MAIN_MENU:

			if (mainMenuScreen == null) {
				mainMenuScreen = new MainMenuScreen();
			}

			mainMenuScreen.onEnter();
			break;

		case SCREEN_BRIEFING:

			if (briefingScreen == null) {
				briefingScreen =new BriefingScreen();
			}

			briefingScreen.onEnter();
			break;

		case SCREEN_RESULT:

			if (resultScreen == null) {
				resultScreen= new ResultScreen();
			}

			resultScreen.onEnter();
			break;

		case SCREEN_SHOP:
			if (shopScreen == null) {
				shopScreen = new ShopScreen();
			}

			shopScreen.onEnter();
			break;

		case SCREEN_MAP_SELECT:
			if (mapSelectScene == null) {
				mapSelectScene = new MapSelectScene();
			}

			mapSelectScene.onEnter();
			break;

		case SCREEN_LEVEL_SELECT:
			if (levelSelectScreen == null) {
				levelSelectScreen = new LevelSelectScreen();
			}

			levelSelectScreen.onEnter();
			break;

		case SCREEN_WARRIOR_SELECT:
			if (warriorSelectScene == null) {
				warriorSelectScene = new WarriorSelectScene();
			}

			warriorSelectScene.onEnter();
			break;

		case SCREEN_ACHIEVEMENTS:
			if (achievementScreen == null) {
				achievementScreen = new AchievementScreen();
			}

			achievementScreen.onEnter();
			break;
		}

		// 设置跳转标志
		GameView.previousScreen = GameView.currentScreen;

		// These are set only after onEnter, so during onEnter currentScreen still holds the screen
		// being left.
		GameView.currentScreen = screen;

		// 重置帧数
		frameTick = 0;
	}

	public static final boolean isKeyguardLocked() {
		// Uses the static context set by the constructor, so calling this before any GameView
		// exists fails.
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

		return km.inKeyguardRestrictedInputMode();
	}

	/**
	 * The array length comes from buttonImageIds only when the array is first created.
	 */
	private void ensureButtonBitmaps() {
		if (buttonBitmaps == null) {
			buttonBitmaps = new Bitmap[buttonImageIds.length];
		}

		for (int i = 0; i < buttonBitmaps.length; i++) {
			if (buttonBitmaps[i] == null) {
				buttonBitmaps[i] = ImageLoader.loadImage(buttonImageIds[i]);
			}
		}
	}

	@Override
	public final void run() {
		try {
			// 检查游戏线程的状态
			while (running) {

				// 检查游戏状态
				if (paused) {
					// While paused the loop only polls every 50 ms and frameTick does not advance.
					Thread.sleep(50);
					if (canResume && !isKeyguardLocked()) {
						// The splash screen never leaves the paused state here.
						if (currentScreen != GameView.SCREEN_SPLASH) {
							paused = false;

							// 恢复游戏状态
							MusicPlayer.getInstance(GameView.context).resume();

							if (GameView.currentScreen == GameView.SCREEN_RESULT) {
								// On resuming into the result screen, message 25 goes to the UI
								// handler.
								GameView.handler.sendEmptyMessage(25);
							}
						}
					}
				} else // 正常运行
				{
					// The fixed 50 ms sleep caps the loop near 20 iterations per second, and
					// frameTick counts iterations even when no canvas was obtained.
					Thread.sleep(50);

					if (surfaceHolder != null) {
						try {
							// 锁定canvas，阻塞其他进程，并获得当前Canvas图形
							canvas = surfaceHolder.lockCanvas();
						} catch (Exception e) {
							e.printStackTrace();

							// A failed lock is treated as no canvas, so that frame is skipped
							// rather than ending the loop.
							canvas = null;
						}

						if (canvas != null) {
							// 清空屏幕，防止鬼影
							canvas.drawColor(Color.BLACK);

							// The black clear above runs before translation so it also fills the
							// margins around the 480x320 area; result and battle screens draw in
							// raw screen coordinates.
							if ((currentScreen != SCREEN_RESULT) && (currentScreen != SCREEN_BATTLE)) {
								canvas.translate(offsetX, offsetY);
							}

							// Each screen draws before it handles input, so a screen switch made
							// while drawing still lets the old screen read the same input.
							switch (currentScreen) {
							case SCREEN_SPLASH:
								// 开屏画面
								splashScreen.onDraw(canvas, paint);
								splashScreen.onInput(inputEvent);
								break;
							case SCREEN_BATTLE:
								// 战斗界面
								battleScreen.onDraw(canvas, paint);
								battleScreen.onInput(inputEvent);
								break;
							case SCREEN_UPGRADE:
								upgradeScreen.onDraw(canvas, paint);
								upgradeScreen.onInput(inputEvent);
								break;
							case SCREEN_MAIN_MENU:
								// 主菜单界面
								mainMenuScreen.onDraw(canvas, paint);
								mainMenuScreen.onInput(inputEvent);
								break;
							case SCREEN_BRIEFING:
								// 关卡简介界面
								briefingScreen.onDraw(canvas, paint);
								briefingScreen.onInput(inputEvent);
								break;
							case SCREEN_RESULT:
								// 结算界面
								resultScreen.onDraw(canvas, paint);
								resultScreen.onInput(inputEvent);
								break;
							case SCREEN_SHOP:
								shopScreen.onDraw(canvas, paint);
								shopScreen.onInput(inputEvent);
								break;
							case SCREEN_MAP_SELECT:
								mapSelectScene.onDraw(canvas, paint);
								mapSelectScene.onInput(inputEvent);
								break;
							case SCREEN_LEVEL_SELECT:
								levelSelectScreen.onDraw(canvas, paint);
								levelSelectScreen.onInput(inputEvent);
								break;
							case SCREEN_WARRIOR_SELECT:
								warriorSelectScene.onDraw(canvas, paint);
								warriorSelectScene.onInput(inputEvent);
								break;
							case SCREEN_ACHIEVEMENTS:
								achievementScreen.onDraw(canvas, paint);
								achievementScreen.onInput(inputEvent);
								break;
							}

							// Posts the frame and releases the lock taken by lockCanvas; it is
							// called only when a canvas was obtained.
							surfaceHolder.unlockCanvasAndPost(canvas);
						}
					}

					// 全局帧数自增
					frameTick++;
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop; renderThread stays set until the surface is destroyed,
			// so surfaceCreated starts no other before that.
			e.printStackTrace();
		}
	}

	// ////////////////////////////////////////////////////////////////////////

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// Only one render thread per view; surfaceDestroyed ends it, and a new surface starts another.
		if (renderThread == null) {
			// Reset because surfaceDestroyed leaves it false.
			running = true;
			renderThread = new Thread(this);
			renderThread.start();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// The loop must not draw once the surface is gone.
		running = false;
		try {
			// Waits for run to end, which can take up to one 50 ms sleep plus one frame, so the
			// surface is not drawn after this returns.
			renderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Cleared so the next surfaceCreated starts a new thread.
		renderThread = null;
	}
}
