/*
 * Lists topics for an expert circle, showing the creator's name and avatar, the last reply time,
 * the title, the up count and the reply count. setAllListDatas replaces the list and
 * setAddAllListDatas extends it, and both refresh the view. getView reads rows by position
 * straight from that list, using a cached ViewHolder, and masks creator names that Utils.isMobile
 * accepts.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.community.TopicListModel;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;

/**
 * @Description: 专家圈子列表
 * @ClassName: ForumExpertGroupNewListAdapter
 */
public class ForumExpertGroupNewListAdapter extends BaseCacheAdapter {

	ArrayList<TopicListModel> allListDatas = new ArrayList<TopicListModel>();
	
	public ForumExpertGroupNewListAdapter(Context context) {
		super(context);
	}
	
	public ArrayList<TopicListModel> getAllListDatas() {
		return allListDatas;
	}

	//刷新方法
	public void setAllListDatas(ArrayList<TopicListModel> allListDatas) {
		// The caller's list is stored by reference, not copied, so later appends through
		// setAddAllListDatas go into that same list object. Passing null makes getCount return 0.
		this.allListDatas = allListDatas;
		notifyDataSetChanged();
	}
	//刷新方法
	public void setAddAllListDatas(ArrayList<TopicListModel> allListDatas) {
		// Appends to whatever list is currently held, which must be non-null.
		this.allListDatas.addAll(allListDatas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null or empty gives 0; otherwise the result is the list size.
		if (allListDatas == null || allListDatas.size() == 0) {
			return 0;
		}
		int size = 0;
		if (allListDatas != null && allListDatas.size() > 0) {
			size = allListDatas.size();
		}
		return size;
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
			// mInflater, imageLoader and forum_doctor_options are inherited from BaseCacheAdapter.
			convertView = mInflater.inflate(R.layout.forum_expertgroup_newlist_adapter, null);
			holder.itemIcon = (ImageView)convertView.findViewById(R.id.forum_expertgroup_newlist_icon);
			holder.itemName = (TextView)convertView.findViewById(R.id.forum_expertgroup_newlist_name_tv);
			holder.itemDate = (TextView)convertView.findViewById(R.id.forum_expertgroup_newlist_date_tv);
			holder.itemInfo = (TextView)convertView.findViewById(R.id.forum_expertgroup_newlist_info_tv);
			holder.itemGood = (TextView)convertView.findViewById(R.id.forum_expertgroup_newlist_zan_count);
			holder.itemComments = (TextView)convertView.findViewById(R.id.forum_expertgroup_newlist_comment_count);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		String usernameStr = allListDatas.get(position).getCreateUserFullName();
		// 用户名为手机号时隐藏中间四位
		if(Utils.isMobile(usernameStr)) {
			// Assumes that any string Utils.isMobile accepts is at least 11 characters long, or
			// else substring(7, 11) throws. For example, 12345678901 becomes 123****8901, keeping
			// the first three and last four characters.
			usernameStr = usernameStr.substring(0,3) + "****" + usernameStr.substring(7, 11);
		}
		holder.itemName.setText(usernameStr);
		String dateString = allListDatas.get(position).getLastReply();
		holder.itemDate.setText(CommunityUtil.ChangeDate(dateString));
		holder.itemInfo.setText(allListDatas.get(position).getTitle());
		// Appending an empty string converts the counts to text, since an int passed to setText
		// would be read as a resource id.
		holder.itemGood.setText(allListDatas.get(position).getUpCount() + "");
		holder.itemComments.setText(allListDatas.get(position).getReplyTimes() + "");
		imageLoader.displayImage(allListDatas.get(position).getCreateUserImagepath(),
				holder.itemIcon, forum_doctor_options);
		return convertView;
	}

	class ViewHolder {
		ImageView itemIcon;
		TextView itemName;
		TextView itemDate;
		TextView itemInfo;
		TextView itemGood;
		TextView itemComments;
	}

}
