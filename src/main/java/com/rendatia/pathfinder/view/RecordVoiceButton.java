/*
 * A button that records microphone audio to a 3GP file while it is held down. Pressing starts a
 * MediaRecorder and a Handler-driven countdown that ticks once a second with the remaining seconds
 * and ends the recording at zero; releasing the button ends it early. A second loop polls the
 * recorder's peak amplitude every 200 ms and reports it as a percentage. When recording ends, a
 * recording under two seconds goes to the too-short listener, and a longer one delivers its file
 * path to the end listener.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.rendatia.pathfinder.utilities.Config;

public class RecordVoiceButton extends Button {

	private final static int RECORDING = 1;
	private final static int ENDING = 2;
	private String filePath;
	private OnEndRecordListener endListener;
	private OnStartRecordListener startListener;
	private OnProgressRecordListener progressListener;
	private OnTooShortTimeListener tooShortTimeListener;
	private OnMaxAmplitudeListener maxAmplitudeListener;
	private MediaRecorder mRecorder;
	private boolean isShutdown;
	private long startTime = 0;
	private int maxTime = 60; // 最大时长（秒）
	private int minTime = 0; // 最短时长（秒）
	/**
	 * Seconds left before recording is forced to end; it starts at maxTime, and endRecord resets
	 * it to that value.
	 */
	private int currentTime = maxTime;
	
	private boolean loop = true ;
	private Handler loopHandler = new Handler();

	/**
	 * Both handlers bind to the looper of the thread that constructs the view, so their callbacks
	 * run on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECORDING:
				if (RecordVoiceButton.this.progressListener != null) {
					RecordVoiceButton.this.progressListener
							.progress(msg.arg1);
				}
				updateTimer();
				break;

			case ENDING:
				endRecord();
				break;

			default:
				break;
			}
		}
	};

	public RecordVoiceButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public RecordVoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public RecordVoiceButton(Context context) {
		super(context);
		
	}
	
	
	private void startLoopMaxAmplitude(){
		loop = true ;
		
		// This Thread is never started and is only posted to loopHandler as a Runnable, so run
		// executes on the handler's thread.
		Thread thread = new Thread(){
			@Override
			public void run() {
				if(RecordVoiceButton.this.maxAmplitudeListener != null && RecordVoiceButton.this.mRecorder != null){
					int amplitude = mRecorder.getMaxAmplitude();
					System.out.println("mRecorder.getMaxAmplitude() =- "+amplitude);
					System.out.println("mRecorder.getAudioSourceMax()  = " + MediaRecorder.getAudioSourceMax());
					// getMaxAmplitude reports the peak since the previous call, up to 32767.
					// Scaling by 100/32768 maps that to 0–99, so 16384 becomes 50.
					RecordVoiceButton.this.maxAmplitudeListener.maxAmplitude((int) (amplitude * 100.00 / 32768.0));
				}
				// The runnable reposts itself every 200 ms until endLoopMaxAmplitude clears loop
				// and drops any post still pending.
				if(loop)
					loopHandler.postDelayed(this, 200);
			}
		};
		
		loopHandler.postDelayed(thread, 200);
	}
	
	private void endLoopMaxAmplitude(){
		loop = false ;
		loopHandler.removeCallbacksAndMessages(null);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer index, so the switch compares only the action itself.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // 开始录音
			startRecord();
			updateTimer();
			break;
		case MotionEvent.ACTION_UP:
			endRecord();
			break;
		}

		// Passing the event on keeps the button's normal pressed state and click handling.
		return super.onTouchEvent(event);
	}

	private void updateTimer() {

		Message msg = handler.obtainMessage();
		// Trace with maxTime 60: the press schedules a tick carrying 59 one second later. Each
		// tick reports its value and schedules the next one, down to a tick carrying 0. The
		// following call then finds 0 and sends ENDING, so recording stops about 60 seconds after
		// the press.
		if (currentTime == 0) {
			handler.sendEmptyMessage(ENDING);

		} else {
			if (!isShutdown) { // 判断是否已结束录音

				msg.what = RECORDING;
				msg.arg1 = --currentTime;
				handler.sendMessageDelayed(msg, 1000);
			}
		}
	}

	private void endRecord() { // 结束录音
		endLoopMaxAmplitude();
		
		currentTime = maxTime; // 重置计时器
		// Removing pending ticks stops the countdown. If ENDING already ran, the later touch-up
		// reaches here again, and isShutdown makes that second pass return after the reset.
		handler.removeMessages(RECORDING);
		if (isShutdown)
			return;
		isShutdown = true;

		long endTime = System.currentTimeMillis();
		long time = endTime - startTime;

		if (mRecorder != null) {
			try {
				// stop throws a RuntimeException when no usable audio was captured. The catch lets
				// release below run in every case.
				if (time > 500) // 录音时间小于0.5秒时不调用stop方法
					mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}

		// Neither outcome is reported unless an end listener is set. For example, 1500 ms goes to
		// tooShortTime, while 2000 ms or more goes to endRecord with the path.
		if (endListener != null) {
			if (time < 2000) { // 录音小于2秒钟为无效录音
				if (tooShortTimeListener != null)
					tooShortTimeListener.tooShortTime();
			} else {
				endListener.endRecord(filePath);
			}
		}
	}

	private void startRecord() { // 开始录音
		startTime = System.currentTimeMillis();
		// The name is the current time in milliseconds inside Config.CACHE_DIR, so each press
		// writes a new file.
		filePath = Config.CACHE_DIR + "/" + System.currentTimeMillis() + ".3gp";

		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(filePath);
			mRecorder.prepare();
			mRecorder.start();

			// isShutdown is cleared only after start succeeds. After a failed start it stays true,
			// and updateTimer schedules no ticks.
			isShutdown = false;

			mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					if (mr != null) {
						mr.stop();
						mr.release();
					}
					// The field is cleared only if it still holds this recorder, so a newer
					// recorder from a later press is left alone.
					if (mr == mRecorder)
						mRecorder = null;
				}
			});

			if (startListener != null) {
				startListener.startRecord();
			}
			
			startLoopMaxAmplitude();

		} catch (Exception e) {
			e.printStackTrace();
			// Marking the recording as ended makes the later touch-up's endRecord return early,
			// without calling any listener.
			isShutdown = true;
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
		}

	}

	
	public void setMaxAmplitudeListener(OnMaxAmplitudeListener listener){
		this.maxAmplitudeListener = listener;
	}
	
	public void setEndRecordListener(OnEndRecordListener listener) {
		this.endListener = listener;
	}

	public void setStartRecordListener(OnStartRecordListener listener) {
		this.startListener = listener;
	}

	public void setProgressRecordListener(OnProgressRecordListener listener) {
		this.progressListener = listener;
	}

	public void setTooShortTimeListener(OnTooShortTimeListener tooShortTimeListener) {
		this.tooShortTimeListener = tooShortTimeListener;
	}
	
	public interface OnMaxAmplitudeListener{
		
		/**
		 * percent ranges from 0 to 99, as derived in the polling loop.
		 */
		public void maxAmplitude(int percent);
	}

	public interface OnEndRecordListener {
		public void endRecord(String filePath);
	}

	public interface OnStartRecordListener {
		public void startRecord();
	}

	public interface OnProgressRecordListener {
		/**
		 * currentTime is the number of seconds remaining, counting down from maxTime − 1 to 0.
		 */
		public void progress(int currentTime);
	}

	public interface OnTooShortTimeListener {
		public void tooShortTime();
	}

}
