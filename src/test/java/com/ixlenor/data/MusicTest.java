/*
 * Robolectric tests of the shared MusicPlayer against ShadowMediaPlayer. setUp registers a 60000
 * ms track with no preparation delay under the raw track's resource URI. It also records each
 * player the shadow creates, stops any music left from before and turns the toggle on. tearDown
 * restores both.
 */
package com.ixlenor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaPlayer;

import com.ixlenor.levelselect.GameView;
import com.ixlenor.nd91.main.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The background music: one track kept across screens, and the music toggle. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/**
	 * Every player made during one test, in order; its size tells how many times a track was
	 * started.
	 */
	private final List<MediaPlayer> created = new ArrayList<MediaPlayer>();

	private MusicPlayer music;

	@Before
	public void setUp() {
		Context ctx = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + ctx.getPackageName() + "/" + R.raw.mmmusic),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
		// getInstance gives the same object across tests, so stopMusic clears whatever an earlier
		// test left playing.
		music = MusicPlayer.getInstance(ctx);
		music.stopMusic();
		GameView.musicOn = true;
	}

	@After
	public void tearDown() {
		music.stopMusic();
		GameView.musicOn = true;
	}

	@Test
	public void aPlayingTrackIsLeftAloneWhenTheNextScreenAsksForIt() {
		music.playMusic(R.raw.mmmusic);
		music.playMusic(R.raw.mmmusic);
		// Asking again for the track already playing must not make a second player.
		assertEquals(1, created.size());
		assertTrue(created.get(0).isPlaying());
	}

	@Test
	public void theMusicToggleKeepsTheTrackFromStartingOrResuming() {
		GameView.musicOn = false;
		music.playMusic(R.raw.mmmusic);
		// With the toggle off, playMusic makes no player at all.
		assertEquals(0, created.size());

		GameView.musicOn = true;
		music.playMusic(R.raw.mmmusic);
		music.pause();
		GameView.musicOn = false;
		music.resume();
		// Resuming with the toggle off leaves the paused player stopped; once it is back on, the
		// next resume restarts it.
		assertFalse(created.get(0).isPlaying());

		GameView.musicOn = true;
		music.resume();
		assertTrue(created.get(0).isPlaying());
	}
}
