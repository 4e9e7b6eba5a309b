package com.rendatia.pathfinder.utilities;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 调试输出: 把一段文本追加到外部存储的 debug.txt (无外部存储时只写日志).
 */
public class Debugger {

	private static final String TAG = "Debugger";

	public static void writeToSDCard(String text) {
		Log.d(TAG, String.valueOf(text));
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory(), "debug.txt");
		FileWriter writer = null;
		try {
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
