/*
 * Wraps one MediaRecorder: start records the microphone to the named file, stop finishes and frees
 * it, and getAmplitude reads the loudness in between.
 */
package com.rendatia.pathfinder.utilities;

import android.media.MediaRecorder;

/** Records a voice note from the microphone into an AMR file. */
public class SoundMeter {
	private MediaRecorder mRecorder = null;

	public void start(String name) {
		if (mRecorder != null) {
			return;
		}
		try {
			mRecorder = new MediaRecorder();
			// MediaRecorder needs this order: source, then format, then encoder and file, then
			// prepare and start. On any failure the recorder is released and cleared so that a
			// later start can try again.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(name);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (mRecorder != null) {
				mRecorder.release();
			}
			mRecorder = null;
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				// stop throws when almost nothing was recorded. The exception is caught so that
				// release still runs.
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** Leaving the screen ends the recording. */
	public void pause() {
		stop();
	}

	public double getAmplitude() {
		// getMaxAmplitude gives the peak since the previous call, from 0 to 32767. Dividing by
		// 2700 scales that to about 0 to 12, so a peak of 27000 reads as 10.0.
		return mRecorder != null ? mRecorder.getMaxAmplitude() / 2700.0 : 0;
	}
}
