/*
 * Lists users found by a search, each with an avatar loaded from the entry's image path and a
 * display name. Data is replaced whole by setUserDatas, which redraws, and with no data the list
 * has no rows. A name that Utils.isMobile accepts is shown masked, keeping its first three
 * characters and the characters at positions 7 to 10.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertListEntity;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;

public class ForumSearchUserAdapter extends BaseCacheAdapter {
	/**
	 * Package-private, so code in the same package can replace it directly, without the redraw
	 * that setUserDatas triggers.
	 */
	ArrayList<ForumCircleExpertListEntity> userDatas;

	public ArrayList<ForumCircleExpertListEntity> getUserDatas() {
		return userDatas;
	}

	public void setUserDatas(ArrayList<ForumCircleExpertListEntity> userDatas) {
		this.userDatas = userDatas;
		notifyDataSetChanged();
	}

	public ForumSearchUserAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return userDatas != null && userDatas.size() != 0 ? userDatas.size()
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.forum_searchuser_adapter_item, null);
			holder.itemIcon = (ImageView) convertView
					.findViewById(R.id.forum_searchuser_item_icon);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.forum_searchuser_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar is requested on every bind, so a recycled row does not keep the previous
		// user's image.
		imageLoader.displayImage(userDatas.get(position).getImagePath(),
				holder.itemIcon, forum_group_options);
		String usernameStr = userDatas.get(position).getFullName();
		// Example: 12345678901 becomes 123****8901. The characters at positions 3 to 6 are
		// replaced by four asterisks and anything past position 10 is dropped, and substring(7,
		// 11) needs at least eleven characters.
		if (Utils.isMobile(usernameStr)) {
			usernameStr = new StringBuilder().append(
					usernameStr.substring(0, 3)).append("****").append(
					usernameStr.substring(7, 11)).toString();
		}
		holder.itemName.setText(usernameStr);
		return convertView;
	}

	class ViewHolder {
		ImageView itemIcon;
		TextView itemName;
	}
}
