/*
 * Edits an existing medication reminder or creates a new one, depending on whether an entry
 * arrived in the intent. findViews sets two number pickers to the hour and minute and sets seven
 * weekday toggles from the entry's comma-separated cycle, keeping the selection in weekBL. The
 * save button turns weekBL into a cycle string and the time into a zero-padded HH:mm string.
 * loadData then sends an add request, or changeData sends an update with the entry's id. Every
 * outcome of either request reaches handler, which returns RESULT_OK to the list screen and
 * finishes.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.numberpicker.NumberPicker;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.diabetes.TargetDMMedicineRemindEntry;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Calendar;

/**
 * 提醒设置 编辑与新建
 * 
 */
public class TargetDMMedicineRemindEditActivity extends BaseActivity {
	
	/**
	 * Intent key for the reminder to edit; TargetDMMedicineRemindActivity puts the entry under the
	 * same literal.
	 */
	public static final String ENTRY = "entry";

	private NumberPicker np_hour,np_minute;
	/**
	 * The hour (0–23) and minute (0–59) are kept as plain ints. Padding to two digits happens only
	 * when the time string is built on save.
	 */
	private int mHour;
	private int mMinute;
	private Calendar mDate;
	private EditText memo_content;
	private TargetDMMedicineRemindEntry entry;
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * Index 0 is Monday through 6 for Sunday, following the order of the id array in findViews.
	 */
	private TextView[] weekTv = new TextView[7];
	int[] weekID = new int[7];
	/**
	 * weekBL[i] records whether day i is currently selected.
	 */
	private boolean[] weekBL = new boolean[7];
	/**
	 * Comma-separated day indices, for example "0,2" for Monday and Wednesday. It stays empty for
	 * a new reminder.
	 */
	private String cycles = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.target_dm_medicine_remind_edit_activity);
		// Null when the screen is opened from the add button, which puts it in create mode.
		entry = (TargetDMMedicineRemindEntry) getIntent().getSerializableExtra(ENTRY);
        findViews();
		initTitleView();
	}

    private void findViews() {
		mDate = Calendar.getInstance();
		// A new reminder starts at the current time.
		if (entry == null) {
			mHour = mDate.get(Calendar.HOUR_OF_DAY);
			mMinute = mDate.get(Calendar.MINUTE);
		} else {
			// The stored time is split on ':' into hour and minute, so "08:30" gives 8 and 30.
			mHour = Integer.valueOf(entry.getTime().split(":")[0]);
			mMinute = Integer.valueOf(entry.getTime().split(":")[1]);
		}
		
		// 时间
		np_hour = (NumberPicker) findViewById(R.id.np_hour);
		np_hour.setMaxValue(23);
		np_hour.setMinValue(0);
		// The listeners fire only on change, so if the user never touches a picker, the value
		// loaded here is the one that gets saved.
		np_hour.setValue(mHour);
		np_hour.setOnValueChangedListener(mOnHourChangedListener);

		np_minute = (NumberPicker) findViewById(R.id.np_minute);
		np_minute.setMaxValue(59);
		np_minute.setMinValue(0);
		np_minute.setValue(mMinute);
		np_minute.setOnValueChangedListener(mOnMinuteChangedListener);
		
		// 备注信息
		memo_content = (EditText) findViewById(R.id.memo_content); 
		if (entry != null) {
			memo_content.setText(entry.getMemo());
			cycles = entry.getCycle();
		}
		int week[] = new int[]{R.id.monday_tv, R.id.tuesday_tv, R.id.wednesday_tv, R.id.thursday_tv, R.id.friday_tv, R.id.saturday_tv, R.id.sunday_tv};
		// An empty cycles string gives one empty token, which matches no index, so no day starts
		// selected.
		String[] zhouqis = cycles.split(",");
		for (int i=0; i<week.length; i++) {
			weekTv[i] = (TextView) findViewById(week[i]);
			weekBL[i] = false;
			for(int j=0;j<zhouqis.length;j++){
				// The comparison is on strings, so a token matches only the exact decimal index:
				// "3" selects Thursday, while "03" selects nothing.
				if(zhouqis[j].equals(i+"")) {
					weekBL[i] = true;
					// Only selected days are restyled here; unselected days keep their look from
					// the layout.
					weekTv[i].setTextColor(getResources().getColor(R.color.white));
					weekTv[i].setBackgroundResource(R.drawable.target_dm_medicine_remind_week_select);
				} 
			}
		}
		for(int i=0; i<week.length; i++) {
			// pos is a final copy of i, so each listener toggles its own day.
			final int pos = i;
			weekTv[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The style is chosen from the current flag, and the flag flips afterwards.
					if (weekBL[pos]) {
						weekTv[pos].setTextColor(getResources().getColor(R.color.gray_dark_3));
						weekTv[pos].setBackgroundResource(R.drawable.target_dm_medicine_remind_week_normal);
					} else {
						weekTv[pos].setTextColor(Color.WHITE);
						weekTv[pos].setBackgroundResource(R.drawable.target_dm_medicine_remind_week_select);
					}
					weekBL[pos] = !weekBL[pos];
				}
			});
		}
	}

	private NumberPicker.OnValueChangeListener mOnHourChangedListener = new NumberPicker.OnValueChangeListener() {
		
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Adding a leading "0" and parsing back gives the same number (7 becomes "07" and then
			// 7), so mHour ends up equal to the picker value.
			if (np_hour.getValue() < 10) {
				String str = "0" + String.valueOf(np_hour.getValue());
				mHour = Integer.valueOf(str);
			} else {
				mHour = np_hour.getValue();
			}
		}
	};

	private NumberPicker.OnValueChangeListener mOnMinuteChangedListener = new NumberPicker.OnValueChangeListener() {
		
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// As with the hour listener, mMinute ends up equal to the picker value.
			if (np_minute.getValue() < 10) {
				String str = "0" + String.valueOf(np_minute.getValue());
				mMinute = Integer.valueOf(str);
			} else {
				mMinute = np_minute.getValue();
			}
		}
	};

	private void initTitleView() {
		// 标题栏背景
		RelativeLayout topBaRelativeLayout = (RelativeLayout) findViewById(R.id.prj_top_bar);
		topBaRelativeLayout
				.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
		// 标题
		TextView titleTextView = (TextView) findViewById(R.id.prj_top_text);
		titleTextView.setText("提醒设置");
		// 返回按钮
		ImageView backImageView = (ImageView) findViewById(R.id.prj_top_home);
		ImageView rightImageView = (ImageView) findViewById(R.id.iv_wenhao);
		backImageView.setVisibility(View.VISIBLE);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setImageDrawable(getResources().getDrawable(R.drawable.community_top_save_ok_btn));

		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TargetDMMedicineRemindEditActivity.this, TargetDMMedicineRemindActivity.class);
				// RESULT_CANCELED keeps the list screen from reloading.
				setResult(RESULT_CANCELED, intent);
				TargetDMMedicineRemindEditActivity.this.finish();
			}
		});
		
		rightImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cycle = "";
				// Selected days are joined in ascending order; for example, Monday and Friday give
				// "0,4".
				for (int i = 0; i < 7; i++) {
					if (weekBL[i]) {
						if (cycle.equals("")) {
							cycle += i;
						} else {
							cycle +=  ("," + i);
						}
					}
				}
				String content;
				if (memo_content.getEditableText().toString() == null) {
					content = "";
				} else {
					content = memo_content.getEditableText().toString();
				}
				// With no day chosen, only a toast is shown and the screen stays open.
				if (cycle.equals("")) {
					Toast.makeText(TargetDMMedicineRemindEditActivity.this, "请选择周期~", Toast.LENGTH_SHORT).show();
				} else {
					if (entry == null) {
						// Each part below 10 gets a leading zero: 7 and 5 give "07:05", 7 and 30
						// give "07:30", and 14 and 5 give "14:05".
						if (mHour < 10 && mMinute < 10) {
							loadData(cycle, "0"+mHour+":0"+mMinute, content, "1");
						}else if (mHour < 10) {
							loadData(cycle, "0"+mHour+":"+mMinute, content, "1");
						} else if (mMinute < 10){
							loadData(cycle, mHour+":"+"0"+mMinute, content, "1");
						} else {
							
							loadData(cycle, mHour+":"+mMinute, content, "1");
						}
					} else {
						// The update path uses the same time formatting and adds the entry's id,
						// so the server changes that reminder.
						if (mHour < 10 && mMinute < 10) {
							changeData(cycle, "0"+mHour+":0"+mMinute, content, "1", entry.getId());
						}else if (mHour < 10) {
							changeData(cycle, "0"+mHour+":"+mMinute, content, "1", entry.getId());
						} else if (mMinute < 10){
							changeData(cycle, mHour+":"+"0"+mMinute, content, "1", entry.getId());
						} else {
							changeData(cycle, mHour+":"+mMinute, content, "1", entry.getId());
						}
					}
				}
				
			}
		});
	}
	
	private void loadData(String cycle, String time, String memo, String isClose) {
		// Sends "0" as the last argument to addMedicineRemind.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.addMedicineRemind
				(cycle, time, memo, "0"),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// The toast shows the server's mainData text.
						Toast.makeText(TargetDMMedicineRemindEditActivity.this, response.mainData, Toast.LENGTH_SHORT).show();
						// Success and both error callbacks all send message 0, so the screen
						// closes with RESULT_OK whatever the outcome.
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						handler.sendEmptyMessage(0);
					}
				});
	}
	
	private void changeData(String cycle, String time, String memo, String isClose, Long id) {
		// The update sends the entry's own isClose value together with its id.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.changeMedicineRemind(cycle, time, memo, entry.getIsClose(), id),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Toast.makeText(TargetDMMedicineRemindEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						handler.sendEmptyMessage(0);
					}
				});
	}

	/**
	 * The message contents are ignored. Any message sets RESULT_OK, so the list screen reloads,
	 * and then this screen finishes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent(TargetDMMedicineRemindEditActivity.this, TargetDMMedicineRemindActivity.class);
			setResult(RESULT_OK, intent);
			TargetDMMedicineRemindEditActivity.this.finish();
		};
	};
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
}
