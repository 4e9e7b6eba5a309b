/*
 * Shows a health channel's subtypes as a grid of checkboxes and lets the user follow or unfollow
 * each one. onCreate reads the HealthChannelEntity passed under MDATA and opens a private
 * preferences file. onCreateView inflates the layout, and findViews binds the adapter. The adapter
 * draws one checkbox per subtype from mList. Its listener flips the subtype's selected flag, posts
 * an add or cancel request through the shared AsyncHttpClient, and records the change in
 * preferences.
 */
package com.rendatia.pathfinder.fragments.healtheducation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.healtheducation.FlowLayout;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.healthchannel.HealthChannelEntity;
import com.rendatia.pathfinder.model.healthchannel.HealthChannelSubEntity;
import com.rendatia.pathfinder.view.taglist.TagListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HealthTopicClassfiyFragment extends BaseFragment {
	/**
	 * Set once in onCreate. The adapter reads its subtype list for every count and row, and
	 * checkbox changes write the selected flag back into those entries.
	 */
	private HealthChannelEntity mList;
	public static final String MDATA = "mdata";
	private GridView mGridView;
	private HealthTopicClassfiyAdapter mAdapter;
	private FlowLayout flowLayout;
	private TagListView tagListView;
	/**
	 * Preferences file "isaddclassfiy"; every checkbox change writes 6 under "isadd".
	 */
	private SharedPreferences sharedAdd;
	private Long subType;
	private String type;
	private boolean checked = false;
	private ArrayList<String> mTags = new ArrayList<String>();

	private String[] titleStrings = new String[] { "AA", "BB", "CC", "DD",
			"EE", "FF", "GG", "MM", "AA", "BB", "CC", "DD", "EE", "FF", "GG",
			"MM", "AA", "BB", "CC", "DD", "EE", "FF", "GG", "MM" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fragment created without arguments fails here, because getArguments() then returns
		// null.
		mList = (HealthChannelEntity) getArguments().getSerializable(MDATA);
		sharedAdd = getActivity().getSharedPreferences("isaddclassfiy",
				Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.health_topic_classfiy_fragment, container, false);
		findViews(view);
		return view;
	}

	private void findViews(View view) {
		mGridView = (GridView) view.findViewById(R.id.topic_classfiy_gridview);
		mAdapter = new HealthTopicClassfiyAdapter(getActivity());
		mGridView.setAdapter(mAdapter);
	}

	private class HealthTopicClassfiyAdapter extends BaseAdapter {

		private Context context;
		private List arrayList;

		private List<String> list;

		public HealthTopicClassfiyAdapter(Context context) {
			this.context = context;
			list = Arrays.asList(titleStrings);
			arrayList = new ArrayList(list);
		}

		@Override
		public int getCount() {
			// The row count is the subtype list size; for example, 5 subtypes give 5 cells.
			return mList.getSubTypes().size() > 0 ? mList.getSubTypes().size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the entity; row data must be read from mList.getSubTypes()
			// by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View converView, ViewGroup parent) {
			// A recycled row view is reused, so inflation happens only when none is offered.
			if (converView == null) {
				converView = LayoutInflater.from(context).inflate(
						R.layout.health_topic_classfiy_fragment_item, parent,
						false);
			}
			final HealthChannelSubEntity data = mList.getSubTypes().get(
					position);

			final CheckBox checkBox = (CheckBox) converView
					.findViewById(R.id.checkbox_classify);
			RelativeLayout relative = (RelativeLayout) converView
					.findViewById(R.id.health_topic_classfiy_relative);

			// a recycled view still carries the listener of its previous item
			checkBox.setOnCheckedChangeListener(null);

			// The listener was cleared above, so these setChecked calls do not send a request.
			// Values other than 1 or 0 leave the check state that the recycled view already
			// carried.
			if (data.getSelected() == 1) {
				checkBox.setTextColor(getResources().getColor(
						R.color.prj_blue_top_bar));
				checkBox.setChecked(true);
			} else if (data.getSelected() == 0) {
				checkBox.setTextColor(getResources().getColor(R.color.black));
				checkBox.setChecked(false);
			}

			final CheckBox cb = new CheckBox(getContext());

			checkBox.setText(data.getName());
			// Attached only after the state is restored, so only a user tap reaches the network
			// calls below.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Writing the flag into the entity keeps the state correct when the row
					// scrolls away and is rebound. Checking sends the subtype id as a Long to
					// addType; unchecking sends it as a String to cancleType.
					if (isChecked) {
						data.setSelected((long) 1);
						checkBox.setTextColor(getResources().getColor(
								R.color.prj_blue_top_bar));
						 addType(mList.getType(), mList.getSubTypes()
						 .get(position).getSubType());
					} else {
						data.setSelected((long) 0);
						checkBox.setTextColor(getResources().getColor(
								R.color.black));
						 cancleType(mList.getType(), String.valueOf((mList.getSubTypes()
								 .get(position).getSubType())));
					}
					
					// Written with commit, on both check and uncheck, before the server has
					// answered.
					sharedAdd.edit().putInt("isadd", 6).commit();
				}
			});

			Gson gson = new Gson();

			gson.toJson(data);

			return converView;
		}

	}

	/**
	 * A single client serves both the follow and the unfollow requests.
	 */
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	// 新增
	private void addType(String parentType, Long addType) {
		// Posts to BASE_URL with parameters built from the parent type and the subtype id. Error
		// callbacks fall through to BaseHttpResponseHandler.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.addTypeHealthChannelTopicClassfiy(
						parentType, addType), NetLayerConfigParams.CONTENT_TYPE,
				new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);

						// Only flag 0 produces the success toast; any other flag leaves the user
						// without feedback.
						if (response.flag == 0) {

							Toast.makeText(getActivity(), "关注成功",
									Toast.LENGTH_SHORT).show();

						}
					};

					@Override
					public void onErrorCodeError(int statusCode,
							String errorData) {
						super.onErrorCodeError(statusCode, errorData);
					}

					@Override
					public void onHttpError(int errorCode, String msg) {
						super.onHttpError(errorCode, msg);
					}
				});
	}

	// 取消关注
	private void cancleType(String parentType, String addType) {
		// Same request shape as addType, but the subtype id arrives as a String.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.cancleTypeHealthChannelTopicClassfiy(
						parentType, addType), NetLayerConfigParams.CONTENT_TYPE,
				new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Shown whatever the flag is; concatenating with "" turns a null mainData
						// into the text "null".
						Toast.makeText(getActivity(),
								response.mainData + "", Toast.LENGTH_SHORT)
								.show();
					};

					@Override
					public void onErrorCodeError(int statusCode,
							String errorData) {
						super.onErrorCodeError(statusCode, errorData);

					}

					@Override
					public void onHttpError(int errorCode, String msg) {
						super.onHttpError(errorCode, msg);
					}
				});
	}
}
