/*
 * Shows the user's followed doctors, followed communities and events as three tabs, swapping a
 * fresh child fragment into one container on each tab tap, with the doctor tab shown on entry.
 * searchTarget records the last doctor or community tab, and the search icon sends the typed text
 * to the matching search request. That request's success callback parses the reply into
 * mGroupDoctorList or mCommunityList and posts to a Handler. The Handler hands the list to the
 * current child fragment's reSetData.
 */
package com.rendatia.pathfinder.fragments.forum;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.GroupCommunityEntry;
import com.rendatia.pathfinder.model.forum.GroupDoctorEntry;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ClassName:ForumGroupListFragment
 * Description:
 * 我的论坛里的关注列表
 */
public class ForumGroupListFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView doc;
	private TextView community;
	private TextView event;
	// 声明一个LinearLayout布局
	private LinearLayout linearReplace = null;
	/**
	 * Each tab tap replaces these with new instances, so a child's data does not survive switching
	 * away and back.
	 */
	private GroupDoctorFragment fragmentDoctor = null;
	private GroupCommunityFragment fragmentCommunity = null;
	private GroupEventFragment fragmentEvent;
	private EditText search_et;
	private ImageView search_no;//搜索icon
	/**
	 * Both lists are filled in a network callback and read in the Handlers; each successful search
	 * builds a new list.
	 */
	private List<GroupDoctorEntry> mGroupDoctorList;//关注的医生
	private List<GroupCommunityEntry> mCommunityList;//关注的社区
	private AsyncHttpClient mAsyncHttpClient =new AsyncHttpClient();
	/**
	 * 1 selects the doctor search and 2 the community search; entering the screen sets it to 1
	 * through initDoctorFragment.
	 */
	private int searchTarget=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.forum_grouplist_fragment, null);

		findViews(view);
		
		// 初始化 每次进入显示“已关注的医生”列表
		initDoctorFragment();

		return view;
	}

	private void findViews(View view) {
		doc = (TextView) view.findViewById(R.id.doc);
		community = (TextView) view.findViewById(R.id.community);
		event = (TextView) view.findViewById(R.id.event);
		// 获取布局文件中的LinearLayout
		linearReplace = (LinearLayout) view
				.findViewById(R.id.group_list_content_linear);
		search_et = (EditText)view.findViewById(R.id.search_et);
		search_no = (ImageView)view.findViewById(R.id.search_no);
		// The icon is made visible here whatever the layout declares.
		search_no.setVisibility(View.VISIBLE);
		search_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Blank text shows a toast and sends no request.
				if(TextUtils.isEmpty(search_et.getEditableText().toString())){
					Toast.makeText(getContext(),"请输入搜索内容~", Toast.LENGTH_SHORT).show();
				}else {
					//更新数据
					if(searchTarget == 1 ){
						// On the event tab searchTarget still holds the last value of 1 or 2, so a search
						// reloads that list.
						loadGroupDoctorList(search_et.getEditableText().toString());
					}else if(searchTarget ==2){
						loadGroupCommunityList(search_et.getEditableText().toString());
					}
				}
			}
		});

		// All three tabs share this fragment's onClick, which tells them apart by view identity.
		doc.setOnClickListener(this);
		community.setOnClickListener(this);
		event.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (v == doc) {
			initDoctorFragment();
		} else if (v == community) {
			initCommunityFragment();
		} else if (v == event) {
			initEventFragment();
		}
	}

	private void initDoctorFragment() {

		fragmentDoctor = new GroupDoctorFragment();
		// Set together with fragmentDoctor, so a search with searchTarget 1 always finds a doctor
		// fragment.
		searchTarget = 1;

		// The chosen tab's text turns blue and the other two gray; the community and event methods
		// follow the same pattern.
		doc.setTextColor(getActivity().getResources().getColor(
				R.color.prj_blue_top_bar));
		community.setTextColor(getActivity().getResources().getColor(
				R.color.gray_dark_3));
		event.setTextColor(getActivity().getResources().getColor(
				R.color.gray_dark_3));
		initFragment(fragmentDoctor);
	}

	private void initCommunityFragment() {

		fragmentCommunity = new GroupCommunityFragment();
		searchTarget = 2;
		community.setTextColor(getActivity().getResources().getColor(
				R.color.prj_blue_top_bar));
		doc.setTextColor(getActivity().getResources().getColor(
				R.color.gray_dark_3));
		event.setTextColor(getActivity().getResources().getColor(
				R.color.gray_dark_3));
		initFragment(fragmentCommunity);
	}

	/**
	 * searchTarget is left unchanged here.
	 */
	private void initEventFragment() {

		fragmentEvent = new GroupEventFragment();
		event.setTextColor(getActivity().getResources().getColor(
				R.color.prj_blue_top_bar));
		community.setTextColor(getActivity().getResources().getColor(
				R.color.gray_dark_3));
		doc.setTextColor(getActivity().getResources().getColor(
				R.color.gray_dark_3));
		initFragment(fragmentEvent);
	}

	private void initFragment(Fragment fragment) {

		// replace removes whatever fragment is in the container before adding the new one.
		FragmentTransaction mFragmentTransaction = getFragmentManager()
				.beginTransaction();
		// 完成替换
		mFragmentTransaction.replace(R.id.group_list_content_linear, fragment);

		// A tab switch is no back-stack step: Back leaves the screen instead of popping the shown
		// tab and leaving the content area blank.
		mFragmentTransaction.disallowAddToBackStack();
		// commit schedules the transaction, so the new tab appears on a later pass of the main
		// thread rather than at once.
		mFragmentTransaction.commit();
	}


		/**
		 * 获取我的关注的医生列表
		 */
private void loadGroupDoctorList(String keyWords){
			
			//显示加载框
			showProgressDialog();
			// Sends the typed keyword to the followed-doctor query; the progress dialog is hidden
			// in each of the three callbacks.
			mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
					RequestParamsHelper.getMyAttentionDoctorList(
							keyWords),
							NetLayerConfigParams.CONTENT_TYPE,
					new BaseHttpResponseHandler(ReturnInfo.class){
						
						@Override
						protected void onSuccess(int statusCode, ReturnInfo response) {
							super.onSuccess(statusCode, response);
							
							// A new list is made for each reply, so results never mix with those
							// of an earlier search.
							mGroupDoctorList = new ArrayList<GroupDoctorEntry>();
							Gson gson = new Gson();
							GroupDoctorEntry entry ;
							try {
								// An empty or non-array body throws here and leaves the list
								// empty; for example, mainData "" delivers an empty list to the
								// doctor fragment.
								JSONArray array = new JSONArray(response.mainData);
								for(int i = 0 ;i<array.length();i++){
									entry = new GroupDoctorEntry();
									
									// Each element is read as text and mapped by Gson, replacing
									// the blank entry made on the line above.
									entry = gson.fromJson(array.getString(i),GroupDoctorEntry.class);
									mGroupDoctorList.add(entry);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								
							}
							// The message is sent on success whether or not parsing worked, so the
							// child always receives the latest list, even an empty one.
							handleAttentionDoctor.sendEmptyMessage(0);
							//隐藏加载框
							hideProgressDialog();
						}
						@Override
						public void onErrorCodeError(int errorCode, String errorMsg) {
							super.onErrorCodeError(errorCode, errorMsg);
							
							//隐藏加载框
							hideProgressDialog();
						}
						@Override
						public void onHttpError(int errorCode, String errorMsg) {
							super.onHttpError(errorCode, errorMsg);
								//隐藏加载框
							hideProgressDialog();
						}
					});
}

/**
 * Runs on the thread that created this fragment and hands the list to the doctor fragment made by
 * the last initDoctorFragment call.
 */
private Handler handleAttentionDoctor = new Handler() {
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		fragmentDoctor.reSetData(mGroupDoctorList);
	
	}
	
};

/**
 * 获取我的关注的社区圈
 */
private void loadGroupCommunityList(String keyWords){
	
	//显示加载框
	showProgressDialog();
			// Follows the same flow as the doctor search, but with the community search request
			// and GroupCommunityEntry items.
			mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
					RequestParamsHelper.getMyGroupCommunitySearchList(keyWords),
							NetLayerConfigParams.CONTENT_TYPE,
					new BaseHttpResponseHandler(ReturnInfo.class){
						
						@Override
						protected void onSuccess(int statusCode, ReturnInfo response) {
							super.onSuccess(statusCode, response);
							
							// As with the doctor list, a body that fails to parse leaves this list
							// empty before it is sent on.
							mCommunityList = new ArrayList<GroupCommunityEntry>();
							Gson gson = new Gson();
							GroupCommunityEntry entry ;
							try {
								JSONArray array = new JSONArray(response.mainData);
								for(int i = 0 ;i<array.length();i++){
									entry = new GroupCommunityEntry();
									
									entry = gson.fromJson(array.getString(i),GroupCommunityEntry.class);
									mCommunityList.add(entry);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								
							}
							// Sent before the dialog is hidden; handlerGroupCpmmunity reads
							// mCommunityList when the message is handled.
							handlerGroupCpmmunity.sendEmptyMessage(0);
							
							//隐藏加载框
							hideProgressDialog();
						}
						@Override
						public void onErrorCodeError(int errorCode, String errorMsg) {
							super.onErrorCodeError(errorCode, errorMsg);
							//隐藏加载框
							hideProgressDialog();
						}
						@Override
						public void onHttpError(int errorCode, String errorMsg) {
							super.onHttpError(errorCode, errorMsg);
							//隐藏加载框
							hideProgressDialog();
						}
					});
}

/**
 * Handles messages on the thread that created this fragment, so reSetData runs where the child's
 * views may be changed.
 */
private Handler handlerGroupCpmmunity = new Handler() {
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// fragmentCommunity is always set when searchTarget is 2, and that is the only path that loads
		// this list.
		fragmentCommunity.reSetData(mCommunityList);
	
	}
	
};
}
