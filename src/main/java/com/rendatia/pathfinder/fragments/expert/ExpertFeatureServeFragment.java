/*
 * Lists the featured services for one uid. onCreate reads the uid argument, and onCreateView finds
 * the list view and posts the list request at once. On success, the response's mainData is parsed
 * as a JSON array, and each element is turned into an ExpertWorksModel by Gson. A message to the
 * handler then makes initData build the adapter and the click listener. The progress dialog is
 * shown before the request and hidden on success and on both error callbacks.
 */
package com.rendatia.pathfinder.fragments.expert;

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
import com.rendatia.pathfinder.adapter.forum.FeatureServeFragmentAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.Expert.ExpertWorksModel;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ExpertFeatureServeFragment extends BaseFragment {
	/**
	 * Argument key for the uid that becomes the request parameter.
	 */
	public static final String UID = "uid";
	private ListView mListView;
	/**
	 * Null until the first successful response; each success replaces it with a new list.
	 */
	private List<ExpertWorksModel> mList;
	private FeatureServeFragmentAdapter mAdapter;

	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private String uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = getArguments().getString(UID);
	}

	/**
	 * Any message, whatever its what value, rebuilds the adapter from mList. This Handler uses the
	 * looper of the thread that constructed the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			initData();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.expert_feature_serve_fragment,
				null);
		findViews(view);
		// The request starts as soon as the view exists, so the list shows nothing until initData
		// runs.
		loadFeatureServeList();
		return view;
	}

	private void findViews(View view) {
		mListView = (ListView) view.findViewById(R.id.feature_serve_listview);
	}

	private void initData() {
		// Each call creates a new adapter over the current mList and installs it together with a
		// fresh click listener.
		mAdapter = new FeatureServeFragmentAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes the adapter data directly, with no header offset.
				String templateType = mAdapter.getAllDatas().get(arg2).getTemplateType();
				String templateId = mAdapter.getAllDatas().get(arg2).getId();
				String cureName = mAdapter.getAllDatas().get(arg2).getName();
				String uuid=mAdapter.getAllDatas().get(arg2).getUuid();
				String url_picture=mAdapter.getAllDatas().get(arg2).getTemplateImagepath();
				// The clicked entry's template type, id, name, uuid and image path are passed in
				// that order to the inherited ChooseActivity.
				ChooseActivity(templateType, templateId, cureName,uuid,url_picture);
			}
		});
	}

	private void loadFeatureServeList() {
		this.showProgressDialog();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getExpertFeatureServeList(uid),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// If a JSONException occurs mid-array, the entries parsed so far are kept
						// and the handler still fires, so a partial list is shown.
						mList = new ArrayList<ExpertWorksModel>();
						Gson gson = new Gson();

						try {
							JSONArray array = new JSONArray(response.mainData);
							for (int i = 0; i < array.length(); i++) {
								ExpertWorksModel entry = new ExpertWorksModel();
								entry = gson.fromJson(array.getString(i),
										ExpertWorksModel.class);
								mList.add(entry);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The adapter is built later on the handler's looper, while the dialog is
						// hidden straight away.
						handler.sendEmptyMessage(0);
						hideProgressDialog();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// On a server error code, only the dialog is hidden; mList and the adapter
						// stay as they were.
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						// An HTTP failure likewise only hides the dialog.
						hideProgressDialog();
					}

				});
	}
}
