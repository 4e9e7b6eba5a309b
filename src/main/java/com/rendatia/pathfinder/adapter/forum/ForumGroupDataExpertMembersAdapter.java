/*
 * Shows one page of at most six expert members of a circle, copied at construction from the full
 * member list. Each cell shows the expert's name, avatar, V-prefixed experience level, title, fans
 * count and up count through a cached ViewHolder. It uses the inflater, image loader and display
 * options inherited from BaseCacheAdapter.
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

import java.util.ArrayList;

/**
 * @Description: 圈子资料-专家成员
 * @ClassName: ForumGroupDataExpertMembersAdapter
 */
public class ForumGroupDataExpertMembersAdapter extends BaseCacheAdapter {
	private ArrayList<ForumCircleExpertListEntity> itemDatas = new ArrayList<ForumCircleExpertListEntity>();
	
	public ForumGroupDataExpertMembersAdapter(Context context,ArrayList<ForumCircleExpertListEntity> allListModel,int page) {
		super(context);
		int begin;
		// Page p covers indices p*6 up to but not including p*6+6. For example, with 14 members
		// page 0 takes 0 to 5, page 1 takes 6 to 11, page 2 takes only 12 and 13, and any later
		// page is empty.
		begin = (int) (page*6.0F);
		int end = begin + 6;
		// The loop breaks at end, so at most six entries are copied, and allListModel must be
		// non-null.
		for (int i = begin; i < allListModel.size(); i++) {
			if( i < end ){
				itemDatas.add(allListModel.get(i));
			}else{
				break;
			}
		}
	}
	@Override
	public int getCount() {
		// Returns 0 for an empty page and otherwise the page's size.
		if (itemDatas == null || itemDatas.size() == 0) {
			return 0;
		}
		int size = 0;
		if (itemDatas != null && itemDatas.size() > 0) {
			size = itemDatas.size();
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
			convertView = mInflater.inflate(R.layout.forum_groupdata_expertmembers_adapter, null);
			holder.itemIcon = (ImageView)convertView.findViewById(R.id.forum_groupdata_expertmembers_expertIcon);
			holder.itemName = (TextView)convertView.findViewById(R.id.forum_groupdata_expertmembers_expertName);
			holder.expertIconLevel = (TextView)convertView.findViewById(R.id.forum_groupdata_expertmembers_expertIconLevel);
			holder.expertLevel = (TextView)convertView.findViewById(R.id.forum_groupdata_expertmembers_expertLevel);
			holder.expertFansNum = (TextView)convertView.findViewById(R.id.forum_groupdata_expertmembers_peopleCount);
			holder.expertUpNum = (TextView)convertView.findViewById(R.id.forum_groupdata_expertmembers_zCount);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.itemName.setText(itemDatas.get(position).getFullName());
		imageLoader.displayImage(itemDatas.get(position).getImagePath(),
				holder.itemIcon, forum_doctor_options);
		// For example, experience level 4 is shown as V4.
		holder.expertIconLevel.setText("V"+itemDatas.get(position).getExperienceLevel());
		holder.expertLevel.setText(itemDatas.get(position).getTitle());
		// Appending an empty string makes the counts text, so setText does not read them as
		// resource ids.
		holder.expertFansNum.setText(itemDatas.get(position).getFansNumber()+"");
		holder.expertUpNum.setText(itemDatas.get(position).getUpCount()+"");
		return convertView;
	}

	class ViewHolder {
		ImageView itemIcon;
		TextView itemName;
		TextView expertIconLevel;
		TextView expertLevel;
		TextView expertFansNum;
		TextView expertUpNum;
	}
}
