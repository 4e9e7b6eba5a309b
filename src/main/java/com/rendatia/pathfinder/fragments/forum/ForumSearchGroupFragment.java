/*
 * Searches forum circles by keyword and lists the matches, opening ForumExpertGroupMainActivity
 * for a tapped row. The keyword comes from the arguments, and the request starts from
 * onCreateView. Its callback parses a JSON array into GroupData, which both the adapter and the
 * click listener then read by position. A literal empty array is reported with a toast instead of
 * building the list.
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
import com.rendatia.pathfinder.activity.forum.ForumExpertGroupMainActivity;
import com.rendatia.pathfinder.adapter.forum.ForumCircleExpertListAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ForumSearchGroupFragment extends BaseFragment {
	private ListView listView;
	private   String  listType="";//查询类型
	private   String  orderBy= "";//排序依据
	private   String  keyWords="";//查询值
	/**
	 * Replaced on each successful parse, and read by the click listener when a row is tapped.
	 */
	private ArrayList<ForumGroupListEntry> GroupData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listType=this.getArguments().getString("FORUM_SEARCH_TYPE");
		// getArguments() is used unchecked, so the fragment must carry an arguments bundle.
		keyWords=this.getArguments().getString("FORUM_SEARCH_KEYWORDS");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_expertgroup_mylistview,
				container, false);
		listView = (ListView) view.findViewById(R.id.forum_expertgroup_mylistview);
		loadGroupList();
		return view;
	}

	private void loadGroupList() {
		showProgressDialog();
		// Only the keywords go into this request. listType and orderBy are not sent.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getForumCircleSearchData(keyWords),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@SuppressWarnings("unchecked")
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// The dialog is hidden before any parsing, so a parse failure cannot leave
						// it open.
						hideProgressDialog();		
						if(response.flag==0&&!response.mainData.equals("")){
							if (Constant.DEBUG_MODE) {
							Log.v("json", response.mainData);}
							 // Only the exact text "[]" counts as no results here. It shows a
							 // toast and leaves the list as it was.
							 if(response.mainData.equals("[]")){
									Toast.makeText(getActivity(), "暂无相关圈子信息",
											Toast.LENGTH_SHORT).show();
									return;
								}
							 else if (response.flag == 0) {	
									Gson gson = new Gson();
				                    // The TypeToken keeps the generic element type, so Gson builds
				                    // ForumGroupListEntry objects rather than maps.
				                    Type type =new  TypeToken<List<ForumGroupListEntry>>() {
				                    }.getType();
				                    
		                            GroupData = new ArrayList<ForumGroupListEntry>();
		                            // The cast relies on Gson building an ArrayList for a List
		                            // target type.
		                            GroupData = (ArrayList<ForumGroupListEntry>) gson.fromJson(response.mainData,type);
				                   
		                         
		                            ForumCircleExpertListAdapter adapter=new  ForumCircleExpertListAdapter(getActivity(),GroupData,"ForumCircleList");
									listView.setAdapter(adapter);
									

		                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								            @Override
								            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
								            {
								                Intent intent=new Intent(getActivity(),ForumExpertGroupMainActivity.class);
								                // The selected entry is cast to Serializable to fit
								                // the extra, so ForumGroupListEntry must implement
								                // it or the tap throws.
								                intent.putExtra("FORUM_GROUPLISTBYTYPE_DATA", (Serializable)GroupData.get(arg2));
								                startActivity(intent);
								            }
											
								        });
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
