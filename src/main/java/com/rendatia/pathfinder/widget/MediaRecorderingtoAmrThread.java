package com.rendatia.pathfinder.widget;

import android.util.Base64;

import com.rendatia.pathfinder.utilities.ImPtUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The reverse of MediaRecorderingThread: writes a voice note that came as Base64 text to an .amr
 * file in the voice folder, named after the message id, and hands the file's path on.
 */
public class MediaRecorderingtoAmrThread extends Thread {
	private String base64Voice;
	private String id;
	private MediaRecorderingHandler handler;

	public MediaRecorderingtoAmrThread(String base64Voice, String id,
			MediaRecorderingHandler handler) {
		this.base64Voice = base64Voice;
		this.id = id;
		this.handler = handler;
	}

	@Override
	public void run() {
		File file = new File(ImPtUtil.IMPT_VOICE_PATH + id + ".amr");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(Base64.decode(base64Voice, Base64.DEFAULT));
			} finally {
				out.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (handler != null) {
				handler.onRecordSaveError();
			}
			return;
		}
		if (handler != null) {
			handler.onNewFile(file.getAbsolutePath());
		}
	}
}
