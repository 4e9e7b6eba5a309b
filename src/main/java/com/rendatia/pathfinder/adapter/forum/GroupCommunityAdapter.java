/*
 * Shows community groups, one row per entry in the list passed in. Each getView call inflates a
 * fresh row and ignores the recycled view, so no state carries from one row to another. A row
 * shows the group's name and three counts, clears the intro, and picks a type badge by whether the
 * entry's type is exactly "doctor".
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.forum.GroupCommunityEntry;
import com.rendatia.pathfinder.utilities.CircleImageView;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupCommunityAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Held by reference and read by position. It must be non-null, because getCount calls size()
	 * on it.
	 */
	private List<GroupCommunityEntry> mAdapterList;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	

	public GroupCommunityAdapter(Context mContext,List<GroupCommunityEntry> mAdapterList){
		this.mContext = mContext;
		this.mAdapterList = mAdapterList;
		
		imageLoader = ImageLoader.getInstance();
		// Uses the same group placeholder drawable for both arguments.
		options = Utils.getDisplayImageOptions(R.drawable.forum_main_group_empty,R.drawable.forum_main_group_empty);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is never reused.
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.forum_expert_group_coummunity_fragment, null);
		GroupCommunityEntry mAdapterEntry = mAdapterList.get(position);
		
		CircleImageView  icon = (CircleImageView) itemView.findViewById(R.id.profile_picture);
		TextView title = (TextView) itemView.findViewById(R.id.title);
		TextView intro = (TextView) itemView.findViewById(R.id.intro);
		TextView fans_amount = (TextView) itemView.findViewById(R.id.fans_amount);
		TextView praise_amount = (TextView) itemView.findViewById(R.id.praise_amount);
		TextView medal_amount = (TextView) itemView.findViewById(R.id.medal_amount);
		TextView typeCommunity = (TextView) itemView.findViewById(R.id.icon);
		
		imageLoader.displayImage("",icon, options);
		title.setText(mAdapterEntry.getGroupName());
		intro.setText("");
		// Counts are concatenated with an empty string, so setText receives text rather than a
		// resource id.
		fans_amount.setText(""+mAdapterEntry.getUserNumber());
		praise_amount.setText(""+mAdapterEntry.getExpertNumber());
		medal_amount.setText(""+mAdapterEntry.getExperienceValue());
		
		// Only an exact "doctor" match gets the expert badge; any other type gets the public
		// badge. getType must be non-null, or equals throws.
		if(mAdapterEntry.getType().equals("doctor")){
			typeCommunity.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.forum_expert_type_icon));
		}else{
			typeCommunity.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.public_communit));
		}
		
		return itemView;
	}

	@Override
	public int getCount() {
		// Both branches return size(), so the result is just the list length.
		return mAdapterList.size() == 0? 0 : mAdapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
}
