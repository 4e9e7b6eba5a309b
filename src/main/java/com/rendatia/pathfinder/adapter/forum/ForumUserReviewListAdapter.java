/*
 * Lists review entries as rows. The inflater, image loader and image options are inherited from
 * BaseCacheAdapter rather than declared here. The list starts null and is supplied through
 * setAllListDatas, which also redraws; until then the count is zero. Each row shows the reviewer's
 * name (mobile numbers masked), a formatted date, the text, two counts and an avatar, and hides
 * one nested layout.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.forum.ForumGroupReviewListChild;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;

public class ForumUserReviewListAdapter extends BaseCacheAdapter{

	/**
	 * Held by reference and null until setAllListDatas is called.
	 */
	ArrayList<ForumGroupReviewListChild> allListDatas;	
	
	public ForumUserReviewListAdapter(Context context) {
		super(context);
	}

	
	public ArrayList<ForumGroupReviewListChild> getAllListDatas() {
		return allListDatas;
	}

	public void setAllListDatas(
			ArrayList<ForumGroupReviewListChild> allListDatas) {
		this.allListDatas = allListDatas;
		// Redraws so that getCount and getView read the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty both give 0 rows, so getView is not asked for a row before data is set.
		return allListDatas == null || allListDatas.size() == 0 ? 0 : allListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is recycled. The holder keeps the found views in the
		// tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.forum_expertgroup_newlist_adapter, null);
			holder.itemIcon = (ImageView) convertView.findViewById(R.id.forum_expertgroup_newlist_icon);
			holder.itemName = (TextView) convertView.findViewById(R.id.forum_expertgroup_newlist_name_tv);
			holder.itemDate = (TextView) convertView.findViewById(R.id.forum_expertgroup_newlist_date_tv);
			holder.itemInfo = (TextView) convertView.findViewById(R.id.forum_expertgroup_newlist_info_tv);
			holder.itemGood = (TextView) convertView.findViewById(R.id.forum_expertgroup_newlist_zan_count);
			holder.itemComments = (TextView) convertView.findViewById(R.id.forum_expertgroup_newlist_comment_count);
			holder.forum_expertgroup_newlist_layout = (LinearLayout) convertView.findViewById(R.id.forum_expertgroup_newlist_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
     
       
			String usernameStr = allListDatas.get(position).getFullname();
			// Mask the middle digits when the user name is a mobile number
			if (Utils.isMobile(usernameStr)) {
				// Keeps the first three and last four of eleven characters; for example,
				// 12345678901 becomes 123****8901. substring(7, 11) needs at least 11 characters.
				usernameStr = usernameStr.substring(0, 3) + "****"+ usernameStr.substring(7, 11);
			}
			holder.itemName.setText(usernameStr);
			String dateString = allListDatas.get(position).getCreateTime();
			// The raw create time goes through CommunityUtil.ChangeDate before it is shown.
			holder.itemDate.setText(CommunityUtil.ChangeDate(dateString));
			holder.itemInfo.setText(allListDatas.get(position).getContent());
			// Concatenating with an empty string turns the count into text. A bare int passed to
			// setText would be treated as a resource id.
			holder.itemGood.setText(""+ allListDatas.get(position).getUpCount());
			// The comment count field shows getDownCount.
			holder.itemComments.setText(""+ allListDatas.get(position).getDownCount());
			
			imageLoader.displayImage(allListDatas.get(position).getImagepath(),holder.itemIcon, forum_toplist_options);
			// The nested layout is hidden on every bind, so recycled rows stay hidden too.
			holder.forum_expertgroup_newlist_layout.setVisibility(View.GONE);
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView itemIcon;
		TextView itemName;
		TextView itemDate;
		TextView itemInfo;
		TextView itemGood;
		TextView itemComments;
		LinearLayout forum_expertgroup_newlist_layout;
	}

}
