/*
 * Binds a list of group records to the rows of a group list view. setDataList swaps in a new list
 * and refreshes the view. getView then fills one row per record with its image, an upgrade hint,
 * the group name and the member count, reusing inflated rows through a ViewHolder kept in the
 * row's tag.
 */
package com.rendatia.pathfinder.adapter.community;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.community.MyGroupListModel;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

/** 我的组群
 * */
public class MyGroupAdapter extends BaseCacheAdapter
{

	public MyGroupAdapter(Context context)
	{
		super(context);
	}

	/**
	 * Kept by reference, not copied. It stays null until setDataList is called, and getCount and
	 * getItem treat null as an empty list.
	 */
	private ArrayList<MyGroupListModel> DataList;

	public ArrayList<MyGroupListModel> getDataList()
	{
		return DataList;
	}

	public void setDataList(ArrayList<MyGroupListModel> msgList)
	{
		this.DataList = msgList;
		this.notifyDataSetChanged();
	}

	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(); // 创建异步请求的客户端对象

	public int getCount()
	{
		return DataList == null ? 0 : DataList.size();
	}

	public Object getItem(int position)
	{
		return DataList == null ? null : DataList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Only rows below getCount are requested, so DataList is non-null here. A new row is inflated
	 * and its views cached in a ViewHolder stored as the tag; a reused row takes the holder back
	 * from its tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.community_groupbytype_listview_item, null);
			viewHolder.item_Layout = (RelativeLayout) convertView.findViewById(R.id.item_Layout);
			viewHolder.GroupByTypeImage = (ImageView) convertView.findViewById(R.id.groupbytype_item_icon);
			viewHolder.GroupByTypeTitle = (TextView) convertView.findViewById(R.id.groupbytype_item_title);
			viewHolder.GroupByTypeNum = (TextView) convertView.findViewById(R.id.groupbytype_item_userNumbe);
			viewHolder.GroupByTypeAnIIn = (TextView) convertView.findViewById(R.id.groupbytype_item_AmIIn);
			// Hidden once when the row is inflated and never shown again here, so recycled rows
			// keep it hidden too.
			viewHolder.GroupByTypeAnIIn.setVisibility(View.GONE);
			viewHolder.mygroupHintTv = (TextView)convertView.findViewById(R.id.mygroup_hint_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.item_Layout.setBackgroundColor(Color.WHITE);
		String uri = DataList.get(position).getImagePath();

		// With a path the image loads asynchronously. Without one, any pending load on this
		// recycled view is cancelled so an earlier row's image cannot arrive later, and the
		// placeholder background is set instead.
		if(uri != null && !uri.equals("")){
			imageLoader.displayImage(uri, viewHolder.GroupByTypeImage, options);
		}else{
			imageLoader.cancelDisplayTask(viewHolder.GroupByTypeImage);
			viewHolder.GroupByTypeImage.setImageDrawable(null);
			viewHolder.GroupByTypeImage.setBackgroundResource(R.drawable.community_group_user_empty);
		}
		
		// The hint shows only when the flag is exactly the string "1"; both branches set
		// visibility because the row may be recycled.
		if(DataList.get(position).getHasUpgrade().equals("1")){
			viewHolder.mygroupHintTv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.mygroupHintTv.setVisibility(View.GONE);
		}
		
		viewHolder.GroupByTypeTitle.setText(DataList.get(position).getGroupName());
		// A count of 12 shows as " 12人".
		viewHolder.GroupByTypeNum.setText(" " + DataList.get(position).getUserNumber() + "人");
		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row needs no further findViewById lookups.
	 */
	class ViewHolder
	{
		ImageView GroupByTypeImage;
		RelativeLayout item_Layout;
		TextView GroupByTypeTitle;
		TextView GroupByTypeNum;
		TextView GroupByTypeAnIIn;
		TextView mygroupHintTv;
	}

}
