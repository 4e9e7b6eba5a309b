/*
 * Lists text items for the children exam category. It reads them from local storage first and
 * fetches them over the network only when nothing is stored or the user pulls to refresh. A fetch
 * runs GetDataTask, which parses the reply's mainData as a JSON list of strings and shows each
 * string as a row. It then stops the refresh indicator through mHandler and saves the rows through
 * AssessDao, so the next visit loads them locally. The task, request and progress dialog fields
 * come from the base class; task is replaced on each fetch.
 */
package cn.bh.test.treatmentguide.commontest.children;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ChildrenTestListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener {

	private String tag = ChildrenTestListActivity.class.getSimpleName();
	private TextView titleView;
	private PullToRefreshListView listView;
	private GeneralSimpleAdapter adapter;
	/**
	 * Any message stops the pull-to-refresh indicator. It is sent after every response.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		};
	};
	/**
	 * Built when the activity object is constructed, before onCreate runs, so getHelper is called
	 * at that point.
	 */
	private AssessDao assessOperator = new AssessDao(getHelper());
	/**
	 * Holds rows read from local storage in loadData; the network path builds its own list.
	 */
	List<HashMap<String, String>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.sub_marry_test_item_info);
		init();
		initAdapter();
		loadData();
	}

	/**
	 * 描述 初始化控件
	 * @return void
	 */
	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.marry_listview);
		listView.setOnRefreshListener(this);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("信息详情");
	}

	/**
	 * 描述 初始化adapter
	 * @return void
	 */
	private void initAdapter() {
		// The adapter starts empty and binds the value under key "content" into R.id.content. The
		// task and the DAO use the same key.
		adapter = new GeneralSimpleAdapter(getApplicationContext(), new ArrayList<HashMap<String, Object>>(), R.layout.sub_marry_test_item_info_item,
				new String[] { "content" }, new int[] { R.id.content });
		listView.setAdapter(adapter, R.id.cure_listItem_Arrowitem, R.id.item_info, R.id.cure_listItem_Arrow, true);
	}

	/**
	 * 描述 加载数据
	 * @return void
	 */
	private void loadData() {
		data = assessOperator.getChildrenEntity(this);
		// An empty local result is what triggers the fetch. On a first visit nothing is saved, so
		// a request is made; after a successful save, later visits read the saved rows with no
		// request.
		if (data.size() > 0) {
			// 加载本地数据
			loadChildrenforLocal(data);
		} else {
			// 加载网络数据
			loadChildrenforWeb();
		}
	}

	/**
	 * 描述 加载本地数据
	 * @param data
	 * @return void
	 */
	private void loadChildrenforLocal(List<HashMap<String, String>> data) {
		adapter.refresh(data);
	}

	/**
	 * 描述 加载网络数据
	 * @return void
	 */
	private void loadChildrenforWeb() {
		// Each fetch creates a new task, since an AsyncTask instance can be executed only once.
		// The dialog is kept in a field so onPostExecute can dismiss it.
		task = new GetDataTask();
		mProgressDialog = Utils.showProgressDialog(this);
		task.execute(new BasicNameValuePair("actionType", "CommonTest"), new BasicNameValuePair("actionCode", "childselect"));
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		@Override
		protected ReturnInfo doInBackground(final BasicNameValuePair... params) {
			// Checks the shared task field rather than this instance; both are the same while no
			// newer fetch has replaced the field.
			if (task.isCancelled())
				return null;

			List<BasicNameValuePair> temp = new LinkedList<BasicNameValuePair>();
			Collections.addAll(temp, params);

			// 获取数据
			final ReturnInfo returnInfo = request.getData(temp);
			return returnInfo;
		}

		@Override
		protected void onPostExecute(ReturnInfo returnInfo) {
			if (task.isCancelled())
				return;
			Log.i(tag, returnInfo.mainData);
			// A flag of 0 marks success. Any other flag only stops the refresh indicator and
			// dismisses the dialog, leaving the current rows shown.
			if (0 == returnInfo.flag) {
				Gson gson = new Gson();
				// For example, mainData ["a","b"] yields two maps for display and two
				// ContentValues for storage, each holding its string under "content".
				List<String> ret = gson.fromJson(returnInfo.mainData, new TypeToken<List<String>>() {
				}.getType());
				List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
				List<ContentValues> mList = new ArrayList<ContentValues>();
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
				// Saving after display is what lets loadData find local rows on the next visit.
				assessOperator.saveChildrenEntity(ChildrenTestListActivity.this, mList);
			} else {
				mHandler.sendEmptyMessage(0);
			}
			// Setting the field to null after dismissing means a later response will not dismiss
			// the same dialog again.
			if (null != mProgressDialog) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always goes to the network, bypassing any rows already stored locally.
		loadChildrenforWeb();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
