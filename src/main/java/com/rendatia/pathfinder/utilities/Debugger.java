/*
 * Echoes a debug text to the log and appends it, one entry per line, to a file in the app's files
 * directory.
 */
package com.rendatia.pathfinder.utilities;

import android.util.Log;

import com.rendatia.pathfinder.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 调试输出: 把一段文本追加到应用私有目录的 debug.txt (其他应用读不到), 并写日志.
 */
public class Debugger {

	private static final String TAG = "Debugger";

	public static void writeToSDCard(String text) {
		Log.d(TAG, String.valueOf(text));
		// The file is resolved on each call through the application instance, so that instance
		// must already exist.
		File file = new File(MyApplication.getInstance().getFilesDir(), "debug.txt");
		FileWriter writer = null;
		try {
			// Opened in append mode so that earlier entries stay. A null text is written as
			// "null".
			writer = new FileWriter(file, true);
			writer.write(String.valueOf(text));
			writer.write("\n");
		} catch (IOException e) {
			Log.w(TAG, e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
