/*
 * Lists diseases, operations or symptoms for the body part and initial letter held in
 * GlobalParams; the "from" extra (81, 82 or 83) picks which of the three. In onCreate, the list
 * view must be found before the adapter is attached, and "from" must be read before the title and
 * the request use it. GetDataTask sends the request pairs to request.getData, turns the returned
 * JSON rows into id and name maps and refreshes the adapter. Tapping a row stores its id in
 * GlobalParams and opens EncyclopediaDetailActivity with the same launching intent.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ActionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * @文件描述：百科知识-疾病列表
 */
public class SelectDiseaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Kind code from the "from" extra; -1 when absent, which matches no case.
	 */
	private int from;
	private TextView titleView;
	private ActionListView listView;
	private GeneralSimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.healthforecast);
		init();
		configFrom();
		initTitle();
		initAdapter();
		loadData();
	}
	
	private void configFrom(){
		Intent intent = getIntent();
		from = intent.getIntExtra("from", -1);
	}
	
	/**
	 * Picks the action code from the from field, e.g. 82 sends "getOperationList"; with any other
	 * value the code stays null and is still sent. The task is kept in the shared task field,
	 * which its own methods check for cancellation.
	 */
	private void loadData(){
		String actionCode = null;
		switch (from) {
		case 81:
			actionCode = "getDiseaseList";
			break;
		case 82:
			actionCode = "getOperationList";
			break;
		case 83:
			actionCode = "getSymptomList";
			break;

		default:
			break;
		}
		task = new GetDataTask(adapter);
		task.execute(new BasicNameValuePair("actionType", "HealthKonwledge"),
				new BasicNameValuePair("actionCode", actionCode),
				new BasicNameValuePair("BodyPartID", GlobalParams.getInstance().getBodyPartID()),
				new BasicNameValuePair("Alphabet", GlobalParams.getInstance().getInitial()));
	}
	
	/**
	 * Starts with an empty list; each row binds only the "name" key to the title view, while "id"
	 * stays in the map for clicks.
	 */
	private void initAdapter(){
		adapter = new GeneralSimpleAdapter(
				getApplicationContext(), new ArrayList<HashMap<String, String>>(),
				R.layout.measure_listview_item,
				new String[] { "name" },
				new int[] { R.id.measure_listview_item_title });
		listView.setStyle("show_bottom");
		listView.setAdapter(adapter, R.id.cure_listItem_Arrowitem,
				R.id.item_info, R.id.cure_listItem_Arrow, true);
	}
	
	private void initTitle(){
		titleView = (TextView) findViewById(R.id.prj_top_text);
		switch (from) {
		case 81:
			titleView.setText("选择疾病");
			break;
		case 82:
			titleView.setText("选择手术");
			break;
		case 83:
			titleView.setText("选择症状");
			break;

		default:
			break;
		}
	}

	private void init() {
		findViewById(R.id.health_seachr_bar).setVisibility(View.GONE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		listView = (ActionListView) findViewById(R.id.forecast_listview);
		listView.setOnItemClickListener(this);
		
		setEmptyView(listView);
	}

	/**
	 * Reuses the activity's own intent, retargeted to the given class, so the extras this screen
	 * was launched with, including "from", go along to the next screen.
	 */
	private Intent getConfigedIntent(Class<? extends Object> toActivityClass) {
		Intent intent = getIntent();
		intent.setClass(getApplicationContext(), toActivityClass);
		return intent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are the maps built in onPostExecute, so "id" holds the first element of the server
		// row.
		HashMap<String, String> map =  (HashMap<String, String>) parent.getItemAtPosition(position);
		String _id = map.get("id");
		GlobalParams.getInstance().setSymOrDiseOrOperID(_id);
        Log.v("mzc"," id = "+_id);
		startActivity(getConfigedIntent(EncyclopediaDetailActivity.class));
	}
	
	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		GeneralSimpleAdapter adapter;

		/**
		 * Shows the progress dialog as soon as the task is built, before execution; onPostExecute
		 * dismisses it.
		 */
		GetDataTask(GeneralSimpleAdapter adapter) {
			this.adapter = adapter;
			mProgressDialog = Utils.showProgressDialog(SelectDiseaseActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... arg) {
			// A cancelled task returns null without making a request.
			if (task.isCancelled()) {
				return null;
			}
			List<BasicNameValuePair> entities = new LinkedList<BasicNameValuePair>();

			Collections.addAll(entities, arg);

			return request.getData(entities);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (!task.isCancelled()) {
				// Only flag 0 is parsed. Each element of mainData must itself be an array such as
				// ["12","Flu"], which becomes id "12" and name "Flu"; a bad row throws before
				// refresh, so the list keeps its old contents.
				if (result.flag == 0) {
					List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
					try {
						JSONArray arr = new JSONArray(result.mainData);
						for (int i = 0; i < arr.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONArray obj = arr.getJSONArray(i);
							map.put("id", obj.getString(0));
							map.put("name", obj.getString(1));
							data.add(map);
						}
						adapter.refresh(data);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The dialog is closed whatever the flag, but only when the task was not
				// cancelled.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}

	@Override
	public String getFeedbackTitle() {
		return getResources().getString( R.string.chooseSymptoms );
	}

}
