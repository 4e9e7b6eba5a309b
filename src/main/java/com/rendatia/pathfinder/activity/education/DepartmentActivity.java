/*
 * Lets the user pick a department, or a category when launched with from equal to 16, and opens
 * its health-education page. onCreate reads the from extra and sets the title and the visibility
 * of the index and search bars. loadData then either rebuilds the expandable list from the static
 * names cache or fetches the names with GetDataTask. Both paths build a DepartmentAdapter over the
 * names, register it as the child-click listener and expand every group. The AssortView listener
 * jumps to the group for a touched index key, and selectDepartment forwards the chosen name and
 * from to ErYuanJkjyActivity.
 */
package com.rendatia.pathfinder.activity.education;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.activity.expert.AssortView;
import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.encyclopedia.EncyclopediaActivity;
import com.rendatia.pathfinder.activity.shanxineryuan.ErYuanJkjyActivity;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class DepartmentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private GeneralSimpleAdapter simpleAdapter;

	private ExpandableListView eListView;
	private AssortView assortView;
	private TextView titleView;
	private View diagnose_query_search_bar;
	
	/**
	 * Stays -1 when the launching intent has no "from" extra; 16 switches the titles and hides the
	 * index and search bars.
	 */
	private int from = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.expert_department);

		from = getIntent().getIntExtra("from", -1);

		init();
		loadData();
	}

	private void loadSimpleData() {
		List<HashMap<String, Object>> list = getToolData();

		simpleAdapter.refresh(list);
	}

	private List<HashMap<String, Object>> getToolData() {
		// Each entry of the prescription_category array becomes one row map keyed "category", the
		// key initSimpleAdapter binds to the item text.
		String[] names = getResources().getStringArray(
				R.array.prescription_category);

		List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("category", names[i]);
			listItem.add(map);
		}

		return listItem;
	}

	@Override
	public String getFeedbackTitle() {
		String title;
		// Mirrors the title chosen in init: 16 gives the category title, and any other value gives
		// the department title.
		switch (from) {
		case 16:
			title = "选择分类";
			break;
		default:
			title = "选择科室";
			break;
		}
		return title;
	}

	private void initSimpleAdapter() {
		simpleAdapter = new GeneralSimpleAdapter(getApplicationContext(),
				new ArrayList<HashMap<String, Object>>(),
				R.layout.information_item, new String[] { "category" },
				new int[] { R.id.information_item_name });

		listView.setAdapter(simpleAdapter);
	}

	private void initSimpleView() {
		// These simple-list helpers are the only code that assigns listView; they show it and hide
		// the expandable list and the index bar.
		titleView = (TextView) findViewById(R.id.hospital_title);
		titleView.setText("选择分类");

		listView = (ListView) findViewById(R.id.list);
		eListView = (ExpandableListView) findViewById(R.id.elist);
		assortView = (AssortView) findViewById(R.id.assort);

		listView.setVisibility(View.VISIBLE);
		eListView.setVisibility(View.GONE);
		assortView.setVisibility(View.GONE);

		listView.setOnItemClickListener(this);
	}

	/**
	 * Static cache shared across instances: a non-empty list lets loadData skip the network call.
	 */
	private static List<String> names;
	private DepartmentAdapter adapter;

	private void loadData() {
		// A cached list is shown at once without a progress dialog; a null or empty cache falls
		// through to a fetch.
		if (names != null && names.size() != 0) {
			adapter = new DepartmentAdapter(this, names);
			eListView.setAdapter(adapter);
			eListView.setOnChildClickListener(adapter);

			int len = adapter.getGroupCount();
			for (int i = 0; i < len; i++) {
				eListView.expandGroup(i);
			}
		} else {
			switch (from) {
			// Every from value takes this branch, so the fetch is the same in both modes.
			default:
				// 获取科室信息
				task = new GetDataTask();
				task.execute(
						new BasicNameValuePair("actionType", "HealthEducation"),
						new BasicNameValuePair("actionCode", "getDepartment"));
				break;
			}

		}
	}

	private void init() {
		eListView = (ExpandableListView) findViewById(R.id.elist);
		assortView = (AssortView) findViewById(R.id.assort);
		assortView
				.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {

					@Override
					public void onTouchAssortUP() {

					}

					@Override
					public void onTouchAssortListener(String str) {
						// Touches before the adapter is built are ignored, since there are no
						// groups to scroll to yet.
						if (adapter == null) {
							return;
						}
						int index = adapter.getAssort().getHashList()
								.indexOfKey(str);
						// -1 means the touched key has no group, so the current selection is left
						// as it is.
						if (index != -1) {
							eListView.setSelectedGroup(index);
						}
					}
				});

		diagnose_query_search_bar = findViewById(R.id.diagnose_query_search_bar);

		titleView = (TextView) findViewById(R.id.hospital_title);

		switch (from) {
		case 16:
			titleView.setText("选择分类");
			assortView.setVisibility(View.GONE);
			diagnose_query_search_bar.setVisibility(View.GONE);
			break;
		default:
			titleView.setText("选择科室");
			break;
		}
	}

	public void selectDepartment(String department) {
		Intent intent = new Intent(getApplicationContext(),
				ErYuanJkjyActivity.class);
		intent.putExtra("type", "sbnk_jkjy");
		intent.putExtra("department", department);
		// The from mode travels with the chosen department in the intent.
		intent.putExtra("from", from);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only positions 0 and 1 lead anywhere; taps on any other row do nothing.
		switch (position) {
		case 0: {
			Intent intent = new Intent(getApplicationContext(),
					ErYuanJkjyActivity.class);
			intent.putExtra("type", "sbnk_xwdt");
			startActivity(intent);
			break;
		}
		case 1: {
			Intent intent = new Intent(getApplicationContext(),
					EncyclopediaActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

	public void search(View view) {
		// Re-fetches even when names is already cached; the task's constructor shows the progress
		// dialog.
		task = new GetDataTask();
		task.execute(new BasicNameValuePair("actionType", "HealthEducation"),
				new BasicNameValuePair("actionCode", "getDepartment"));
	}

	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		public GetDataTask() {
			// Each new task opens its own dialog here, which onPostExecute dismisses through the
			// shared field.
			mProgressDialog = Utils.showProgressDialog(DepartmentActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			if (task.isCancelled()) {
				return null;// 退出操作
			} else {
				List<BasicNameValuePair> querys = new LinkedList<BasicNameValuePair>();
				Collections.addAll(querys, params);
				return request.getData(querys);
			}
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {

			if (!task.isCancelled()) {
				// Only a flag of 0 is parsed; any other flag just closes the dialog.
				if (result.flag == 0) {
					Log.i(getClass().getName(), "onPostExecute -:  result"
							+ result.mainData);
					try {
						JSONArray array = new JSONArray(result.mainData);
						names = new ArrayList<String>();
						for (int i = 0; i < array.length(); i++) {
							String name = array.getString(i).toString();
							// Blank strings and the text "null" are skipped, so a reply of
							// ["A","","B"] stores two names.
							if (name != null && !"null".equals(name)
									&& !"".equals(name))
								names.add(name);
						}

						// The new list has already replaced the static cache, so later visits to
						// this screen reuse it without a request.
						adapter = new DepartmentAdapter(DepartmentActivity.this,
								names);
						eListView.setAdapter(adapter);
						eListView.setOnChildClickListener(adapter);

						// 遍历所有group,将所有项设置成默认展开
						int groupCount = adapter.getGroupCount();
						for (int i = 0; i < groupCount; i++) {
							eListView.expandGroup(i);
						}
					} catch (JSONException e) {
						// A malformed reply leaves no new adapter installed; the dialog is still
						// dismissed below.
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

}
