package com.ixlenor.launcher;

import com.ixlenor.levelselect.GameView;
import com.talmetec.stub.StatServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * One run of the game for the launcher, under Robolectric. The script (system property
 * launcher.script, words apart by spaces) is: an optional screen size WxH first (800x480 by
 * default), then tap:X,Y (screen pixels), back, wait:N (frames), png:FILE (the frame now), and
 * last:FILE (where the last frame goes, target/last-frame.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {

	@Test
	public void run() throws Exception {
		String[] words = System.getProperty("launcher.script", "").trim().split("\\s+");
		int w = 800, h = 480, i = 0;
		if (words[0].matches("\\d+x\\d+")) {
			String[] size = words[0].split("x");
			w = Integer.parseInt(size[0]);
			h = Integer.parseInt(size[1]);
			i = 1;
		}
		File last = new File("target/last-frame.png");

		// the stat stand-in the install and session stats go to; the phone starts the platform stand-in
		StatServer.start();
		Phone phone = Phone.start(w, h);
		for (; i < words.length; i++) {
			String word = words[i];
			if (word.isEmpty())
				continue;
			String arg = word.substring(word.indexOf(':') + 1);
			if (word.equals("back")) {
				phone.back();
			} else if (word.startsWith("tap:")) {
				String[] xy = arg.split(",");
				phone.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			} else if (word.startsWith("wait:")) {
				phone.waitFrames(Integer.parseInt(arg));
			} else if (word.startsWith("png:")) {
				phone.savePng(new File(arg));
			} else if (word.startsWith("last:")) {
				last = new File(arg);
			} else {
				throw new IllegalArgumentException("unknown step: " + word);
			}
			System.out.println(word + " -> screen " + GameView.currentScreen + ", frame " + phone.surface.frames());
		}
		last.getAbsoluteFile().getParentFile().mkdirs();
		phone.savePng(last);
		System.out.println("last frame: " + last.getAbsolutePath());
		phone.stop();
	}
}
