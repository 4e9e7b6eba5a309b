/*
 * Lists the doctors of the user's groups, loaded from the server under a progress dialog, and
 * opens an expert screen when one is tapped. onCreateView opens the "havechange" and "issupport"
 * preference files, binds the ListView and calls loadGroupDoctorList; onResume loads again
 * whenever "hadchange" is non-zero. A successful response rebuilds mGroupDoctorList, resets
 * "hadchange" to 0 and messages handler, which runs initData to attach the adapter and click
 * listener. Each tap writes a marker for that doctor into "issupport" before it starts the
 * activity.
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
import com.rendatia.pathfinder.activity.forum.ForumExpertActivity;
import com.rendatia.pathfinder.adapter.forum.GroupDoctorAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.GroupDoctorEntry;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 群医生界面
 * 
 */
public class GroupDoctorFragment extends BaseFragment {

	/**
	 * File "havechange" holding the key "hadchange"; any non-zero value forces a reload when the
	 * fragment resumes.
	 */
	private SharedPreferences preferences;
	private List<GroupDoctorEntry> mGroupDoctorList;
	private GroupDoctorAdapter mAdapter;
	private ListView mListView;
	/**
	 * Holds one marker per tapped doctor, keyed by the uid followed by "attention".
	 */
	private SharedPreferences preferences2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.group_doctor_fragment, null);
		preferences = getActivity().getSharedPreferences("havechange",
				Activity.MODE_PRIVATE);
		preferences2 = getActivity().getSharedPreferences("issupport",
				Activity.MODE_PRIVATE);
		findViews(mView);
		loadGroupDoctorList();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any non-zero value triggers the reload, and a missing key reads as 0.
		if (preferences.getInt("hadchange", 0) != 0) {
			loadGroupDoctorList();
		}
	}

	private void findViews(View mView) {
		mListView = (ListView) mView.findViewById(R.id.group_doctor_listview);
	}

	/**
	 * Replaces the list and adapter but adds no click listener; the one from initData reads this
	 * field at click time, so taps map into the new list.
	 */
	public void reSetData(List<GroupDoctorEntry> mGroupDoctorList) {
		this.mGroupDoctorList = mGroupDoctorList;
		mAdapter = new GroupDoctorAdapter(getActivity(), mGroupDoctorList);
		mListView.setAdapter(mAdapter);
	}

	private void initData() {
		mAdapter = new GroupDoctorAdapter(getActivity(), mGroupDoctorList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The key is the uid joined with the text "attention", so a uid of 42 stores
				// "42attention" = 1; commit writes it before the activity is started.
				preferences2.edit().putInt(mGroupDoctorList.get(position).getUid()+"attention", 1).commit();
				Intent intent = null;
				intent = new Intent(getActivity(), ForumExpertActivity.class);
				intent.putExtra("uid", mGroupDoctorList.get(position).getUid());
				intent.putExtra("name",
						mGroupDoctorList.get(position).getFullName());
				startActivity(intent);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initData();
		}
	};

	/**
	 * Runs the whole fetch again, including its progress dialog, on any message it receives.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadGroupDoctorList();
		}
	};

	private void loadGroupDoctorList() {
		// Each of the three callbacks below hides this dialog, so it closes on success, on a
		// server error code and on an HTTP failure alike.
		showProgressDialog();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getMyGroupDoctorList(), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(final int statusCode,
							ReturnInfo mData) {
						super.onSuccess(statusCode, mData);
						mGroupDoctorList = new ArrayList<GroupDoctorEntry>();
						Gson gson = new Gson();
						GroupDoctorEntry mEntry;
						JSONArray jArray;
						try {
							// mainData must be a JSON array; each element is mapped by Gson in
							// order. On a JSONException the entries already parsed are kept, and
							// the flag reset and message still follow.
							jArray = new JSONArray(mData.mainData);
							for (int i = 0; i < jArray.length(); i++) {
								mEntry = new GroupDoctorEntry();
								mEntry = gson.fromJson(jArray.getString(i),
										GroupDoctorEntry.class);
								mGroupDoctorList.add(mEntry);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reset only on success; the error paths leave the flag set, so the next
						// resume fetches again.
						preferences.edit().putInt("hadchange", 0).commit();
						handler.sendEmptyMessage(0);
						// The list itself is attached later, when handler processes the message
						// sent just above.
						hideProgressDialog();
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
