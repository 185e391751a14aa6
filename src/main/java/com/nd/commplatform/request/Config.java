package com.nd.commplatform.request;

/**
 * The server addresses the requests are sent to. They come from the system property
 * "nd.platform.server" (for example "http://127.0.0.1:8080"); "nd.game.server" may name another
 * game server and defaults to the platform server. load() reads them again.
 */
public class Config {

	public static String platformServer;
	public static String gameServer;

	static {
		load();
	}

	public static void load() {
		platformServer = System.getProperty("nd.platform.server");
		gameServer = System.getProperty("nd.game.server", platformServer);
	}
}
