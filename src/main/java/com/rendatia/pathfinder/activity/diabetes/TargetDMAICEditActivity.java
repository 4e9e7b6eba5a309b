/*
 * Edit screen for one AIC record, used both to add a record and to change an existing one. The
 * caller picks the mode with the ISADDORCHANGE extra, and in change mode it passes the record's
 * time, value and memo to prefill the fields. Tapping the date opens a date picker. Tapping save
 * checks that the value is a whole number from 1 to 100 and that the date is not in the future,
 * then posts an add or change request. A successful request signals handler, which returns
 * RESULT_OK to the list screen and closes this one; back returns RESULT_CANCELED.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class TargetDMAICEditActivity extends BaseActivity implements View.OnClickListener{

	private TextView time_tv;
	private EditText remark_edit,content_ed;
	private Button saveButton;
	/**
	 * Backs the date picker: it starts at the current date, set in onCreate, and afterwards holds
	 * the last chosen date.
	 */
	private Time time = new Time();
	private String contentString, timeString,memoString;
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * isAddOrChange is 1 for add mode and 0 for change mode.
	 */
	private int isAddOrChange,essayId=0;
	/**
	 * Used to fill time_tv in add mode and to parse it in timeData; time.format("%Y-%m-%d") writes
	 * the same shape, so text from either source parses back.
	 */
	private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Captured once when the activity is created; it is both the add-mode default date and the
	 * upper bound that timeData checks against.
	 */
	private Date curDate = new Date(System.currentTimeMillis());
	/**
	 * Intent extra keys shared with TargetDMAICActivity, which fills them when it starts this
	 * screen.
	 */
	public static final String ISADDORCHANGE="isaddorchange";
	public static final String CHANGETIME="changetime";
	public static final String MEMO="memo";
	public static final String CONTENT="content";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.target_dm_aonec_edit_activity);
		// Defaults to 1, add mode, when the extra is absent.
		isAddOrChange=getIntent().getIntExtra(ISADDORCHANGE, 1);
		// These three are null in add mode and are used only when isAddOrChange is 0.
		timeString=getIntent().getStringExtra(CHANGETIME);
		memoString=getIntent().getStringExtra(MEMO);
		contentString=getIntent().getStringExtra(CONTENT);
		initTitleView();
		findViews();
		// Runs after findViews, so the picker opens on today's date in both modes, even when
		// time_tv shows a stored record's date.
		time.setToNow();
	}
	
	private void findViews(){
		time_tv = (TextView) findViewById(R.id.time_tv);
		remark_edit = (EditText) findViewById(R.id.remark_edit);
		content_ed=(EditText)findViewById(R.id.content_ed);
		saveButton = (Button) findViewById(R.id.save_btn);
		if(isAddOrChange==0){
			time_tv.setText(timeString);
			content_ed.setText(contentString);
			remark_edit.setText(memoString);
		}else{
			time_tv.setText(format.format(curDate));
		}
		time_tv.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}
	
	private void initTitleView() {
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.prj_top_bar);
		topLayout.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
		ImageView backImageView = (ImageView) findViewById(R.id.prj_top_home);
		TextView nameTextView = (TextView) findViewById(R.id.prj_top_text);
		nameTextView.setText("AIC");
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TargetDMAICEditActivity.this,TargetDMAICActivity.class);
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
	
	/**
	 * Runs on the main thread; setting RESULT_OK before finish is what makes the list screen
	 * reload.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent=new Intent(TargetDMAICEditActivity.this,TargetDMAICActivity.class);
			setResult(RESULT_OK);
			finish();
		}
	};
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		if (v == time_tv) {
			DatePickerDialog date = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,int month, int monthDay) {
							// DatePicker months are zero-based, as are Time's, so month is stored
							// unchanged, and the %m format prints it one-based.
							time.year = year;
							time.month = month;
							time.monthDay = monthDay;
							time_tv.setText(time.format("%Y-%m-%d"));
						}
					}, time.year, time.month, time.monthDay);
			date.show();
		} else if (v == saveButton) {
			// An empty field gets its own prompt; any other text goes on to the range check.
			if(content_ed.getEditableText().toString().equals("")){
				Toast toast=Toast.makeText(this, "请输入AIC~", Toast.LENGTH_SHORT);
				toast.show();
			}else{
				int i;
				try {
					// Non-numeric or decimal text, e.g. "6.5", throws and is mapped to 0, so it
					// fails the range check below with the same message as "0" or "101".
					i=Integer.valueOf(content_ed.getEditableText().toString());
				} catch (NumberFormatException e) {
					i=0;
				}
				if(i>0&&i<=100){
					// timeData returns true on a future or unparsable date and shows its own toast
					// where it has one, so nothing more is done here.
					if(timeData()){
						
					}else{
						if(isAddOrChange==1){
							addData(content_ed.getEditableText().toString(),remark_edit.getEditableText().toString(),time_tv.getText().toString());
						}else{
							// Change mode sends timeString, the time received in the intent, not
							// the text in time_tv, so a date picked here is only validated and
							// never sent.
							changeData(content_ed.getEditableText().toString(),remark_edit.getEditableText().toString(),timeString);
						}
					}
				}else{
					Toast.makeText(this, "请输入0~100之间的数字", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * 添加数据
	 * @param AIC
	 * @param AICMemo
	 * @param AICTime
	 */
	private void addData(String AIC,String AICMemo,String AICTime) {
		showProgressDialog();
		// AICTime is passed twice to the request builder. On success the server's mainData is
		// shown as a toast and handler closes the screen; on either error only the dialog is
		// hidden and the screen stays open.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,RequestParamsHelper.addAOneCList(AIC, AICMemo, AICTime,AICTime), NetLayerConfigParams.CONTENT_TYPE,new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo content) {
						super.onSuccess(statusCode, content);
						Toast.makeText(TargetDMAICEditActivity.this,content.mainData, Toast.LENGTH_SHORT).show();
						TargetDMAICEditActivity.this.handler.sendEmptyMessage(0);
						hideProgressDialog();
					}

					@Override
					public void onErrorCodeError(int errorCode,String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();
					}
				});
	}

	/**
	 * 更新数据
	 * @param AIC
	 * @param AICMemo
	 * @param AICTime
	 */
	private void changeData(String AIC,String AICMemo,String AICTime) {
		showProgressDialog();
		// Same flow as addData, but the request body is built with changeAOneCList.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,RequestParamsHelper.changeAOneCList(AIC, AICMemo, AICTime,AICTime), NetLayerConfigParams.CONTENT_TYPE,new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo content) {
						super.onSuccess(statusCode, content);
						Toast.makeText(TargetDMAICEditActivity.this,content.mainData, Toast.LENGTH_SHORT).show();
						TargetDMAICEditActivity.this.handler.sendEmptyMessage(0);
						hideProgressDialog();
					}

					@Override
					public void onErrorCodeError(int errorCode,String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();
					}
				});
	}
	
	/**
	 * 判断用户输入的记录时间是否合理
	 * @return 日期在未来或无法解析时为true
	 */
	private boolean timeData(){
		boolean isError=false;
		try {
			Date creatData=format.parse(time_tv.getText().toString());
			Calendar c1 = Calendar.getInstance(); 
			Calendar c2 = Calendar.getInstance(); 
			// curDate keeps its time of day while the parsed date is at midnight. Picking today
			// therefore compares as earlier than curDate and passes, while tomorrow's midnight is
			// later than curDate, so compareTo returns a negative value and the date is rejected.
			c1.setTime(curDate);
			c2.setTime(creatData);
			int result = c1.compareTo(c2);
			if(result<0){
				Toast.makeText(this, "请勿输入未来的日期~", Toast.LENGTH_SHORT).show();
				isError=true;
			}
		} catch (ParseException e) {
			// Text that does not match yyyy-MM-dd counts as an error but shows no toast.
			e.printStackTrace();
			isError=true;
		}
		return isError;
	}
    
}
