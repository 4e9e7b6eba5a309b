/*
 * Shows observation records as rows with the record's name and an icon chosen from its function
 * type and importance. The list is sorted in place by record time in the constructor and again on
 * every refresh. Rows therefore appear in ascending getRecordTime order, and the caller's list
 * object is reordered as well.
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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description 观察记录的适配器，按记录时间排序
 */

public class CalendarAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<ItemRecordVo> data;
	private ItemRecordVo vo;

	public CalendarAdapter(Context mContext, List<ItemRecordVo> data) {
		this.data = data;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		// Sorted before the first bind, so the list must not be null.
		sortData(this.data);
	}

	/**
	 * 排序
	 * @param data
	 */
	public void sortData(List<ItemRecordVo> data) {
		// Collections.sort reorders the given list itself. The sort is stable, so records with
		// equal times keep their previous relative order.
		Collections.sort(data, new Comparator<ItemRecordVo>() {

			public int compare(ItemRecordVo lhs, ItemRecordVo rhs) {
				return lhs.getRecordTime().compareTo(rhs.getRecordTime());
			}
		});
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// vo is overwritten on each call and holds only the most recently bound record.
		vo = data.get(position);
		TextView itemNameView = null;
		ImageView iconView = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.daily_after_observe_listview_item, null);
			itemNameView = (TextView) convertView.findViewById(R.id.gcrl_item_name);
			iconView = (ImageView) convertView.findViewById(R.id.gcrl_item_icon);
			ViewHolder holder = new ViewHolder();
			holder.itemNameView = itemNameView;
			holder.iconView = iconView;
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the views cached in its tag instead of searching for them
			// again.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			itemNameView = holder.itemNameView;
			iconView = holder.iconView;
		}
		itemNameView.setText(vo.getName());
		// The icon resource depends on both the function type and the importance flag of the
		// record.
		iconView.setImageResource(Common.getIconWithFunctionTypeAndImportance(vo.getFunctionType(), vo.getImportant()));
		return convertView;
	}

	/**
	 * 刷新当前页面的数据
	 * @param data
	 */
	public void refresh(List<ItemRecordVo> data) {
		this.data = data;
		// Sorted before notifyDataSetChanged, so the redraw already sees the time order.
		sortData(this.data);
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView itemNameView;
		ImageView iconView;
	}
}
