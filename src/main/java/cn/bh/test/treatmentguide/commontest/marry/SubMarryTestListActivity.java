/*
 * Shows the detail lines of one marriage checkup category, whose id and title arrive as Intent
 * extras. Lines cached under that id are shown straight from AssessDao. Otherwise, and on every
 * pull to refresh, GetDataTask asks the server, sending the id as itemTypeId. It shows each
 * returned string as a row and stores the lines with the id and title for later visits.
 */
package cn.bh.test.treatmentguide.commontest.marry;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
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
 * Description: 婚检小项目菜单列表 
 */
public class SubMarryTestListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener {
	private String tag = SubMarryTestListActivity.class.getSimpleName();
	private TextView titleView;
	private String id = "-1";
	private String name = "";

	private PullToRefreshListView listView;
	private GeneralSimpleAdapter adapter;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}
	};
	private AssessDao assessOperator = new AssessDao(getHelper());
	List<HashMap<String, String>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.sub_marry_test_item_info);
		// The id keys both the cache lookup and the itemTypeId request parameter, and the title is
		// saved with the lines, so both must be read before loadData runs.
		id = getIntent().getExtras().getString("id");
		name = getIntent().getExtras().getString("title");
		init();
		initAdapter();
		loadData();
	}

	private void loadData() {
		data = assessOperator.getMarryDetailEntityInfo(this, id);
		if (data.size() > 0) {
			loadMarryDetailforLocal(data);
		} else {
			loadMarryDetailforWeb();
		}
	}

	private void loadMarryDetailforWeb() {
		// A new task is built each time because an AsyncTask can be executed only once; its
		// constructor opens the progress dialog.
		task = new GetDataTask();
		task.execute(new BasicNameValuePair("actionType", "CommonTest"), new BasicNameValuePair(
				"actionCode", "marrytestItem"), new BasicNameValuePair("itemTypeId", id));
	}

	/**
	 * @title loadMarryDetailforLocal
	 * @param data
	 */
	private void loadMarryDetailforLocal(List<HashMap<String, String>> data) {
		adapter.refresh(data);
	}

	private void initAdapter() {
		// Each row map's "content" value is bound to the content text view, the key the network
		// path writes.
		adapter = new GeneralSimpleAdapter(this.getApplicationContext(),
				new ArrayList<HashMap<String, Object>>(), R.layout.sub_marry_test_item_info_item, new String[] { "content" },
				new int[] { R.id.content });
		listView.setAdapter(adapter, R.id.cure_listItem_Arrowitem, R.id.item_info,
				R.id.cure_listItem_Arrow, true);
	}

	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.marry_listview);
		listView.setOnRefreshListener(this);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("信息详情");

	}
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	@Override
	public void onRefresh() {
		loadMarryDetailforWeb();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 异步读取数据，刷新数据。
	 */
	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		GetDataTask() {
			// Opening the dialog in the constructor ties it to every task created, whether from
			// onCreate or from a pull.
			mProgressDialog = Utils.showProgressDialog(SubMarryTestListActivity.this);
		}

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
			if (!task.isCancelled()) {
				Log.i(tag, result.mainData);
				if (result.flag == 0) {
					Gson gson = new Gson();
					// The reply body is read as a JSON array of strings; the TypeToken keeps the
					// List<String> element type for Gson.
					Type dataType = new TypeToken<List<String>>() {
					}.getType();
					List<String> ret = gson.fromJson(result.mainData, dataType);
					List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
					List<ContentValues> mList = new ArrayList<ContentValues>();
					// Each string becomes both a display map and a ContentValues under the same
					// "content" key, so the screen and the saved copy hold the same lines in the
					// same order.
					for (int i = 0; i < ret.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						ContentValues mValues = new ContentValues();
						map.put("content", ret.get(i).toString());
						mValues.put("content", ret.get(i).toString());
						data.add(map);
						mList.add(mValues);
					}
					adapter.refresh(data);
					mHandler.sendEmptyMessage(0);
					// Saved after the refresh so the next visit with this id is served from the
					// database.
					assessOperator.saveMarryDetailEntitywithJson(SubMarryTestListActivity.this, mList, id, name);
				} else {
					// Any non-zero flag still ends the pull indicator and leaves the current rows
					// in place.
					mHandler.sendEmptyMessage(0);
				}
				// The dialog is dismissed after either branch, and the field is cleared.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}
}
