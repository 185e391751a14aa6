package com.ixlenor.data;

import android.content.Context;
import android.media.SoundPool;

import com.ixlenor.sprite.LevelRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The level table (read once from assets/levels.txt) and the sound effects (GameView.gameData).
 */
public final class GameDataManager {
	private static GameDataManager instance;

	/** Level data file in the assets */
	private static final String LEVEL_FILE = "levels.txt";

	/** String.valueOf(level 0..69) -> LevelRecord */
	public HashMap<String, LevelRecord> levels = new HashMap<String, LevelRecord>();

	private final Context context;

	private final SoundPool soundPool;

	/** raw id -> SoundPool sound id, for effects loaded or loading */
	private final HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

	private GameDataManager(Context ctx) {
		context = ctx.getApplicationContext();
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		// an effect asked for before it was loaded plays once loading ends
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				if (status == 0) {
					pool.play(sampleId, 1f, 1f, 1, 0, 1f);
				}
			}
		});
		loadLevels();
	}

	public static synchronized GameDataManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new GameDataManager(ctx);
		}
		return instance;
	}

	/** Plays the raw sound effect rawId once; the first call loads it. */
	public synchronized void playSound(int rawId) {
		Integer soundId = soundIds.get(rawId);
		if (soundId == null) {
			soundIds.put(rawId, soundPool.load(context, rawId, 1));
		} else {
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}

	/**
	 * One line per level, in level order: foe1 .. foe6 (foe ids, -1 for none), winType, winValue
	 * and the description (the rest of the line). Lines starting with # are comments.
	 */
	private void loadLevels() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(LEVEL_FILE), "UTF-8"));
			String line;
			int level = 0;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\\s+", 9);
				LevelRecord record = new LevelRecord();
				record.foe1 = Integer.parseInt(parts[0]);
				record.foe2 = Integer.parseInt(parts[1]);
				record.foe3 = Integer.parseInt(parts[2]);
				record.foe4 = Integer.parseInt(parts[3]);
				record.foe5 = Integer.parseInt(parts[4]);
				record.foe6 = Integer.parseInt(parts[5]);
				record.winType = Integer.parseInt(parts[6]);
				record.winValue = Integer.parseInt(parts[7]);
				record.description = parts[8];
				levels.put(String.valueOf(level), record);
				level++;
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
