package com.umeng.analytics;

/** Stand-in for the analytics SDK's settings: keeps the app key only. */
public class AnalyticsConfig {
	private static String appkey;

	public static void setAppkey(String key) {
		appkey = key;
	}
}
