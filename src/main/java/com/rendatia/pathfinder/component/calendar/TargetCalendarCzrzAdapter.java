/*
 * Draws each day cell of a Caldroid month grid. It colours the day number by month, disabled,
 * selected and today state, and shows an underline or an image for the status code stored at the
 * same position in dateList. Every view it hands out is recorded by position in viewMap. A click
 * on a cell walks that map so only the clicked cell shows its circle, then reports the date to the
 * Caldroid listener.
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
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TargetCalendarCzrzAdapter extends BHCalendarAdapter {
	private String TAG = "TargetCalendarAdapter";
	// dateList的值：
	// 0-空白，1-月经期，2-安全期，3-排卵期，4-显示图标，5-预测经期。
	private ArrayList<String> dateList = new ArrayList<String>();
	private Context context;
	private CaldroidListener listener;
	/**
	 * Maps a grid position to the view currently drawing it; only the click handler reads it.
	 */
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	private static final int NUMBER_TEXT_SIZE_SELECT = 30;
	private static final int NUMBER_TEXT_SIZE_LARGE = 20;
	private static final int NUMBER_TEXT_SIZE_NOMAL = 18;

	/**
	 * dateList is indexed by grid position, so entry i must describe datetimeList entry i; a null
	 * or empty list turns the indicators off.
	 */
	public TargetCalendarCzrzAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData, ArrayList<String> dateList,
			CaldroidListener listener) {
		super(context, month, year, caldroidData, extraData);
		this.context = context;
		this.dateList = dateList;
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.calendar_date_item, null);
		}
		// Each view is recorded under the position it currently shows. The click handler
		// walks this map.
		viewMap.values().remove(convertView);
		// Removing the view's old entry first keeps at most one entry per view, so a recycled view
		// is not toggled under two positions.
		viewMap.put(position, convertView);
		TextView numberTV = (TextView) convertView
				.findViewById(R.id.calendar_date_item_number);
		TextView underLineTV = (TextView) convertView
				.findViewById(R.id.calendar_date_item_underline);
		ImageView imgIV = (ImageView) convertView
				.findViewById(R.id.calendar_date_item_img);
		ImageView circleIV = (ImageView) convertView
				.findViewById(R.id.calendar_date_item_circle);

		// Colour and size are reset first because convertView may be recycled and still carry
		// today's orange, size-30 styling.
		numberTV.setTextColor(Color.BLACK);
		numberTV.setTextSize(NUMBER_TEXT_SIZE_NOMAL);
		DateTime dateTime = this.datetimeList.get(position);
		Resources resources = context.getResources();
		// Days from the neighbouring months that fill out the first and last weeks are drawn gray.
		if (dateTime.getMonth() != month)
			numberTV.setTextColor(resources.getColor(R.color.gray_text));

		// Each flag ends up true only when the date is not disabled or out of range, or not
		// selected, respectively.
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

		// This runs after the disabled check, so a date that is both disabled and selected takes
		// the selected colour.
		if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
			numberTV.setTextColor(CaldroidFragment.selectedTextColor);
		} else {
			shouldResetSelectedView = true;
		}

		// Customize for today
		if (shouldResetDiabledView && shouldResetSelectedView
				&& dateTime.equals(getToday())) {
			numberTV.setTextColor(resources
					.getColor(R.color.target_weekunderline_selected_orange));
			numberTV.setTextSize(NUMBER_TEXT_SIZE_SELECT);
		}
		// Applied whatever the flags say, so today is always orange at size 30, even when disabled
		// or selected.
		if (dateTime.equals(getToday())) {
			numberTV.setTextColor(resources
					.getColor(R.color.target_weekunderline_selected_orange));
			numberTV.setTextSize(NUMBER_TEXT_SIZE_SELECT);
		}
		numberTV.setText("" + dateTime.getDay());
		// setItemBg reads dateList.get(position) outside its try block, so a non-empty list must
		// have at least position + 1 entries.
		if (dateList != null && dateList.size() > 0) {
			setItemBg(position, underLineTV, imgIV, circleIV);
		} else {
			Log.d(TAG, "null --> " + position);
			underLineTV.setVisibility(View.GONE);
			imgIV.setVisibility(View.GONE);
			circleIV.setVisibility(View.GONE);
		}

		final int checkIndex = position;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// For example, clicking position 9 shows the circle on the view mapped to 9 and
				// hides it on every other mapped view.
				Iterator iter = viewMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					int index = (Integer) entry.getKey();
					View view = (View) entry.getValue();
					ImageView circleIV = (ImageView) view
							.findViewById(R.id.calendar_date_item_circle);
					if (index == checkIndex) {
						Log.d(TAG, "selected : " + index);
						circleIV.setVisibility(View.VISIBLE);
					} else {
						circleIV.setVisibility(View.GONE);
					}
				}
				// The cell's DateTime is converted to a java.util.Date, and null is passed as the
				// listener's View argument.
				if (listener != null) {
					DateTime dateTime = getDatetimeList().get(position);
					Date date = CalendarHelper.convertDateTimeToDate(dateTime);
					listener.onSelectDate(date, null);
				}
			}
		});

		return convertView;
	}

	/**
	 * 设置item背景
	 */
	private void setItemBg(int position, TextView underLineTV,
			ImageView imgIV, ImageView circleIV) {
		// A string other than "0" to "5", including null, falls into the last branch and hides all
		// three indicators. Each branch hides circleIV, so a redraw clears the circle that a click
		// showed.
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
