/*
 * Shows a pull-to-refresh list of one department's news items and opens the article screen for a
 * tapped row. onCreate copies the arguments into fields. onCreateView then shows rows from
 * AssessDao at once when the cache is allowed and holds any; otherwise it calls loadData. loadData
 * posts the request, and on success it decodes mainData into entities and replaces mData. It then
 * writes them back to the cache on a background thread when useDatabase is true, and rebuilds the
 * adapter. mData is shared by the adapter, the click listener and the response callback.
 */
package com.rendatia.pathfinder.fragment.specialty;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.education.EducationContentActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.eryuan.SpecialtyNewsEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.widget.XPullToRefreshListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SpecialtyNewsFragment extends BaseFragment implements XPullToRefreshListView.IXListViewListener{
	/**
	 * Keys of the arguments Bundle that onCreate reads; USE_DATABASE defaults to true when absent,
	 * the string keys to null and ISSUB_KEY to 0.
	 */
	public static final String ISSUB_KEY = "issub_key";
	public static final String DEPARTNAME_KEY = "departname_key";
	public static final String DEPARTNAME_ISSUE_KEY = "departnameissue_key";
	public static final String SUBTYPE_KEY = "subtype_key";
	public static final String USE_DATABASE = "use_db";
	public static final String TYPE = "type";
	private XPullToRefreshListView mListView;
	/**
	 * Rows behind the list; null until the cache read or a successful response sets it, and
	 * replaced whole, never edited, on each load.
	 */
	private List<SpecialtyNewsEntity> mData;
	/**
	 * helper is inherited from BaseFragment, whose fields are initialized before this one, so the
	 * DAO is built with an already set helper.
	 */
	private AssessDao newsDao = new AssessDao(helper);
	private String departName = "";
	private String departNameIssue = "";
	private Integer isSub;
	private String subtype = "";
	private NewsListViewAdapter mAdapter;
	private Boolean useDatabase = true;
	private String type;
	
    private RelativeLayout loading;
    private DisplayImageOptions options;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment created without arguments makes args null, so these reads require
		// setArguments to have been called beforehand.
		Bundle args = getArguments();
		departName = args.getString(DEPARTNAME_KEY);
		departNameIssue = args.getString(DEPARTNAME_ISSUE_KEY);
		// getInt gives 0 when the key is absent, and 0 makes loadData send an empty departNameIssue.
		isSub = args.getInt(ISSUB_KEY);
		subtype = args.getString(SUBTYPE_KEY);
		useDatabase = args.getBoolean(USE_DATABASE,true);
		type = args.getString(TYPE);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.specialty_doctors, null);
		options=Utils.getDisplayImageOptions(R.drawable.empty_photo, R.drawable.empty_photo);
		mListView = ButterKnife.findById(v, R.id.listview);
		loading = ButterKnife.findById(v, R.id.loading_view);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		// Cache first: a stored list of, say, 3 rows is shown with no request sent; a null or
		// empty result falls through to the network.
		if(useDatabase){
			mData = newsDao.getSpecialtyNewsEntity(departName,departNameIssue);
			if(mData != null && mData.size() > 0){
				initListView();
				hideLoading(loading);
			}else{
				loadData(false);
			}
		}else{
			loadData(false);
		}
		return v;
	}
	private void initListView(){
		// The adapter reads mData directly, so building a new adapter after mData is replaced is
		// what redraws the rows.
		mAdapter = new NewsListViewAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the first row is the pull-to-refresh header
				int index = arg2 - 1;
				// With 5 rows, positions 1 to 5 map to indexes 0 to 4; the header (index -1) and
				// any position past the last row are ignored.
				if(index>=0&&index<=mData.size()-1){
					// The article id travels through the GlobalParams singleton as a string, while
					// the intent carries only the title and the two type markers.
					GlobalParams.getInstance().setNewsID(mData.get(index).getId()+"");
					Intent intent =new Intent(getActivity(),EducationContentActivity.class);
					intent.putExtra("type_detail","sbnk_jkjy");
					intent.putExtra("type_eryuan", "SpecialtyMainActivity");

					intent.putExtra("type_sub_title",mData.get(index).getTitle());
					startActivity(intent);				
				}
			}
		});
	}
	private void loadData(boolean pullRefresh){
		// The full-screen loading view covers only the first load; a pull refresh leaves it
		// hidden.
		if(!pullRefresh){
			showLoading(loading);			
		}
		// Every callback below hides the loading view and stops the refresh header, whether the
		// response parses, is malformed or fails.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getSpecialNewsItems(departName, type,isSub.equals(0)?"":departNameIssue,subtype),
				NetLayerConfigParams.CONTENT_TYPE, 
				new BaseHttpResponseHandler(ReturnInfo.class)
				 {
					protected void onSuccess(int statusCode,ReturnInfo response) {
						Gson gson = new Gson();
						final List<SpecialtyNewsEntity> list = new ArrayList<SpecialtyNewsEntity>();
						try {
							// Each element is turned back into text and mapped by Gson; an empty
							// array yields an empty list, which still replaces mData and empties
							// the list.
							JSONArray arr = new JSONArray(response.mainData);
							for(int i = 0;i<arr.length();i++){
								String obj = arr.get(i).toString();
								SpecialtyNewsEntity mEntity = new SpecialtyNewsEntity();
								mEntity = gson.fromJson(obj, SpecialtyNewsEntity.class);
								list.add(mEntity);
							}
							mData = list;
							if(useDatabase){
								// The write runs off the main thread so the list shows without
								// waiting on it; the thread saves the same list object that mData
								// now holds.
								new Thread(){
									public void run() {
										newsDao.saveSpecialNewsEntity(list,departName,departNameIssue);
									}
								}.start();
							}
							initListView();
							hideLoading(loading);
							onLoad();
						} catch (JSONException e) {
							// If mainData is malformed, mData keeps its previous rows, and the
							// loading view and refresh header are dismissed.
							e.printStackTrace();
							hideLoading(loading);
							mListView.stopRefresh();
						}
					};
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading(loading);
						mListView.stopRefresh();
					};
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading(loading);
						mListView.stopRefresh();
					};
				});
	}
	private void onLoad() {
		mListView.stopRefresh();
		// Date.toLocaleString formats the current time in the device's default locale.
		mListView.setRefreshTime(""+new Date().toLocaleString());
	}
	@Override
	public void onRefresh() {
		// The post is asynchronous, so the header is stopped and the time stamped when the
		// response arrives.
		loadData(true);
	}

	@Override
	public void onLoadMore() {
	}	
	
	/**
	 * getCount and getView index mData live; getItem and getItemId return fixed values, so row
	 * data is read from mData by position, as the click listener does.
	 */
	private class NewsListViewAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View cView, ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once per inflated row and reused through the tag when the list
			// recycles a row.
			if(cView==null){
				cView = LayoutInflater.from(getActivity()).inflate(R.layout.specialty_news_item, null);
				holder = new ViewHolder();
				holder.iv = ButterKnife.findById(cView, R.id.specialty_news_iv);
				holder.name = ButterKnife.findById(cView, R.id.specialty_news_name);
				holder.desc = ButterKnife.findById(cView, R.id.specialty_news_desc);
				cView.setTag(holder);
			}else{
				holder = (ViewHolder) cView.getTag();
			}
			SpecialtyNewsEntity mEntity = mData.get(position);
			// A null or empty image path skips the loader call.
			if(mEntity.getImagepath()!=null&&!mEntity.getImagepath().equals("")){		
				imageLoader.displayImage(mEntity.getImagepath(), holder.iv, options);
			}
			holder.name.setText(mEntity.getTitle());
			// The second line of the row shows the creation time as the server sent it, with no
			// formatting.
			holder.desc.setText(mEntity.getCreateTime());
			return cView;
		}
		private class ViewHolder{
			ImageView iv;
			TextView name;
			TextView desc;
		}
	}
	
	private void showLoading(RelativeLayout loading) {
		loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading(RelativeLayout loading) {
		loading.setVisibility(View.GONE);
	}
}
