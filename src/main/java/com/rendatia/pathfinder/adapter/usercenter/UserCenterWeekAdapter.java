/*
 * Grid adapter for a seven-cell weekday header that shows one short name per position, Sunday
 * first, each with the normal underline color. It also turns a yyyy-MM-dd string into the matching
 * weekday name from the same table.
 */
package com.rendatia.pathfinder.adapter.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 * 返回每周weekday
 *
 */
public class UserCenterWeekAdapter extends BaseAdapter {
	/**
	 * Sunday-first order, so index n matches Calendar.DAY_OF_WEEK value n + 1.
	 */
	private static final String[] ARR_WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
	private Context mContext;
	
	public UserCenterWeekAdapter(Context context){
		mContext = context;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if(contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_targetpager_yjrl_weekitem, null);
		}
		
		TextView titleTV = (TextView) contentView.findViewById(R.id.fragment_targetpaper_yjrl_weekitem_text);
		TextView underlineTV = (TextView) contentView.findViewById(R.id.fragment_targetpaper_yjrl_weekitem_underline);
		
		// Position 0 shows the first entry, Sunday, so the header needs exactly getCount() cells.
		titleTV.setText(ARR_WEEKDAYS[position]);
		underlineTV.setBackgroundColor(mContext.getResources().getColor(R.color.target_weekunderline_nomal));
		return contentView;
	}

	@Override
	public int getCount() {
		return ARR_WEEKDAYS.length;
	}

	/**
	 * Items carry no data, as each cell is drawn from the position alone.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Maps DAY_OF_WEEK 1 to 7 to indexes 0 to 6; for instance, a value of 3 returns the third
	 * entry.
	 */
	public String getWeekDay(String pTime) {
		String Week = "";

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// When parsing fails, the stack trace is printed and the Calendar keeps the current time,
		// so the current weekday is returned.
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += ARR_WEEKDAYS[0];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += ARR_WEEKDAYS[1];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += ARR_WEEKDAYS[2];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += ARR_WEEKDAYS[3];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += ARR_WEEKDAYS[4];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += ARR_WEEKDAYS[5];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += ARR_WEEKDAYS[6];
		}
		return Week;
	}

}
