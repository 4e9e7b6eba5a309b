/*
 * Lets the user pick advanced search conditions from a two-level list and returns them to the
 * caller. loadData posts a request for the dictionary type held by EncyclopediaParamHelper, and
 * its success callback parses the JSON into an AdvancedSearchModel and hands it to
 * loadContentHandler, which builds the menu adapter and calls setSubmenu. Tapping a menu row
 * selects it and swaps the submenu contents, tapping a submenu row checks it, and reset clears the
 * checks. The accept button stores the checked codes in EncyclopediaParamHelper and finishes with
 * the IDs and their joined titles as result extras.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.encyclopedia.AdvancedSearchMenuAdapter;
import com.rendatia.pathfinder.adapter.encyclopedia.AdvancedSearchSubmenuAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.encyclopedia.AdvancedSearchModel;
import com.rendatia.pathfinder.model.encyclopedia.AdvancedSearchSubModel;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaParamHelper;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedSearchActivity extends BaseActivity {
	private ListView menu;
	private ListView subMenu;
	private TextView searchBtn;
	private TextView resetBtn;
	private AdvancedSearchMenuAdapter adapter;
	private AdvancedSearchSubmenuAdapter subAdapter;
	/**
	 * Set only when loadContentHandler runs; getWords and setSubmenu read it, so both rely on the
	 * load having finished.
	 */
	private AdvancedSearchModel data;
	private AsyncHttpClient mAsyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.adv_search);
		mAsyncHttpClient = new AsyncHttpClient();
		initView();
		loadData();
	}

	private void initView() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);

		menu = (ListView) findViewById(R.id.menu_listview);

		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selection is recorded first because setSubmenu reads it back through
				// getSelected.
				adapter.setSelected(position);
				setSubmenu();
			}
		});
		subMenu = (ListView) findViewById(R.id.selector_listview);
		subMenu.setOnItemClickListener(new ItemClick());

		((TextView) findViewById(R.id.prj_top_text)).setText("高级搜索");
		searchBtn = (TextView) findViewById(R.id.accept_button);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until data has loaded there is no submenu adapter, so the button does nothing.
				if (subAdapter == null) {
					return;
				}
				String ret = subAdapter.getCheckedIDs();
				Intent i = new Intent();

				// Stored conditions are replaced only when checked codes exist; setSubmenu
				// reapplies them later.
				if (subAdapter.getCheckedCodes() != null) {
					EncyclopediaParamHelper.setAdvSearchConditions(subAdapter
							.getCheckedCodes());
				}
				// searchkeysWords carries the titles of the checked codes joined with a comma and
				// space, and searchkeys carries the raw string from getCheckedIDs.
				i.putExtra("searchkeysWords",
						getWords(subAdapter.getCheckedCodes()));
				i.putExtra("searchkeys", ret);
				setResult(RESULT_OK, i);
				finish();
			}
		});
		resetBtn = (TextView) findViewById(R.id.reset_button);
		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subAdapter != null) {
					subAdapter.resetChecked();
				}

			}
		});
	}

	/**
	 * Maps each code to the title of the first sub-model whose id equals it, searching the groups
	 * in turn and stopping at the first hit; a code with no match adds nothing. For codes A and B
	 * titled Head and Arm, the result is "Head, Arm". Null input gives null.
	 */
	private String getWords(List<String> words) {
		if (words != null) {
			List<String> ret = new ArrayList<String>();
			for (String c : words) {
				for (List<AdvancedSearchSubModel> modelList : data.getModel()
						.values()) {
					boolean found = false;
					for (AdvancedSearchSubModel model : modelList) {
						if (model.getId().equals(c)) {
							ret.add(model.getTitle());
							found = true;
							break;
						}
					}
					if (found) {
						break;
					}
				}
			}
			return TextUtils.join(", ", ret);
		}
		return null;
	}

	private void setSubmenu() {
		int pos = adapter.getSelected();
		// The submenu adapter is created once, on the first call, and later calls only update it
		// with the group for the selected key.
		if (subAdapter == null && data.getKeys().length > 0) {
			subAdapter = new AdvancedSearchSubmenuAdapter(
					getApplicationContext(), data.getSubModel(data.getKeys()[pos]));
			subMenu.setAdapter(subAdapter);
		} else {
			subAdapter.update(data.getSubModel(data.getKeys()[pos]));
		}
		// Reapplies the stored condition codes to the group that is now shown.
		if (EncyclopediaParamHelper.getAdvSearchConditionsCodes() != null) {
			subAdapter.setCheckedCodes(EncyclopediaParamHelper
					.getAdvSearchConditionsCodes());
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private class ItemClick implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (subAdapter != null) {
				subAdapter.setChecked(position);
			}
		}

	}

	/**
	 * Receives the parsed model under the bundle key "data". It fills the menu only when the model
	 * has at least one key, scrolling to the first row before loading that row's submenu.
	 */
	private Handler loadContentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			data = (AdvancedSearchModel) msg.getData()
					.getSerializable("data");
			if (data.getKeys().length > 0) {
				adapter = new AdvancedSearchMenuAdapter(getApplicationContext(),
						data);
				menu.setAdapter(adapter);
				menu.setSelection(0);
				setSubmenu();
			}
		}

	};

	private void loadData() {
		mProgressDialog = Utils.showProgressDialog(this);
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getBodyActivityAdvancedSearch(EncyclopediaParamHelper
						.getAdvSearchDicType()), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						AdvancedSearchModel model = new AdvancedSearchModel();
						try {
							// The main data is a JSON object whose keys each map to an array of
							// objects with code and name fields; each key is turned into a title
							// by model.getTitle before its entries are inserted under it.
							JSONObject dataModel = new JSONObject(response.getMainData());
							Iterator<String> keys = dataModel.keys();
							while (keys.hasNext()) {
								String key = keys.next();
								JSONArray array = dataModel.getJSONArray(key);
								key = model.getTitle(key);
								for (int j = 0; j < array.length(); j++) {
									JSONObject temp = array.getJSONObject(j);
									AdvancedSearchSubModel d = new AdvancedSearchSubModel(
											temp.getString("code"), temp
													.getString("name"));
									model.insert(key, d);
								}
							}
							model.sort();
							Bundle bundle = new Bundle();
							bundle.putSerializable("data", model);
							Message msg = new Message();
							msg.setData(bundle);
							// The model reaches the handler as a Serializable inside a Bundle.
							loadContentHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Success and both error callbacks dismiss the dialog and clear the field,
						// so no path leaves it showing.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onErrorCodeError(int errorCode,
							String errorMsg) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}
				});
	}
}
