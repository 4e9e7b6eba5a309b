/*
 * Shows one page of at most eight circle types for a grid, copied at construction from the full
 * list, and the adapter's items do not change afterward. Each cell shows the type's name and an
 * icon: the hot-circle entry gets a fixed local drawable and the others get a loaded image.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.community.GroupTypeModel;

import java.util.ArrayList;

/**
* 描述: 我的圈子类型。Gridview每一项Adapter(没有数据请求)
*/
public class ForumExpertGroupTypeAdapter extends BaseCacheAdapter {
	
	private ArrayList<GroupTypeModel> itemDatas = new ArrayList<GroupTypeModel>();
	
	public ForumExpertGroupTypeAdapter(Context context,ArrayList<GroupTypeModel> mData,int page) {
		super(context);
		int begin;
		// Page p covers indices p*8 up to but not including p*8+8. For example, page 1 of 20 items
		// takes 8 to 15, page 2 takes only 16 to 19, and a page starting past the end stays empty.
		begin = (int) (page*8.0F);
		int end = begin + 8;
		for (int i = begin; i < mData.size(); i++) {
			if( i < end ){
				itemDatas.add(mData.get(i));
			}else{
				break;
			}
		}
	}
	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.forum_main_fragment_expertgroup_item, null);
			holder.itemIcon = (ImageView)convertView.findViewById(R.id.forum_main_expertgroup_item_icon);
			holder.itemName = (TextView)convertView.findViewById(R.id.forum_main_expertgroup_item_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.itemName.setText(itemDatas.get(position).getName());
		// The name is compared to a fixed string, so getName must be non-null; a match uses the
		// bundled hot-circle icon instead of loading an image.
		if(itemDatas.get(position).getName().equals("热门圈子")){
			holder.itemIcon.setBackgroundResource(R.drawable.forum_main_hot_group_icon);
		}else{
			imageLoader.displayImage(itemDatas.get(position).getImagePath(),
					holder.itemIcon, forum_group_options);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView itemIcon;
		TextView itemName;
	}

}
