/*
 * Lists the pregnancy periods and opens SubPregnancyTestListActivity for the tapped one.
 * SubPregnancyEntity rows come from AssessDao when any are cached. Otherwise they come from a
 * CommonTest/yunqi request run by GetDataTask, which every pull to refresh also uses. Fresh
 * results replace the shown rows and are saved back for the next visit. The data field holds the
 * shown rows as maps with "id" and "name", and the click handler turns a tapped position into the
 * id sent with the Intent.
 */
package cn.bh.test.treatmentguide.commontest.pregnancy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.model.Treatment.entity.SubPregnancyEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Description: 孕期项目列表
 */
public class PregnancyTestListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshListView.OnRefreshListener {
	private String tag = PregnancyTestListActivity.class.getSimpleName();
	private TextView titleView;
	private PullToRefreshListView listView;
	private GeneralSimpleAdapter adapter;
	private List<SubPregnancyEntity> mEntities;
	/**
	 * Built along with the activity on the main thread, so handleMessage runs there and can touch
	 * the list view.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}

	};
	private AssessDao assessOperator = new AssessDao(getHelper());
	/**
	 * Both the network load and loadSubPregnancyLocal assign this field, so clicks read the rows
	 * that are shown.
	 */
	List<HashMap<String, Object>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.pregnancy_test_list);
		// The layout is set first so init can find views, then the adapter is built so either load
		// path can refresh it.
		init();
		initAdapter();
		loadData();
	}

	/**
	 * @title loadData
	 * @description 加载数据
	 */
	private void loadData() {
		mEntities = assessOperator.getSubPregnancyDetailEntityInfo(this);
		if (mEntities != null && mEntities.size() > 0) {
			loadSubPregnancyLocal(mEntities);
		} else {
			loadSubPregnancyforWeb();
		}
	}

	/**
	 * @title loadSubPregnancyLocal
	 * @param entity
	 */
	private void loadSubPregnancyLocal(List<SubPregnancyEntity> entity) {
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < entity.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			Long id = entity.get(i).getId();
			String name = entity.get(i).getType();
			map.put("id", id + "");
			// Types that are null or empty are dropped, so a cache of (id 7, "A") and (id 8, null)
			// shows a single row whose id is the string "7".
			if (!"".equals(name) && null != name) {
				map.put("name", name);
				data.add(map);
			}
		}
		adapter.refresh(data);
	}

	/**
	 * @title loadSubPregnancyforWeb
	 * @description 孕期数据从网站获取
	 */
	private void loadSubPregnancyforWeb() {
		task = new GetDataTask();
		mProgressDialog = Utils.showProgressDialog(this);
		task.execute(new BasicNameValuePair("actionType", "CommonTest"), new BasicNameValuePair(
				"actionCode", "yunqi"));
	}

	private void initAdapter() {
		// The adapter starts with no rows and shows each map's "name" in information_item_name.
		adapter = new GeneralSimpleAdapter(this.getApplicationContext(),
				new ArrayList<HashMap<String, Object>>(), R.layout.information_item,
				new String[] { "name" }, new int[] { R.id.information_item_name });
		listView.setAdapter(adapter, R.id.cure_listItem_Arrowitem, R.id.item_info,
				R.id.cure_listItem_Arrow, true);
	}

	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.pregnancy_listview);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("孕期");
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

	}
	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this.getApplicationContext(), SubPregnancyTestListActivity.class);
		String itemId = null;
		// Every tapped period opens the next screen with this same fixed title; only the id
		// varies.
		String title = "孕检";
		// position is shifted by one for the list header row
		if (data != null && data.size() > 0) {
			// Appending "" yields a String whether the map holds the String id from the cache path
			// or the Long from the network path; tapping position 1 sends the id of row 0.
			itemId = data.get(position - 1).get("id") + "";
		} else {
			itemId = mEntities.get(position - 1).getId() + "";
		}
		intent.putExtra("id", itemId);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		loadSubPregnancyforWeb();
	}

	/**
	 * 异步读取数据，刷新数据。
	 */
	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			ReturnInfo info = null;
			if (!task.isCancelled()) {
				List<BasicNameValuePair> querys = new LinkedList<BasicNameValuePair>();
				Collections.addAll(querys, params);
				info = request.getData(querys);
			}
			return info;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Only a flag of 0 is parsed; other values just end the refresh indicator.
			if (!task.isCancelled()) {
				if (result.flag == 0) {
					Gson gson = new Gson();
					// The TypeToken carries the List<SubPregnancyEntity> type, so Gson builds
					// entity objects.
					Type dataType = new TypeToken<List<SubPregnancyEntity>>() {
					}.getType();
					List<SubPregnancyEntity> ret = gson.fromJson(result.mainData, dataType);
					data = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < ret.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Unlike the cache path, rows with an empty type are kept here, and the id
						// is stored as a Long.
						map.put("name", ret.get(i).getType());
						map.put("id", ret.get(i).getId());
						data.add(map);
					}
					adapter.refresh(data);
					mHandler.sendEmptyMessage(0);
					// Saved after the display refresh so the next onCreate reads these entities
					// from the database.
					assessOperator.saveSubPregnancyEntitywithJson(PregnancyTestListActivity.this,
							ret);
				} else {
					mHandler.sendEmptyMessage(0);
				}
				// The dialog from loadSubPregnancyforWeb is closed here only when the task was not
				// cancelled.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}

}
