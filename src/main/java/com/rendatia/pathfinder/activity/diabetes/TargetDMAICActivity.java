/*
 * Shows the user's AIC records in a swipeable list, loads them from the server, and opens the edit
 * screen to add or change one. loadData posts a list request. Its success callback parses the JSON
 * array into entries and sends them to handler, which stores them in mlList and attaches a fresh
 * adapter, so the adapter always reads the shared mlList field. Tapping a row opens the editor in
 * change mode with that row's values, the title-bar add button opens it in add mode, and a
 * RESULT_OK return triggers a reload. A row's delete button posts a delete request, and on success
 * it signals deleteHandler, which also reloads.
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

public class TargetDMAICActivity extends BaseActivity{

	private ListView mlListView;
	private TargetDMAOneCAdapter mAdapter;
	/**
	 * Replaced as a whole by handler on each load, and null until the first load finishes, which
	 * getCount treats as an empty list.
	 */
	private List<TargetDMAICEntry> mlList;
	/**
	 * One client serves both the list request and the adapter's delete requests.
	 */
	private AsyncHttpClient mAsyncHttpClient=new AsyncHttpClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContainer(R.layout.target_dm_aonec_activity);
        initTitleView();
        findViews();
        loadData();
	}
	
	private void findViews(){
		mlListView=(ListView)findViewById(R.id.a_one_c_listview);
		// The adapter gets deleteHandler so that a successful delete from a row can trigger
		// loadData; mlList is still null here, so the list starts empty.
		mAdapter=new TargetDMAOneCAdapter(this,deleteHandler);
		mlListView.setAdapter(mAdapter);
		mlListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(TargetDMAICActivity.this,TargetDMAICEditActivity.class);
				// 0 selects change mode in the editor; the add button sends 1, which is also the
				// editor's default when the extra is absent.
				intent.putExtra(TargetDMAICEditActivity.ISADDORCHANGE, 0);
				// The row's time, value and memo prefill the editor; position indexes mlList
				// directly, the same list the adapter draws its rows from.
				intent.putExtra(TargetDMAICEditActivity.CHANGETIME, mlList.get(position).getAICTime());
				intent.putExtra(TargetDMAICEditActivity.CONTENT, mlList.get(position).getAIC());
				intent.putExtra(TargetDMAICEditActivity.MEMO, mlList.get(position).getAICMemo());
				// Request code 0 is shared with the add button; onActivityResult does not look at
				// it and acts only on resultCode.
				startActivityForResult(intent, 0);
			}});
	}
	
	private void initTitleView()
    {
        RelativeLayout prjLayout=(RelativeLayout)findViewById(R.id.prj_top_bar);
        prjLayout.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
        ImageView backImageView=(ImageView)findViewById(R.id.prj_top_home);
        ImageView add_imageview=(ImageView)findViewById(R.id.iv_wenhao);
        TextView nameTextView=(TextView)findViewById(R.id.prj_top_text);
        nameTextView.setText("AIC");
        backImageView.setVisibility(View.VISIBLE);
        add_imageview.setVisibility(View.VISIBLE);
        add_imageview.setImageResource(R.drawable.community_top_add_btn);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TargetDMAICActivity.this,TargetDMAICEditActivity.class);
				intent.putExtra(TargetDMAICEditActivity.ISADDORCHANGE, 1);
				startActivityForResult(intent,0);
			}
		});
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The editor sets RESULT_OK only after a save succeeds, and its back button sets
		// RESULT_CANCELED, so a cancelled edit causes no reload.
		if(resultCode==RESULT_OK){
			loadData();
		}
	}
	
	/**
	 * Created with the no-argument constructor while the activity is being built, so its messages
	 * run on the main thread, where views may be changed.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// msg.obj is the list built in loadData's success callback; the cast is unchecked.
			mlList=(List<TargetDMAICEntry>)msg.obj;
			// A new adapter is set rather than notifying the old one, so the ListView redraws all
			// rows from the new mlList.
			mAdapter=new TargetDMAOneCAdapter(TargetDMAICActivity.this,deleteHandler);
			mlListView.setAdapter(mAdapter);
		}
	};
	
	/**
	 * Signalled by the adapter after a delete succeeds; the message carries no data and only
	 * triggers a full reload.
	 */
	private Handler deleteHandler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			loadData();
		}
	};
	

	
	/**
	 * 加载数据
	 */
    private void loadData()
    {
        // The dialog is hidden again in each of the three callbacks below: success, error code or
        // HTTP error.
        showProgressDialog();
        BaseActivity.BaseHttpResponseHandler baseHttpResponseHandler=new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) 
        {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo content)
            {
                super.onSuccess(statusCode, content);
                // The new list is built here and handed over to mlList with the redraw. If
                // getString throws on a missing key, the loop stops and only the entries parsed
                // so far are shown.
                List<TargetDMAICEntry> newList=new ArrayList<TargetDMAICEntry>();
                try {
					// mainData must hold a JSON array of objects with AIC, AICMemo and AICTime
					// string fields; if it is not an array, the catch leaves newList empty and an
					// empty list is shown.
					JSONArray array=new JSONArray(content.mainData);
					for(int i=0;i<array.length();i++){
						TargetDMAICEntry entry=new TargetDMAICEntry();
						JSONObject jsonObject=array.getJSONObject(i);
						entry.setAIC(jsonObject.getString("AIC"));
						entry.setAICMemo(jsonObject.getString("AICMemo"));
						entry.setAICTime(jsonObject.getString("AICTime"));
						newList.add(entry);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
                // The redraw is posted only after the new list is fully built.
                handler.sendMessage(handler.obtainMessage(0, newList));
                hideProgressDialog();
            }
            @Override
            public void onErrorCodeError(int errorCode, String errorMsg)
            {
                super.onErrorCodeError(errorCode, errorMsg);
                hideProgressDialog();
            }
            @Override
            public void onHttpError(int errorCode, String errorMsg)
            {
                super.onHttpError(errorCode, errorMsg);
                hideProgressDialog();
            }
        };
        // Posts to the shared base URL with no extra headers, using the list-request body built by
        // RequestParamsHelper.getAOneCList.
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL,null, RequestParamsHelper.getAOneCList(), NetLayerConfigParams.CONTENT_TYPE, baseHttpResponseHandler);
    }
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
	/**
	 * Binds mlList entries into swipeable row layouts; the handler it holds is the activity's
	 * deleteHandler.
	 */
	private class TargetDMAOneCAdapter extends BaseSwipeAdapter{

		private Context context;
		private Handler handler;
		
		
		public TargetDMAOneCAdapter(Context context,Handler handler) {
			this.context=context;
			this.handler=handler;
		}

		@Override
		public int getCount() {
			// mlList is null before the first load completes, which shows as zero rows.
			return mlList==null?0:mlList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the entry; row data is read from mlList in
			// fillValues and onItemClick.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			// The swipe library looks up this id inside each row layout to find the swipe
			// container.
			return R.id.phonetime_listitem_swipe;
		}

		@Override
		public View generateView(int position, ViewGroup parent) {
			// A new view is inflated only when no recycled row is available. All binding happens
			// in fillValues, which runs for new and recycled rows alike.
			return LayoutInflater.from(context).inflate(R.layout.target_dm_aonec_adapter, null);
		}

		@Override
		public void fillValues(int position, View converView) {
			// Declared final so that the delete listener can capture this row's entry.
			final TargetDMAICEntry mEntry=mlList.get(position);
			RelativeLayout layout=(RelativeLayout)converView.findViewById(R.id.relative_go);
			ImageView delete=(ImageView)converView.findViewById(R.id.delete);
			TextView time=(TextView)converView.findViewById(R.id.time);
			TextView content=(TextView)converView.findViewById(R.id.content);
			TextView memoTextView=(TextView)converView.findViewById(R.id.memo_tv);
			time.setText(mEntry.getAICTime());
			// The value is shown with a percent sign, e.g. "7" becomes "7%".
			content.setText(mEntry.getAIC()+"%");
			memoTextView.setText(mEntry.getAICMemo());
			delete.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The record to delete is identified to the server by its AICTime string.
					deleteList(mEntry.getAICTime());
				}});
		}
		
		/**
		 * On success the stored handler is signalled so the activity reloads; on either error no
		 * reload happens and the list stays as it is.
		 */
		private void deleteList(String creatTime){
			mAsyncHttpClient.post(context, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.deleteAICList(creatTime,"null"), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class){
	            @Override
	            protected void onSuccess(int statusCode, ReturnInfo content)
	            {
	                super.onSuccess(statusCode, content);
	                TargetDMAOneCAdapter.this.handler.sendEmptyMessage(0);
	            }
	           @Override
	            public void onErrorCodeError(int errorCode, String errorMsg)
	            {
	                super.onErrorCodeError(errorCode, errorMsg);
	            }
	            @Override
	            public void onHttpError(int errorCode, String errorMsg)
	            {
	                super.onHttpError(errorCode, errorMsg);
	            }
			});
		}
	}
	/**
	 * Holder for one record; all three fields are strings copied from the server's JSON.
	 */
	private class TargetDMAICEntry{
		String AIC,AICMemo,AICTime;

		public String getAIC() {
			return AIC;
		}

		public void setAIC(String aIC) {
			AIC = aIC;
		}

		public String getAICMemo() {
			return AICMemo;
		}

		public void setAICMemo(String aICMemo) {
			AICMemo = aICMemo;
		}

		public String getAICTime() {
			return AICTime;
		}

		public void setAICTime(String aICTime) {
			AICTime = aICTime;
		}
	}
	
}
