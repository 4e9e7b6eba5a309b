package com.rendatia.pathfinder.widget;

/** Callbacks of the voice-note threads: recording events and the finished file (or its text). */
public interface MediaRecorderingHandler {
	void onFftDataCapture(byte[] bytes);

	void onRecordSuccess();

	void onRecordingError();

	void onRecordSaveError();

	void onNewFile(String path);
}
