/*
 * Fetches a list of physical center subtype names, shows them in a ListView, and opens
 * EryuanPhysicalCenterCareActivity for the tapped subtype. onCreateView creates the HTTP client
 * and starts loadData, whose success callback parses the response into data and installs the
 * adapter. onItemClick then reads from that same list by position, so rows exist only after a
 * successful load.
 */
package com.rendatia.pathfinder.fragment.shanxineryuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.shanxineryuan.EryuanPhysicalCenterCareActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

public class EryuanPhysicalCareFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private BigModuleListviewAdapter mAdapter;
	/**
	 * Subtype names parsed from the last successful response; it is set together with mAdapter, so
	 * a row index maps straight to an entry here.
	 */
	private ArrayList<String> data;
	private AsyncHttpClient mAsyncHttpClient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_eryuan_physical_care, null);
		listView = (ListView) view.findViewById(R.id.eryuan_physical_care_lv);
		listView.setOnItemClickListener(this);
		mAsyncHttpClient = new AsyncHttpClient();
		loadData();
		return view;
	}

	/**
	 * Posts the subtype request to BASE_URL while a progress dialog is shown; each outcome handled
	 * here (success, error code, HTTP error) hides it again.
	 */
	private void loadData() {
		showProgressDialog();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getPhysicalCenterSubtypes(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);

						// The list is only replaced when flag is 0 and mainData is neither empty
						// nor the literal "[]"; otherwise any earlier adapter stays in place.
						if (!TextUtils.isEmpty(response.mainData)
								&& !response.mainData.equals("[]")
								&& response.flag == 0) {
							Gson gson = new Gson();
							data = new ArrayList<String>();
							data = gson.fromJson(response.mainData,
									new TypeToken<List<String>>() {
									}.getType());
							mAdapter = new BigModuleListviewAdapter(
									getActivity(), data);
							listView.setAdapter(mAdapter);
						}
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String subtype = data.get(position);
		Intent intent = new Intent(getActivity(),
				EryuanPhysicalCenterCareActivity.class);
		// The department fields go as empty strings and issub_key as 0, so subtype_key is the only
		// extra that carries a value from this list.
		intent.putExtra("departname_key", "");
		intent.putExtra("departnameissue_key", "");
		intent.putExtra("subtype_key", subtype);
		intent.putExtra("issub_key", 0);
		intent.putExtra("use_db", false);
		getActivity().startActivity(intent);
	}
}
