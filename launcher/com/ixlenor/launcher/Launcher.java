package com.ixlenor.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the game as a phone would, under Robolectric, and follows the script in its arguments (see
 * LaunchRun). The last frame is written as a PNG file.
 */
public final class Launcher {

	public static void main(String[] args) {
		// the run happens in Robolectric's sandbox, which reads the script from this property; an
		// unset ${launcher.script} of the build comes through as it is
		String script = String.join(" ", args);
		System.setProperty("launcher.script", script.startsWith("${") ? "" : script);
		Result result = JUnitCore.runClasses(LaunchRun.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		// the game's threads do not end by themselves
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
