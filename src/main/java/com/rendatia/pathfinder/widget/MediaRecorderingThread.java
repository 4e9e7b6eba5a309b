/*
 * Reads a recorded file fully into memory on a background thread, Base64-encodes it, and passes
 * the text to the handler.
 */
package com.rendatia.pathfinder.widget;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class MediaRecorderingThread extends Thread {
	private String fileName_amr_path;
	private MediaRecorderingHandler handler;

	public MediaRecorderingThread(String fileName_amr,
			MediaRecorderingHandler handler) {
		this.fileName_amr_path = fileName_amr;
		this.handler = handler;
	}

	@Override
	public void run() {
		File file = new File(fileName_amr_path);
		byte[] sound_byte = null;
		try {
			FileInputStream fin = new FileInputStream(file);
			InputStream is = new BufferedInputStream(fin);
			// The buffer is sized from available(), and a single read call fills it.
			sound_byte = new byte[is.available()];
			is.read(sound_byte);
			is.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			// If the read fails for any reason, the handler is never called.
			return;
		}
		String encodedImage = Base64.encodeToString(sound_byte, Base64.DEFAULT);
		if (handler != null) {
			// The handler runs on this worker thread, not on the UI thread.
			handler.onNewFile(encodedImage);
		}
	}
}
