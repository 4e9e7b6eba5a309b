/*
 * Draws the day cells of a quick-setting Caldroid grid and keeps one "last selected" date per
 * adapter. That date is marked with a circle whose drawable depends on the target state stored in
 * SharedPreferencesUtils. Today gets its own circle and a larger number in the colour for that
 * state. The mark starts from the LAST_SELECTED_DATE_KEY entry of extraData, or today if that
 * fails. A click reports the date to the Caldroid listener, moves the mark there and redraws the
 * grid; resetLastSelectedDate removes the mark.
 */
package com.rendatia.pathfinder.component.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TargetCalendarFastSetAdapter extends BHCalendarAdapter {
	/**
	 * Key in extraData under which the fragment passes the date to mark at start.
	 */
	public static final String LAST_SELECTED_DATE_KEY = "lastSelectedDate";
	private String TAG = "TargetCalendarAdapter";
	// dateList的值：
	// 0-空白，1-月经期，2-安全期，3-排卵期，4-显示图标，5-预测经期。
	private ArrayList<String> dateList = new ArrayList<String>();
	private Context context;
	private CaldroidListener listener;
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	/**
	 * Date drawn with the selection circle; null means no cell is marked.
	 */
	private DateTime lastSelectedDate;
	private static final int NUMBER_TEXT_SIZE_SELECT = 30;
	private static final int NUMBER_TEXT_SIZE_LARGE = 20;
	private static final int NUMBER_TEXT_SIZE_NOMAL = 18;

	public TargetCalendarFastSetAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData, ArrayList<String> dateList,
			CaldroidListener listener) {
		super(context, month, year, caldroidData, extraData);
		this.context = context;
		this.dateList = dateList;
		this.listener = listener;
		// A null extraData, a missing key (null then fails in format) or a value that is not a
		// DateTime all throw here and fall back to today.
		try {
			lastSelectedDate = (DateTime) extraData.get(LAST_SELECTED_DATE_KEY);
			Log.d(TAG, "LastSelecteDate initialize: "
					+ lastSelectedDate.format("yyyy-MM-dd".toUpperCase()));
		} catch (Exception e) {
			lastSelectedDate = getToday();
		}
	}

	/**
	 * Clears the mark and redraws, so no cell shows the selection circle until the next click.
	 */
	public void resetLastSelectedDate() {
		lastSelectedDate = null;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so that the click listener below reports the date this view was bound to.
		final DateTime dateTime = this.datetimeList.get(position);
		Resources resources = context.getResources();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calendar_date_item, null);
			viewMap.put(position, convertView);
		}
		TextView numberTV = (TextView) convertView
				.findViewById(R.id.calendar_date_item_number);
		TextView underLineTV = (TextView) convertView
				.findViewById(R.id.calendar_date_item_underline);
		ImageView imgIV = (ImageView) convertView
				.findViewById(R.id.calendar_date_item_img);
		ImageView circleIV = (ImageView) convertView
				.findViewById(R.id.calendar_date_item_circle);

		ImageView circleToDayIV = (ImageView) convertView
				.findViewById(R.id.calendar_date_item_circle_today);

		// Reset first because a recycled view may still carry a previous cell's colour and size.
		numberTV.setTextColor(Color.BLACK);
		numberTV.setTextSize(NUMBER_TEXT_SIZE_NOMAL);
		if (dateTime.getMonth() != month)
			numberTV.setTextColor(resources.getColor(R.color.gray_text));

		boolean shouldResetDiabledView = false;
		boolean shouldResetSelectedView = false;
		// Customize for disabled dates and date outside min/max dates
		if ((minDateTime != null && dateTime.lt(minDateTime))
				|| (maxDateTime != null && dateTime.gt(maxDateTime))
				|| (disableDates != null && disableDates.indexOf(dateTime) != -1)) {

			numberTV.setTextColor(CaldroidFragment.disabledTextColor);

		} else {
			shouldResetDiabledView = true;
		}

		if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
			numberTV.setTextColor(CaldroidFragment.selectedTextColor);
		} else {
			shouldResetSelectedView = true;
		}

		// Customize for today
		if (shouldResetDiabledView && shouldResetSelectedView) {
			if (dateTime.equals(getToday())) {
				switch (SharedPreferencesUtils
						.getTargetEnterState(context)) {
				case SharedPreferencesUtils.TARGET_PRE_PREG:
				case SharedPreferencesUtils.TARGET_PREG:
				case SharedPreferencesUtils.TARGET_POST_PREG:
					numberTV.setTextColor(resources
							.getColor(R.color.target_weekunderline_selected_light_purple));
					numberTV.setTextSize(NUMBER_TEXT_SIZE_SELECT);
					circleToDayIV.setVisibility(View.VISIBLE);
					circleToDayIV
							.setBackgroundResource(R.drawable.fastsstting_yunqi_bg);
					break;

				case SharedPreferencesUtils.TARGET_WOMEN:
					numberTV.setTextColor(resources
							.getColor(R.color.target_weekunderline_selected_purple));
					numberTV.setTextSize(NUMBER_TEXT_SIZE_SELECT);
					circleToDayIV.setVisibility(View.VISIBLE);
					circleToDayIV
							.setBackgroundResource(R.drawable.fastsstting_women_bg);
					break;

				// TARGET_CHILDREN changes nothing, so today keeps the normal black, size-18
				// styling set above.
				case SharedPreferencesUtils.TARGET_CHILDREN:
					break;

				default:
					numberTV.setTextColor(resources
							.getColor(R.color.target_weekunderline_selected_light_purple));
					numberTV.setTextSize(NUMBER_TEXT_SIZE_SELECT);
					circleToDayIV.setVisibility(View.VISIBLE);
					circleToDayIV
							.setBackgroundResource(R.drawable.fastsstting_yunqi_bg);
					break;
				}
			} else {
				// Other dates hide the today circle; out-of-month days keep their gray.
				if (dateTime.getMonth() == month)
					numberTV.setTextColor(Color.BLACK);
				numberTV.setTextSize(NUMBER_TEXT_SIZE_NOMAL);
				circleToDayIV.setVisibility(View.GONE);

			}
		}

		numberTV.setText("" + dateTime.getDay());
		if (dateList != null && dateList.size() > 0) {
			setItemBg(position, underLineTV, imgIV, circleIV);
		} else {
			underLineTV.setVisibility(View.GONE);
			imgIV.setVisibility(View.GONE);
			circleIV.setVisibility(View.GONE);
		}

		// Mark the last selected date, except for today
		if (dateTime.equals(getToday())) {
			circleIV.setVisibility(View.GONE);
		} else {
			// -1 means no mark. It stays -1 when the date differs from lastSelectedDate, when
			// there is none, or under TARGET_CHILDREN.
			int drawableId = -1;
			if ((lastSelectedDate != null)
					&& (lastSelectedDate.isSameDayAs(dateTime))) {

				switch (SharedPreferencesUtils
						.getTargetEnterState(context)) {
				case SharedPreferencesUtils.TARGET_PRE_PREG:
				case SharedPreferencesUtils.TARGET_PREG:
				case SharedPreferencesUtils.TARGET_POST_PREG:
					drawableId = R.drawable.calendar_date_item_today_yunqi;
					break;

				case SharedPreferencesUtils.TARGET_WOMEN:
					drawableId = R.drawable.calendar_date_item_today_bg_women;
					break;

				case SharedPreferencesUtils.TARGET_CHILDREN:
					break;

				default:
					drawableId = R.drawable.calendar_date_item_today_yunqi;
					break;
				}
			}

			if (drawableId != -1) {
				circleIV.setVisibility(View.VISIBLE);
				circleIV.setImageResource(drawableId);
			} else {
				circleIV.setVisibility(View.GONE);
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener is told first, then the mark moves. The full redraw clears the old
				// mark and draws the new one, but only in this adapter; other adapters keep their
				// own lastSelectedDate.
				if (listener != null) {
					Date date = CalendarHelper.convertDateTimeToDate(dateTime);

					listener.onSelectDate(date, null);
				}
				lastSelectedDate = dateTime;
				TargetCalendarFastSetAdapter.this.notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * 设置item背景
	 */
	private void setItemBg(int position, TextView underLineTV,
			ImageView imgIV, ImageView circleIV) {
		// Same mapping as the Czrz adapter: a code outside "0" to "5", or null, hides every
		// indicator, and circleIV is always hidden here and set again afterwards by getView.
		String curDate = dateList.get(position);
		try {
			if ("0".equals(curDate)) {
				underLineTV.setVisibility(View.GONE);
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			} else if ("1".equals(curDate)) {
				underLineTV.setVisibility(View.VISIBLE);
				underLineTV.setBackgroundColor(context.getResources().getColor(
						R.color.target_ri_date_yuejingqi));
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			} else if ("2".equals(curDate)) {
				underLineTV.setVisibility(View.VISIBLE);
				underLineTV.setBackgroundColor(context.getResources().getColor(
						R.color.target_ri_date_anquanqi));
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			} else if ("3".equals(curDate)) {
				underLineTV.setVisibility(View.VISIBLE);
				underLineTV.setBackgroundColor(context.getResources().getColor(
						R.color.target_ri_date_pailuanqi));
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			} else if ("4".equals(curDate)) {
				underLineTV.setVisibility(View.GONE);
				imgIV.setVisibility(View.VISIBLE);
				circleIV.setVisibility(View.GONE);
			} else if ("5".equals(curDate)) {
				underLineTV.setVisibility(View.VISIBLE);
				underLineTV.setBackgroundColor(context.getResources().getColor(
						R.color.target_ri_date_yucejingqi));
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			} else {
				Log.d(TAG, "else --> " + position);
				underLineTV.setVisibility(View.GONE);
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "setItemBg e-> " + e.getMessage());
		}
	}
}
