/*
 * Grid adapter that draws each day cell of a TargetCalendar page and handles taps on it. getView
 * styles the day number by month, disabled and selected state, and sizes and colours today by the
 * target enter state read through SharedPreferencesUtils. setItemBg then maps the dateList code at
 * the same position to an underline colour or an image, and a state-specific ring marks
 * lastSelectedDate. A tap reports the date to the CaldroidListener, stores it as lastSelectedDate
 * and redraws the grid.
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

public class TargetCalendarAdapter extends BHCalendarAdapter {
	private String TAG = "TargetCalendarAdapter";
	private Context context;
	/**
	 * Day-state codes indexed like datetimeList; the constructor replaces this default with the
	 * caller's list, which may be null.
	 */
	private ArrayList<String> dateList = new ArrayList<String>();
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	private CaldroidListener listener;

	public TargetCalendarAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData, ArrayList<String> dateList ,CaldroidListener listener) {
		super(context, month, year, caldroidData, extraData);
		this.context = context;
		this.dateList = dateList;
		this.listener = listener;
		// A null entry, or one that is not a DateTime, makes this block throw, and the selection
		// starts at today instead.
		try{
			lastSelectedDate = (DateTime) extraData.get(LAST_SELECTED_DATE_KEY);
            Log.d(TAG,"LastSelecteDate initialize: " + lastSelectedDate.format("yyyy-MM-dd".toUpperCase()));
		}catch(Exception e){
			lastSelectedDate = getToday();
		}
	}

	private DateTime lastSelectedDate;
	
	/**
	 * Literal key under which extraData may hold the DateTime that starts out selected.
	 */
	private static final String LAST_SELECTED_DATE_KEY = "lastSelectedDate";
	
	private static final int NUMBER_TEXT_SIZE_NOMAL = 18;
	private static final int NUMBER_TEXT_SIZE_SELECT = 30;
	private static final int NUMBER_TEXT_SIZE_LARGE = 20;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DateTime dateTime = this.datetimeList.get(position);
		Resources resources = context.getResources();

		// Initialize convertView
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.calendar_date_item, null);
			// Each freshly inflated cell is recorded under the position it was first built for.
			viewMap.put(position, convertView);
		}

		final TextView numberTV = (TextView) convertView.findViewById(R.id.calendar_date_item_number);
		final TextView underLineTV = (TextView) convertView.findViewById(R.id.calendar_date_item_underline);
		final ImageView imgIV = (ImageView) convertView.findViewById(R.id.calendar_date_item_img);
		final ImageView circleIV = (ImageView) convertView.findViewById(R.id.calendar_date_item_circle);
		
		// 日循环
		numberTV.setTextColor(Color.BLACK);
		// Colour and size are reset on every bind because a recycled cell may still carry today's
		// styling.
		numberTV.setTextSize(NUMBER_TEXT_SIZE_NOMAL);

		// Set color of the dates in previous / next month
		if (dateTime.getMonth() != month) {
			numberTV.setTextColor(resources.getColor(R.color.gray_text));
		}
		
		// Each flag turns true when its check fails, so both true means an enabled, unselected
		// date.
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
		
		
		if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
			numberTV.setTextColor(CaldroidFragment.selectedTextColor);
		} else {
			shouldResetSelectedView = true;
		}
		
		// This colour stays only if the enter state matches none of the cases below; a matching
		// case overrides it for today, even on a disabled or selected day.
		if(shouldResetDiabledView && shouldResetSelectedView){
			if(dateTime.equals(getToday())){
				numberTV.setTextColor(resources.getColor(R.color.target_woman_zntj_underline_selected));
				numberTV.setTextSize(NUMBER_TEXT_SIZE_SELECT);
			}
		}
		
		// Today's text color depends on the target enter state
		switch(SharedPreferencesUtils.getTargetEnterState(context)){
		// TARGET_PRE_PREG, TARGET_PREG and TARGET_POST_PREG share one colour; any other state
		// value keeps the colour chosen above.
		case SharedPreferencesUtils.TARGET_PRE_PREG:
		case SharedPreferencesUtils.TARGET_PREG:
		case SharedPreferencesUtils.TARGET_POST_PREG:
			if(dateTime.equals(getToday())){
				numberTV.setTextColor(resources.getColor(R.color.target_weekunderline_selected_light_purple));
				numberTV.setTextSize(NUMBER_TEXT_SIZE_SELECT);
			}
			break;
		case SharedPreferencesUtils.TARGET_WOMEN:
			if(dateTime.equals(getToday())){
				numberTV.setTextColor(resources.getColor(R.color.target_weekunderline_selected_purple));
				numberTV.setTextSize(NUMBER_TEXT_SIZE_SELECT);
			}
			break;
		case SharedPreferencesUtils.TARGET_CHILDREN:
			if(dateTime.equals(getToday())){
				numberTV.setTextColor(resources.getColor(R.color.target_weekunderline_selected_orange));
				numberTV.setTextSize(NUMBER_TEXT_SIZE_SELECT);
			}
			break;
		}
		
		// Set text
		numberTV.setText("" + dateTime.getDay());

		// 根据时间状态显示item背景
		if (dateList != null && dateList.size() > 0) {
			// setItemBg reads dateList at this position before its try block, so the list needs an
			// entry for each grid position; a null or empty list hides every mark.
			setItemBg(position, underLineTV, imgIV , circleIV);
		}else{
			Log.d(TAG,"null --> "+position);
			underLineTV.setVisibility(View.GONE);
			imgIV.setVisibility(View.GONE);
			circleIV.setVisibility(View.GONE);
		}
		// 设定当前显示
		if (dateTime.equals(getToday())) {
			// Today never shows the ring; any other day shows it when it is the same day as
			// lastSelectedDate.
			circleIV.setVisibility(View.GONE);
		} else {
			if(lastSelectedDate != null && lastSelectedDate.isSameDayAs(dateTime)){
				
				int bgResource = -1;
				
				// The ring drawable follows the enter state, and unmatched states fall back to
				// calendar_date_item_today_yunqi, so bgResource never stays at -1.
				switch (SharedPreferencesUtils.getTargetEnterState(context)) {
				case SharedPreferencesUtils.TARGET_PRE_PREG:
				case SharedPreferencesUtils.TARGET_PREG:
				case SharedPreferencesUtils.TARGET_POST_PREG:
					bgResource = R.drawable.calendar_date_item_today_yunqi;
					break;
				case SharedPreferencesUtils.TARGET_WOMEN:
					bgResource = R.drawable.calendar_date_item_today_bg_women;
					break;
				case SharedPreferencesUtils.TARGET_CHILDREN:
					bgResource = R.drawable.calendar_date_item_today_children;
					break;
				default:
					bgResource = R.drawable.calendar_date_item_today_yunqi;
					break;
				}
				
				if (bgResource != -1) {
					circleIV.setVisibility(View.VISIBLE);
					circleIV.setImageResource(bgResource);
				} else {
					circleIV.setVisibility(View.GONE);
				}	
				
			}else{
				circleIV.setVisibility(View.GONE);
			}
		}

		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				 // The listener hears of the tap first; the new selection and redraw follow, and
				 // getView then moves the ring to the tapped day unless it is today.
				 if (listener != null) {
						Date date = CalendarHelper
								.convertDateTimeToDate(dateTime);
						listener.onSelectDate(date, null /*item*/);
					}
				  lastSelectedDate = dateTime;
				  notifyDataSetChanged();
			}
		});

		return convertView;
	}
	
	/**
	 * 根据时间状态显示item背景
	 * @param position
	 * @param underLineTV
	 * @param imgIV
	 * @param circleIV
	 */
	private void setItemBg(int position, TextView underLineTV,
			ImageView imgIV, ImageView circleIV) {
		// Codes 1, 2, 3 and 5 show the underline in their own colours, 4 shows the image, and 0,
		// null or any other value hides all three; circleIV ends hidden in every branch, so only
		// the later selection step in getView can show it.
		String curDate = dateList.get(position);
		try {
			if ("0".equals(curDate)) {// nomal day
				underLineTV.setVisibility(View.GONE);
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			} else if ("1".equals(curDate)) {// 月经期
				underLineTV.setVisibility(View.VISIBLE);
				underLineTV.setBackgroundColor(context.getResources()
						.getColor(R.color.target_ri_date_yuejingqi));
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			} else if ("2".equals(curDate)) {// 可能安全期
				underLineTV.setVisibility(View.VISIBLE);
				underLineTV.setBackgroundColor(context.getResources()
						.getColor(R.color.target_ri_date_anquanqi));
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			} else if ("3".equals(curDate)) {// 可能排卵期和安全期
				underLineTV.setVisibility(View.VISIBLE);
				underLineTV.setBackgroundColor(context.getResources()
						.getColor(R.color.target_ri_date_pailuanqi));
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			} else if ("4".equals(curDate)) {// 排卵期
				underLineTV.setVisibility(View.GONE);
				imgIV.setVisibility(View.VISIBLE);
				circleIV.setVisibility(View.GONE);
			} else if ("5".equals(curDate)) {// 可能经期
				underLineTV.setVisibility(View.VISIBLE);
				underLineTV.setBackgroundColor(context.getResources()
						.getColor(R.color.target_ri_date_yucejingqi));
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			} else {
				Log.d(TAG,"else --> "+position);
				underLineTV.setVisibility(View.GONE);
				imgIV.setVisibility(View.GONE);
				circleIV.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Only the resource lookups can throw here; the failure is logged and the cell keeps
			// whatever visibility was already applied.
			e.printStackTrace();
			Log.e(TAG, "setItemBg e-> " + e.getMessage());
		}
	}

}
