/*
 * Form for adding or changing one weight record, reached from the weight list. onCreate reads the
 * mode, date, memo and weight extras, and findViews fills the form from them or with today's date.
 * Saving requires a weight and a date that parses and is not after today, then posts an add
 * request. On success it returns RESULT_OK so the list reloads. A date picker seeded from the time
 * field rewrites the date text.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 体重编辑
 *
 */
public class TargetDMWeightEditActivity extends BaseActivity implements View.OnClickListener {

	public static final String TIME = "time";
	public static final String MEMO = "memo";
	public static final String CONTENT = "content";
	/**
	 * 0 means edit with the given values. Any other value means add a new record.
	 */
	public static final String ISADDORCHANGE = "isaddorchange";

	private String timeString, memoString;
	private double content;
	private RelativeLayout weight_rela, select_time_rela;
	private LinearLayout remark_rela;
	private TextView time_tv;
	private EditText kg_content, memo_edit;
	private Button save_btn;
	/**
	 * Holds the date picker's current selection. It is set to now in findViews and updated by each
	 * picked date.
	 */
	private Time time = new Time();
	private int isAddOrChange = 0;
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(); 
	private SimpleDateFormat format;
	/**
	 * Fixed at onCreate. Every future-date check compares against this moment, not the time of
	 * saving.
	 */
	private Date curDate;


	@SuppressLint("SimpleDateFormat") @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The same pattern formats the shown date and parses it back in timeData.
		format = new SimpleDateFormat("yyyy-MM-dd");
		curDate = new Date(System.currentTimeMillis());//获取当前时间
		setContainer(R.layout.target_dm_weight_edit_activity);
		timeString = getIntent().getStringExtra(TIME);
		memoString = getIntent().getStringExtra(MEMO);
		content = getIntent().getDoubleExtra(CONTENT, 0.0);
		// Defaults to 0, so an intent without this extra opens in edit mode.
		isAddOrChange = getIntent().getIntExtra(ISADDORCHANGE, 0);
		initTitleView();
		findViews();
	}

	private void findViews()
	{
		weight_rela = (RelativeLayout) findViewById(R.id.weight_rela);
		select_time_rela = (RelativeLayout) findViewById(R.id.select_time_rela);
		remark_rela = (LinearLayout) findViewById(R.id.remark_rela);
		time_tv = (TextView) findViewById(R.id.time_tv);
		kg_content = (EditText) findViewById(R.id.kg_content);
		memo_edit = (EditText) findViewById(R.id.memo_edit);
		save_btn = (Button) findViewById(R.id.save_btn);
		if(isAddOrChange != 0)
		{
			time_tv.setText(format.format(curDate));
		}else
		{
			// Edit mode requires the TIME extra to be present and at least ten characters long.
			time_tv.setText(timeString.substring(0, 10));
			memo_edit.setText(memoString);
			// Shows the double as text, for example 70.0 becomes "70.0".
			kg_content.setText(String.valueOf(content));
		}
		save_btn.setOnClickListener(this);
		weight_rela.setOnClickListener(this);
		select_time_rela.setOnClickListener(this);
		remark_rela.setOnClickListener(this);
		time.setToNow();
	}

	private void initTitleView()
	{
		final RelativeLayout rela=(RelativeLayout) findViewById(R.id.prj_top_bar);
		rela.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
		final TextView textview = (TextView) findViewById(R.id.prj_top_text);
		textview.setText("体重");
		final ImageView backImageView = (ImageView) findViewById(R.id.prj_top_home);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				Intent intent = new Intent(TargetDMWeightEditActivity.this, TargetDMWeightActivity.class);
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
	}

	@Override
	public String getFeedbackTitle() 
	{
		return null;
	}

	@Override
	public void onClick(View v) 
	{
		if(v == save_btn)
		{
			if(kg_content.getEditableText().toString().equals(""))
			{
				Toast.makeText(this, "请输入体重~", Toast.LENGTH_SHORT).show();
			}else
			{
				// timeData returns true to block the save after it shows its own message.
				if (!timeData()) {
					// Both add and edit modes send the same add request with the shown date.
					addWeightList(Double.valueOf(kg_content.getEditableText().toString()), memo_edit.getEditableText().toString(), time_tv.getText().toString());
				}						
			}

		}else if(v == weight_rela)
		{

		}else if(v == select_time_rela)
		{
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker arg0, int year, int month,
						int monthDay) 
				{
					time.year=year;
					// Both DatePicker and Time count months from 0, so the value passes straight
					// through, and %m prints it counted from 1.
					time.month=month;
					time.monthDay=monthDay;
					time_tv.setText(time.format("%Y-%m-%d"));
				}
			} , time.year,time.month,time.monthDay);
			datePickerDialog.show();
		}
	}
	
	private void addWeightList(Double weight , String weightMemo , String recordDate)
	{
		RequestParams params = RequestParamsHelper.addWeightList(weight, weightMemo, recordDate);
		mAsyncHttpClient.post(TargetDMWeightEditActivity.this, NetLayerConfigParams.BASE_URL,
				null, params, NetLayerConfigParams.CONTENT_TYPE,
				new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class)
		{

			@Override
			protected void onSuccess(int statusCode,ReturnInfo response)
			{
				super.onSuccess(statusCode, response);
				Intent intent = new Intent(TargetDMWeightEditActivity.this, TargetDMWeightActivity.class);
				// RESULT_OK makes the list screen reload.
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onErrorCodeError(int errorCode,String errorMsg)
			{
				super.onErrorCodeError(errorCode, errorMsg);
			}
			@Override
			public void onHttpError(int errorCode,String errorMsg)
			{
				super.onHttpError(errorCode, errorMsg);
			}
		});
	}
	
	/**
	 * 校验所选日期，日期无法解析或晚于今天时返回 true
	 */
	private boolean timeData()
	{
		boolean timeFlag = false;
		try {
			// Parsing a yyyy-MM-dd text gives midnight at the start of that day.
			Date creatData = format.parse(time_tv.getText().toString());
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c1.setTime(curDate);
			c2.setTime(creatData);
			// curDate carries the current time of day. Today's midnight is earlier than curDate
			// and passes. Tomorrow's midnight is later, so the result is negative and the date is
			// rejected.
			int result = c1.compareTo(c2);
			if (result < 0) {
				Toast.makeText(this, "请勿输入未来的日期~", Toast.LENGTH_SHORT).show();
				timeFlag = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// Text that won't parse also blocks the save.
			timeFlag = true;
		}
		return timeFlag;
	}

}
