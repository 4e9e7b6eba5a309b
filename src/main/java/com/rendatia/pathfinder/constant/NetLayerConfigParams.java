package com.rendatia.pathfinder.constant;

/**
 * Address and content type of the app's JSON server. Every request goes to BASE_URL with the
 * action named in its payload. The server address comes from the system property
 * "sydey.server.url" (set by whoever starts the server), falling back to the local host.
 */
public class NetLayerConfigParams {
	public static final String SERVER_URL = System.getProperty("sydey.server.url",
			"http://127.0.0.1/");

	public static final String BASE_URL = SERVER_URL + "smart/mobile/";

	/** Study-visit pages of the target module, opened in a web view with an id appended. */
	public static final String BASE_URL_TARGET_TEST_DETAIL = SERVER_URL
			+ "smart/target/testDetail?";

	public static final String CONTENT_TYPE = "application/json";
}
