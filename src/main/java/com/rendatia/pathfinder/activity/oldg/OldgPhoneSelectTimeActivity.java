/*
 * onCreate reads the doctor id and patient-data id from the extras, builds the slot list and seven
 * day buttons, and loads today's schedule. A day tap calls loadScheduling, which sets weekDate and
 * clears the list before its request; the reply is applied only if that day is still the one
 * shown. The confirm button joins weekDate with the chosen slot's start and end times, and
 * submitOrder books them with the fee from the last applied reply.
 */
package com.rendatia.pathfinder.activity.oldg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.oldg.OldgPhoneDoctorTimeAdapter;
import com.rendatia.pathfinder.helper.oldg.OldgRequestParamsHelper;
import com.rendatia.pathfinder.model.oldg.OldgDoctorTimeModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择时间: the doctor's free slots of one of the next seven days (findDocScheduling); the slot picked
 * is booked as an order for the patient details sent before (submitSubscribeOrder with their
 * dataId). The order is then paid through the payment stand-in, which never pays, so it stays
 * unpaid; result 110 tells the screens before that the booking is done.
 */
public class OldgPhoneSelectTimeActivity extends BaseActivity {
	/**
	 * These stay null if the Intent has extras but lacks a key, because getString without a
	 * default returns null. The doctor label would then read null（null）.
	 */
	private String userId = "", dataId = "", doctorName = "", doctorDepart = "";
	private LinearLayout oldg_select_day_layout;
	private ListView oldg_select_time_list;
	private TextView oldg_select_time_doctor_tv;
	private Button oldg_select_time_ok_btn;
	private OldgPhoneDoctorTimeAdapter mTimeAdapter;
	/** yyyy-MM-dd of the day shown. */
	private String weekDate = "";
	/**
	 * Overwritten by each applied schedule reply and sent with the order. It stays empty until a
	 * reply arrives.
	 */
	private String fee = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.oldg_activity_phone_select_time);
		if (getIntent().getExtras() != null) {
			userId = getIntent().getExtras().getString("OLDG_DOCTOR_USERID");
			dataId = getIntent().getExtras().getString("OLDG_ORDER_DATAID");
			doctorName = getIntent().getExtras().getString("OLDG_DOCTOR_NAME");
			doctorDepart = getIntent().getExtras().getString("OLDG_DOCTOR_DEPART");
		}
		((TextView) findViewById(R.id.prj_top_text)).setText("选择时间");
		ImageView back = (ImageView) findViewById(R.id.prj_top_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		oldg_select_time_doctor_tv = (TextView) findViewById(R.id.oldg_select_time_doctor_tv);
		oldg_select_time_doctor_tv.setText(doctorName + "（" + doctorDepart + "）");
		oldg_select_day_layout = (LinearLayout) findViewById(R.id.oldg_select_day_layout);
		oldg_select_time_list = (ListView) findViewById(R.id.oldg_select_time_list);
		oldg_select_time_ok_btn = (Button) findViewById(R.id.oldg_select_time_ok_btn);
		mTimeAdapter = new OldgPhoneDoctorTimeAdapter(this);
		oldg_select_time_list.setAdapter(mTimeAdapter);
		oldg_select_time_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only records the choice in the adapter; nothing is booked until the confirm
				// button is tapped.
				mTimeAdapter.setSelectedPos(position);
			}
		});
		oldg_select_time_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = mTimeAdapter.getSelectedPos();
				// -1 means nothing is chosen, and the list is null while a day loads. The size
				// check also rejects a position that no longer fits the current list.
				if (pos == -1 || mTimeAdapter.getAllTimeDatas() == null
						|| pos >= mTimeAdapter.getAllTimeDatas().size()) {
					Toast.makeText(OldgPhoneSelectTimeActivity.this, "请选择咨询时间",
							Toast.LENGTH_SHORT).show();
					return;
				}
				OldgDoctorTimeModel slot = mTimeAdapter.getAllTimeDatas().get(pos);
				// Each time becomes the day in yyyy-MM-dd form, a space, and the slot time exactly
				// as the server sent it.
				submitOrder(weekDate + " " + slot.getStartConsultTime(),
						weekDate + " " + slot.getEndConsultTime());
			}
		});
		initDays();
	}

	/** One button per day, today and the six days after it; today's slots are loaded first. */
	private void initDays() {
		// Locale.CHINA fixes the digits and pattern output whatever the device language. The
		// Calendar starts at the current moment in the device time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		SimpleDateFormat label = new SimpleDateFormat("MM-dd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		// c advances by one calendar day per pass, so month and year ends roll over.
		for (int i = 0; i < 7; i++) {
			final String day = format.format(c.getTime());
			TextView tv = new TextView(this);
			tv.setText(label.format(c.getTime()));
			// The tag holds the full date that loadScheduling compares against weekDate; the
			// visible text shows only month and day.
			tv.setTag(day);
			tv.setPadding(12, 16, 12, 16);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadScheduling(day);
				}
			});
			// Zero width with weight 1 gives each of the seven buttons an equal share of the row.
			oldg_select_day_layout.addView(tv, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			c.add(Calendar.DATE, 1);
		}
		// The first child is today because it was added first.
		loadScheduling((String) oldg_select_day_layout.getChildAt(0).getTag());
	}

	private void loadScheduling(final String day) {
		// weekDate is set before the request so that a late reply for a day tapped earlier can be
		// told apart and dropped.
		weekDate = day;
		// The other day's slots and choice go, so no slot is booked with this day's date.
		mTimeAdapter.setSelectedPos(-1);
		mTimeAdapter.setAllTimeDatas(null);
		for (int i = 0; i < oldg_select_day_layout.getChildCount(); i++) {
			View v = oldg_select_day_layout.getChildAt(i);
			// Only the button whose tag equals day is marked as selected.
			v.setSelected(day.equals(v.getTag()));
		}
		onBaseUrl(this, "HTTP_POST", OldgRequestParamsHelper.APP_findDocScheduling_URL,
				OldgRequestParamsHelper.findDocScheduling(userId, day), new ResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content);
							if (object.getBoolean("success")) {
								// Example: tap day 2 and then day 3 quickly. Day 2's reply finds
								// weekDate set to day 3 and is ignored, fee included. The check
								// sits only in the success branch, so a stale failure still shows
								// its toast.
								if (!day.equals(weekDate)) {
									return;
								}
								JSONObject data = object.getJSONObject("data");
								// optString gives empty text if data has no fee, and that is what
								// the next order sends.
								fee = data.optString("fee");
								ArrayList<OldgDoctorTimeModel> times = new Gson().fromJson(
										data.get("list").toString(),
										new TypeToken<ArrayList<OldgDoctorTimeModel>>() {
										}.getType());
								// The selection is reset again just before the new rows are set,
								// so no earlier position carries over to them.
								mTimeAdapter.setSelectedPos(-1);
								mTimeAdapter.setAllTimeDatas(times);
								if (times.size() == 0) {
									Toast.makeText(OldgPhoneSelectTimeActivity.this, "该日暂无可预约时间",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								String errorMsg = object.optString("errorMsg");
								Toast.makeText(OldgPhoneSelectTimeActivity.this,
										TextUtils.isEmpty(errorMsg) ? "获取排班信息失败" : errorMsg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void submitOrder(String startTime, String endTime) {
		onBaseUrl(this, "HTTP_POST", OldgRequestParamsHelper.APP_submitSubscribeOrder_URL,
				OldgRequestParamsHelper.submitSubscribeOrder(userId, startTime, endTime, dataId, fee),
				new ResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content);
							if (object.getBoolean("success")) {
								// optString gives an empty id when data has no orderId.
								String orderId = object.getJSONObject("data").optString("orderId");
								// pay only decides which toast shows; in both cases result 110 is
								// set and the screen closes.
								if (pay(orderId)) {
									Toast.makeText(OldgPhoneSelectTimeActivity.this, "支付成功",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(OldgPhoneSelectTimeActivity.this,
											"订单已提交，尚未支付", Toast.LENGTH_SHORT).show();
								}
								// Result 110 reaches the screen that started this one for a result
								// when this activity finishes.
								setResult(110);
								finish();
							} else {
								String errorMsg = object.optString("errorMsg");
								Toast.makeText(OldgPhoneSelectTimeActivity.this,
										TextUtils.isEmpty(errorMsg) ? "预约失败" : errorMsg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** The payment stand-in: no payment service here, so the order is never paid. */
	private static boolean pay(String orderId) {
		return false;
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
}
