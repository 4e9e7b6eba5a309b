package com.rendatia.pathfinder.httpclient;

import com.rendatia.pathfinder.utilities.GlobalParams;

public class BaseNetConfig {
	public static final String HTTP_GET = "HTTP_GET";
	public static final String HTTP_DELETE = "HTTP_DELETE";
	public static final String HTTP_PUT = "HTTP_PUT";
	public static final String HTTP_POST = "HTTP_POST";
	public static final String HTTP_UPLOAD = "common/upload";

	/** The server named by the system property "sydey.server.url", in place of a fixed host. */
	private static final String SERVER_URL = System.getProperty("sydey.server.url", "http://127.0.0.1/");
	private static final String SCHEME = SERVER_URL.toLowerCase().startsWith("https://") ? "https://" : "http://";
	private static final String BASE_IP_WITH_PORT = SERVER_URL.replaceFirst("(?i)^https?://", "") + "oldg";

	/**
	 * Read once when this class loads; later sign-ins do not change it.
	 */
	public final static String TOKEN = GlobalParams.getInstance().getUser().token;

	/* 线上 */
	public static String BASE_URL = SCHEME + BASE_IP_WITH_PORT;
	public static String CONTENT_TYPE = "application/json";
	public static String OLDG_IMAGE_URL = SCHEME + BASE_IP_WITH_PORT + "/image/";
	public static String OLDG_AUDIO_URL = BASE_URL + "/common/file?fileName=";
}
