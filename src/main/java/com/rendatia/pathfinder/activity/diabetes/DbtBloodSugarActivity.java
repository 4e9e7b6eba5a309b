/*
 * Records a blood-sugar reading and sends it for advice. The tune wheel fills in the value, a
 * wheel dialog picks the measuring point, and a date picker picks the day. Save checks in order
 * that profile data was stored, that all three fields are filled, and that the date is not after
 * today. It then posts the reading, and a reply carrying a status and advice opens a colour-coded
 * result dialog. The shared fields mItem and mItemIndex carry the wheel choice from the selection
 * callback to the OK button and the request.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.view.TuneWheel;
import com.rendatia.pathfinder.view.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class DbtBloodSugarActivity extends BaseActivity {

	private TuneWheel arc_TuneWheel;
	private TextView dbt_recordFood_tv, dbt_record_time, dbt_record_Measure;
	private Button save;
	private SharedPreferences sharedIsSaveInfor;
	/**
	 * Label shown in the wheel at the moment; the dialog's OK button copies it into the
	 * measuring-point view.
	 */
	private String mItem = "";
	/**
	 * One-based position of the measuring point as a string, sent as the note parameter. With the
	 * hour-based default index 3 it is "4".
	 */
	private String mItemIndex = "";
	/**
	 * Date the picker opens on. onCreate sets it to now, and each picked date replaces it, so the
	 * picker reopens on the last choice.
	 */
	private Time time = new Time();
	private String[] strArray = new String[] { "早餐前", "早餐后2小时", "午餐前", "午餐后2小时", "晚餐前", "晚餐后2小时", "睡前", "夜间", "空腹", "随机时间" };
	/**
	 * Same layout as the "%Y-%m-%d" text the date picker writes, so isInFuture can parse it back.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	/**
	 * Updated from each wheel selection and passed to showWheelDialog.
	 */
	private int numB = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbt_blood_sugar_activity);
		sharedIsSaveInfor = getSharedPreferences("issaveinfor", MODE_PRIVATE);
		time.setToNow();
		InitTitle();
		findView();
		InitData();
	}

	/**
	 * 初始化顶部栏
	 */
	private void InitTitle() {
		TextView textView = (TextView) findViewById(R.id.prj_top_text);
		textView.setText("记录血糖");
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		setTopBarColor(TopBarColors.BLUE);
	}

	private void findView() {
		arc_TuneWheel = (TuneWheel) findViewById(R.id.arc_TuneWheel);
		dbt_recordFood_tv = (TextView) findViewById(R.id.dbt_recordFood_tv);
		dbt_record_time = (TextView) findViewById(R.id.dbt_record_time);
		dbt_record_Measure = (TextView) findViewById(R.id.dbt_record_Measure);
		// Preselects the measuring point for the current hour, and mItemIndex matches it until
		// the wheel reports a selection.
		dbt_record_Measure.setText(getDefaultTime());
		mItemIndex = (getDefaultTimeIndex() + 1) + "";
		save = (Button) findViewById(R.id.save);
		findViewById(R.id.ll1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWheelDialog(strArray, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dbt_record_Measure.setText(mItem);
					}

				}, numB);
			}
		});
		findViewById(R.id.ll2).setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				final DatePickerDialog dialog = new DatePickerDialog(DbtBloodSugarActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						time.year = year;
						time.month = monthOfYear;
						time.monthDay = dayOfMonth;
						dbt_record_time.setText(time.format("%Y-%m-%d"));
					}
				}, time.year, time.month, time.monthDay);
				dialog.show();
			}
		});
		arc_TuneWheel.setValueChangeListener(new TuneWheelListener());

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Profile data counts as entered only when the preference holds "hadsave"; any
				// other or missing value stops the save with a toast.
				if (!sharedIsSaveInfor.getString("saveinfor", "").equals("hadsave")) {
					Toast.makeText(DbtBloodSugarActivity.this, "为录入个人信息，请跳至个人信息页面进行录入~", Toast.LENGTH_SHORT).show();
				} else {
					// Only the first empty field is reported, checked as value, then measuring
					// point, then date.
					String errorMsg = "";
					if (TextUtils.isEmpty(dbt_recordFood_tv.getText().toString())) {
						errorMsg = "请输入血糖值";
					} else if (TextUtils.isEmpty(dbt_record_Measure.getText().toString())) {
						errorMsg = "请输入测量点";
					} else if (TextUtils.isEmpty(dbt_record_time.getText().toString())) {
						errorMsg = "请输入测量时间";
					}

					if (!TextUtils.isEmpty(errorMsg)) {
						Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
					} else if (!isInFuture()) {
						getAdavice(dbt_recordFood_tv.getText().toString(), mItemIndex, dbt_record_time.getText().toString());
					} // 不是未来时间
				}

			}
		});
	}

	private void InitData() {
		dbt_recordFood_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DbtBloodSugarActivity.this, DbtRecordFoodPageActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Sets up the wheel with the hour-based default and primes mItem and mItemIndex from it.
	 * Pressing OK without scrolling then still fills in the default label.
	 */
	private void showWheelDialog(String[] strArray, DialogInterface.OnClickListener mListener, int num) {
		View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		// Offset 2 is the wheel's padding count. The index reported in onSelected is turned back
		// into a label position with the arithmetic below.
		wv.setOffset(2);
		wv.setItems(Arrays.asList(strArray));
		wv.setSeletion(getDefaultTimeIndex());
		mItem = wv.getSeletedItem();
		mItemIndex = (getDefaultTimeIndex() + 1) + "";
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				mItem = item;
				mItemIndex = (selectedIndex - 1) + "";
				numB = selectedIndex - 2;
			}
		});

		new AlertDialog.Builder(this).setTitle("请在以下选项中选择").setView(outerView).setPositiveButton("OK", mListener).show();
	}

	/**
	 * Writes the wheel's double value straight into the value view; a value of 5.6 becomes "5.6",
	 * which is what gets posted.
	 */
	class TuneWheelListener implements TuneWheel.OnValueChangeListener {
		@Override
		public void onValueChange(double value) {
			dbt_recordFood_tv.setText(value + "");
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * 得到血糖建议
	 */
	private void getAdavice(String value,String note, String datetime) {
		// Posts the value, the measuring-point index and the date to the base URL. The reply is
		// read as ReturnInfo.
		getAsyncHttpClient().post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.saveBloodSugarRecord(value, note, datetime),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						try {
							// Only flag 0 is handled here. A non-empty mainData is parsed as JSON,
							// and an empty one shows errorInfo instead.
							if (response.flag == 0) {
								if (!response.mainData.equals("")) {
									JSONObject json = new JSONObject(response.mainData);
									String advice = json.optString("advice");
									String bloodStatus = json.optString("bloodStatus");
									openCityDailog(bloodStatus, advice);
								} else {
									Toast.makeText(getApplicationContext(), response.errorInfo, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();

						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});
	}
	/**
	 * Inflates the advice layout into a fresh LinearLayout. Touching outside does not cancel it,
	 * so the button is the way to leave, and it opens DbtFoodActivity.
	 */
	@SuppressLint("ResourceAsColor")
	public void openCityDailog(String bloodStatus, String advice) {
		LinearLayout view = new LinearLayout(this);
		getLayoutInflater().inflate(R.layout.dbt_bloodsugar_advice, view);
		final ImageView bloodStatusIv = (ImageView) view.findViewById(R.id.dbt_bloodsugar_blue);
		final Button save_ok = (Button) view.findViewById(R.id.save);
		final TextView dbt_bloodsugar_tv = (TextView) view.findViewById(R.id.dbt_bloodsugar_tv);
		final TextView dbt_bloodsugar_body = (TextView) view.findViewById(R.id.dbt_bloodsugar_body);
		final AlertDialog alert = new AlertDialog.Builder(this).setView(view).create();
		alert.setCanceledOnTouchOutside(false);
		dbt_bloodsugar_body.setText(advice);
		// Status "0" shows green, "1" blue and "2" red. Any other value keeps the layout's
		// defaults but still shows the advice.
		if (bloodStatus.equals("0")) {
			bloodStatusIv.setImageResource(R.drawable.dbt_bloodsugar_green);
			save_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_corners_bg_shape));
			dbt_bloodsugar_tv.setTextColor(getResources().getColor(R.color.dbt_dial_green_color));
			dbt_bloodsugar_body.setTextColor(getResources().getColor(R.color.dbt_dial_green_color));
			dbt_bloodsugar_tv.setText("血糖正常");
		} else if (bloodStatus.equals("1")) {
			bloodStatusIv.setImageResource(R.drawable.dbt_bloodsugar_blue);
			save_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_corners_bg_shape));
			dbt_bloodsugar_tv.setTextColor(getResources().getColor(R.color.prj_blue_top_bar));
			dbt_bloodsugar_body.setTextColor(getResources().getColor(R.color.prj_blue_top_bar));
			dbt_bloodsugar_tv.setText("血糖偏低");
		} else if (bloodStatus.equals("2")) {
			bloodStatusIv.setImageResource(R.drawable.dbt_bloodsugar_red);
			save_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_corners_bg_shape));
			dbt_bloodsugar_tv.setTextColor(getResources().getColor(R.color.dbt_dial_red_color));
			dbt_bloodsugar_body.setTextColor(getResources().getColor(R.color.dbt_dial_red_color));
			dbt_bloodsugar_tv.setText("血糖偏高");
			
		}

		save_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DbtBloodSugarActivity.this.getApplicationContext(), DbtFoodActivity.class);
				// Dismisses the dialog before starting the next activity, so it does not stay
				// attached to this window.
				alert.dismiss();
				startActivity(intent);
			}
		});
		alert.show();
	}
	/**
	 * Reports whether the chosen date is after the moment this activity was built. The parsed date
	 * is midnight of the picked day, so today compares as not in the future and tomorrow does. A
	 * parse failure also returns true, which blocks the request.
	 */
	private boolean isInFuture() {
		boolean result = false;
		try {
			Date creatData = format.parse(dbt_record_time.getText().toString());
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			// curDate is fixed when the activity is constructed, not when Save is pressed.
			c1.setTime(curDate);
			c2.setTime(creatData);
			result = c1.compareTo(c2) < 0;
			if (result) {
				Toast.makeText(this, "请勿输入未来的日期", Toast.LENGTH_SHORT).show();
			}
		} catch (ParseException e) {
			result = true;
			e.printStackTrace();
		}
		return result;
	}
	private String getDefaultTime() {
		int defIndex = getDefaultTimeIndex();

		return strArray[defIndex];
	}
	/**
	 * Maps the current hour to a measuring-point index. Hours 23 to 3 give 7, 4–6 give 0, 7–9 give
	 * 1, 10–11 give 2, 12–14 give 3, 15–17 give 4, 18–20 give 5 and 21–22 give 6. At 13:00 it
	 * returns 3, so the label is strArray[3] and mItemIndex is "4".
	 */
	private int getDefaultTimeIndex() {
		Time currentTime = new Time();
		currentTime.setToNow();
		int hour = currentTime.hour;
		int index = 0;
		// This check runs first, so the hour <= 6 branch below only ever sees hours 4 to 6.
		if (hour >= 23 || hour <= 3) {
			index = 7;
		} else {
			if (hour <= 6) {
				index = 0;
			} else if (hour <= 9) {
				index = 1;
			} else if (hour <= 11) {
				index = 2;
			} else if (hour <= 14) {
				index = 3;
			} else if (hour <= 17) {
				index = 4;
			} else if (hour <= 20) {
				index = 5;
			} else if (hour <= 22) {
				index = 6;
			}
		}

		return index;
	}
}
