/*
 * Shows the list of checks for one pregnancy period, identified by the "id" extra, and opens
 * PregnancyTestInfoActivity for the tapped row. onCreate wires the views and an empty adapter
 * before loadData runs. loadData reads cached rows through AssessDao, and falls back to a
 * GetDataTask network request when the cache is empty or holds another period. A successful
 * response refreshes the adapter, ends the pull-to-refresh animation through mHandler and writes
 * the rows back to the cache under the current period id. The data field holds the row maps shown
 * last, and onItemClick reads it to build the next screen's extras.
 */
package cn.bh.test.treatmentguide.commontest.pregnancy;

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
import com.rendatia.pathfinder.model.Treatment.entity.PregnancyEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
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

public class SubPregnancyTestListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener {
	private PullToRefreshListView listView;
	private TextView textView;
	private GeneralSimpleAdapter adapter;
	List<HashMap<String, Object>> data;
	private String tag = SubPregnancyTestListActivity.class.getSimpleName();
	/**
	 * Period id from the "id" extra; it is sent to the server as yunqiId, compared with cached
	 * rows and passed on as the "yqid" extra.
	 */
	private String yqid = "-1";
	private String name = "";
	/**
	 * Rows read from the cache; onItemClick falls back to them only when data is null or empty.
	 */
	private List<PregnancyEntity> mEntities;
	private AssessDao assessOperator = new AssessDao(getHelper());
	/**
	 * Runs on the main thread; a message here ends the pull-to-refresh animation after a
	 * network load.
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
		// getExtras() must be non-null, and both extras are read before init, which puts name into
		// the title bar.
		yqid = getIntent().getExtras().getString("id");
		name = getIntent().getExtras().getString("title");
		init();
		// initAdapter must run after init, since it attaches the adapter to the listView init
		// looks up, and before loadData, which refreshes that adapter.
		initAdapter();
		loadData();
	}

	/**
	 * 初始化数据
	 */
	private void loadData() {
		mEntities = assessOperator
				.getPregnancyDetailEntityInfo(SubPregnancyTestListActivity.this);
		// The table holds the checks of the period loaded last; another period's rows don't count.
		if (mEntities != null && mEntities.size() > 0 && !String.valueOf(yqid).equals(mEntities.get(0).getYqid())) {
			mEntities = null;
		}
		if (mEntities != null && mEntities.size() > 0) {
			loadPregnancyLocal(mEntities);
		} else {
			loadPregnancyforWeb();
		}
	}

	/**
	 * 从网络获取孕检列表
	 */
	private void loadPregnancyforWeb() {
		// task and mProgressDialog come from BaseActivity; each call replaces task with a new
		// instance, and onPostExecute dismisses the dialog.
		task = new GetDataTask();
		mProgressDialog = Utils
				.showProgressDialog(SubPregnancyTestListActivity.this);
		task.execute(
				new BasicNameValuePair("actionType", "CommonTest"),
				new BasicNameValuePair("actionCode", "yunjian"),
				new BasicNameValuePair("yunqiId", yqid));
	}

	/**
	 * 从数据库获取孕检列表
	 * 
	 * @param mEntities
	 */
	private void loadPregnancyLocal(List<PregnancyEntity> mEntities) {
		// The shown rows are kept in the data field; onItemClick uses data when it is non-empty
		// and mEntities otherwise.
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mEntities.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			Long id = mEntities.get(i).getId();
			String name = mEntities.get(i).getType();
			map.put("id", id + "");
			// Rows with an empty or null type are left out, so data can be shorter than mEntities;
			// three entities where the second has type "" give two rows.
			if (!"".equals(name) && name != null) {
				map.put("name", name);
				data.add(map);
			}
		}
		adapter.refresh(data);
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
	 * 初始化UI组件
	 */
	private void init() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.pregnancy_listview);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		textView = (TextView) findViewById(R.id.prj_top_text);
		textView.setVisibility(View.VISIBLE);
		textView.setText(name);
	}

	/**
	 * ListView的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(),
				PregnancyTestInfoActivity.class);
		String mId = "";
		String mTitle = "";
		if (data != null && data.size() > 0) {
			// List positions are treated as one past the row index: position 1 reads data.get(0).
			mId = data.get(position - 1).get("id") + "";
			mTitle = (String) data.get(position - 1).get("name");
		} else {
			mId = mEntities.get(position - 1).getId() + "";
			mTitle = mEntities.get(position - 1).getType();
		}
		intent.putExtra("yjid", mId);
		intent.putExtra("yqid", yqid);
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
			// Checks the activity's current task field, not this instance, so only cancellation of
			// the most recently started task is seen.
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
			// flag 0 marks success; mainData is then parsed as a JSON array of PregnancyEntity.
			if (result.flag == 0) {// 返回成功
				Gson gson = new Gson();
				List<PregnancyEntity> ret = gson.fromJson(result.mainData,
						new TypeToken<List<PregnancyEntity>>() {
						}.getType());
				// Each entity gives a display map (name, id) for the adapter and a ContentValues
				// row (name, yjid) for the cache.
				data = new ArrayList<HashMap<String, Object>>();
				List<ContentValues> mList = new ArrayList<ContentValues>();
				for (int i = 0; i < ret.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					ContentValues mValues = new ContentValues();
					map.put("name", ret.get(i).getType());
					map.put("id", ret.get(i).getId());
					mValues.put("name", ret.get(i).getType());
					mValues.put("yjid", ret.get(i).getId());
					data.add(map);
					mList.add(mValues);
				}

				adapter.refresh(data);
				mHandler.sendEmptyMessage(0);
				// The current yqid is passed with the rows; loadData only accepts cached rows
				// whose first entry carries the matching yqid.
				assessOperator.savePregnancyEntitywithJson(
						SubPregnancyTestListActivity.this, mList, yqid);
			} else {
				// On failure the list keeps its rows; only the refresh animation is stopped.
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
		// A pull always goes to the network, bypassing the cache, and shows the progress dialog as
		// well.
		loadPregnancyforWeb();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
