/*
 * Lists forum groups, binding name, introduction, icon, member count and expert count into
 * recycled rows. Data is replaced whole by setItemDatas, which redraws, and with no data set the
 * list shows zero rows. A null or empty introduction is replaced by a fixed placeholder string
 * before display. The icon is loaded from the entry's image path through the inherited loader.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;

import java.util.ArrayList;

public class ForumHotGroupItemAdapter extends BaseCacheAdapter {
	private ArrayList<ForumGroupListEntry> itemDatas;

	public ArrayList<ForumGroupListEntry> getItemDatas() {
		return itemDatas;
	}

	/**
	 * Keeps the caller's list by reference; changes made to it afterwards appear only after
	 * another set or another notifyDataSetChanged call.
	 */
	public void setItemDatas(ArrayList<ForumGroupListEntry> itemDatas) {
		this.itemDatas = itemDatas;
		notifyDataSetChanged();
	}

	public ForumHotGroupItemAdapter(Context context) {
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
		// Views are looked up only when a row is first inflated; recycled rows get the same holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.forum_main_fragment_hotgroup_item, null);
			holder.itemIcon = (ImageView) convertView
					.findViewById(R.id.forum_main_hotgroup_item_icon);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.forum_main_hotgroup_item_name);
			holder.itemInfo = (TextView) convertView
					.findViewById(R.id.forum_main_hotgroup_item_info);
			holder.itemCount = (TextView) convertView
					.findViewById(R.id.forum_main_hotgroup_item_num);
			holder.itemExpertNum = (TextView) convertView
					.findViewById(R.id.forum_main_hotgroup_item_expert_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.itemName.setText(itemDatas.get(position).getGroupName());
		String infoString = itemDatas.get(position).getIntroduction();
		// TextUtils.isEmpty is true for both null and "", so either case shows the placeholder
		// instead of a blank line.
		if (TextUtils.isEmpty(infoString)) {
			infoString = "无";
		}
		holder.itemInfo.setText(infoString);
		// The icon is requested on every bind, which replaces the image a recycled row was
		// showing.
		imageLoader.displayImage(itemDatas.get(position).getImagePath(),
				holder.itemIcon, forum_group_options);
		holder.itemCount.setText(itemDatas.get(position).getUserNumber());
		// Appending to a StringBuilder turns whatever getExpertNumber returns into its text form
		// before setText, so a number is shown as digits rather than read as a resource id.
		holder.itemExpertNum
				.setText(new StringBuilder().append(
						itemDatas.get(position).getExpertNumber()).toString());
		return convertView;
	}

	class ViewHolder {
		ImageView itemIcon;
		TextView itemName;
		TextView itemInfo;
		TextView itemCount;
		TextView itemExpertNum;
	}
}
