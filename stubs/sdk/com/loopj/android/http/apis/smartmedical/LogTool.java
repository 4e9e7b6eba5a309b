package com.loopj.android.http.apis.smartmedical;

import android.util.Log;

/** Stand-in for the HTTP library's log helper: writes to android.util.Log. */
public class LogTool {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
