/*
 * Shows consultation time slots as "start--end", each with a checkbox image, and marks at most one
 * as selected. The selection is only an index set from outside through setSelectedPos, which
 * redraws so that only the matching row shows the selected drawable. A dashed divider separates
 * rows and is hidden on the last row.
 */
package com.rendatia.pathfinder.adapter.oldg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.oldg.OldgDoctorTimeModel;
import com.rendatia.pathfinder.view.DashedLine;

import java.util.ArrayList;

public class OldgPhoneDoctorTimeAdapter extends BaseCacheAdapter {

	ArrayList<OldgDoctorTimeModel> allTimeDatas;
	/**
	 * Index into allTimeDatas of the chosen slot, where -1 means none. setAllTimeDatas does not
	 * reset it, so a new list keeps the same index.
	 */
	private int selectedPos = -1;
	
	public OldgPhoneDoctorTimeAdapter(Context context) {
		super(context);
	}
	
	public  int getSelectedPos() {
		return selectedPos;
	}
	
	public  void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		super.notifyDataSetChanged();
	}
	
	public ArrayList<OldgDoctorTimeModel> getAllTimeDatas() {
		return allTimeDatas;
	}

	public void setAllTimeDatas(ArrayList<OldgDoctorTimeModel> allTimeDatas) {
		this.allTimeDatas = allTimeDatas;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (allTimeDatas == null || allTimeDatas.size() == 0) ? 0 : allTimeDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the slot; callers that need the model must read it
		// through getAllTimeDatas.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.oldg_adapter_phone_select_time, null);
			holder = new ViewHolder();
			holder.item_time_tv = (TextView) convertView.findViewById(R.id.oldg_item_select_time_tv);
			holder.item_state = (ImageView) convertView.findViewById(R.id.oldg_item_select_state_tv);
			holder.item_line = (DashedLine)convertView.findViewById(R.id.oldg_item_select_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The divider shows under every row except the last, so three slots give dividers under
		// rows 0 and 1. It is set visible explicitly because a recycled view may have been the
		// last row before.
		if (position == allTimeDatas.size()-1) {
			holder.item_line.setVisibility(View.GONE);
		}else {
			holder.item_line.setVisibility(View.VISIBLE);
		}
		
		holder.item_time_tv.setText(allTimeDatas.get(position).getStartConsultTime()+"--"+allTimeDatas.get(position).getEndConsultTime());
		// Both branches set the drawable so a recycled row never keeps a stale checked state.
		if (position == selectedPos) {
			holder.item_state.setBackgroundResource(R.drawable.oldg_checkbox_red_selected);
		}else {
			holder.item_state.setBackgroundResource(R.drawable.oldg_checkbox_red_normal);
		}
		
		return convertView;
	}

	static class ViewHolder {
		public ImageView item_state;			//--selected state
		public TextView item_time_tv;	//--time
		DashedLine item_line;	//--line
	}
	
}
