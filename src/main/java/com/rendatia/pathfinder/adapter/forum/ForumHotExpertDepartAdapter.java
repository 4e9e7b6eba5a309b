/*
 * Builds one page of a department grid by copying at most eight entries out of the given list at
 * construction, starting at page times eight. Each cell shows the department name and an icon. One
 * fixed department label gets a bundled drawable, and every other entry gets an image loaded from
 * its path through the inherited loader. The slice is copied into this adapter's own list, so
 * later adds or removes on the source list do not change the page.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.forum.ForumDepartmentListModel;

import java.util.ArrayList;

public class ForumHotExpertDepartAdapter extends BaseCacheAdapter {
	private ArrayList<ForumDepartmentListModel> itemDatas = new ArrayList<ForumDepartmentListModel>();

	public ForumHotExpertDepartAdapter(Context context,
			ArrayList<ForumDepartmentListModel> mData, int page) {
		super(context);
		// Page 0 covers entries 0 to 7 and page 2 covers entries 16 to 23; for a non-negative page
		// the float multiply gives the same integer as page * 8.
		int position = (int) (page * 8.0F);
		int end = position + 8;

		// Stops at the end of the source list, so the last page may hold fewer than eight entries
		// and a page past the end holds none.
		while (position < mData.size() && position < end) {
			itemDatas.add(mData.get(position));
			position++;
		}
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.forum_main_fragment_expertgroup_item, null);
			holder.itemIcon = (ImageView) convertView
					.findViewById(R.id.forum_main_expertgroup_item_icon);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.forum_main_expertgroup_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.itemName.setText(itemDatas.get(position).getDepartment());

		// The name is compared by exact string equality; a matching cell gets a background
		// resource instead of a loaded image.
		if (itemDatas.get(position).getDepartment().equals("热门专家")) {
			holder.itemIcon
					.setBackgroundResource(R.drawable.forum_main_hot_group_icon);
		} else {
			imageLoader.displayImage(itemDatas.get(position).getImagepath(),
					holder.itemIcon, forum_group_options);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView itemIcon;
		TextView itemName;
	}
}
