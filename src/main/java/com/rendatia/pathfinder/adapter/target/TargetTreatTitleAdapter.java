/*
 * Renders a scrolling row of titles taken from TargetTreatTitleEntity items. A selected entity
 * shows a visible underline and the selected text colour. Any other entity hides the underline and
 * uses the normal colour. Selection lives in each entity's flag, so moving the highlight means
 * updating those flags and refreshing the list.
 */
package com.rendatia.pathfinder.adapter.target;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.target.TargetTreatTitleEntity;

import java.util.ArrayList;

/**
 * 女性疗愈注意事项页面标题滚动视图适配器
 */
public class TargetTreatTitleAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<TargetTreatTitleEntity> titleList;

	public TargetTreatTitleAdapter(Context context, ArrayList<TargetTreatTitleEntity> contentList) {
		mContext = context;
		this.titleList = contentList;
	}

	@Override
	public int getCount() {
		// A null list gives zero items, so the adapter can be created before the titles are known.
		return titleList == null?0:titleList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.target_treat_title_item, null);
		}
		
		TextView titleTV = (TextView) convertView.findViewById(R.id.target_treat_title_item_text);
		TextView underlineTV = (TextView) convertView.findViewById(R.id.target_treat_title_item_underline);
		
		//取出要显示的item数据
		TargetTreatTitleEntity entity = titleList.get(position);
		//填充数据
		titleTV.setText(entity.getTitle()+"");
		// Both branches set the underline and the colour. A recycled view therefore never keeps
		// the highlight of the item it showed before.
		if(entity.isSelected()){
			underlineTV.setVisibility(View.VISIBLE);
			titleTV.setTextColor(mContext.getResources().getColor(R.color.target_treat_title_selected));
		}else{
			// INVISIBLE rather than GONE keeps the underline's space. Selected and unselected
			// titles therefore keep the same height.
			underlineTV.setVisibility(View.INVISIBLE);
			titleTV.setTextColor(mContext.getResources().getColor(R.color.target_treat_title_nomal));
		}

		return convertView;
	}

}
