/*
 * Loads up to 100 forum topics in one request and shows them in a list, either as the newest
 * discussions overall or as the topics of one group. onCreate reads the group entry and page kind
 * from the arguments and derives the query fields hotOrNew, groupId and type. onCreateView then
 * sets an empty adapter, sends the request and wires the click listener. The success callback
 * parses the reply into TopicListModel items and replaces the adapter data, and a tap opens the
 * thread detail screen with that row's id and title.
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

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.forum.ForumThreadDetailsActivity;
import com.rendatia.pathfinder.adapter.forum.ForumExpertGroupNewListAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.community.TopicListModel;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ForumExpertGroupNewFragment extends BaseFragment{
	private ListView listView;
	private ForumExpertGroupNewListAdapter mListAdapter;
	private ForumGroupListEntry groupListData;
	/**
	 * hotOrNew, dayWeekMonth, groupId and type are all rewritten in onCreate before
	 * loadTopicListData reads them, so the initial values here never reach the request.
	 */
	private String hotOrNew= "new";//按最新时间排序

	private String dayWeekMonth = "";//day--weekly--monthly(日--周--月)按今日时间排序
	private String type="forum";//组别类型
	private String groupId="";
	private String forumGrouplistType="";//区分最新讨论(FORUM_GROUP_NEWLIST)页面和EXPERT页面

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);	
		
	   groupListData=(ForumGroupListEntry) getArguments().getSerializable("FORUM_GROUPLISTBYTYPE_DATA"); 
	   
	   // Both argument keys must be present, because forumGrouplistType is compared directly and
	   // groupListData is read whichever branch runs.
	   forumGrouplistType = getArguments().getString("forumGrouplistType");
   		//区分新论坛和专家论坛
		   if(forumGrouplistType.equals("FORUM_GROUP_NEWLIST")){
			   hotOrNew = "new";
			   dayWeekMonth = "";
			   groupId = "";
		   }else{
			   hotOrNew = "";
			   dayWeekMonth = "";
			   // Any page kind other than FORUM_GROUP_NEWLIST filters by the group's id, turned
			   // into a string, with no sort order.
			   groupId = groupListData.getGroupId()+"";
		   };
			
	        // Only a group type of exactly doctor selects doctor; every other group type is sent
	        // as people.
	        if(groupListData.getType().equals("doctor")){
	        	
	        	type="doctor";
	        	
	        }else{
	        	type="people";	        	
	        }	   
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.forum_expertgroup_topiclist_fragment, container, false);
	    listView=(ListView) view.findViewById(R.id.forum_expertgroup_new_listview);
		// The adapter is attached empty so the list exists before the reply arrives; onSuccess
		// later swaps its data in place.
		mListAdapter=new ForumExpertGroupNewListAdapter(getActivity());
		listView.setAdapter(mListAdapter);
      
        loadTopicListData();
        
        InitData();
		
		return view;
	}
	private void InitData() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(), ForumThreadDetailsActivity.class);
				// Rows are looked up in the adapter's own data at the clicked position, so the id
				// and title match what the adapter holds.
				intent.putExtra("Thread_id",mListAdapter.getAllListDatas().get(arg2).getId().toString());
				intent.putExtra("Thread_title",mListAdapter.getAllListDatas().get(arg2).getTitle());
				startActivity(intent);
			}
		});
	}
	
    protected void loadTopicListData() {
    	// The dialog is hidden in each of the three callbacks below, whichever way the request
    	// ends.
    	showProgressDialog();
    	int startIndex=0;
		 // Asks for 100 topics from index 0 with an empty fourth argument; groupId, hotOrNew,
		 // dayWeekMonth and type come from onCreate.
		 mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				 RequestParamsHelper.getTopicList(100,startIndex,groupId, "",hotOrNew, dayWeekMonth, type),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						// Only flag 0 with a non-empty body is parsed; any other reply leaves the
						// list as it was and is logged only in debug mode.
						if(response.flag == 0&&!response.mainData.equals("")){
							if(Constant.DEBUG_MODE){
								Log.v("json", response.mainData);
							}
				       		   
				               JSONArray arr;
								try {
									arr = new JSONArray(response.mainData);
				                
									// An empty array leaves the adapter untouched rather than
									// clearing it.
									if (arr.length()>=1) {
										
				                	 Gson gson = new Gson();
				                	 TopicListModel mEntity=null;
				                	 String mObjString="";
				                	 ArrayList<TopicListModel> mData = new ArrayList<TopicListModel>();

				                     for (int i = 1; i < arr.length(); i++) {
				                    	 // Each element is turned back into JSON text and mapped
				                    	 // by Gson one at a time.
				                    	 mObjString =arr.getJSONObject(i).toString();
				               		  mEntity=gson.fromJson(mObjString, TopicListModel.class);
				               		  if(mEntity!=null){
				               			  // Each item is stamped with the current hotOrNew value;
				               			  // a null result is still added to the list.
				               			  mEntity.setHotOrNew(hotOrNew);
				               		  }
				               		  mData.add(mEntity);				               		  
				                     }
				                     // Replaces the adapter's whole data set, so rows from an
				                     // earlier load are not kept.
				                     mListAdapter.setAllListDatas(mData);

								  }
				              
				                   
				                
								} catch (JSONException e) {
									// A body that is not a JSON array is only printed, and the
									// adapter keeps its previous data.
									e.printStackTrace();
								}  
				          	  
			                
						}else{
							if(Constant.DEBUG_MODE){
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
