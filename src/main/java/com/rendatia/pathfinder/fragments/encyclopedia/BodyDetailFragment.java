/*
 * Shows the items the server returns for a PARAM and ID pair in a list grouped by first letter,
 * with a side bar for jumping between letters. onCreateView wires the views, installs an empty
 * adapter and calls loadData, whose response handler turns each row into a ResultData with a sort
 * letter, sorts the list, refreshes the adapter and shows or hides the no-result view. Touching a
 * letter scrolls to its first item. Clicking an item stores its id in GlobalParams and opens
 * EncyclopediaDetailActivity with a "from" code chosen from PARAM.
 */
package com.rendatia.pathfinder.fragments.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.encyclopedia.EncyclopediaDetailActivity;
import com.rendatia.pathfinder.adapter.encyclopedia.ResultListAdapter;
import com.rendatia.pathfinder.adapter.encyclopedia.UpdateableFragment;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.BaseHTTPSearchFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.encyclopedia.ResultData;
import com.rendatia.pathfinder.model.encyclopedia.ResultDataComparator;
import com.rendatia.pathfinder.utilities.CharacterParser;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.view.Experts.PikerSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 人体动态图详细
 */
public class BodyDetailFragment extends BaseHTTPSearchFragment implements
		PikerSideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener,
		UpdateableFragment {

	/**
	 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
	 */
	private static final String ARG_PARAM = "param";
	private static final String ARG_ID = "ID";

	/**
	 * Request values read from the arguments; loadData only sends a request when both are non-null
	 * and non-empty.
	 */
	private String PARAM;
	private String ID;

	private PikerSideBar sideBar;

	private TextView dialog;

	/**
	 * Starts empty and is refilled through refresh each time a response parses;
	 * onTouchingLetterChanged asks it for letter positions.
	 */
	private ResultListAdapter adapter;

	private ListView listView;

	/**
	 * 汉字转拼音
	 */
	private CharacterParser characterParser;

	private RelativeLayout noRes;

	/**
	 * Arguments travel in a Bundle rather than through a constructor, so the values survive the
	 * fragment being recreated.
	 */
	public static BodyDetailFragment newInstance(String PARAM, String ID) {
		BodyDetailFragment fragment = new BodyDetailFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM, PARAM);
		args.putString(ARG_ID, ID);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PARAM = getArguments().getString(ARG_PARAM);
		ID = getArguments().getString(ARG_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.body_search_fragment_result,
				container, false);
		characterParser = CharacterParser.getInstance();
		// 无结果提示
		noRes = (RelativeLayout) v.findViewById(R.id.search_result_none);
		// 疾病列表
		listView = (ListView) v.findViewById(R.id.result_list);
		listView.setOnItemClickListener(this);
		// 右侧字母列表
		sideBar = (PikerSideBar) v.findViewById(R.id.sidrbar);
		// 点击右侧字母列表
		dialog = (TextView) v.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(this);

		// The adapter starts with an empty list, so the list has no rows until a successful
		// response fills it.
		adapter = new ResultListAdapter(getActivity(),new ArrayList<ResultData>());
		listView.setAdapter(adapter);

		loadData();

		return v;
	}

	/**
	 * Skipped entirely when PARAM or ID is null or empty; then no request is made and the list
	 * stays empty.
	 */
	private void loadData(){
		// 判断是否需要访问网络
		if (PARAM != null && ID != null && !PARAM.equals("")
				&& !ID.equals("")) {
			// The no-result view stays shown while the request runs and is hidden only after a
			// response parses.
			noRes.setVisibility(View.VISIBLE);
			mAsyncHttpClient.post(getActivity(),
					NetLayerConfigParams.BASE_URL, null, RequestParamsHelper
							.getBodyActivityList(PARAM, ID),
							NetLayerConfigParams.CONTENT_TYPE,
							new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {

								@Override
								protected void onSuccess(int statusCode,
										ReturnInfo response) {
									// A body of exactly "[]" counts as no content, as does a null
									// response.
									if (response != null&& !response.mainData.equals("[]")) {
										List<ResultData> data = new ArrayList<ResultData>();
										try {
											// mainData is a JSON array of rows, each itself an
											// array whose index 0 is the id and index 1 is the
											// name.
											JSONArray arr = new JSONArray(response.getMainData());
											for (int i = 0; i < arr.length(); i++) {
												JSONArray array = arr.getJSONArray(i);
												// Rows whose id is JSON null are dropped; getString
												// turns that null into the text "null", which the
												// second test catches.
												if (array.get(0) != null && !array.getString(0).equals("null")) {
													ResultData d = new ResultData();
													d.id = array.getString(0);
													d.name = array.getString(1);
													// The sort letter is the first letter of the spelling
													// of the name's first character, uppercased, so "急"
													// ("ji") gives "J"; a spelling not starting with a
													// letter A–Z falls into "#".
													String pinyin = characterParser.getSelling(d.name.substring(0, 1));
													String sortString = pinyin.toUpperCase();
													// 正则表达式，判断首字母是否是英文字母
													if (sortString.matches("[A-Z].*")) {
														d.sortLetter = sortString.substring(0, 1);
													} else {
														d.sortLetter = "#";
													}
													data.add(d);
												}
											}
											// Ordering is left to ResultDataComparator; the
											// adapter then looks up letter positions in this
											// sorted list.
											Collections.sort(data, new ResultDataComparator());
											adapter.refresh(data);

											resetListviewPosition();
											noRes.setVisibility(View.GONE);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// The progress dialog is dismissed and cleared on every
										// outcome, including a parse failure.
										if (mProgressDialog != null) {
											mProgressDialog.dismiss();
											mProgressDialog = null;
										}
									} else {
										noRes.setVisibility(View.VISIBLE);
										Toast.makeText(
												getActivity(),
												getActivity()
														.getApplicationContext()
														.getResources()
														.getString( R.string.messages_no_content), Toast.LENGTH_LONG).show();
										// Empties the adapter so rows from an earlier response are
										// not shown under the no-content message.
										adapter.clear();
										if (mProgressDialog != null) {
											mProgressDialog.dismiss();
											mProgressDialog = null;
										}
									}
								}

								@Override
								public void onErrorCodeError(int errorCode,
										String errorMsg) {
									noRes.setVisibility(View.VISIBLE);
									if (mProgressDialog != null) {
										mProgressDialog.dismiss();
										mProgressDialog = null;
									}
								}

								@Override
								public void onHttpError(int errorCode,
										String errorMsg) {
									noRes.setVisibility(View.VISIBLE);
									if (mProgressDialog != null) {
										mProgressDialog.dismiss();
										mProgressDialog = null;
									}
								}
							});
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {

		// 该字母首次出现的位置
		int position = adapter.getPositionForSection(s.charAt(0));
		// A result of -1 means no item has that letter, and the list is left where it is.
		if (position != -1) {
			listView.setSelection(position);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items only reach the list after a load, which requires a non-null PARAM, so PARAM is set
		// whenever contains is called below.
		ResultData d = (ResultData) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(),
				EncyclopediaDetailActivity.class);
		int from = 0;
		// For example, a PARAM containing "getSymptomList" gives 83, and one containing neither
		// list name gives 82.
		if (PARAM.contains("getDiseaseList")) {
			from = 81;
		} else if (PARAM.contains("getSymptomList")) {
			from = 83;
		} else {
			from = 82;
		}
		intent.putExtra("from", from);
		// The item id is handed over through the GlobalParams singleton rather than as an intent
		// extra.
		GlobalParams.getInstance().setSymOrDiseOrOperID(d.id);
		startActivity(intent);
	}

	/**
	 * Left empty, so calls to update, clearSearchkey and updateAdvSearch change nothing in this
	 * fragment.
	 */
	@Override
	public void update(String data) {
	}

	@Override
	public void clearSearchkey() {
	}

	/**
	 * 重置listview的显示位置
	 */
	private void resetListviewPosition() {
		// Scrolls to the top only when the list has child views; with none, nothing is done.
		if (listView != null && listView.getChildCount() != 0) {
			listView.setSelection(0);
		}
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void updateAdvSearch(String CnS, String words) {
	}

}
