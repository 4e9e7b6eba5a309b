/*
 * Form for adding a blood-pressure record or changing one, chosen by the ISADDORCHANGE extra: 0
 * pre-fills the fields from the other extras, and any other value starts empty with today's date.
 * Tapping the date opens a picker. Before posting, OK checks that both values are present, that
 * low does not exceed high and that the date is not after today. A successful post returns
 * RESULT_OK so the list screen reloads; the back button returns RESULT_CANCELED.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TargetDMBloodPressureEditActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText hight_content_ed;
	private EditText low_content_ed;
	private EditText memo_edit;
	private TextView time_tv;
	private Button ok_btn;
	private String timeString;
	/**
	 * These are the extra keys read in onCreate; the list screen fills them when it opens this
	 * form.
	 */
	public static final String TIME = "time";
	private String memoString;
	public static final String MEMO = "memo";
	private int heightInt;
	public static final String HEIGHT = "height";
	private int lowInt;
	public static final String LOW = "low";
	private int isAddOrChange;
	public static final String ISADDORCHANGE = "isaddorchange";
	/**
	 * Holds the picked date. It is set to now in onCreate, so the picker opens on today even when
	 * an existing record is shown.
	 */
	private Time time = new Time();
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * One pattern both displays the default date and parses the shown date in timeData, and the
	 * picker's %Y-%m-%d output matches it as well.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Fixed when the activity is created; timeData compares against this instant, not the moment
	 * OK is pressed.
	 */
	private Date curDate = new Date(System.currentTimeMillis());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		timeString = getIntent().getStringExtra(TIME);
		memoString = getIntent().getStringExtra(MEMO);
		heightInt = getIntent().getIntExtra(HEIGHT, 0);
		lowInt = getIntent().getIntExtra(LOW, 0);
		// A missing ISADDORCHANGE counts as 0, the pre-filled mode.
		isAddOrChange = getIntent().getIntExtra(ISADDORCHANGE, 0);
		setContainer(R.layout.target_dm_bloodpressure_edit_activity);
		time.setToNow();
		// findViews reads the extras loaded above, so it must run after them.
		findViews();
		initTitleView();
	}
	
	private void findViews() {
		hight_content_ed = (EditText) findViewById(R.id.hight_content_ed);
		low_content_ed = (EditText) findViewById(R.id.low_content_ed);
		memo_edit = (EditText) findViewById(R.id.memo_edit);
		time_tv = (TextView) findViewById(R.id.time_tv);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		if (isAddOrChange == 0) {
			hight_content_ed.setText(String.valueOf(heightInt));
			low_content_ed.setText(String.valueOf(lowInt));
			memo_edit.setText(memoString);
			// Mode 0 needs a TIME extra of at least ten characters; only the first ten are shown.
			time_tv.setText(timeString.substring(0, 10));
		} else {
			time_tv.setText(format.format(curDate));
		}
		ok_btn.setOnClickListener(this);
		time_tv.setOnClickListener(this);
	}
	
	private void initTitleView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.prj_top_bar);
		layout.setBackgroundColor(getResources().getColor(
				R.color.prj_blue_top_bar));
		ImageView iv = (ImageView) findViewById(R.id.prj_top_home);
		TextView tv = (TextView) findViewById(R.id.prj_top_text);
		tv.setText("血压");
		iv.setVisibility(View.VISIBLE);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TargetDMBloodPressureEditActivity.this, TargetDMBloodPressureActivity.class);
				// Cancelled, so the list screen does not reload.
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
		
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v == time_tv) {
			DatePickerDialog dateDlg = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							time.year = year;
							// DatePicker months start at 0, as Time.month does, and %m prints them
							// from 01, so picking March gives month 2 and the text -03-.
							time.month = monthOfYear;
							time.monthDay = dayOfMonth;
							time_tv.setText(time.format("%Y-%m-%d"));
						}
					}, time.year, time.month, time.monthDay);
			dateDlg.show();
		} else if (v == ok_btn) {
			// Both pressure fields must be non-empty; the memo may be empty.
			if (!hight_content_ed.getEditableText().toString().equals("") && !low_content_ed.getEditableText().toString().equals("")) {
				int heightBloodPressure = Integer.valueOf(hight_content_ed.getEditableText().toString());
				int lowBloodPressure = Integer.valueOf(low_content_ed.getEditableText().toString());
				String Memo = memo_edit.getEditableText().toString();
				String recordDate  = time_tv.getText().toString();
				// Equal values pass; only a low value above the high one is refused with a toast.
				if (lowBloodPressure > heightBloodPressure) {
					Toast.makeText(TargetDMBloodPressureEditActivity.this, "低血压高于高血压，请重新输入~", Toast.LENGTH_SHORT).show();
				} else if (!timeData()) {
					addBloodPressureList(heightBloodPressure, lowBloodPressure, Memo,recordDate);
				}
			} else {
				Toast.makeText(this, "请输入血压~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void addBloodPressureList(int heightBloodPressure,int lowBloodPressure,String Memo,String recordDate) {
		// No progress dialog is shown here. The error callbacks only call their super methods, so
		// nothing in this class closes the form on failure.
		mAsyncHttpClient.post(TargetDMBloodPressureEditActivity.this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.addBloodPressureList(heightBloodPressure, lowBloodPressure, Memo, recordDate), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
			
			@Override
			protected void onSuccess(int statusCode,ReturnInfo retInfo){
				super.onSuccess(statusCode, retInfo);
				Intent intent = new Intent(TargetDMBloodPressureEditActivity.this, TargetDMBloodPressureActivity.class);
				setResult(RESULT_OK, intent);
				finish();
			}
			
			@Override
		    public void onErrorCodeError(int errorCode, String retMsg){
				super.onErrorCodeError(errorCode, retMsg);
			} 
			
			@Override
			public void onHttpError(int statusCode, String errorResponse){
				super.onHttpError(statusCode, errorResponse);
			}
		});
	}
	
	/**
	 * Parses the shown text to midnight of that day and compares it with curDate. Picking today
	 * gives a midnight before curDate, so compareTo is positive and the date passes. Picking
	 * tomorrow gives a midnight after it, so the result is negative, a toast is shown and true is
	 * returned. A parse failure also returns true, with no toast.
	 */
	private boolean timeData() {
		boolean isFuture = false;
		Date creatData;
		try {
			creatData = format.parse(time_tv.getText().toString());
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c1.setTime(curDate);
			c2.setTime(creatData);
			int result = c1.compareTo(c2);
			if (result < 0) {
				isFuture = true;
				Toast.makeText(this, "请勿输入未来的日期~", Toast.LENGTH_SHORT).show();
			}
		} catch (ParseException e) {
			isFuture = true;
			e.printStackTrace();
		}
		return isFuture;
	}

}
