/*
 * Grid adapter that draws one date cell per position, styling days outside the month, disabled,
 * selected and today's cells differently. It remembers one selected date, seeded from extraData. A
 * click marks that cell in every cached view, stores the date, redraws and reports it to the
 * listener. A per-position int array separately shows or hides a small reminder dot.
 */
package com.rendatia.pathfinder.adapter.usercenter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.component.calendar.BHCalendarAdapter;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 用户中心日历Adapter
 */
public class UserCenterCalendarAdapter extends BHCalendarAdapter {
	/**
	 * Key in extraData whose value, a DateTime, becomes the initially selected date.
	 */
	public static final String LAST_SELECTED_DATE_KEY_USER = "lastSelectedDateUser";
	private static final int NUMBER_TEXT_SIZE_LARGE =  23;
	private static final int NUMBER_TEXT_SIZE_NOMAL =  16;
	private String TAG = "UserCenterCalendarAdapter";
	/**
	 * Position to cell view, filled only when a fresh view is inflated; the click handler walks it
	 * to restyle every cached cell.
	 */
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	private Map<DateTime, Integer> dataDates; //key=日期，value=数量
	private boolean isFirst = true;
	private CaldroidListener listener;
	private DateTime lastSelectedDate;
	/**
	 * Per-position flags, where 0 hides the reminder dot and 1 shows it.
	 */
	private int[] notificationData;
	
	public UserCenterCalendarAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData, CaldroidListener listener) 
	{
		super(context, month, year, caldroidData, extraData);
		this.listener = listener;
		dataDates = new HashMap<DateTime, Integer>();
		// A missing key gives null, so format throws and the catch falls back to today; a null
		// extraData or a non-DateTime value ends the same way.
		try {
			lastSelectedDate = (DateTime) extraData.get(LAST_SELECTED_DATE_KEY_USER);
			Log.d(TAG, "LastSelecteDate initialize: "+lastSelectedDate.format("yyyy-MM-dd".toUpperCase()));
		}catch(Exception e) {
			lastSelectedDate = getToday();
		}
	}
	
	/**
	 * With no stored date, only today's styling remains after the redraw.
	 */
	public void resetLastSelectedDate() {
		lastSelectedDate = null;
		this.notifyDataSetChanged();
	}
	
	public void setNotificationData(int[] notificationData) {
		this.notificationData = notificationData;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		final DateTime dateTime = datetimeList.get(position);
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.usercenter_calendar_cell, null);
			viewMap.put(position, convertView);
		}
		
		TextView dateNum = (TextView) convertView.findViewById(R.id.usercenter_calendar_cell_dateNumber);
		final ImageView cellSelected = (ImageView) convertView.findViewById(R.id.usercenter_calendar_cell_selected);
		ImageView indicator = (ImageView) convertView.findViewById(R.id.usercenter_calendar_indicator);
		
		dateNum.setTextColor(resources.getColor(R.color.target_treat_title_nomal));
		dateNum.setTextSize(NUMBER_TEXT_SIZE_NOMAL);
		// Set color of the dates in previous / next month
		Resources resources = context.getResources();
		
		// Days of the previous or next month shown in this grid get the gray text color.
		if (dateTime.getMonth() != month) {
			dateNum.setTextColor(resources.getColor(R.color.gray_text));
		}

		boolean shouldResetDiabledView = false;
		boolean shouldResetSelectedView = false;
		// Customize for disabled dates and date outside min/max dates
		if ((minDateTime != null && dateTime.lt(minDateTime))
				|| (maxDateTime != null && dateTime.gt(maxDateTime))
				|| (disableDates != null && disableDates.indexOf(dateTime) != -1)) {
			dateNum.setTextColor(CaldroidFragment.disabledTextColor);
		} else {
			shouldResetDiabledView = true;
		}

		// Customize for selected dates
		if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
			dateNum.setTextColor(CaldroidFragment.selectedTextColor);
		} else {
			shouldResetSelectedView = true;
		}

		// Only cells that are neither disabled nor selected get the today or normal size, weight
		// and circle.
		if (shouldResetDiabledView && shouldResetSelectedView) {
			// Customize for today
			if (dateTime.equals(getToday())) {
				dateNum.setTextColor(convertView.getResources().getColor(
						R.color.top_bar));
				dateNum.setTextSize(NUMBER_TEXT_SIZE_LARGE);
				cellSelected.setVisibility(View.VISIBLE);
				//加粗
				dateNum.getPaint().setFakeBoldText(true);
				cellSelected.setVisibility(View.VISIBLE);
			}else{
				dateNum.setTextSize(NUMBER_TEXT_SIZE_NOMAL);
				//取消加粗
				dateNum.getPaint().setFakeBoldText(false);
				cellSelected.setVisibility(View.INVISIBLE);
			}
			
		}

		dateNum.setText(dateTime.getDay() + "");
		
		// Final circle rule: today hides it, the stored selected day shows the selected
		// background, and every other cell hides it.
		if(dateTime.equals(getToday())) {
			cellSelected.setVisibility(View.INVISIBLE);
		}else if(lastSelectedDate != null && lastSelectedDate.isSameDayAs(dateTime)) {
			int bgResource = R.drawable.usercenter_calendar_cell_today_bg;
			if(bgResource != -1) {
				cellSelected.setVisibility(View.VISIBLE);
				cellSelected.setImageResource(bgResource);
			}else {
				cellSelected.setVisibility(View.INVISIBLE);
			}
		} else{
			cellSelected.setVisibility(View.INVISIBLE);
		}
		
		final int checkIndex = position;
		// Marks only the tapped position in the cached views, then stores its date and redraws, so
		// the getView rules above repaint the same selection.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Iterator iter = viewMap.entrySet().iterator();
				while(iter.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry entry = (Map.Entry) iter.next();
					int index = (Integer) entry.getKey();
					View convertView = (View) entry.getValue();
					ImageView circleIV = (ImageView) convertView.findViewById(R.id.usercenter_calendar_cell_selected);
					TextView dateNum = (TextView) convertView.findViewById(R.id.usercenter_calendar_cell_dateNumber);
					final TextPaint tp = dateNum.getPaint();
					if(index == checkIndex) {
						Log.d(TAG, "selected : "+index);
						tp.setFakeBoldText(true);
						circleIV.setVisibility(View.VISIBLE);
					}else {
						tp.setFakeBoldText(false);
						circleIV.setVisibility(View.INVISIBLE);
					}
				}
				lastSelectedDate = dateTime;
				UserCenterCalendarAdapter.this.notifyDataSetChanged();
				if(listener != null) {
					// Reads the date again from the adapter's list at the captured position,
					// converts it to java.util.Date and passes null as the view argument.
					DateTime dateTime = getDatetimeList().get(position);
					Date date = CalendarHelper.convertDateTimeToDate(dateTime);
					listener.onSelectDate(date, null);
				}
			}
			
		});
		
		
		//标记是否需要提醒(空心圆点)
        if(notificationData != null) {
        	// A position past the array end, or a flag other than 0 or 1, leaves the dot as the
        	// reused view had it; for example, a 35-entry array over a 42-cell grid leaves
        	// positions 35 to 41 unchanged.
        	if(position < notificationData.length) {
        		switch(notificationData[position]) {
        		case 0:
        			indicator.setVisibility(View.GONE);
        			break;
        		case 1:
        			indicator.setVisibility(View.VISIBLE);
        			break;
        		}
        	}
        }else {
        	// With no array set, every cell hides the dot.
        	indicator.setVisibility(View.GONE);
        }
		
		return convertView;
	}

}
