/*
 * Shows the entry list of health topics, and a tap on any row opens
 * HealthCompareTopicDetailActivity. The adapter always reports 10 rows, whatever list it was
 * given. Its rows are inflated layouts with views cached in a holder. The tap puts a fixed topic
 * name into DataBus and passes the returned key as the "transfer_key" extra; the detail screen
 * uses that value as its title.
 */
package com.rendatia.pathfinder.activity.compare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.DataBus;

import java.util.ArrayList;
import java.util.List;

public class HealthCompareTopicListActivity extends BaseActivity{
	
	private ListView mListView;
	private TopicListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.health_compare_topic_list);
		View leftLayoutView = ButterKnife.findById(this, R.id.prj_top_back);
		
		leftLayoutView.setVisibility(View.VISIBLE);
		TextView centerTextView = (TextView) ButterKnife.findById(this, R.id.prj_top_text);
		centerTextView.setText("健康专题  深度挖掘");
				
		mListView = ButterKnife.findById(this, R.id.health_compare_listview);
		
		loadData();
		
	}
	
	private void loadData(){
		// The message is handled on the main thread after onCreate returns, and only then are the
		// adapter and click listener attached.
		mHandler.sendEmptyMessage(0);
	}
	
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			mAdapter = new TopicListAdapter(new ArrayList<String>());
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new ListviewListener());
			
		}
		
	};
	
	private class ListviewListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int pos, long arg3) {
			
			String topic = (String)adapter.getItemAtPosition(pos);
			// The same literal is stored for every row, so each row opens the detail screen with
			// the same title and requests.
			String key = DataBus.getInstance().put("艾滋病");
			Intent intent = new Intent(getApplicationContext(), HealthCompareTopicDetailActivity.class);
			intent.putExtra("transfer_key", key);
			startActivity(intent);
		}
		
	}
	
	@Override
	public String getFeedbackTitle() {
		// Feedback is labelled with the simple class name.
		return getClass().getSimpleName();
	}
	
	private class TopicListAdapter extends BaseAdapter{

		private List<String> data;
		
		public TopicListAdapter(List data) {
			this.data = data;
		}
		
		@Override
		public int getCount() {
			// The row count is fixed at 10 and does not depend on the list passed to the
			// constructor.
			return 10;
		}

		@Override
		public Object getItem(int pos) {
			return "test data";
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
			// Only new rows are inflated and tagged with a holder; recycled views already carry
			// theirs.
			if(convertView==null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.health_compare_topic_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.iv = ButterKnife.findById(convertView, R.id.imageview);
				holder.title = ButterKnife.findById(convertView, R.id.title);
				holder.description = ButterKnife.findById(convertView, R.id.description);
				convertView.setTag(holder);
			}else{
				ViewHolder holder = (ViewHolder)convertView.getTag();
			}
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv;
			TextView title;
			TextView description;
		}
		
	}

}
