/*
 * Forwards to android.util.Log only while Constant.DEBUG_MODE is set; otherwise each call does
 * nothing.
 */
package com.rendatia.pathfinder.utilities;

import android.util.Log;

import com.rendatia.pathfinder.constant.Constant;

/** Logs only in debug mode. */
public class LogTool {
	public static void d(String tag, String msg) {
		if (Constant.DEBUG_MODE) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (Constant.DEBUG_MODE) {
			Log.e(tag, msg);
		}
	}
}
