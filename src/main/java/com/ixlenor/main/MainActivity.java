package com.ixlenor.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixlenor.db.DatabaseManager;
import com.ixlenor.db.Row;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.levelselect.GameView;
import com.ixlenor.levelselect.ShopScreen;
import com.ixlenor.nd91.main.R;
import com.ixlenor.util.SaveData;
import com.ixlenor.util.Utils;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.stub.NdBilling;
import com.nd.commplatform.stub.NdSignIn;
import com.nd.commplatform.widget.NdFrameActivity;
import com.talmetec.AnalyticsSender;

import java.util.UUID;

/**
 * The program's start: builds the handler and the game view, feeds touches and the Back key into
 * GameView.inputEvent, pauses the loop in the background and acts on the messages the game sends.
 */
public class MainActivity extends Activity {

	/** Set once the platform sign-in (message 150) has succeeded; the splash waits for it. */
	public static boolean loggedIn = false;

	/** Table of payments started and not yet settled: id = order id, num = gems it brings. */
	private static final String ORDER_TABLE = "FuckMan";

	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The shop reads the order table when it opens, so it must exist before then.
		DatabaseManager.getInstance(this).createTable(ORDER_TABLE);

		// Most messages come from the render thread; they are handled on the main thread.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onGameMessage(msg);
			}
		};

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		setContentView(new GameView(this, dm.widthPixels, dm.heightPixels, handler));
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The loop stays paused until canResume is set again in onResume.
		GameView.canResume = false;
		GameView.paused = true;

		GameView.musicPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		GameView.canResume = true;

		// The loop never leaves the pause by itself on the splash, which has no music to resume.
		if (GameView.currentScreen == 100) {
			GameView.paused = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		TouchEvent te = GameView.inputEvent;

		int x = (int) event.getX();
		int y = (int) event.getY();

		// One flag at a time; the down point stays through the moves and the release.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			te.downX = x;
			te.downY = y;
			te.isMove = false;
			te.isUp = false;
			te.isDown = true;
			break;
		case MotionEvent.ACTION_MOVE:
			te.moveX = x;
			te.moveY = y;
			te.isDown = false;
			te.isUp = false;
			te.isMove = true;
			break;
		case MotionEvent.ACTION_UP:
			te.upX = x;
			te.upY = y;
			te.isDown = false;
			te.isMove = false;
			te.isUp = true;
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The screens handle Back themselves; the main menu leaves on a second press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameView.inputEvent.keyCode = KeyEvent.KEYCODE_BACK;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Acts on one message of the game.
	 */
	private void onGameMessage(Message msg) {
		switch (msg.what) {
		case 150:
			signIn();
			break;

		case 151:
			startActivity(new Intent(this, NdFrameActivity.class));
			break;

		case 50:
			// first run: the install stat
			AnalyticsSender.getInstance(this).sendGet(Utils.buildStatUrl(this, 0));
			break;

		case 40:
			// a game started: the session stat with its timestamp
			AnalyticsSender.getInstance(this).sendPost(Utils.buildStatUrl(this, 1), Utils.buildStatJson());
			break;

		case 12:
			Toast.makeText(this, R.string.start_exit_hint, Toast.LENGTH_SHORT).show();
			break;

		case 13:
			Toast.makeText(this, R.string.start_gems_short, Toast.LENGTH_LONG).show();
			break;

		case 30: {
			Bundle data = msg.getData();
			pay(data.getString("name"), data.getString("desc"), data.getString("price"));
			break;
		}

		case 31:
			checkOrder((Row) msg.getData().getSerializable("data"));
			break;

		case 43:
			Toast.makeText(this, getString(R.string.start_bought, msg.getData().getString("type")), Toast.LENGTH_SHORT).show();
			break;

		case 777:
			new AlertDialog.Builder(this).setMessage(R.string.start_no_device_id).setPositiveButton(android.R.string.ok, null).show();
			break;

		case 25:
			// Sent when the loop leaves a pause on the result screen. That screen keeps its own
			// state and the activity shows nothing over it, so there is nothing to restore.
			Log.i("MainActivity", "result screen resumed");
			break;
		}
	}

	/**
	 * Signs in through the platform; the splash moves on once loggedIn is set.
	 */
	private void signIn() {
		NdSignIn.login(this, new NdCallbackListener() {
			@Override
			public void callback(int code, Object result) {
				if (code == 0) {
					loggedIn = true;
				} else {
					new AlertDialog.Builder(MainActivity.this).setMessage(R.string.start_sign_in_failed).setCancelable(false)
							.setPositiveButton(R.string.start_retry, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									signIn();
								}
							}).show();
				}
			}
		});
	}

	/**
	 * Records the order, then pays for it. The shop is usable again when the payment ends; only a
	 * paid order brings its gems, and an unpaid one stays recorded for the next check.
	 */
	private void pay(String name, String desc, String price) {
		final String orderId = UUID.randomUUID().toString().replace("-", "");
		final int gems = ShopScreen.reward;
		final DatabaseManager db = DatabaseManager.getInstance(this);

		db.insertRow(ORDER_TABLE, new Row(orderId, String.valueOf(gems)));

		NdBilling.pay(this, orderId, name, desc, price, new NdCallbackListener() {
			@Override
			public void callback(int code, Object result) {
				ShopScreen.canInteract = true;
				if (code == 0) {
					credit(gems);
					db.deleteRow(ORDER_TABLE, orderId);
					Toast.makeText(MainActivity.this, getString(R.string.start_paid, gems), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainActivity.this, R.string.start_unpaid, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Asks again about a recorded order: a paid one brings its gems, and either way it leaves the
	 * table.
	 */
	private void checkOrder(final Row row) {
		NdBilling.query(this, row.id, new NdCallbackListener() {
			@Override
			public void callback(int code, Object result) {
				DatabaseManager.getInstance(MainActivity.this).deleteRow(ORDER_TABLE, row.id);
				if (code == 0) {
					int gems = Integer.parseInt(row.num);
					credit(gems);
					Toast.makeText(MainActivity.this, getString(R.string.start_paid, gems), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** Adds gems to the balance and saves. */
	private static void credit(int gems) {
		GameView.gems = String.valueOf(Integer.parseInt(GameView.gems) + gems);
		SaveData.save();
	}
}
