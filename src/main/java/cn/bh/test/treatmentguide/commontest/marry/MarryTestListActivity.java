/*
 * Shows the top-level list of marriage checkup categories and opens SubMarryTestListActivity for
 * the tapped one. On create it shows cached MarryEntity rows from AssessDao. If there are none, or
 * when the user pulls to refresh, GetDataTask sends a CommonTest/marrytest request off the main
 * thread, shows the parsed reply and saves it back. The shown rows are kept as maps with "id" and
 * "name" keys, which the click handler reads.
 */
package cn.bh.test.treatmentguide.commontest.marry;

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
import com.rendatia.pathfinder.model.Treatment.entity.MarryEntity;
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
 * Description: 婚检大项目菜单列表
 */
public class MarryTestListActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshListView.OnRefreshListener{
	
	private String tag = MarryTestListActivity.class.getSimpleName();
	private TextView titleView;
	
	private PullToRefreshListView listView;
	private GeneralSimpleAdapter adapter;
	private List<MarryEntity> mEntities;
	/**
	 * Created along with the activity, so it handles messages on the main thread; any message,
	 * whatever its what value, ends the pull-to-refresh animation.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}
	};
	private AssessDao assessOperator = new AssessDao(getHelper());
	/**
	 * Both the network load and loadExpertforLocal assign this field, so after either load
	 * clicks read the rows that are shown.
	 */
	List<HashMap<String, Object>> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up views, init must run before initAdapter so
		// listView exists, and initAdapter must run before loadData because both load paths call
		// adapter.refresh.
		setContainer(R.layout.marry_test_list);
		init();
		initAdapter();
		loadData();
	}
	/**
	 * @title loadData
	 * @description 加载婚检大项目数据
	 */
	private void loadData() {
		// Cache first: a non-empty list from the database is shown with no network call, while a
		// null or empty one falls through to the web request.
		mEntities = assessOperator.getMarryEntityInfo(this);
		if(mEntities!=null && mEntities.size()>0){
			loadExpertforLocal(mEntities);
		}else{
			loadMarryforWeb();
		}
	}
	/**
	 * @title loadExpertforLocal
	 * @param entity
	 */
	private void loadExpertforLocal(List<MarryEntity> entity){
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < entity.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			Long id = entity.get(i).getId();
			String name = entity.get(i).getType();
			map.put("id", id + "");
			// Entries with a null or empty type are left out, so data can be shorter than the
			// entity list; for entities (id 3, type "A") and (id 4, type "") only one row, {id
			// "3", name "A"}, is shown.
			if (!"".equals(name) && null != name) {
				map.put("name", name);
				data.add(map);
			}
		}
		adapter.refresh(data);
	}
	/**
	 * @title loadMarryforWeb
	 * @description 婚检项目大项目从网络加载
	 */
	private void loadMarryforWeb(){
		task = new GetDataTask();
		mProgressDialog = Utils.showProgressDialog(this);
		task.execute(new BasicNameValuePair("actionType", "CommonTest"),
				new BasicNameValuePair("actionCode", "marrytest"));
	}

	private void initAdapter(){
		adapter = new GeneralSimpleAdapter(
				this.getApplicationContext(), new ArrayList<HashMap<String,Object>>(),
				R.layout.information_item,
				new String[] { "name" }, new int[] {R.id.information_item_name});
		listView.setAdapter(adapter, R.id.cure_listItem_Arrowitem, R.id.item_info,
				R.id.cure_listItem_Arrow, true);
	}

	private void init() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("婚检大项目");
		listView = (PullToRefreshListView) findViewById(R.id.marry_listview);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

	}
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this.getApplicationContext(),SubMarryTestListActivity.class);
		String itemId = null;
		String title = null;
		// position is shifted by one for the list header row
		if (data!= null && data.size() > 0) {
			// Concatenating with "" gives a String whether the id was stored as a String by the
			// local load or as a Long by the network load.
			itemId = "" + data.get(position - 1).get("id");
			title = (String) data.get(position - 1).get("name");
		} else {
			itemId = "" + mEntities.get(position - 1).getId();
			title = mEntities.get(position - 1).getType();
		}
		intent.putExtra("id", itemId);
		intent.putExtra("title", title);
		startActivity(intent);

	}
	@Override
	public void onRefresh() {
		// A pull always goes to the network, even when cached rows are shown.
		loadMarryforWeb();

	}
	
	/**
	 * 异步读取数据，刷新数据。
	 */
	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			ReturnInfo info = null;
			// If the task is already cancelled, no request is made and null is returned.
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
				// A flag of 0 is the only case parsed and saved; any other value only ends the
				// indicator.
				if (result.flag == 0) {
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic List<MarryEntity> type,
					// so Gson builds MarryEntity objects.
					Type dataType = new TypeToken<List<MarryEntity>>() {
					}.getType();
					List<MarryEntity> ret = gson
							.fromJson(result.mainData, dataType);
					data = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < ret.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Here the id goes in as the entity's Long value, and rows are kept even
						// when the type is empty.
						map.put("id", ret.get(i).getId());
						map.put("name",ret.get(i).getType());
						data.add(map);
					}
					adapter.refresh(data);
					// Saving after the refresh means the next onCreate finds these entities in the
					// database and skips the network.
					assessOperator.saveMarryEntitywithJson(MarryTestListActivity.this, ret);
				} 
				// Sent whatever the flag, after any adapter refresh, so the indicator always closes.
				mHandler.sendEmptyMessage(0);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}
}
