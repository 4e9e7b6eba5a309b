/*
 * Grid adapter that draws each day cell of an ImPtPhoneWaitRateEvaluateCalendar page and handles
 * taps on it. getView styles the day number by month, disabled, selected and today state. It then
 * lets setItemBg turn the dateList code at the same position into an underline colour or an image,
 * and finally shows the selection ring on lastSelectedDate. Each newly inflated cell is kept in
 * viewMap by position. A tap walks those cells to set their rings directly, stores the tapped
 * date, redraws the grid and passes the date to the CaldroidListener.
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

public class ImPtPhoneWaitRateEvaluateCalendarAdapter extends BHCalendarAdapter {
	private String TAG = "TargetCalendarAdapter";
	private Context context;
	/**
	 * Day-state codes indexed like datetimeList; the constructor replaces this default with the
	 * caller's list, which may be null.
	 */
	private ArrayList<String> dateList = new ArrayList<String>();
	/**
	 * Cells inflated by this adapter, keyed by the position they were first built for; a recycled
	 * cell is not re-keyed.
	 */
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
	private CaldroidListener listener;

	public ImPtPhoneWaitRateEvaluateCalendarAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData, ArrayList<String> dateList ,CaldroidListener listener) {
		super(context, month, year, caldroidData, extraData);
		this.context = context;
		this.dateList = dateList;
		this.listener = listener;
		// A missing entry leaves null and the format call throws, as does a value that is not a
		// DateTime; either way the selection falls back to today.
		try{
			lastSelectedDate = (DateTime) extraData.get(LAST_SELECTED_DATE_KEY);
            // The pattern becomes "YYYY-MM-DD", the date4j form for a four-digit year, month and
            // day.
            Log.d(TAG,"LastSelecteDate initialize: " + lastSelectedDate.format("yyyy-MM-dd".toUpperCase()));
		}catch(Exception e){
			lastSelectedDate = getToday();
		}
	}

	private DateTime lastSelectedDate;
	
	/**
	 * Key under which callers may put a DateTime in extraData to have it selected at start.
	 */
	public static final String LAST_SELECTED_DATE_KEY = "lastSelectedDate";
	
	private static final int NUMBER_TEXT_SIZE_NOMAL = 18;
	private static final int NUMBER_TEXT_SIZE_SELECT = 30;
	private static final int NUMBER_TEXT_SIZE_LARGE = 20;

	/**
	 * Clears the selection so no cell shows the ring until the next tap, then redraws.
	 */
	public void resetLastSelectedDate(){
		lastSelectedDate = null;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DateTime dateTime = this.datetimeList.get(position);
		Resources resources = context.getResources();

		// Initialize convertView
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.calendar_date_item_im_pt, null);
			viewMap.put(position, convertView);
		}

		final TextView numberTV = (TextView) convertView.findViewById(R.id.calendar_date_item_number_im_pt);
		final TextView underLineTV = (TextView) convertView.findViewById(R.id.calendar_date_item_underline_im_pt);
		final ImageView imgIV = (ImageView) convertView.findViewById(R.id.calendar_date_item_img_im_pt);
		final ImageView circleIV = (ImageView) convertView.findViewById(R.id.calendar_date_item_circle_im_pt);
		final ImageView circleToDayIV = (ImageView) convertView.findViewById(R.id.calendar_date_item_circle_today_im_pt);
		final ImageView circleSelectDayIV = (ImageView) convertView.findViewById(R.id.calendar_date_item_circle_selectday_im_pt);
		// 日循环
		numberTV.setTextColor(Color.BLACK);
		// Size and colour are reset on every bind because a recycled cell may still carry today's
		// larger text or another colour.
		numberTV.setTextSize(NUMBER_TEXT_SIZE_NOMAL);

		// Set color of the dates in previous / next month
		if (dateTime.getMonth() != month) {
			numberTV.setTextColor(resources.getColor(R.color.gray_text));
		}
		
		// Each flag turns true when its check fails, so both are true only for an enabled,
		// unselected date.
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
		
		if(shouldResetDiabledView && shouldResetSelectedView){
			// Today's number is drawn red at size 30; the today circle stays hidden in both
			// branches.
			if(dateTime.equals(getToday())){
				numberTV.setTextColor(Color.RED);
				numberTV.setTextSize(NUMBER_TEXT_SIZE_SELECT);
				circleToDayIV.setVisibility(View.GONE);
			} else{
				circleToDayIV.setVisibility(View.GONE);
			}
		}
		

		// Set text
		numberTV.setText("" + dateTime.getDay());

		// 根据时间状态显示item背景
		if (dateList != null && dateList.size() > 0) {
			// setItemBg reads dateList at the grid position before its try block, so the list
			// needs an entry for every position shown; a null or empty list hides all marks
			// instead.
			setItemBg(position, underLineTV, imgIV , circleIV);
		}else{
			Log.d(TAG,"null --> "+position);
			underLineTV.setVisibility(View.GONE);
			imgIV.setVisibility(View.GONE);
			circleIV.setVisibility(View.GONE);
		}
		// 设定当前显示
		if (dateTime.equals(getToday())) {
			// Today never shows the selection ring; any other day shows it when it is the same day
			// as lastSelectedDate, so a null selection hides it everywhere.
			circleSelectDayIV.setVisibility(View.GONE);
		} else {
			if(lastSelectedDate != null && lastSelectedDate.isSameDayAs(dateTime)){
				
				int bgResource = R.drawable.usercenter_calendar_cell_today_bg;
				
				if (bgResource != -1) {
					circleSelectDayIV.setVisibility(View.VISIBLE);
					circleSelectDayIV.setImageResource(bgResource);
				} else {
					circleSelectDayIV.setVisibility(View.GONE);
				}	
				
			}else{
				circleSelectDayIV.setVisibility(View.GONE);
			}
		}
		
		// position is captured so the tap handler can tell which recorded cell was tapped.
		final int checkIndex = position;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The loop sets ring visibility on every recorded cell at once, but its test uses
				// only the tapped date, because date and dateBeforeDate both come from the tapped
				// position. Tapping today or a past day therefore hides the rings on all cells,
				// and tapping a later day shows the select ring only on the cell keyed by the
				// tapped position.
				Iterator iter = viewMap.entrySet().iterator();  
	    	       while (iter.hasNext()) {  
	    	            Map.Entry entry = (Map.Entry) iter.next();  
	    	            Integer index = (Integer)entry.getKey();  
	    	            View convertView = (View)entry.getValue();
	    	            final ImageView circleIV = (ImageView) convertView.findViewById(R.id.calendar_date_item_circle_im_pt);
	    	            final ImageView circleBgIV = (ImageView) convertView.findViewById(R.id.calendar_date_item_circle_today_im_pt);
	    	            final ImageView circleSelectDayIV = (ImageView) convertView.findViewById(R.id.calendar_date_item_circle_selectday_im_pt);
	    				Date date = CalendarHelper
	    						.convertDateTimeToDate(dateTime);
	    				DateTime dateBeforeTime = ImPtPhoneWaitRateEvaluateCalendarAdapter.this.getDatetimeList().get(
	    						position);

	    				Date dateToDay = CalendarHelper
	    						.convertDateTimeToDate(ImPtPhoneWaitRateEvaluateCalendarAdapter.this.getToday());

	    				Date dateBeforeDate = CalendarHelper
	    						.convertDateTimeToDate(dateBeforeTime);
	    				if (dateTime.equals(ImPtPhoneWaitRateEvaluateCalendarAdapter.this.getToday()) || date.before(dateToDay) || dateBeforeDate.before(dateToDay) ) {
	    					circleBgIV.setVisibility(View.GONE);
	    					circleSelectDayIV.setVisibility(View.GONE);
	    					circleIV.setVisibility(View.GONE);
	    				} else {
	    	            // index unboxes to int here, so the comparison is by value.
	    	            if(index == checkIndex){
	    	            	Log.d(TAG,"selected : "+index);
	    	            	circleBgIV.setVisibility(View.GONE);
	    	            	circleSelectDayIV.setVisibility(View.VISIBLE);
	    	            }else{
	    	            	circleBgIV.setVisibility(View.GONE);
	    	            	circleSelectDayIV.setVisibility(View.GONE);
	    	            	circleIV.setVisibility(View.GONE);
	    	            }
	    	            }
	    	       }
				

				// getView runs again after the redraw below and places the ring by
				// lastSelectedDate, so on rebound cells it overrides what the loop set.
				lastSelectedDate = dateTime;
				
				
				notifyDataSetChanged();
				
	    	       if (listener != null) {
						// Rereads the same tapped date from the list; the listener receives it as
						// a java.util.Date with no view.
						DateTime dateTime = ImPtPhoneWaitRateEvaluateCalendarAdapter.this
								.getDatetimeList().get(position);
						Date date = CalendarHelper
								.convertDateTimeToDate(dateTime);
						listener.onSelectDate(date, null /*item*/);
					}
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
		// null or any other value hides all three; circleIV ends hidden in every branch.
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
