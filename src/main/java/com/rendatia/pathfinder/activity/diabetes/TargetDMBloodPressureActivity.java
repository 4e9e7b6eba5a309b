/*
 * Shows the user's blood-pressure records in a swipeable list and lets the user add, edit or
 * delete one. loadData posts a list request, parses the JSON array into entries and hands the new
 * list to handler, which stores it in mList and installs a fresh adapter. The adapter and the
 * item-click listener both read mList by position. Adding and editing happen in
 * TargetDMBloodPressureEditActivity, and a RESULT_OK from it triggers another loadData. A delete
 * from a row's swipe menu reports success through deleteHandler, which also reloads.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetDMBloodPressureActivity extends BaseActivity {
	
	private ListView mListView;
	private TargetDMBloodPressureAdapter mAdapter;
	/**
	 * Null until the first successful load and replaced whole on each load; getCount treats null
	 * as empty, and row positions index straight into it.
	 */
	private List<TargetDMBloodPressureEntry> mList;
	/**
	 * One client serves both the list request and the row deletes.
	 */
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	
	/**
	 * Receives the empty message sent after a delete succeeds. The whole list is fetched again
	 * rather than the row being removed locally, so a row disappears only once the server's list
	 * no longer holds it.
	 */
	private Handler deleteHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadData();
		};
	};
	
	/**
	 * Makes the list loadData built (msg.obj) mList. A new adapter is built each time so the list
	 * shows the new mList. The Handler belongs to the thread that built the activity, so the adapter is
	 * set on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mList = (List<TargetDMBloodPressureEntry>) msg.obj;
			mAdapter = new TargetDMBloodPressureAdapter(TargetDMBloodPressureActivity.this,deleteHandler);
			mListView.setAdapter(mAdapter);
		};
	};
	
	/**
	 * The layout must be set before findViews and initTitleView look up views, and loadData comes
	 * last because its handler writes to mListView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.target_dm_bloodpressure_activity);
		initTitleView();
		findViews();
		loadData();
	}
	
	private void findViews() {
		mListView = (ListView) findViewById(R.id.pull_refresh_listview);
		// The click position arg2 indexes mList directly, so it must be the same list the current
		// adapter shows.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(TargetDMBloodPressureActivity.this, TargetDMBloodPressureEditActivity.class);
				intent.putExtra(TargetDMBloodPressureEditActivity.HEIGHT, mList.get(arg2).getBloodPressureHigh());
				intent.putExtra(TargetDMBloodPressureEditActivity.LOW, mList.get(arg2).getBloodPressureLow());
				intent.putExtra(TargetDMBloodPressureEditActivity.MEMO, mList.get(arg2).getBloodPressureMemo());
				intent.putExtra(TargetDMBloodPressureEditActivity.TIME, mList.get(arg2).getRecordDate());
				// Mode 0 opens the editor pre-filled with this entry; the editor shows TIME with
				// substring(0, 10), so the record date must be at least ten characters long.
				intent.putExtra(TargetDMBloodPressureEditActivity.ISADDORCHANGE, 0);
				// Both launches use request code 0, and onActivityResult does not check the code.
				startActivityForResult(intent, 0);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads; the editor's back button returns RESULT_CANCELED and leaves the
		// list as it is.
		if (resultCode == RESULT_OK) {
			loadData();
		}
	}
	
	private void initTitleView(){
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.prj_top_bar);
		layout.setBackgroundColor(getResources().getColor(
				R.color.prj_blue_top_bar));
		ImageView iv = (ImageView) findViewById(R.id.prj_top_home);
		ImageView mTwoButton = (ImageView) findViewById(R.id.iv_wenhao);
		TextView tv = (TextView) findViewById(R.id.prj_top_text);
		tv.setText("血压");
		iv.setVisibility(View.VISIBLE);
		mTwoButton.setVisibility(View.VISIBLE);
		mTwoButton.setImageDrawable(getResources().getDrawable(
				R.drawable.community_top_add_btn));
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTwoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TargetDMBloodPressureActivity.this, TargetDMBloodPressureEditActivity.class);
				// Mode 1 opens an empty form dated today.
				intent.putExtra(TargetDMBloodPressureEditActivity.ISADDORCHANGE, 1);
				startActivityForResult(intent, 0);
			}
		});

	}
	
	private void loadData() {
		// Each callback below hides this dialog again, on success and on both error paths.
		showProgressDialog();
		// The request body comes from RequestParamsHelper.getBloodPressureList() and is posted to
		// the base URL with no extra headers.
		mAsyncHttpClient.post(TargetDMBloodPressureActivity.this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getBloodPressureList(), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
			
			@Override
			protected void onSuccess(int statusCode,ReturnInfo retInfo){
				super.onSuccess(statusCode, retInfo);
				// getInt and getString throw JSONException when a key is missing. Entries parsed
				// before a failure stay in the new list, which replaces mList with the redraw.
				List<TargetDMBloodPressureEntry> newList = new ArrayList<TargetDMBloodPressureActivity.TargetDMBloodPressureEntry>();
				try {
					JSONArray ja = new JSONArray(retInfo.mainData);
					for (int i = 0; i < ja.length(); i++) {
						TargetDMBloodPressureEntry mData = new TargetDMBloodPressureEntry();
						JSONObject jb = ja.getJSONObject(i);
						mData.setBloodPressureHigh(jb.getInt("bloodPressureHigh"));
						mData.setBloodPressureLow(jb.getInt("bloodPressureLow"));
						mData.setBloodPressureMemo(jb.getString("bloodPressureMemo"));
						mData.setRecordDate(jb.getString("recordDate"));
						newList.add(mData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The list goes through handler, which sets mList and the adapter. An empty list
				// is sent too, so if the response cannot be read as a JSON array at all, the rows
				// shown before are cleared.
				handler.sendMessage(handler.obtainMessage(0, newList));
				hideProgressDialog();
			}
			
			@Override
		    public void onErrorCodeError(int errorCode, String retMsg){
				super.onErrorCodeError(errorCode, retMsg);
				hideProgressDialog();
			} 
			
			@Override
			public void onHttpError(int statusCode, String errorResponse){
				super.onHttpError(statusCode, errorResponse);
				hideProgressDialog();
			}
		});
	}

	/**
	 * One record as parsed from the server; recordDate also serves as the key sent when the record
	 * is deleted.
	 */
	private class TargetDMBloodPressureEntry {
		
		private Integer bloodPressureHigh;
		private Integer bloodPressureLow;
		private String bloodPressureMemo;
		private String recordDate;
		
		public String getRecordDate() {
			return recordDate;
		}
		public void setRecordDate(String recordDate) {
			this.recordDate = recordDate;
		}
		public Integer getBloodPressureHigh() {
			return bloodPressureHigh;
		}
		public void setBloodPressureHigh(Integer bloodPressureHigh) {
			this.bloodPressureHigh = bloodPressureHigh;
		}
		public Integer getBloodPressureLow() {
			return bloodPressureLow;
		}
		public void setBloodPressureLow(Integer bloodPressureLow) {
			this.bloodPressureLow = bloodPressureLow;
		}
		public String getBloodPressureMemo() {
			return bloodPressureMemo;
		}
		public void setBloodPressureMemo(String bloodPressureMemo) {
			this.bloodPressureMemo = bloodPressureMemo;
		}
		
	}

	/**
	 * Binds mList rows to swipe layouts. It keeps no list of its own and reads the outer mList at
	 * draw time.
	 */
	private class TargetDMBloodPressureAdapter extends
		BaseSwipeAdapter {
		private Context context;
		/**
		 * Holds the deleteHandler passed in. Inside this class it hides the activity's handler
		 * field, so a successful delete triggers a reload rather than setting mList.
		 */
		private Handler handler;

		public TargetDMBloodPressureAdapter(Context context, Handler handler) {
			this.context = context;
			this.handler = handler;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the entry; the data is read from mList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			/* 滑动View的ID */
			return R.id.phonetime_listitem_swipe;
		}

		@Override
		public View generateView(final int position, ViewGroup parent) {
			// A new view is inflated only when no recycled row is available. All binding happens
			// in fillValues, which runs for new and recycled rows alike.
			View converView = LayoutInflater.from(context).inflate(
					R.layout.target_dm_bloodpressure_adapter, null);
			return converView;
		}
		
		@Override
		public void fillValues(int position, View converView) {
			// The entry is final so the delete listener below removes the record this row showed
			// when it was bound. Recycled rows are bound again, and the listener is replaced each
			// time.
			final TargetDMBloodPressureEntry entry = mList.get(position);
			TextView time_tv = (TextView) converView.findViewById(R.id.time_tv);
			TextView content_tv = (TextView) converView.findViewById(R.id.content_tv);
			TextView memo_tv = (TextView) converView.findViewById(R.id.memo_tv);
			// Shows the first ten characters of recordDate, so recordDate must have at least ten
			// characters for substring to succeed.
			time_tv.setText(entry.getRecordDate().substring(0, 10));
			// For example, high 120 and low 80 show as 120/80mmHg.
			content_tv.setText(entry.getBloodPressureHigh() + "/" + entry.getBloodPressureLow() + "mmHg");
			memo_tv.setText(entry.getBloodPressureMemo());
			ImageView deleteImageView = (ImageView) converView.findViewById(R.id.delete);
			deleteImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					deleteBloodPressure(entry.getRecordDate());
				}
			});
		}

		/**
		 * The record is identified only by its date string. Success sends an empty message to the
		 * deleteHandler given to the constructor, which reloads the list; errors only hide the
		 * dialog.
		 */
		private void deleteBloodPressure(String recorddate) {
			showProgressDialog();
			mAsyncHttpClient.post(context, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.deleteBloodPressureList(recorddate), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
				
				@Override
				protected void onSuccess(int statusCode,ReturnInfo retInfo){
					super.onSuccess(statusCode, retInfo);
					handler.sendEmptyMessage(0);
					hideProgressDialog();
				}
				
				@Override
			    public void onErrorCodeError(int errorCode, String retMsg){
					super.onErrorCodeError(errorCode, retMsg);
					hideProgressDialog();
				} 
				
				@Override
				public void onHttpError(int statusCode, String errorResponse){
					super.onHttpError(statusCode, errorResponse);
					hideProgressDialog();
				}
			});
		}

	}
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
}
