/*
 * Lists consultation time slots as rows of the form HH:MM - HH:MM. A dashed separator appears
 * under every row except the last, and the row at selectedPos is painted red while all others are
 * black. Setting either the slot list or the selection refreshes the list, so a caller moves the
 * highlight by calling setSelectedPos.
 */
package com.rendatia.pathfinder.adapter.im.patient;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.im.patient.imptDoctorPhoneTimeModel;
import com.rendatia.pathfinder.view.DashedLine;

import java.util.ArrayList;

public class ImPtDoctorTimeAdapter extends BaseCacheAdapter {

	private ArrayList<imptDoctorPhoneTimeModel> timeDatas;
	/**
	 * -1 means no row is highlighted, since no position equals it.
	 */
	private int selectedPos = -1;

	/**
	 * 初始化适配器
	 * 
	 * @param context
	 *            上下文
	 */
	public ImPtDoctorTimeAdapter(Context context) {
		super(context);
	}

	public ArrayList<imptDoctorPhoneTimeModel> getTimeDatas() {
		return timeDatas;
	}

	public void setTimeDatas(ArrayList<imptDoctorPhoneTimeModel> timeDatas) {
		this.timeDatas = timeDatas;
		this.notifyDataSetChanged();
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return timeDatas == null ? 0 : timeDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return timeDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = this.mInflater.inflate(
					R.layout.impt_doctor_time_item, null);
		}
		TextView item_time = (TextView) convertView
				.findViewById(R.id.impt_item_select_time_tv);

		String startTime = timeDatas.get(position).getStartConsultTime();
		String endTime = timeDatas.get(position).getEndConsultTime();

		// Each time needs at least four digits, hours then minutes: "0830" and "1145" give "08:30
		// - 11:45". A shorter string throws StringIndexOutOfBoundsException.
		item_time.setText(startTime.substring(0, 2) + ":"
				+ startTime.substring(2, 4) + " - " + endTime.substring(0, 2)
				+ ":" + endTime.substring(2, 4));
		
		DashedLine item_line = (DashedLine)convertView.findViewById(R.id.impt_item_select_time_line);
		
		// Only the last row hides its separator; the else branch shows it again because a recycled
		// view may come from the former last row.
		if(position == timeDatas.size()-1){
			
			item_line.setVisibility(View.GONE);
		}else{
			item_line.setVisibility(View.VISIBLE);
		}

		// The colour is set in both branches for the same reason: recycled rows keep their
		// previous colour otherwise.
		if (position == selectedPos) {
			item_time.setTextColor(Color.RED);
		} else {
			item_time.setTextColor(Color.BLACK);
		}

		return convertView;
	}
}
