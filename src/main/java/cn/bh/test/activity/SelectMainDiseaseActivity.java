/*
 * Shows the main symptoms for the body part held in GlobalParams and, when one is tapped, stores
 * it and opens GuessResultActivity. onCreate runs its steps in a fixed order: the list view is
 * found, the "from" extra is read, the title is set from that value, the empty adapter is
 * attached, and then the background fetch starts. GetDataTask sends the request and turns the JSON
 * reply into maps with "id" and "name" keys. The adapter shows the "name" value and onItemClick
 * reads both keys back. The "from" value picks the title and the next screen, and is passed on to
 * it.
 */
package cn.bh.test.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * 智能导诊---主症选择界面
 */

public class SelectMainDiseaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView titleView;
	private ListView listView;
	private GeneralSimpleAdapter adapter;

	private int from;

	/**
	 * Missing extras give -1, which matches no case in initTitle or onItemClick, so the title
	 * stays unchanged and taps only store the symptom ID.
	 */
	private void configFrom() {
		from = getIntent().getIntExtra("from", -1);
	}

	/**
	 * Builds an intent for the given class that carries the same "from" value this screen was
	 * opened with.
	 */
	private Intent getConfigedIntent(Class c) {
		Intent res = new Intent(getApplicationContext(), c);
		res.putExtra("from", from);
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.healthforecast);
		init();
		// Must run before initTitle, because initTitle switches on from.
		configFrom();
		initTitle();
		// Must follow init, because init assigns listView, and must precede loadData, because the
		// task is given this adapter.
		initAdapter();
		loadData();
	}

	private void loadData() {
		// Stored in the inherited task field because GetDataTask checks that field, not its own
		// instance, for cancellation.
		task = new GetDataTask(adapter);
		BasicNameValuePair action = new BasicNameValuePair("actionType", "SelfExamination");
		BasicNameValuePair obj = new BasicNameValuePair("actionCode", "getPrimarySymptom");
		// The body part ID comes from the shared GlobalParams singleton, so it must be set before
		// this screen opens.
		BasicNameValuePair bodypartID = new BasicNameValuePair("BodypartID", GlobalParams.getInstance().getBodyPartID());
		task.execute(action, obj, bodypartID);
	}

	private void initAdapter() {
		// Starts with an empty list and binds only the "name" key to the item text view;
		// onPostExecute fills it later through refresh.
		adapter = new GeneralSimpleAdapter(getApplicationContext(), new ArrayList<HashMap<String, String>>(),
				R.layout.general_listview_item, new String[] { "name" },
				new int[] { R.id.general_listview_item_text });
		listView.setAdapter(adapter);
	}

	private void initTitle() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		switch (from) {
		case 0:
			titleView.setText("选择主症");
			break;
		case 7:
			titleView.setText("选择主症");
			break;
		default:
			break;
		}
	}

	private void init() {
		findViewById(R.id.health_seachr_bar).setVisibility(View.GONE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.forecast_listview);
		listView.setOnItemClickListener(this);
		setEmptyView(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each item is a map built in onPostExecute, so "id" and "name" are both present.
		HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
		String primarySymptomID = map.get("id");
		GlobalParams.getInstance().setPrimarySymptomID(primarySymptomID);

		// For any "from" other than 0 or 7, the symptom ID is still stored in GlobalParams but no
		// screen is opened.
		switch (from) {
		case 0:
		case 7:
			// The chosen main symptom is what the guess screen diagnoses from.
			GlobalParams.getInstance().diagnoseSearchCondition = map.get("name");
			startActivity(new Intent(this, GuessResultActivity.class).putExtra("from", from));
			break;
		default:
			break;
		}
	}

	/**
	 * 异步加载主症数据
	 */
	private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		GeneralSimpleAdapter adapter;

		GetDataTask(GeneralSimpleAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			ReturnInfo data = null;
			if (task.isCancelled()) {
				data = null;
			} else {
				List<BasicNameValuePair> param = new LinkedList<BasicNameValuePair>();
				Collections.addAll(param, params);
				data = request.getData(param);
			}
			return data;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (task.isCancelled()) {
				return;
			}
			if (result.flag == 0) {
				List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
				try {
					// mainData is parsed as an array of two-element arrays: for [["12","Fever"]]
					// one row is built with id "12" and name "Fever".
					JSONArray jsonArray = new JSONArray(result.mainData);
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONArray elem = jsonArray.getJSONArray(i);

						map.put("id", elem.getString(0));
						map.put("name", elem.getString(1));
						data.add(map);
					}
					adapter.refresh(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs whether or not the reply had flag 0. Only the cancelled path above returns
			// before the dialog is dismissed.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	@Override
	public String getFeedbackTitle() {
		return "选择主症";
	}

}
