/*
 * Shows doctor entries from the list passed in, inflating a fresh row for each position. Each row
 * loads the avatar from the entry's image path with the empty_photo placeholder options. It then
 * shows the name, title, a level badge, the introduction rendered from HTML, and three counts.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.forum.GroupDoctorEntry;
import com.rendatia.pathfinder.utilities.CircleImageView;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupDoctorAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Held by reference. It must be non-null, because getCount and getView use it directly.
	 */
	private List<GroupDoctorEntry> mAdapterGroupDoctorList ;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public GroupDoctorAdapter(Context mContext,List<GroupDoctorEntry> mAdapterGroupDoctorList){
		this.mContext = mContext;
		this.mAdapterGroupDoctorList = mAdapterGroupDoctorList;
		imageLoader = ImageLoader.getInstance();
		options =  Utils.getDisplayImageOptions(R.drawable.empty_photo,R.drawable.empty_photo);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.forum_expert_group_doctor_fragment, null);
		GroupDoctorEntry adapterEntry = mAdapterGroupDoctorList.get(position);
		
		CircleImageView docIcon =(CircleImageView) itemView.findViewById(R.id.profile_picture);
		TextView title = (TextView) itemView.findViewById(R.id.title);
		TextView doc_post = (TextView) itemView.findViewById(R.id.doc_post);
		TextView intro = (TextView) itemView.findViewById(R.id.intro);
		TextView fans_amount = (TextView) itemView.findViewById(R.id.fans_amount);
		
		TextView praise_amount = (TextView) itemView.findViewById(R.id.praise_amount);
		TextView medal_amount = (TextView) itemView.findViewById(R.id.medal_amount);
		TextView grade = (TextView) itemView.findViewById(R.id.grade);
		
		imageLoader.displayImage(adapterEntry.getImagePath(), docIcon, options);
		title.setText(adapterEntry.getFullName());
		doc_post.setText(adapterEntry.getTitle());
		// The level gets a V prefix; for example, level 3 shows as V3.
		grade.setText("V"+adapterEntry.getExperienceLevel());
		
		// A null introduction leaves the intro as the layout inflated it, and an empty one sets
		// empty text. Otherwise the trimmed string is parsed as HTML, so its tags become styling.
		if (adapterEntry.getIntroduce() != null) {
			intro.setText(adapterEntry.getIntroduce().equals("")? "": Html.fromHtml(adapterEntry.getIntroduce().trim()));
		}
		
			// Counts are concatenated with an empty string, so setText receives text rather than a
			// resource id.
			fans_amount.setText(""+adapterEntry.getFansNumber());
			praise_amount.setText(""+adapterEntry.getUpCount());
			medal_amount.setText(""+adapterEntry.getMedalNumber());
		
		return itemView;
	}

	@Override
	public int getCount() {
		return mAdapterGroupDoctorList.size()==0? 0 : mAdapterGroupDoctorList.size();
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
