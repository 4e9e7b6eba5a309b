/*
 * Shows the content lines for one checkup within one pregnancy period; both are chosen by ids
 * passed in the Intent along with the header title. AssessDao is asked first for lines saved under
 * the yjid/yqid pair. When it has none, and on every pull to refresh, GetDataTask requests
 * yunjianDetail from the server, shows each returned string as a row and saves the lines under the
 * same pair.
 */
package cn.bh.test.treatmentguide.commontest.pregnancy;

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
 * Description: 孕期详情列表菜单
 */
public class PregnancyTestInfoActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener {

	private String tag = PregnancyTestInfoActivity.class.getSimpleName();
	private String yjid = "-1";
	private String yqid = "-1";
	private String name = "";
	private String title = "";
	private GeneralSimpleAdapter adapter;
	private PullToRefreshListView listView;
	private TextView textView;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}
	};
	private AssessDao assessOperator = new AssessDao(getHelper());
	private List<HashMap<String, String>> mEntities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.sub_marry_test_item_info);
		// Extras are read before init because init puts title into the header view; yjid and yqid
		// feed both the cache lookup and the request.
		yjid = getIntent().getExtras().getString("yjid");
		yqid = getIntent().getExtras().getString("yqid");
		title = getIntent().getExtras().getString("title");
		init();
		initAdapter();
		loadData();
	}

	private void loadData() {
		mEntities = assessOperator.getPregnancyContent(this, yjid, yqid);
		// Cached lines are used when present; a null or empty result triggers the web request
		// instead.
		if (mEntities != null && mEntities.size() > 0) {
			loadMarryDetailforLocal(mEntities);
		} else {
			loadMarryDetailforWeb();
		}
	}

	private void loadMarryDetailforWeb() {
		task = new GetDataTask();
		mProgressDialog = Utils.showProgressDialog(this);
		// yqid is sent as yunqiId and yjid as yunjianId, the same pair later used as the save key.
		task.execute(new BasicNameValuePair("actionType", "CommonTest"), new BasicNameValuePair(
				"actionCode", "yunjianDetail"), new BasicNameValuePair("yunqiId", yqid),
				new BasicNameValuePair("yunjianId", yjid));
	}

	/**
	 * @title loadMarryDetailforLocal
	 * @param entity
	 */
	private void loadMarryDetailforLocal(List<HashMap<String, String>> entity) {
		adapter.refresh(entity);
	}

	private void initAdapter() {
		// Binds the "content" value of each row map to the content text view.
		adapter = new GeneralSimpleAdapter(this.getApplicationContext(),
				new ArrayList<HashMap<String, Object>>(),
				R.layout.sub_marry_test_item_info_item, new String[] { "content" },
				new int[] { R.id.content });
		listView.setAdapter(adapter, R.id.cure_listItem_Arrowitem, R.id.item_info,
				R.id.cure_listItem_Arrow, true);
	}

	private void init() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.marry_listview);
		listView.setOnRefreshListener(this);
		textView = (TextView) findViewById(R.id.prj_top_text);
		textView.setText(title);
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
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			ReturnInfo info = null;
			// When the task is already cancelled, no request is sent and onPostExecute gets null.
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
					// Gson needs the TypeToken to return a List<String>; the reply body is read as
					// a JSON array of strings.
					Type dataType = new TypeToken<List<String>>() {
					}.getType();
					List<String> ret = gson.fromJson(result.mainData, dataType);
					List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
					List<ContentValues> list = new ArrayList<ContentValues>();
					// Screen rows and database values are built side by side, so the list shown
					// and the list saved match one for one; three strings give three rows and
					// three saved values.
					for (int i = 0; i < ret.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						ContentValues mValues = new ContentValues();
						map.put("content", ret.get(i).toString());
						mValues.put("content", ret.get(i).toString());
						data.add(map);
						list.add(mValues);
					}
					adapter.refresh(data);
					mHandler.sendEmptyMessage(0);
					// Saving under the same yjid and yqid lets the next loadData for this pair
					// skip the network.
					assessOperator.savePregnancyDetailContent(PregnancyTestInfoActivity.this, list, yjid, yqid);
				} else {
					// A reply with a non-zero flag ends the pull indicator but leaves the current
					// rows unchanged.
					mHandler.sendEmptyMessage(0);
				}
				// The dialog opened in loadMarryDetailforWeb is closed here only when the task was
				// not cancelled.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}
}
