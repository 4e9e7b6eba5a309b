/*
 * Binds a list of ItemRecordVo records to ListView rows that show each record's name beside an
 * icon picked by Common.getIconWithFunctionTypeAndImportance from its function type and
 * importance. A freshly inflated row stores its text and image views in a ViewHolder tag, and a
 * recycled row reads them back, so findViewById runs once per row view. refresh swaps the backing
 * list and asks the list view to redraw.
 */
package com.rendatia.pathfinder.adapter.observation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.observation.entity.ItemRecordVo;
import com.rendatia.pathfinder.utilities.Common;

import java.util.List;

public class ImportanceAdapter extends BaseAdapter {

	private List<ItemRecordVo> data;
	private LayoutInflater inflater;
	/**
	 * Overwritten at the start of every getView call, so it only ever holds the record of the row
	 * most recently bound.
	 */
	private ItemRecordVo vo;
	private Context mContext;

	public ImportanceAdapter(Context context, List<ItemRecordVo> data) {
		this.data = data;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the list shows no rows; getView still expects a non-null
		// list for any position it is asked for.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		vo = data.get(position);
		TextView memoView;
		ImageView iconView;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.education_listview_item, null);
			memoView = (TextView)convertView.findViewById(R.id.education_item_memo);
			iconView = (ImageView)convertView.findViewById(R.id.edu_item_icon);
			ViewHolder holder = new ViewHolder();
			holder.iconView = iconView;
			holder.memoView = memoView;
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			iconView = holder.iconView;
			memoView = holder.memoView;
		}
        
		memoView.setText(vo.getName());
		iconView.setImageResource(Common.getIconWithFunctionTypeAndImportance(vo.getFunctionType(), vo.getImportant()));
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public void refresh(List<ItemRecordVo> dataList) {
		data = dataList;
		this.notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView memoView;
		ImageView iconView;
	}
}
