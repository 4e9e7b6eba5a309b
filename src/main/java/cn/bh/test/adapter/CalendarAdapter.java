/*
 * Shows a list of observation records, each row giving time, name, value, unit and an icon chosen
 * from the record's function type and importance. The list is sorted by record time when the
 * adapter is built and again on every refresh. getView binds rows through a ViewHolder kept in
 * each row's tag, so recycled rows skip the child-view lookups.
 */
package cn.bh.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bh.test.observation.entity.ItemRecordVo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.utilities.Common;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
	/**
	 * Sorted in place by sortData, so the caller's list is reordered too; it must not be null when
	 * passed to the constructor or to refresh, because sorting runs on it without a check.
	 */
	private List<ItemRecordVo> data;
	private LayoutInflater inflater;
	/**
	 * Scratch reference to the record being bound, overwritten on every getView call.
	 */
	private ItemRecordVo vo;
	private Context mContext;

	public CalendarAdapter(Context context, List<ItemRecordVo> records) {
		data = records;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		sortData(data);
	}

	// Comparator 比较器
	public void sortData(List<ItemRecordVo> data) {
		// Sorts ascending by the natural order of record time; records with equal times keep their
		// relative order, since Collections.sort is stable.
		Collections.sort(data, new Comparator<ItemRecordVo>() {
			@Override
			public int compare(ItemRecordVo lhs, ItemRecordVo rhs) {
				return lhs.getRecordTime().compareTo(rhs.getRecordTime());
			}
		});
	}

	@Override
	public int getCount() {
		return (data == null) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return (data == null) ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		vo = data.get(position);
		TextView itemNameView;
		TextView timeRangeView;
		TextView valueView;
		TextView unitView;
		ImageView iconView;
		// A new row is inflated and its child views are looked up only once; the holder set as its
		// tag lets later reuses of this row skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.daily_observe_listview_item, null);
			timeRangeView = (TextView) convertView.findViewById(R.id.gcrl_item_range);
			itemNameView = (TextView) convertView.findViewById(R.id.gcrl_item_name);
			valueView = (TextView) convertView.findViewById(R.id.gcrl_item_value);
			iconView = (ImageView) convertView.findViewById(R.id.gcrl_item_icon);
			unitView = (TextView) convertView.findViewById(R.id.gcrl_item_unit);
			ViewHolder holder = new ViewHolder();
			holder.itemNameView = itemNameView;
			holder.timeRangeView = timeRangeView;
			holder.valueView = valueView;
			holder.unitView = unitView;
			holder.iconView = iconView;
			convertView.setTag(holder);
		} else {

			ViewHolder holder = (ViewHolder) convertView.getTag();
			itemNameView = holder.itemNameView;
			timeRangeView = holder.timeRangeView;
			valueView = holder.valueView;
			unitView = holder.unitView;
			iconView = holder.iconView;
		}

		timeRangeView.setText(vo.getRecordTime());
		itemNameView.setText(vo.getName());
		valueView.setText(vo.getRecordValue());
		unitView.setText(vo.getUnit());
		iconView.setImageResource(Common.getIconWithFunctionTypeAndImportance(vo.getFunctionType(),
				vo.getImportant()));

		return convertView;
	}

	/**
	 * Replaces the list, re-sorts it in place and then asks the attached view to redraw, so rows
	 * always appear in time order.
	 */
	public void refresh(List<ItemRecordVo> records) {
		data = records;
		sortData(data);
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView itemNameView;
		TextView timeRangeView;
		TextView valueView;
		TextView unitView;
		ImageView iconView;
	}

}
