/*
 * Lists the assessment templates available to the current doctor and opens QuestionActivity for
 * the one tapped. The list comes from the local DAO when GlobalParams reports offline, or else
 * from a GetDataTask network call whose JSON array is parsed into id/name maps for the adapter.
 * When online and the tapped template is not stored locally, GetTemplateDataTask downloads and
 * saves it before starting the Intent held in the `intent` field. That field must therefore be set
 * in onItemClick before the task finishes. onPause cancels only the template download.
 */
package com.rendatia.pathfinder.activity.healthforecast;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The same DAO serves the offline listing, the local-template check in onItemClick and saving
	 * downloaded templates.
	 */
	private AssessDao operator = new AssessDao(getHelper());
	private GeneralSimpleAdapter adapter;
	private ListView listView;
	private TextView titleView;

	/**
	 * Built in onItemClick and launched either at once or later by
	 * GetTemplateDataTask.onPostExecute, so it must hold the latest tap.
	 */
	private Intent intent;
	private GetTemplateDataTask templateTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.healthforecast);
		// init must run first because initAdapter calls listView.setAdapter, and loadData needs
		// the adapter to exist before it calls refresh.
		init();
		initAdapter();
		loadData();
	}

	private void loadData() {
		if (GlobalParams.getInstance().isOffline()) {
			loadLocalData();
		} else {
			loadWebData();
		}
	}

	private void loadLocalData() {
		adapter.refresh(operator.getOfflineModule(this, GlobalParams.getInstance().getDoctorUid()));
	}

	private void loadWebData() {
		// Stored in the `task` field because GetDataTask checks that field, not itself, for
		// cancellation.
		task = new GetDataTask();
		task.execute(new BasicNameValuePair("actionType", "Assess"), new BasicNameValuePair("actionCode", "getTemplatesByDoctor"),
				new BasicNameValuePair("doctorUid", GlobalParams.getInstance().getDoctorUid()),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd), new BasicNameValuePair("flag", GlobalParams
						.getInstance().getTemplateType()));
	}

	private void initAdapter() {
		// Only the "name" key is bound to the row; "id" stays in each map for onItemClick to read.
		adapter = new GeneralSimpleAdapter(getApplicationContext(), new ArrayList<HashMap<String, String>>(),
				R.layout.big_module_listview_item, new String[] { "name" }, new int[] { R.id.big_module_name });
		listView.setAdapter(adapter);
	}

	private void init() {
		listView = (ListView) findViewById(R.id.forecast_listview);
		listView.setOnItemClickListener(this);
		setEmptyView(listView);

		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText("选择模板");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent = new Intent(getApplicationContext(), QuestionActivity.class);
		// Each row is a HashMap built by GetDataTask or the offline DAO, and its "id" becomes the
		// global template id that QuestionActivity reads.
		GlobalParams.getInstance().setTemplateID(((HashMap<String, String>) parent.getItemAtPosition(position)).get("id"));

		// Offline, the template is assumed to be stored already; online, a download happens only
		// when the DAO has no copy.
		if (GlobalParams.getInstance().isOffline())
			startActivity(intent);
		else if (!operator.hasTemplate(this, GlobalParams.getInstance().getTemplateID()))
			loadTemplateById(GlobalParams.getInstance().getTemplateID());
		else
			startActivity(intent);
	}

	private void loadTemplateById(String templateID) {
		templateTask = new GetTemplateDataTask();
		templateTask.execute(new BasicNameValuePair("actionType", "Assess"), new BasicNameValuePair("actionCode", "getTemplate"),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd), new BasicNameValuePair("templateId", templateID));
	}

	@Override
    protected void onPause() {
		// cancel(true) may interrupt the download, and AsyncTask then calls onCancelled instead of
		// onPostExecute, so no activity is started after leaving.
		if (templateTask != null && !templateTask.isCancelled()) {
			templateTask.cancel(true);
		}
	    super.onPause();
    }

	/**
	 * 后台查询方法
	 */
	private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		/**
		 * Runs on the UI thread when the task is created, so the dialog is visible before execute
		 * starts background work.
		 */
		public GetDataTask() {
			mProgressDialog = Utils.showProgressDialog(ModuleActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			if (task.isCancelled()) {
				return null;
			}
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			// Runs off the UI thread; the returned ReturnInfo carries a status flag and the raw
			// mainData string.
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (!task.isCancelled()) {
				// A flag of 0 means success; any other flag leaves the list unchanged. For
				// example, mainData [{"id":"7","name":"A"}] yields one row map {id=7, name=A}.
				if (result.flag == 0) {
					List<HashMap<String, String>> adapterData = new ArrayList<HashMap<String, String>>();
					try {
						JSONArray sourceData = new JSONArray(result.mainData);
						for (int i = 0; i < sourceData.length(); i++) {
							JSONObject jsob = sourceData.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("id", jsob.getString("id"));
							map.put("name", jsob.getString("name"));
							adapterData.add(map);
						}
						// The adapter is refreshed only after the whole array parses, so a bad
						// element shows the toast and no partial list.
						adapter.refresh(adapterData);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
					}
				}
				// Cleared after dismissing so a later task does not dismiss the same dialog twice.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}

	private final class GetTemplateDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			ReturnInfo mReturnInfo = request.getData(args);
			// Saving inside doInBackground keeps the database write off the UI thread and finishes
			// it before onPostExecute starts QuestionActivity, which reads the template locally.
			if (mReturnInfo.flag == 0) {
				operator.saveTemplateWithJSON(getApplicationContext(), mReturnInfo.mainData);
			}
			return mReturnInfo;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (result.flag == 0) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
			}
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	@Override
	public String getFeedbackTitle() {
		return "选择模板";
	}
}
