/*
 * Shows the user's group communities in a list loaded from the server, and opens a group detail
 * screen when a row is tapped. onCreateView opens two private preference files, binds the ListView
 * and starts the request; onResume loads again only when the "hadcommunitychange" flag in
 * "ishadexitcommunity" equals 1. The response callback rebuilds mList, sets that flag back to 0
 * and sends an empty message to handler, whose handleMessage calls initData to attach the adapter
 * and click listener. mList is shared by the request callback, reSetData and the click listener.
 */
package com.rendatia.pathfinder.fragments.forum;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.forum.ForumExpertGroupMainActivity;
import com.rendatia.pathfinder.adapter.forum.GroupCommunityAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.rendatia.pathfinder.model.forum.GroupCommunityEntry;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的圈子-群组
 * 
 */
public class GroupCommunityFragment extends BaseFragment {

	/** 网络请求 */
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * Holds the "hadcommunitychange" flag: a value of 1 makes onResume fetch again, and each
	 * successful fetch writes 0.
	 */
	private SharedPreferences preferences;
	private SharedPreferences hadJoinCommunity;
	private ListView mListView;
	/**
	 * Replaced as a whole on each fetch or reSetData call, never edited in place; the click
	 * listener reads this field at click time, so a position maps into whichever list is current.
	 */
	private List<GroupCommunityEntry> mList;
	private GroupCommunityAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.group_community_fragment, null);
		preferences = getActivity().getSharedPreferences("ishadexitcommunity",
				Activity.MODE_PRIVATE);
		hadJoinCommunity = getActivity().getSharedPreferences(
			"hadjoincommunity", Activity.MODE_PRIVATE);
		findViews(mView);
		loadGroupCommunityList();
		return mView;
	}

	private void findViews(View mView) {
		mListView = (ListView) mView
				.findViewById(R.id.group_community_listview);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The default of 0 means a missing key causes no reload; only exactly 1 triggers one.
		if (preferences.getInt("hadcommunitychange", 0) == 1) {
			loadGroupCommunityList();
		}
	}

	/**
	 * Swaps in a list from the caller with a fresh adapter but adds no click listener; taps keep
	 * using the listener from initData, which reads the new mList.
	 */
	public void reSetData(List<GroupCommunityEntry> list) {
		mList = list;
		mAdapter = new GroupCommunityAdapter(getActivity(), list);
		mListView.setAdapter(mAdapter);
	}

	private void initData() {
		mAdapter = new GroupCommunityAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the tapped entry's fields into the type the detail activity reads; the
				// expert and user counts become strings by joining them with an empty string.
				ForumGroupListEntry mEntry = new ForumGroupListEntry();
				mEntry.setCreateUid(mList.get(position).getCreateUid());
				mEntry.setExperienceLevel(mList.get(position)
						.getExperienceLevel());
				mEntry.setExperienceValue(mList.get(position)
						.getExperienceValue());
				mEntry.setExpertNumber(mList.get(position).getExpertNumber()
						+ "");
				mEntry.setGroupId(mList.get(position).getGroupId());
				mEntry.setGroupName(mList.get(position).getGroupName());
				mEntry.setAmIIn(mList.get(position).getIsPass());
				mEntry.setTopicNumber(mList.get(position).getTopicNumber());
				mEntry.setUserNumber(mList.get(position).getUserNumber() + "");
				mEntry.setType(mList.get(position).getType());
				// Replaces the value copied from getIsPass a few lines above, so the detail screen
				// always receives "yes".
				mEntry.setAmIIn("yes");
				Intent intent = new Intent(getActivity(),
						ForumExpertGroupMainActivity.class);
				intent.putExtra("FORUM_GROUPLISTBYTYPE_DATA", mEntry);
				startActivity(intent);
			}
		});
	}

	/** 网络 */
	private void loadGroupCommunityList() {
		// The request runs asynchronously and its results arrive only through the callbacks below.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getMyGroupCommunityList(), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(final int statusCode,
							ReturnInfo mData) {
						super.onSuccess(statusCode, mData);
						mList = new ArrayList<GroupCommunityEntry>();
						Gson gson = new Gson();
						GroupCommunityEntry mEntry;
						try {
							// mainData must be a JSON array; each element is turned back into a
							// string and mapped by Gson, so an array of three objects gives three
							// entries. On a JSONException the entries parsed so far stay in mList,
							// and the flag reset and message below still run.
							JSONArray jArray = new JSONArray(mData.mainData);
							for (int i = 0; i < jArray.length(); i++) {
								mEntry = new GroupCommunityEntry();
								mEntry = gson.fromJson(jArray.getString(i),
										GroupCommunityEntry.class);
								mList.add(mEntry);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						preferences.edit().putInt("hadcommunitychange", 0)
								.commit();
						handler.sendEmptyMessage(0);
					}

					// Both error paths only delegate and leave mList and the flag as they are, so
					// a flag of 1 still causes another fetch on the next onResume.
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});
	}

	/**
	 * Built without a Looper argument, so it delivers messages on the thread that created the
	 * fragment; any message rebuilds the adapter through initData.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initData();
		}
	};
}
