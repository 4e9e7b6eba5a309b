/*
 * Shows a list of the user's own groups, built the same way as the other group adapters from a
 * list that can be null or replaced. getCount reports zero for a null list, and getView re-checks
 * for null before reading an entry. Each call inflates a new row and loads the icon with the group
 * placeholder options. It then fills the name, user, expert and experience counts, and a badge
 * chosen by the entry's type.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.forum.MyGroupEntry;
import com.rendatia.pathfinder.utilities.CircleImageView;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyGroupSelfAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Nullable, held by reference. It is replaced only through resetData.
	 */
	private List<MyGroupEntry> mAdapterGroupList ;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public MyGroupSelfAdapter(Context mContext,List<MyGroupEntry> mAdapterGroupList ){
		this.mContext= mContext;
		this.mAdapterGroupList = mAdapterGroupList;
		imageLoader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.drawable.forum_main_group_empty,R.drawable.forum_main_group_empty);
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.forum_expert_group_coummunity_fragment, null);
		
		CircleImageView  icon = (CircleImageView) view.findViewById(R.id.profile_picture);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView intro = (TextView) view.findViewById(R.id.intro);
		TextView fans_amount = (TextView) view.findViewById(R.id.fans_amount);
		TextView praise_amount = (TextView) view.findViewById(R.id.praise_amount);
		TextView medal_amount = (TextView) view.findViewById(R.id.medal_amount);
		TextView typeCommunit = (TextView) view.findViewById(R.id.icon);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.my_group_linear);
		
		imageLoader.displayImage("",icon, options);
		
		// Matches the null case in getCount. When the list is null no entry is read, and the row
		// keeps what the layout inflated.
		if(mAdapterGroupList != null){
			MyGroupEntry mAdapterEntry = mAdapterGroupList.get(position);
			title.setText(mAdapterEntry.getGroupName());
			intro.setText("");
			// Counts are concatenated with an empty string, so they reach setText as text rather
			// than as resource ids.
			fans_amount.setText(""+mAdapterEntry.getUserNumber());
			praise_amount.setText(""+mAdapterEntry.getExpertNumber());
			medal_amount.setText(""+mAdapterEntry.getExperienceValue());
			// The expert badge is used only when the type equals "doctor"; anything else shows the
			// public badge. A null type would throw here.
			if(mAdapterEntry.getType().equals("doctor")){
				typeCommunit.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.forum_expert_type_icon));
			}else{
				typeCommunit.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.public_communit));
			}
		}
		
		return view;
	}
	
	/**
	 * Points the adapter at the new list and redraws. A null list leaves zero rows.
	 */
	public void resetData(List<MyGroupEntry> mAdapterGroupList ){
		this.mAdapterGroupList = mAdapterGroupList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAdapterGroupList == null? 0 : mAdapterGroupList.size();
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
