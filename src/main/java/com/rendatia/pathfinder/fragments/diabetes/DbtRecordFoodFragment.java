/*
 * Shows today's diet record for one meal type. On view creation it posts a request and parses any
 * returned JSON into DbtDiabetesDietDetailModel. setDatas then shows either the nutrient totals
 * with the record time or an add button alone. Tapping either one opens DbtRecordFoodEditActivity
 * with the type and currentTime. Tapping the time opens a 24-hour picker that rewrites
 * currentTime.
 */
package com.rendatia.pathfinder.fragments.diabetes;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.diabetes.DbtFoodActivity;
import com.rendatia.pathfinder.activity.diabetes.DbtRecordFoodEditActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.diabetes.DbtDiabetesDietDetailModel;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Locale;

public class DbtRecordFoodFragment extends BaseFragment {
	private TextView food_time_tv;
	private TextView recordfood_calori_tv;
	private TextView recordfood_cho_tv;
	private TextView recordfood_fat_tv;
	private TextView recordfood_protein_tv;
	private ImageView dbt_recordfood_add_btn;
	private LinearLayout dbt_recordfood_detail_layout;
	/**
	 * Meal type read from the arguments. It is sent as a string in the request, and it also serves
	 * as the request code when the edit activity is started.
	 */
	private int type = 1;
	private String currentDate;// yyyy-MM-dd
	private String currentTime;// yyyy-MM-dd HH:mm:ss
	private Calendar dateAndTime;
	int mHour;
	int mMinute;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used only in showTime, so the picker always opens at the hour and minute when this
		// fragment was created.
		dateAndTime = Calendar.getInstance(Locale.CHINA);
		currentDate = CommunityUtil.getCurDate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dbt_recordfood_fragment,
				container, false);
		// Both arguments are required, and currentTime must follow the yyyy-MM-dd HH:mm:ss form,
		// because setDatas cuts characters 11 to 15 out of it.
		type = getArguments().getInt(DbtFoodActivity.DBT_CURRENTITEMTYPE);
		currentTime = getArguments().getString(DbtFoodActivity.DBT_CURRENTTIME);
		dbt_recordfood_add_btn = (ImageView) view
				.findViewById(R.id.dbt_recordfood_add_btn);
		dbt_recordfood_detail_layout = (LinearLayout) view
				.findViewById(R.id.dbt_recordfood_detail_layout);
		recordfood_calori_tv = (TextView) view
				.findViewById(R.id.dbt_recordfood_calori_tv);
		recordfood_cho_tv = (TextView) view
				.findViewById(R.id.dbt_recordfood_cho_tv);
		recordfood_fat_tv = (TextView) view
				.findViewById(R.id.dbt_recordfood_fat_tv);
		recordfood_protein_tv = (TextView) view
				.findViewById(R.id.dbt_recordfood_protein_tv);
		food_time_tv = (TextView) view.findViewById(R.id.food_time_tv);
		loadDietDetail(type + "");
		InitData();
		return view;
	}

	private void loadDietDetail(String type) {
		// The record date is always today, whatever date currentTime holds.
		String recordDate = CommunityUtil.getCurDate();
		showProgressDialog();

		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getDiabetesDietDetail(type,
						recordDate), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						DbtDiabetesDietDetailModel mEntity;
						// A nonzero flag also shows errorInfo; it falls back to the empty state,
						// just as null or empty mainData does.
						if (response.flag != 0) {
							Toast.makeText(getActivity(), response.errorInfo,
									Toast.LENGTH_LONG).show();
							setDatas(null);
						} else if (response.mainData == null) {
							setDatas(null);
						} else if (response.mainData.equals("")) {
							setDatas(null);
						} else {
							Gson gson = new Gson();
							mEntity = gson.fromJson(response.mainData,
									DbtDiabetesDietDetailModel.class);
							setDatas(mEntity);
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();
						setDatas(null);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();
						setDatas(null);
					}
				});

	}

	protected void setDatas(DbtDiabetesDietDetailModel mEntity) {
		String timeStr;
		if (mEntity == null) {
			// Characters 11 to 15 of yyyy-MM-dd HH:mm:ss are HH:mm, so "... 08:30:00" shows as
			// "08:30".
			timeStr = currentTime.substring(11, 16);
			dbt_recordfood_add_btn.setVisibility(View.VISIBLE);
			dbt_recordfood_detail_layout.setVisibility(View.GONE);
		} else {

			dbt_recordfood_add_btn.setVisibility(View.GONE);
			dbt_recordfood_detail_layout.setVisibility(View.VISIBLE);

			recordfood_calori_tv.setText("" + DbtRecordFoodEditActivity.changFormat(mEntity.getCalori()));
			recordfood_fat_tv.setText("" + DbtRecordFoodEditActivity.changFormat(mEntity.getFat()));
			recordfood_cho_tv.setText("" + DbtRecordFoodEditActivity.changFormat(mEntity.getCHO()));
			recordfood_protein_tv.setText("" + DbtRecordFoodEditActivity.changFormat(mEntity.getProtein()));
			// The server's create time replaces currentTime, so the edit screen opens at the
			// recorded time.
			currentTime = mEntity.getCreateTime();
			timeStr = currentTime.substring(11, 16);

		}
		changeTime(timeStr);
	}

	private void changeTime(String timeStr) {
		food_time_tv.setText(timeStr);
	}

	private void InitData() {
		dbt_recordfood_add_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 添加记录
				changeIntent(currentTime);
			}
		});
		dbt_recordfood_detail_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 进入编辑界面
				changeIntent(currentTime);
			}
		});
		food_time_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showTime();
			}
		});
	}

	/**
	 * The last time picked is not reused here; the picker starts again from dateAndTime.
	 */
	protected void showTime() {
		mHour = dateAndTime.get(Calendar.HOUR_OF_DAY);
		mMinute = dateAndTime.get(Calendar.MINUTE);

		MyTimePickerDialog myTimePickerDialog = new MyTimePickerDialog();
		TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
				myTimePickerDialog, mHour, mMinute, true);
		timePickerDialog.show();
	}

	public class MyTimePickerDialog implements TimePickerDialog.OnTimeSetListener {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String hourStr;
			String minStr;
			// Pads to two digits: 7 and 5 give "07:05", and currentTime becomes currentDate plus "
			// 07:05:00".
			if (hourOfDay < 10)
				hourStr = "0" + hourOfDay;
			else
				hourStr = "" + hourOfDay;
			if (minute < 10)
				minStr = "0" + minute;
			else
				minStr = "" + minute;
			currentTime = currentDate + " " + hourStr + ":" + minStr + ":00";
			changeTime(hourStr + ":" + minStr);
		}
	}

	protected void changeIntent(String time) {
		Intent intent = new Intent(getActivity(),
				DbtRecordFoodEditActivity.class);
		intent.putExtra(DbtFoodActivity.DBT_CURRENTITEMTYPE, type + "");
		intent.putExtra(DbtFoodActivity.DBT_CURRENTTIME, time);
		// The host activity starts the editor, so its result arrives at the activity with type as
		// the request code.
		getActivity().startActivityForResult(intent, type);
	}
}
