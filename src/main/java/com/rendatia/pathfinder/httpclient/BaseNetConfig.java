package com.rendatia.pathfinder.httpclient;

import com.rendatia.pathfinder.utilities.GlobalParams;

public class BaseNetConfig {
	public static final String HTTP_GET = "HTTP_GET";
	public static final String HTTP_DELETE = "HTTP_DELETE";
	public static final String HTTP_PUT = "HTTP_PUT";
	public static final String HTTP_POST = "HTTP_POST";
	public static final String HTTP_UPLOAD = "common/upload";

	private static final String BASE_IP_WITH_PORT = "appsrv.example/oldg";

	public final static String TOKEN = GlobalParams.getInstance().getUser().token;

	/* 线上 */
	public static String BASE_URL = "http://" + BASE_IP_WITH_PORT;
	public static String CONTENT_TYPE = "application/json";
	public static String OLDG_IMAGE_URL = "http://image.example/";
	public static String OLDG_AUDIO_URL = BASE_URL + "/common/file?fileName=";
}
