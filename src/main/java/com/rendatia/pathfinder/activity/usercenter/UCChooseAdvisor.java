/*
 * Lists a fixed set of five entries and, on a tap, opens HealthRecordGuide with the tapped
 * position and a fixed category. loadData only calls populateList, which binds the array to the
 * list and registers this activity as the click handler.
 */
package com.rendatia.pathfinder.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordGuide;
import com.loopj.android.http.AsyncHttpClient;

public class UCChooseAdvisor extends BaseActivity implements AdapterView.OnItemClickListener{
	private AsyncHttpClient mAsyncHttpClient;
	private ListView listView;
	private MyListAdapter adapter;
	/**
	 * Only the number of entries reaches the screen: the adapter makes one row per entry.
	 */
	private String[] data={"MD1","MD2","MD3","MD4","MD5"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.uc_choose_advisor);
		
		this.listView=(ListView)findViewById(R.id.listview);
		
		mAsyncHttpClient = new AsyncHttpClient();
		loadData();

	}

	private void loadData(){
		populateList();
	}
	
	private void populateList(){
		adapter=new MyListAdapter(data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	private class MyListAdapter extends BaseAdapter{

		private String[] data;
		
		private LayoutInflater inflater;
		
		public MyListAdapter(String[] data) {
			this.data=data;
			this.inflater=LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return this.data.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Inflates a new row on every call, ignores convertView, and binds no data to it.
		 */
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View v = null;
			v = inflater.inflate(R.layout.target_ec_item, null);
			
			return v;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(this, HealthRecordGuide.class);
		intent.putExtra("id", arg2);
		intent.putExtra("category", "保健话题");
		startActivity(intent);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
}
