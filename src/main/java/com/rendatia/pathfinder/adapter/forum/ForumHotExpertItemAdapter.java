/*
 * Lists hot expert groups, binding each entry's name, introduction and two counts into a recycled
 * row. Data is replaced whole by setItemDatas, which triggers a redraw. Until data is set, the row
 * count is zero.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.forum.ForumMainHotGroupListModel;

import java.util.ArrayList;

public class ForumHotExpertItemAdapter extends BaseCacheAdapter {
	private ArrayList<ForumMainHotGroupListModel> itemDatas;

	public ArrayList<ForumMainHotGroupListModel> getItemDatas() {
		return itemDatas;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show only after another
	 * set or another notifyDataSetChanged call.
	 */
	public void setItemDatas(ArrayList<ForumMainHotGroupListModel> itemDatas) {
		this.itemDatas = itemDatas;
		notifyDataSetChanged();
	}

	public ForumHotExpertItemAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return itemDatas != null && itemDatas.size() != 0 ? itemDatas.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its five views are looked up only once; a recycled row returns
		// its holder from the view tag, so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.forum_main_fragment_hotexpert_item, null);
			holder.itemIcon = (ImageView) convertView
					.findViewById(R.id.forum_main_hotexpert_icon);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.forum_main_hotexpert_name);
			holder.itemIntro = (TextView) convertView
					.findViewById(R.id.forum_main_hotexpert_introduce);
			holder.itemCount = (TextView) convertView
					.findViewById(R.id.forum_main_hotexpert_people_count);
			holder.itemZantNum = (TextView) convertView
					.findViewById(R.id.forum_main_hotexpert_zan_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every text field is set on each bind, so a recycled row does not keep the values of the
		// entry it showed before.
		holder.itemName.setText(itemDatas.get(position).getGroupName());
		holder.itemIntro.setText(itemDatas.get(position).getGroupInfo());
		holder.itemCount.setText(itemDatas.get(position).getGroupCount());
		// The holder field itemZantNum is filled from getGroupExpertCount, not from a separate
		// field.
		holder.itemZantNum.setText(itemDatas.get(position)
				.getGroupExpertCount());

		return convertView;
	}

	class ViewHolder {
		ImageView itemIcon;
		TextView itemName;
		TextView itemIntro;
		TextView itemCount;
		TextView itemZantNum;
	}
}
