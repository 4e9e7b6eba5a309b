/*
 * Searches users by keyword with user type "2", lists up to the requested page, and opens
 * ForumExpertActivity for a tapped row. The keywords come from the arguments in onCreate, and the
 * request starts from onCreateView once the list view exists. Its success callback parses a
 * ForumCircleExpertEntity and attaches an adapter and click listener that share that parsed
 * object.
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
import com.rendatia.pathfinder.activity.forum.ForumExpertActivity;
import com.rendatia.pathfinder.adapter.forum.ForumCircleExpertListAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertEntity;
import com.google.gson.Gson;

public class ForumSearchExpertUserFragment extends BaseFragment {
	private ListView listView;
	private   String  listType="";
	/**
	 * Never reassigned here, so an empty ordering string is always sent.
	 */
	private   String  orderBy= "";
	private   String  keyWords="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listType=this.getArguments().getString("FORUM_SEARCH_TYPE");
		// getArguments() is used unchecked, so an arguments bundle is required.
		keyWords=this.getArguments().getString("FORUM_SEARCH_KEYWORDS");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_expertgroup_mylistview,
				container, false);
		listView = (ListView) view.findViewById(R.id.forum_expertgroup_mylistview);
		// "2" is passed through as the userType argument of the list request.
		loadExpertList("2");
		return view;
	}

	private void loadExpertList(String userType) {
	
		showProgressDialog();
		// The keyword search is paged with fixed values 0L and 100L as the last two arguments.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getForumExpertListData(orderBy, userType,keyWords, null, null, 0L,100L),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// The dialog is hidden before parsing, so it closes even if Gson throws
						// below.
						hideProgressDialog();
						
						// Rows are built only when flag is 0 and mainData is non-empty. Any other
						// response is just logged in debug mode.
						if(response.flag==0&&!response.mainData.equals("")){
							if (Constant.DEBUG_MODE) {
							Log.v("json", response.mainData);}
							 if (response.flag == 0) {	
									Gson gson = new Gson();
									final ForumCircleExpertEntity mData = gson.fromJson(
											response.mainData,
											ForumCircleExpertEntity.class);
									// A zero total shows a toast and leaves the list without an
									// adapter.
									if (mData.getTotal() == 0) {
										Toast.makeText(getActivity(), "没有查询到相关信息",
												Toast.LENGTH_SHORT).show();

									} else {
										 ForumCircleExpertListAdapter adapter=new  ForumCircleExpertListAdapter(getActivity(),mData,"ForumExpertList");
										listView.setAdapter(adapter);
										// The listener captures the final mData and indexes its
										// data list by the clicked position. This works only if
										// the adapter's rows follow that list in the same order.
										listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									            @Override
									            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
									            {
									                Intent intent=new Intent(getActivity(),ForumExpertActivity.class);
									                intent.putExtra("uid", mData.getData().get(arg2).getUid());
									                intent.putExtra("name", mData.getData().get(arg2).getFullName());
									                startActivity(intent);
									              
									            }
									        });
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
