/*
 * Shows one category of a topic as a list, one row per TopicModelDetail, with title, review and up
 * counts, a type label and an image. The model arrives through DataBus, using the key in the
 * fragment arguments, and is read once in onCreate. A tapped row opens a different activity
 * depending on its type code. The activity gets the content id and title in a form that fits that
 * type.
 */
package com.rendatia.pathfinder.activity.compare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.community.CommunityTopicListActivity;
import com.rendatia.pathfinder.activity.healtheducation.HealthChannelDetailActivity;
import com.rendatia.pathfinder.activity.target.TargetTreatActivity;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.compare.TopicModel;
import com.rendatia.pathfinder.model.compare.TopicModelDetail;
import com.rendatia.pathfinder.utilities.DataBus;
import com.rendatia.pathfinder.utilities.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HealthCompareTopicDetailFragment extends BaseFragment{
	
	private TopicModel mModel;
	private ListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null, so this fragment works only when created with the Bundle
		// the activity's pager adapter supplies.
		String key = (String)getArguments().get("transfer_key");
		DataBus db = DataBus.getInstance();
		mModel = (TopicModel)db.get(key);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params from the root element of the item layout are
		// not applied against a container.
		View mView = inflater.inflate(R.layout.health_compare_topic_detail_frg, null);
		
		mListView = ButterKnife.findById(mView, R.id.health_compare_frg_listview);
		
		// The adapter shares this model; a null model gives zero rows, which also means no clicks
		// reach ItemClickListener.
		ListAdapter mAdapter = new ListAdapter(mModel,inflater);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new ItemClickListener());
		
		return mView;
	}
	
	private class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// pos indexes the model's list directly; this matches the adapter because the list has
			// no header rows.
			TopicModelDetail mDetail = mModel.getList().get(pos);
			
			// Only type codes "1", "2", "3" and "9" start an activity; any other code does
			// nothing. Types 1 and 2 need a numeric content id, because Integer.parseInt throws
			// NumberFormatException otherwise. Types 3 and 9 pass the id on as a string.
			if(mDetail.getType().equals("1")){//文章
				
				Intent intent = new Intent(getActivity(), HealthChannelDetailActivity.class);
				intent.putExtra("id", Integer.parseInt(mDetail.getContentId()));
				intent.putExtra("title", mDetail.getTitle());
				intent.putExtra("provenance","");
				intent.putExtra("reviewcount", mDetail.getUserCount());
				intent.putExtra("picture", mDetail.getImagePath());
				// Started through the host activity with request code 111, so any result is
				// delivered to the activity's onActivityResult, not to this fragment.
				getActivity().startActivityForResult(intent,111);
			}else if(mDetail.getType().equals("2")){//模版
				Intent intent = new Intent(getActivity(), HealthCompareQuestionActivity.class);
				intent.putExtra("idkey", Integer.parseInt(mDetail.getContentId()));
				intent.putExtra("title", mDetail.getTitle());
				getActivity().startActivity(intent);
			}else if(mDetail.getType().equals("3")){//脑图模板

				Intent intent = new Intent();
				intent.putExtra("uuidkey", mDetail.getContentId());
				intent.putExtra("name_key", mDetail.getTitle());
				intent.setClass(getActivity(), TargetTreatActivity.class);
				startActivity(intent);
				
			}else if(mDetail.getType().equals("9")){//圈子
				
				Intent intent = new Intent(getActivity(), CommunityTopicListActivity.class);
				intent.putExtra("GROUPID", mDetail.getContentId());
				intent.putExtra("GROUPNAME", mDetail.getTitle());
				intent.putExtra("FLAGING", "createTopic");
				startActivity(intent);
				
			}
		}

		
		
	}
	
	private class ListAdapter extends BaseAdapter{

		private TopicModel mModel;
		private LayoutInflater inflater;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		
		public ListAdapter(TopicModel model,LayoutInflater inflater) {
			mModel = model;
			this.inflater = inflater;
			imageLoader = ImageLoader.getInstance();
			options = Utils.getDisplayImageOptions(R.drawable.empty_photo, R.drawable.empty_photo);
		}
		
		@Override
		public int getCount() {
			// The null check keeps the adapter empty when no model matched this category.
			return mModel == null ? 0 : mModel.getList().size();
		}

		@Override
		public Object getItem(int index) {
			// Returns null and id 0 for every row; clicks rely on the position and the model
			// instead.
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			
			ViewHolder mHolder;
			// A new row inflates the layout once and caches its views in a holder tag; recycled
			// rows reuse that holder.
			if(convertView==null){
				mHolder = new ViewHolder();
				
				convertView = inflater.inflate(R.layout.health_compare_topic_detail_frg_item, null);
				
				mHolder.title = ButterKnife.findById(convertView, R.id.title);
				mHolder.reviewCount= ButterKnife.findById(convertView, R.id.reviewCount);
				mHolder.upCount= ButterKnife.findById(convertView, R.id.upCount);
				mHolder.type= ButterKnife.findById(convertView, R.id.detail_type);
				mHolder.imageview= ButterKnife.findById(convertView, R.id.imageview);
				
				convertView.setTag(mHolder);
			}else{
				mHolder = (ViewHolder)convertView.getTag();
			}
			
			TopicModelDetail mDetail = mModel.getList().get(pos);
			
			mHolder.title.setText(mDetail.getTitle());
			mHolder.reviewCount.setText(Integer.toString(mDetail.getUserCount()));
			mHolder.upCount.setText(Integer.toString(mDetail.getUpCount()));
			
			
			// Uses the same type codes as the click handler; an unknown code shows an empty label.
			if(mDetail.getType().equals("1"))mHolder.type.setText("文章");
			else if(mDetail.getType().equals("2")) mHolder.type.setText("模板");
			else if(mDetail.getType().equals("3")) mHolder.type.setText("脑图模板");
			else if(mDetail.getType().equals("9")) mHolder.type.setText("圈子");
			else mHolder.type.setText("");
			
			imageLoader.displayImage(mDetail.getImagePath(), mHolder.imageview, options);
			
			return convertView;
		}
		
		 class ViewHolder{
			TextView title,reviewCount,upCount,type;
			ImageView imageview;
		}
	}

}
