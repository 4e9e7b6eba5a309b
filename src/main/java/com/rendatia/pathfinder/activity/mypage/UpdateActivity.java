/*
 * Shows the app's current version and a hospital-specific update log, starts a version check as
 * soon as the screen is created, and lets the user start an update from a button. Both the check
 * and the update go through an UpdateTask built with this activity. The check is flagged with
 * setCheck(true) and given the handler, which appends the newest version to the header when a
 * message carrying a non-empty versionName arrives. The handler builds on headerText from
 * initView, so initView runs before the check starts.
 */
package com.rendatia.pathfinder.activity.mypage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bh.test.update.UpdateTask;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.Common;
import com.rendatia.pathfinder.utilities.Config;

public class UpdateActivity extends BaseActivity{
	private TextView titleView;
	private LinearLayout back;
	private TextView header;
	private String headerText;
	private String newVersionName;
	private TextView log;
	private TextView update;
	/**
	 * Holds whichever task was started last; the check and each tap on update replace it.
	 */
	private UpdateTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.mypage_update);
		
		initView();
		checkVersionNumber();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText(getResources().getString(R.string.mypage_update));
		back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		header = (TextView) findViewById(R.id.version_number);
		// Ends with a newline so that a latest version appended by the handler lands on a second
		// line.
		headerText = "当前版本: v" + Common.getCurrentVersionName(getApplicationContext()) + "\n";
		header.setText(headerText);

		log = (TextView) findViewById(R.id.update_log);
		log.setText(getResources().getString(getUpdateLog()));
		
		update = (TextView) findViewById(R.id.update);
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				update();
			}
		});
	}
	
	/**
	 * Maps Config.hospital to its update-log string resource. Any value other than the three
	 * listed leaves ret at 0 and falls back to R.string.empty, so getString is never called with
	 * 0.
	 */
	private int getUpdateLog() {
		int ret = 0;
		
		switch (Config.hospital) {
		case SYDEY:
			ret = R.string.mypage_update_log_sydey;
			break;
		case SBNK:
			ret = R.string.mypage_update_log_sbnk;
			break;
		case SXFY:
			ret = R.string.mypage_update_log_sxfy;
			break;
		}
		
		if (ret == 0)
			ret = R.string.empty;
		
		return ret;
	}
	
	private void update() {
		task = new UpdateTask(UpdateActivity.this, true);
		task.execute();
	}
	
	private void checkVersionNumber() {
		task = new UpdateTask(UpdateActivity.this, true);
		task.setCheck(true);
		task.setHandler(handler);
		task.execute();
	}
	
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
    		// A missing key or an empty string leaves the header showing only the current version.
    		newVersionName = (String) msg.getData().get("versionName");
    		if ((newVersionName != null) && (!newVersionName.equals(""))) {
    			headerText += "最新版本: v" + newVersionName;
    			header.setText(headerText);
    		}
        }
    };
	
	@Override
	public String getFeedbackTitle() {
		return getResources().getString(R.string.mypage_update);
	}
}
