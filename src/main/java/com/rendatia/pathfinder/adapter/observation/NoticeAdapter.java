/*
 * Binds ItemRecordVo records using the same row layout and ViewHolder recycling scheme as
 * ImportanceAdapter, but the text view shows each record's memo parsed as HTML instead of its
 * name. The icon still comes from Common.getIconWithFunctionTypeAndImportance using the record's
 * function type and importance. refresh replaces the list and triggers a redraw.
 */
package com.rendatia.pathfinder.adapter.observation;

import android.content.Context;
import android.text.Html;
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

public class NoticeAdapter extends BaseAdapter {

	private List<ItemRecordVo> data;
	private LayoutInflater inflater;
	/**
	 * Reassigned on each getView call to the record of the row being bound.
	 */
	private ItemRecordVo vo;
	private Context mContext;

	public NoticeAdapter(Context context, List<ItemRecordVo> data) {
		this.data = data;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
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
		// Prints the raw memo to standard output on every bind, before it is parsed.
		System.out.println("memo === = > " + vo.getMemo());
		// Parsing turns the memo's markup into styled text, so tags render as formatting instead
		// of showing literally.
		memoView.setText(Html.fromHtml(vo.getMemo()));
		iconView.setImageResource(Common.getIconWithFunctionTypeAndImportance(vo.getFunctionType(), vo.getImportant()));
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public void refresh(List<ItemRecordVo> dataList) {
		// Keeps the caller's list by reference; a null list makes getCount report zero rows.
		data = dataList;
		this.notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView memoView;
		ImageView iconView;
	}
}
