/*
 * Lists vaccine names and opens VaccineTestInfoActivity for the tapped one. It reuses the
 * pregnancy list layout: onCreate looks up the views, attaches an empty adapter and then calls
 * loadData. loadData shows the names cached by AssessDao, or fetches vaccineList from the server
 * through GetDataTask if there are none. The task turns the JSON array of names into display maps,
 * refreshes the adapter, caches the names and ends the pull-to-refresh animation through mHandler.
 * The data field holds the rows on screen and is the only source onItemClick reads.
 */
package cn.bh.test.treatmentguide.commontest.vaccine;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.EmptyViewer;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class VaccineTestListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener {
	private PullToRefreshListView listView;
	private TextView textView;
	private GeneralSimpleAdapter adapter;
	/**
	 * Row maps on screen; each holds only a "name" key, which the detail screen uses as its lookup
	 * key.
	 */
	List<HashMap<String, Object>> data;
	private String tag = VaccineTestListActivity.class.getSimpleName();
	private AssessDao assessOperator = new AssessDao(getHelper());
	/**
	 * Handled on the main thread; any message just ends the pull-to-refresh animation.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.pregnancy_test_list);
		init();
		initAdapter();
		loadData();
	}

	/**
	 * 初始化数据
	 */
	private void loadData() {
		// The DAO result is used without a null check, so getVaccineEntity must return a list,
		// possibly empty.
		data = assessOperator.getVaccineEntity(VaccineTestListActivity.this);
		if (data.size() > 0) {
			loadVaccineforLocal(data);
		} else {
			loadVaccineforWeb();
		}
	}

	/**
	 * 从本地显示数据
	 * 
	 * @param data
	 */
	private void loadVaccineforLocal(List<HashMap<String, Object>> data) {
		adapter.refresh(data);
	}

	/**
	 * 从服务器获取数据
	 */
	private void loadVaccineforWeb() {
		// task and mProgressDialog come from BaseActivity; onRefresh also lands here, so a pull
		// always hits the network and shows the dialog.
		task = new GetDataTask();
		mProgressDialog = Utils.showProgressDialog(this);
		task.execute(
				new BasicNameValuePair("actionType", "CommonTest"),
				new BasicNameValuePair("actionCode", "vaccineList"));
	}

	/**
	 * 初始化adapter
	 */
	private void initAdapter() {
		adapter = new GeneralSimpleAdapter(this.getApplicationContext(),
				new ArrayList<Map<String, Object>>(),
				R.layout.information_item, new String[] { "name" },
				new int[] { R.id.information_item_name });
		listView.setAdapter(adapter, R.id.cure_listItem_Arrowitem,
				R.id.item_info, R.id.cure_listItem_Arrow, true);
	}

	/**
	 * 初始化UI
	 */
	private void init() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.pregnancy_listview);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		textView = (TextView) findViewById(R.id.prj_top_text);
		textView.setText("疫苗种类");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(),
				VaccineTestInfoActivity.class);
		String mTitle = "";
		// Only the name is forwarded, and mTitle stays empty when there are no rows; position 1
		// reads data.get(0), since positions are one past the row index.
		if (data != null && data.size() > 0) {
			mTitle = (String) data.get(position - 1).get("name");
		}
		intent.putExtra("title", mTitle);
		startActivity(intent);
	}

	/**
	 * 从服务器获取数据的线程
	 * 
	 */
	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// Tests the activity's current task field, not this instance.
			if (task.isCancelled()) {
				return null;
			}
			List<BasicNameValuePair> paramsList = new LinkedList<BasicNameValuePair>();
			Collections.addAll(paramsList, params);
			ReturnInfo result = request.getData(paramsList);
			return result;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (task.isCancelled()) {
				return;
			}
			Log.i(tag, result.mainData);
			if (result.flag == 0) {// 返回成功
				Gson gson = new Gson();
				// Here mainData is a JSON array of plain strings; ["A","B"] becomes two rows named
				// A and B.
				List<String> ret = gson.fromJson(result.mainData,
						new TypeToken<List<String>>() {
						}.getType());// json数据为array，使用gson.fromJson(json, new
										// TypeToken<List<T>>(){}.getType())
				data = new ArrayList<HashMap<String, Object>>();
				List<ContentValues> mList = new ArrayList<ContentValues>();
				for (int i = 0; i < ret.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					ContentValues mValues = new ContentValues();
					map.put("name", ret.get(i).toString());
					mValues.put("name", ret.get(i).toString());
					data.add(map);
					mList.add(mValues);
				}
				adapter.refresh(data);
				// The same names are stored as ContentValues rows, so a later loadData can read
				// them instead of calling the server.
				assessOperator.saveVaccineEntity(VaccineTestListActivity.this,
						mList);
				// The empty view is set up only after a successful load.
				EmptyViewer.setEmptyView(getApplicationContext(), listView);
				mHandler.sendEmptyMessage(0);
			} else {
				// On failure the current rows stay; only the animation ends.
				mHandler.sendEmptyMessage(0);
			}
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * 下拉列表的监听
	 */
	@Override
	public void onRefresh() {
		loadVaccineforWeb();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
