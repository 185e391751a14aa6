package com.nd.commplatform.request;

/**
 * The other name of ServerUrls.
 */
public class UrlBuilder {

	private static final UrlBuilder INSTANCE = new UrlBuilder();

	public static UrlBuilder getInstance() {
		return INSTANCE;
	}

	public static String buildUrl(short command, String base) {
		return ServerUrls.getUrl(command, base);
	}
}
