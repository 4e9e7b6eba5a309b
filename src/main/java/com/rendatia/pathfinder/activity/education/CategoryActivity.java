/*
 * Shows a list of health-education categories fetched from the server and opens the matching
 * education page when one is tapped. onCreate binds the views and installs an empty adapter before
 * loadData starts GetDataTask, because onPostExecute calls refresh on that adapter. The task turns
 * each usable string in the JSON reply into a row map under the key "department". onItemClick
 * reads that key back from the tapped row and passes it on as an intent extra.
 */
package com.rendatia.pathfinder.activity.education;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.shanxineryuan.ErYuanJkjyActivity;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class CategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private String tag = CategoryActivity.class.getSimpleName();
	
	private ListView listView;
	private GeneralSimpleAdapter simpleAdapter;
	private TextView titleView;
	
	/**
	 * Static, so the last parsed list outlives this activity instance and is replaced on each
	 * successful load.
	 */
	private static List<String> names;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.category);
		
		init();
		
		initAdapter();
		
		loadData();
	}

	private void initAdapter() {
		// Binds the "department" key of each row map to the item's text view; the list stays empty
		// until the task refreshes it.
		simpleAdapter = new GeneralSimpleAdapter(getApplicationContext(),
				new ArrayList<HashMap<String, Object>>(), R.layout.expert_department1_item,
					new String[] { "department" }, new int[] { R.id.demartment_item_name });
		
		listView.setAdapter(simpleAdapter);
	}
	
	private void loadData() {
		task = new GetDataTask();
		// The dialog is kept in the shared field so onPostExecute can dismiss it once the reply
		// arrives.
		mProgressDialog = Utils.showProgressDialog(this);
		task.execute(
				new BasicNameValuePair("actionType", "HealthEducation"),
				new BasicNameValuePair("actionCode", "getDepartment"));
	}

	private void init() {
		listView = (ListView) findViewById(R.id.listView);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("选择分类");
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
	private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			if (task.isCancelled()) {
				return null;
			} else {
				List<BasicNameValuePair> querys = new LinkedList<BasicNameValuePair>();
				Collections.addAll(querys, params);
				// The query pairs become the request's parameters, and the ReturnInfo is handed to
				// onPostExecute on the UI thread.
				return request.getData(querys);
			}
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			
			if (!task.isCancelled()) {
				Log.i(tag, result.flag + "");
				// Only a flag of 0 is parsed; any other flag just closes the dialog and leaves the
				// list as it was.
				if(result.flag == 0){
					Log.i(tag, result.mainData);
					List<HashMap<String, Object>> datas = new ArrayList();
					try {
						JSONArray array = new JSONArray(result.mainData);
						names = new ArrayList<String>();
						for (int i = 0; i < array.length(); i++) {
							String name = array.getString(i).toString();
							// Blank entries and the text "null" are dropped, so a reply of
							// ["A","","B"] yields two rows.
							if (name != null &&
									!"null".equals(name) &&
									!"".equals(name)) {
								names.add(name);
								HashMap<String, Object> data = new HashMap<String, Object>();
								data.put("department", name);
								datas.add(data);
							}
						}
						simpleAdapter.refresh(datas);
						
					} catch (Exception e) {
						// A malformed reply leaves the list unrefreshed; the dialog below is still
						// dismissed.
						e.printStackTrace();
					}
				}
				
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows come from the maps built in onPostExecute, so the cast and the "department" key
		// match what was stored there.
		HashMap<String,Object> map = (HashMap<String,Object>)parent.getItemAtPosition(position);
		String department = (String)map.get("department");
		Intent intent = new Intent(getApplicationContext(), ErYuanJkjyActivity.class);
		intent.putExtra("type", "sbnk_jkjy");
		intent.putExtra("department", department);
		startActivity(intent);
	}
}
