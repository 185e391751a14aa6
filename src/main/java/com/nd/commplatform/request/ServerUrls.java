package com.nd.commplatform.request;

/**
 * The address of a command on a server: the base followed by "/" and the command number.
 */
public class ServerUrls {

	private static final ServerUrls INSTANCE = new ServerUrls();

	public static ServerUrls getInstance() {
		return INSTANCE;
	}

	public static String getUrl(short command, String base) {
		return base + "/" + command;
	}
}
