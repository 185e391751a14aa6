package com.ixlenor.data;

import android.content.Context;
import android.media.MediaPlayer;

import com.ixlenor.levelselect.GameView;

/**
 * The background music (GameView.musicPlayer). One track at a time, looping; screens ask for
 * their track on every entry, and a track that is already playing is left alone. Nothing starts
 * while the music toggle (GameView.musicOn) is off.
 */
public final class MusicPlayer {
	private static MusicPlayer instance;

	private final Context context;

	private MediaPlayer player;

	/** Raw id of the player's track */
	private int trackId;

	/** The track was paused by pause() and waits for resume() */
	private boolean paused;

	private MusicPlayer(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static synchronized MusicPlayer getInstance(Context ctx) {
		if (instance == null) {
			instance = new MusicPlayer(ctx);
		}
		return instance;
	}

	/** Plays the raw track rawId, looping, unless the toggle is off or it is already playing. */
	public synchronized void playMusic(int rawId) {
		if (!GameView.musicOn) {
			return;
		}
		if (player != null && trackId == rawId) {
			if (!player.isPlaying()) {
				player.start();
			}
			paused = false;
			return;
		}
		stopMusic();
		// create() prepares the player, and returns null if the track cannot be opened
		player = MediaPlayer.create(context, rawId);
		if (player == null) {
			return;
		}
		trackId = rawId;
		player.setLooping(true);
		player.start();
	}

	public synchronized void stopMusic() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		trackId = 0;
		paused = false;
	}

	/** Pauses a playing track (the game goes to the background). */
	public synchronized void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	/** Goes on with a track that pause() stopped, if the toggle is still on. */
	public synchronized void resume() {
		if (paused && player != null && GameView.musicOn) {
			player.start();
			paused = false;
		}
	}
}
