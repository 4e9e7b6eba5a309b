/*
 * Searches users by keyword with user type "1" and opens ForumMyPageActivity for a tapped row.
 * onCreateView attaches an empty adapter first, then starts the request and installs the click
 * listener. The success callback hands the parsed rows to that same adapter through setUserDatas.
 * Clicks read their data back from the adapter, so the adapter is the only holder of the result
 * list.
 */
package com.rendatia.pathfinder.fragments.forum;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.forum.ForumMyPageActivity;
import com.rendatia.pathfinder.adapter.forum.ForumSearchUserAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertEntity;
import com.google.gson.Gson;

public class ForumSearchUserFragment extends BaseFragment {
	private ListView listView;
	private   String  listType="";
	private   String  orderBy= "";
	private   String  keyWords="";
	/**
	 * Created once in onCreateView, and shared by the response callback and the click listener.
	 */
	ForumSearchUserAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the keywords are read, and getArguments() must not be null.
		keyWords=this.getArguments().getString("FORUM_SEARCH_KEYWORDS");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_expertgroup_mylistview,
				container, false);
		listView = (ListView) view.findViewById(R.id.forum_expertgroup_mylistview);
		// The adapter is attached before the request is sent, so the callback has a target for
		// setUserDatas.
		adapter = new ForumSearchUserAdapter(getActivity());
		listView.setAdapter(adapter);
		// "1" is passed through as the userType argument, with the same request shape as the
		// expert search.
		loadExpertList("1");
		InitData();
		 
		return view;
	}
	//初始化数据
		private void InitData() {
			// The uid comes from the adapter's current list at the clicked position, so taps
			// reflect the latest setUserDatas call.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){
		                Intent intent=new Intent(getActivity(),ForumMyPageActivity.class);
		                intent.putExtra("uid", adapter.getUserDatas().get(arg2).getUid());
		        		startActivity(intent);
		            }
		        });
		
		}
	private void loadExpertList(String userType) {
		showProgressDialog();
		// Sends the fixed 0L and 100L as the last two arguments, and orderBy is always empty.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getForumExpertListData(orderBy, userType,keyWords, null, null,0L,100L),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// The dialog is hidden before parsing, so a Gson exception cannot leave it
						// showing.
						hideProgressDialog();
						
						// Rows are built only when flag is 0 and mainData is non-empty. Otherwise
						// the response is only logged in debug mode.
						if(response.flag==0&&!response.mainData.equals("")){
							if (Constant.DEBUG_MODE) {
							Log.v("json", response.mainData);}
							 if (response.flag == 0) {	
									Gson gson = new Gson();
									final ForumCircleExpertEntity mData = gson.fromJson(
											response.mainData,
											ForumCircleExpertEntity.class);
									// A zero total shows a toast, and the adapter keeps whatever
									// rows it already had.
									if (mData.getTotal() == 0) {
										Toast.makeText(getActivity(), "没有查询到相关信息",
												Toast.LENGTH_SHORT).show();

									} else {
										adapter.setUserDatas(mData.getData());
									}
								}

						}else {
							if (Constant.DEBUG_MODE) {
							Log.v("json-error", response.flag+"------"+response.errorInfo);
							}
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();
					}
				});
	}
}
