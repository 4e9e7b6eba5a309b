/*
 * Shows the user's weight records from the server, opens the edit screen to add or change one, and
 * deletes a record from a swipe row. loadData posts a list request, parses the JSON reply into a
 * new list and passes it through handler, which stores it in mList and binds a fresh adapter. The
 * adapter reads mList directly, so the list and the rows stay in step only through that handler. A
 * successful delete signals deleteHandler and an edit that returns RESULT_OK calls
 * onActivityResult, and both reload the whole list from the server.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.app.Activity;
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
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体重
 *
 */
public class TargetDMWeightActivity extends BaseActivity {

	private ListView mListView;
	private TargetDMWeightAdapter mAdapter;
	/**
	 * Null until the first load succeeds. Each load replaces it with a new list and never changes
	 * a list in place.
	 */
	private List<TargetDMWeightEntry> mList;
	/**
	 * One client serves both the list request here and the adapter's delete request.
	 */
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	/**
	 * Reloads the list after a delete succeeds. The message contents are ignored.
	 */
	private Handler deleteHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			loadData();
		}
	} ;

	/**
	 * Makes the list that the load built (msg.obj) mList, then builds a new adapter to show it.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The cast is unchecked. Its only sender is loadData's onSuccess, which always passes
			// an ArrayList of entries.
			mList = (List<TargetDMWeightEntry>) msg.obj;
			// A new adapter rather than a data-changed call, so the ListView rebinds from the new
			// mList and recycled rows are dropped.
			mAdapter = new TargetDMWeightAdapter(TargetDMWeightActivity.this, deleteHandler);
			mListView.setAdapter(mAdapter);
		}
	} ;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// findView and initTitleView look up views by id, so they must run after the layout is
		// set.
		setContainer(R.layout.target_dm_weight_activity);
		findView();
		initTitleView();
		loadData();
	}

	private void initTitleView()
	{
		final RelativeLayout rela=(RelativeLayout) findViewById(R.id.prj_top_bar);
		rela.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
		final TextView textview = (TextView) findViewById(R.id.prj_top_text);
		textview.setText("体重");
		final ImageView backImageView = (ImageView) findViewById(R.id.prj_top_home);
		final ImageView rightImageView = (ImageView) findViewById(R.id.iv_wenhao);
		backImageView.setVisibility(View.VISIBLE);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setImageDrawable(getResources().getDrawable(R.drawable.community_top_add_btn));
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		
		rightImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				Intent intent = new Intent(TargetDMWeightActivity.this,TargetDMWeightEditActivity.class);
				// Any nonzero value puts the edit screen in add mode, which shows today's date and
				// empty fields.
				intent.putExtra(TargetDMWeightEditActivity.ISADDORCHANGE, 1);
				// Adding and editing share request code 0. onActivityResult looks only at the
				// result code.
				startActivityForResult(intent, 0);
			}
		});
	}

	private void findView()
	{
		mListView = (ListView) findViewById(R.id.list_view);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) 
			{
				Intent intent = new Intent(TargetDMWeightActivity.this,TargetDMWeightEditActivity.class);
				// arg2 is the row position. The adapter builds its rows from mList in the same
				// order, so it indexes mList directly.
				intent.putExtra(TargetDMWeightEditActivity.TIME, mList.get(arg2).getRecordDate());
				intent.putExtra(TargetDMWeightEditActivity.MEMO, mList.get(arg2).getWeightMemo());
				intent.putExtra(TargetDMWeightEditActivity.CONTENT, mList.get(arg2).getWeight());
				// 0 selects edit mode, which fills the form from the TIME, MEMO and CONTENT
				// extras.
				intent.putExtra(TargetDMWeightEditActivity.ISADDORCHANGE, 0);
				startActivityForResult(intent, 0);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads. The edit screen's back button sets RESULT_CANCELED, so the list
		// is left as it was.
		if(resultCode==Activity.RESULT_OK){
			loadData();
		}
	}

	private void loadData()
	{
		// Each of the three callbacks below hides this dialog again.
		showProgressDialog();
		RequestParams params = RequestParamsHelper.getWeightList();
		mAsyncHttpClient.post(TargetDMWeightActivity.this, NetLayerConfigParams.BASE_URL,
				null, params, NetLayerConfigParams.CONTENT_TYPE,
				new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class)
		{
			@Override
			protected void onSuccess(int statusCode,ReturnInfo response)
			{
				super.onSuccess(statusCode, response);
				// A new list, not a cleared one, so a failed parse keeps only the entries read
				// before the error. It replaces mList with the redraw.
				List<TargetDMWeightEntry> newList = new ArrayList<TargetDMWeightEntry>();
				try {
					// mainData is read as an array of objects with weight, weightMemo and
					// recordDate. A missing key throws and ends the loop at that entry.
					JSONArray arr = new JSONArray(response.mainData);
					for(int i=0; i<arr.length(); i++)
					{
						JSONObject object = arr.getJSONObject(i);
						TargetDMWeightEntry entry = new TargetDMWeightEntry();
						entry.setWeight(object.getDouble("weight"));
						entry.setWeightMemo(object.getString("weightMemo"));
						entry.setRecordDate(object.getString("recordDate"));
						newList.add(entry);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The list is posted to handler, which swaps mList and rebinds the view.
				handler.sendMessage(handler.obtainMessage(0, newList));
				hideProgressDialog();
			}

			@Override
			public void onErrorCodeError(int errorCode,String errorMsg)
			{
				super.onErrorCodeError(errorCode, errorMsg);
				hideProgressDialog();
			}
			@Override
			public void onHttpError(int errorCode,String errorMsg)
			{
				super.onHttpError(errorCode, errorMsg);
				hideProgressDialog();
			}
		});
	}

	/**
	 * One weight record as parsed from the server reply.
	 */
	private class TargetDMWeightEntry
	{
		private double weight;
		private String weightMemo;
		private String recordDate;

		public double getWeight() {
			return weight;
		}

		public void setWeight(double weight) {
			this.weight = weight;
		}

		public String getWeightMemo() {
			return weightMemo;
		}

		public void setWeightMemo(String weightMemo) {
			this.weightMemo = weightMemo;
		}

		public String getRecordDate() {
			return recordDate;
		}

		public void setRecordDate(String recordDate) {
			this.recordDate = recordDate;
		}

	}

	private class TargetDMWeightAdapter extends BaseSwipeAdapter
	{
		private Context context;
		private Handler deleteHandler;

		public TargetDMWeightAdapter(Context context, Handler handler)
		{
			this.context = context;
			this.deleteHandler = handler;
		}

		public int getCount()
		{
			// Gives 0 rows before the first load, when mList is still null.
			return mList == null ? 0 : mList.size();
		}

		public Object getItem(int index)
		{
			// Returns the position itself, not the entry. Click handling reads mList instead.
			return index;
		}

		public long getItemId(int index)
		{
			return index;
		}

		@Override
		public int getSwipeLayoutResourceId(int arg0) 
		{
			// The swipe container's id inside the row layout, which the swipe library uses to open
			// and close the row.
			return R.id.phonetime_listitem_swipe;
		}

		@Override
		public View generateView(int position, ViewGroup parent) 
		{
			// A new row is inflated only when no recycled row is available; fillValues binds
			// new and recycled rows alike.
			return LayoutInflater.from(context).inflate(R.layout.target_dm_weight_adapter, null);
		}

		@Override
		public void fillValues(int position, View converView) 
		{
			final TargetDMWeightEntry entry = mList.get(position);
			final TextView time_tv = (TextView) converView.findViewById(R.id.time_tv);
			final TextView content_tv = (TextView) converView.findViewById(R.id.content_tv);
			final TextView memo_tv = (TextView) converView.findViewById(R.id.memo_tv);
			final ImageView deleteImageView = (ImageView) converView.findViewById(R.id.delete);
			// Shows only the first ten characters, so recordDate must be at least that long. A
			// value that starts with a yyyy-MM-dd date shows just that date.
			time_tv.setText(entry.getRecordDate().substring(0, 10));
			memo_tv.setText(entry.getWeightMemo());
			// Uses double-to-string, so a weight of 70 shows as "70.0kg" and 65.5 shows as
			// "65.5kg".
			content_tv.setText(String.valueOf(String.valueOf(entry.getWeight())+"kg"));
			deleteImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) 
				{
					// The entry is captured for this binding, so a recycled row deletes whatever
					// record it was last bound to.
					deleteWeightData(entry.getRecordDate());
				}
			});
		}

		private void deleteWeightData(String recordDate)
		{
			// The record date alone identifies the record to delete.
			RequestParams params = RequestParamsHelper.deleteWeightList(recordDate);
			mAsyncHttpClient.post(context, NetLayerConfigParams.BASE_URL,
					null, params, NetLayerConfigParams.CONTENT_TYPE,
					new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class)
		{

			@Override
			protected void onSuccess(int statusCode,ReturnInfo response)
			{
				super.onSuccess(statusCode, response);
				// Nothing is removed locally. The reload shows what the server now holds, and on
				// error the list stays unchanged.
				deleteHandler.sendEmptyMessage(0);
			}

			@Override
			public void onErrorCodeError(int errorCode,String errorMsg)
			{
				super.onErrorCodeError(errorCode, errorMsg);
			}
			@Override
			public void onHttpError(int errorCode,String errorMsg)
			{
				super.onHttpError(errorCode, errorMsg);
			}
		});
		}                          
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

}
