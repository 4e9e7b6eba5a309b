/*
 * Feeds a list view with essay entries, choosing for each row between a special-topic layout and a
 * regular article layout according to the entry's provenance. Every getView call inflates a new
 * row. The holder is set as the tag, but a recycled view is never reused. Clicking a special
 * topic, or an entry with subtopics, opens the topic list with the entry's id and title. Clicking
 * a plain article raises its read count locally, redraws the list and opens the detail screen for
 * a result. setAllDate and resetList replace the backing list, while addAllDate appends to it in
 * place.
 */
package com.rendatia.pathfinder.adapter.healtheducation;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.healtheducation.HealthChannelDetailActivity;
import com.rendatia.pathfinder.activity.healtheducation.HealthChannelTopicListActivity;
import com.rendatia.pathfinder.model.healthchannel.EssayList;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class  HealthChannelListAdapter extends BaseAdapter 
{
	/**
	 * Starts as an empty list so that getCount and addAllDate work before any data arrives.
	 * setAllDate and resetList store the caller's list reference, so a later addAllDate appends
	 * into that same caller-owned list.
	 */
	private List<EssayList> mListAdapter = new ArrayList<EssayList>();
	private Activity activity;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public HealthChannelListAdapter(Activity avt) 
	{
		this.imageLoader = ImageLoader.getInstance();
		this.options = Utils.getDisplayImageOptions(R.drawable.empty_photo,R.drawable.empty_photo);
		this.activity = avt;
	}
	//设置所有数据
	public void setAllDate(List<EssayList> mList)
	{
		this.mListAdapter = mList;
		this.notifyDataSetChanged();
	}
	//添加所有数据
	public void addAllDate(List<EssayList> mList)
	{
		this.mListAdapter.addAll(mList);
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup parent)
	{
		// partId takes the last two characters of the title, or the whole title if it is shorter;
		// for example, "Week 12" gives "12". Math.max keeps the start index from going negative.
		// topicId takes up to the first three characters of the id; for example, 45678 gives
		// "456".
		@SuppressWarnings("unused")
		String partId = mListAdapter.get(position).getTitle().substring(Math.max(0, mListAdapter.get(position).getTitle().length()-2),mListAdapter.get(position).getTitle().length());
		@SuppressWarnings("unused")
		String topicId = String.valueOf(mListAdapter.get(position).getId()).substring(0, Math.min(3, String.valueOf(mListAdapter.get(position).getId()).length()));
		// Only provenance equal to "special" picks the topic layout, and calling equals on the
		// literal avoids a null dereference. Anything else, including null, gets the article
		// layout.
		if ("special".equals(mListAdapter.get(position).getProvenance()))
		{
			//专题部分的布局
			converView = LayoutInflater.from(activity).inflate(R.layout.health_education_fragment_specialtopic_item, parent,false);
			ImageView imagePath = (ImageView) converView.findViewById(R.id.imagePath);
			TextView tvTitle = (TextView) converView.findViewById(R.id.title);
			LinearLayout converview_ll_special = (LinearLayout) converView.findViewById(R.id.converview_ll_special);
			tvTitle.setText(mListAdapter.get(position).getTitle());
			//-----处理为空图片的情况
			String imagePathString = mListAdapter.get(position).getImagePath();
			// An empty path is replaced by a fixed placeholder image URL, so the loader always
			// gets an address to fetch. The else branch only reads the same path again.
			if (imagePathString.equals("")) 
			{
				imagePathString = "https://images.example/smart/ueditor/jsp/upload/templateImage/092.jpg";
			}
			else
			{
				imagePathString = mListAdapter.get(position).getImagePath();
			}
			this.imageLoader.displayImage(imagePathString, imagePath, options);
			// The listener captures the position and the list that is current now, so a click
			// reads the entry from the list as it was when the row was drawn.
			converview_ll_special.setOnClickListener(new SpecialTopicOnclick(position, mListAdapter));
		}
		else 
		{
			converView =  LayoutInflater.from(activity).inflate(R.layout.health_education_fragment_item, parent,false);

			// A new holder is built for every row because the incoming convertView is always
			// replaced here.
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) converView.findViewById(R.id.title);
			holder.readCount= (TextView) converView.findViewById(R.id.readCount);
			holder.reviewCount= (TextView) converView.findViewById(R.id.reviewCount);
			holder.upCount= (TextView) converView.findViewById(R.id.upCount);
			holder.provenance= (TextView) converView.findViewById(R.id.provenance);
			holder.image= (ImageView) converView.findViewById(R.id.imagePath);
			holder.label = (TextView) converView.findViewById(R.id.label);
			holder.metadata = (LinearLayout) converView.findViewById(R.id.metadata_ll);
			converView.setTag(holder);
			
			EssayList essayEntityB =mListAdapter.get(position);
			//-----处理为空图片的情况
			String imagePath = mListAdapter.get(position).getImagePath();
			if (essayEntityB.getImagePath().equals("")) 
			{
				imagePath = "https://images.example/smart/ueditor/jsp/upload/templateImage/092.jpg";
			}
			else
			{
				imagePath = essayEntityB.getImagePath();
			}
			this.imageLoader.displayImage(imagePath, holder.image, options);
			holder.title.setText(essayEntityB.getTitle());
			// For plain articles, a null value or the literal text "null" in provenance or in any
			// count is shown as "0". Rows with subtopics skip this and keep the layout's own text.
			if (essayEntityB.getHasSubtopic()==false) 
			{
				String provenance=null;
				if(essayEntityB.getProvenance()==null||essayEntityB.getProvenance().equals("null"))provenance="0";
				else provenance=essayEntityB.getProvenance();
				
				String readCount=null;
				if(essayEntityB.getReadCount()==null||essayEntityB.getReadCount().equals("null"))readCount="0";
				else readCount=essayEntityB.getReadCount();
				
				String reviewCount=null;
				if(essayEntityB.getReviewCount()==null||essayEntityB.getReviewCount().equals("null"))reviewCount="0";
				else reviewCount=essayEntityB.getReviewCount();
				
				String upCount=null;
				if(essayEntityB.getUpCount()==null||essayEntityB.getUpCount().equals("null"))upCount="0";
				else upCount=essayEntityB.getUpCount();
				
				holder.readCount.setText(readCount);
				holder.reviewCount.setText(reviewCount);
				holder.upCount.setText(upCount);
				holder.provenance.setText(provenance);
			}			
			holder.contentLayout = (LinearLayout) converView.findViewById(R.id.converview_ll);
			holder.contentLayout.setOnClickListener(new ContentLayoutListener(position, holder.reviewCount,essayEntityB));
			// Subtopic entries show only the label. Plain articles show the provenance and the
			// metadata row and hide the label.
			if (essayEntityB.getHasSubtopic()) 
			{
				holder.provenance.setVisibility(View.GONE);
				holder.metadata.setVisibility(View.GONE);
				holder.label.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.provenance.setVisibility(View.VISIBLE);
				holder.metadata.setVisibility(View.VISIBLE);
				holder.label.setVisibility(View.GONE);
			}

		}
		return converView;
	}
	
    public void resetList(List<EssayList> mListAdapter)
    {
    	this.mListAdapter = mListAdapter;
    	this.notifyDataSetChanged();
    }
	
	//专题点击事件
	private class SpecialTopicOnclick implements View.OnClickListener
	{
		private List<EssayList>  specialTopicListAdapter;
		/**
		 * Holds a row position in the list, not an entry id.
		 */
		private int specialId;
		public SpecialTopicOnclick(int position, List<EssayList> specialListAdapter) 
		{
			this.specialId = position;
			this.specialTopicListAdapter = specialListAdapter;
		}
		public void onClick(View view)
		{
			Intent intent = new Intent(activity,HealthChannelTopicListActivity.class);
			intent.putExtra("id",specialTopicListAdapter.get(specialId).getId());
			intent.putExtra("title",specialTopicListAdapter.get(specialId).getTitle());
			activity.startActivity(intent);
		}
	}

	
	private class ViewHolder 
	{
		TextView title;
		TextView readCount;
		TextView reviewCount;
		TextView upCount;
		TextView provenance;
		TextView label;
		ImageView image;
		LinearLayout contentLayout;
		LinearLayout metadata;
	}
	
	//列表内容跟布局点击响应事件
	private class ContentLayoutListener implements View.OnClickListener 
	{

		/**
		 * readAdd is computed again on every click from the entry captured at bind time, so it
		 * does not build up across clicks on its own.
		 */
		int position, readAdd;
		EssayList essayEntityA;
		TextView reviewCount;

		public ContentLayoutListener(int position, TextView reviewCount,EssayList essayEntityA)
		{
			this.position = position;
			this.reviewCount = reviewCount;
			this.essayEntityA = essayEntityA;
		}

		@SuppressWarnings("deprecation")
		public void onClick(View v) 
		{
			// Looks the entry up again by position in the current list. This is the same object as
			// essayEntityA unless the list was replaced or reordered after the row was drawn.
			EssayList essayEntity = mListAdapter.get(position);
			if (essayEntity.getHasSubtopic()==false) 
			{
				if (essayEntityA.getReadCount() != null && !essayEntityA.getReadCount().equals("null")) 
				{
					// For example, a stored "41" becomes 42, which is written back to the entry
					// and shown. Any text that is neither null nor "null" and is not a number
					// makes Integer.valueOf throw.
					this.readAdd = Integer.valueOf(essayEntityA.getReadCount());
				} else {
					this.readAdd = 0;
				}
				this.readAdd++;
				essayEntity.setReadCount(this.readAdd + "");
				reviewCount.setText(this.readAdd + "");
				// Redrawing rebuilds every row from the model, so the row shows the updated count
				// stored in the entry.
				notifyDataSetChanged();
				
				Intent intent = new Intent(activity, HealthChannelDetailActivity.class);
				intent.putExtra("id",essayEntity.getId());
				intent.putExtra("title",essayEntity.getTitle());
				intent.putExtra("provenance",essayEntity.getProvenance());
				// Only an all-digit string is parsed; for example, "17" sends 17, while null,
				// "null", "" or "-3" send 0. A digit string beyond int range still makes parseInt
				// throw.
				intent.putExtra("reviewcount",essayEntity.getReviewCount() != null
						&& essayEntity.getReviewCount().matches("\\d+") ? Integer.parseInt(essayEntity.getReviewCount()) : 0);
				intent.putExtra("picture",essayEntity.getImagePath());
				// The hosting activity receives the detail screen's result in onActivityResult
				// under request code 111.
				activity.startActivityForResult(intent, 111);

			}
			else
			{
				Intent intent = new Intent(activity,HealthChannelTopicListActivity.class);
				intent.putExtra("id",essayEntity.getId());
				intent.putExtra("title",essayEntity.getTitle());
				activity.startActivity(intent);
			}
			
		}
	};

	@Override
	public int getCount() {
		// A null list and an empty list both give 0.
		return mListAdapter != null && mListAdapter.size() != 0 ? mListAdapter
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the boxed position, not the entry, just as getItemId does.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
