/*
 * Shows health education titles in a pull-to-refresh list split by type, reading the local
 * database through EducationOperator first and requesting the server only when the cache has no
 * rows for that type and keyword. Tab and search clicks update the shared typeString and flag,
 * then call loadData. GetDataTask sends the request, parses the JSON array into HealthEducation
 * items, caches keyword-free results on a worker thread and swaps them into the adapter. Tapping a
 * row stores its id and the launch mode in GlobalParams and opens EducationContentActivity. A
 * "from" extra of 16 switches both titles to the selection wording.
 */
package com.rendatia.pathfinder.activity.education;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.HealthEducationAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.model.education.dao.EducationOperator;
import com.rendatia.pathfinder.model.education.entity.HealthEducation;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康大讲坛
 */
@SuppressLint({ "ShowToast", "ResourceAsColor" })
public class HealthPulpitActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	// Filled only by appendOldData; the list adapter reads healthEducationsList instead.
	private List<HashMap<String, String>> data = new ArrayList<>();
	private TextView titleView;
	private PullToRefreshListView listView;
	private HealthEducationAdapter healthEducationAdapter;// 健康教育Adapter
	private View footView;
	// Replaced as a whole by appendNewData rather than appended to, and onItemClick indexes into
	// it with position - 1.
	private List<HealthEducation> healthEducationsList = new ArrayList<HealthEducation>();// 健康教育列表数据

	private TextView mTVCommonHealthTopic;// 讲坛预告
	private TextView mTVWomanHealthTopic;// 健康教育

	private TextView prj_depart_tab_line;// 讲坛预告的下划线
	private TextView prj_depart_tab_line2;// 健康教育的下划线

	private ImageView mSearchBtn;// 搜索按钮
	private EditText mSearchKeyWords;// 搜索关键字
	private String keyword = "";
	private Dialog mProgressDialog;// 等待对话框

	// Set to 0 and 1 by the two tab listeners and to 2 by ChildHealthTopic; onRefresh switches on
	// it, but every case reloads the current typeString from the web with no keyword.
	private int flag = 0;
	// Current type label, used both as the cache lookup key and as the "type" request parameter;
	// it starts on the lecture-preview value so the first load in onCreate matches the default
	// tab.
	private String typeString = "讲坛预告";
	// Read with a default of -1; only 16 changes the screen and feedback titles, and the value is
	// forwarded through GlobalParams when a row is opened.
	private int from;// 16表示选择标题
	// Built in a field initializer, so getHelper() runs during construction, before onCreate;
	// every cache read and write in this class goes through this instance.
	private EducationOperator operator = new EducationOperator(getHelper());
	private EducationOperator educationOperator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.health_pulpit);
		from = getIntent().getIntExtra("from", -1);
		// Order matters: init reads from, initAdapter needs the listView found in
		// initPullToRefreshListView, and loadData needs the adapter because appendNewData
		// refreshes it.
		init();
		initFootView();
		initPullToRefreshListView();
		initAdapter();
		initEndListener();
		loadData(typeString, "");
		isShowGuide();
	}

	// Shows the guide dialog once per activity class name; hideGuideCheck records the showing so
	// that later launches skip it.
	private void isShowGuide() {
		String name = HealthPulpitActivity.class.getSimpleName();
		if (SharedPreferencesUtils.guideCheck(this, name)) {
			guideDialog.show();
			setBackground(R.drawable.guide_healtheducation_bg);
			SharedPreferencesUtils.hideGuideCheck(this, name);
		}
	}

	private void init() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		ImageView imgv = ((ImageView) findViewById(R.id.prj_top_back_iv));
		imgv.setImageResource(R.drawable.goto_home);
		String title = "健康大讲坛";
		if (from == 16) {
			title = "选择标题";
		}
		titleView.setText(title);
		mSearchKeyWords = (EditText) findViewById(R.id.prj_search_keyword);
		mSearchKeyWords.setHint("请输入搜索内容");
		mSearchBtn = (ImageView) findViewById(R.id.prj_search_button);
		mTVCommonHealthTopic = (TextView) findViewById(R.id.tv_health_lecture_preview);
		mTVWomanHealthTopic = (TextView) findViewById(R.id.tv_health_education);

		prj_depart_tab_line = (TextView) findViewById(R.id.prj_depart_tab_line);
		prj_depart_tab_line2 = (TextView) findViewById(R.id.prj_depart_tab_line2);

		mTVCommonHealthTopic.setOnClickListener(new CommonHealthTopic(this));// 讲坛预告
		mTVWomanHealthTopic.setOnClickListener(new WomanHealthTopic(this));// 健康教育
		mSearchBtn.setOnClickListener(new SearchHealthTopic(this));// 搜索

		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		// Only toggles the clear button's visibility; changing or clearing the text never reloads
		// the list by itself.
		mSearchKeyWords.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 有输入内容时显示清除按钮
				if (s.length() > 0) {
					mIVClear.setVisibility(View.VISIBLE);
				} else {
					mIVClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mIVClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSearchKeyWords.setText("");
				mIVClear.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 查询数据库中的数据，无数据时加载web数据
	 * 
	 * @param searchType
	 *            ：加载类型，如讲坛预告/健康教育
	 * @param searchWord
	 *            ：标题关键字，为空则搜索所有
	 */
	private void loadData(String searchType, String searchWord) {
		// Cache first: a non-empty result is shown directly, an empty one triggers a network load,
		// and a null result does nothing. Example: the first time the health education tab is
		// opened with an empty cache, size is 0, so loadWebData fetches it.
		List<HealthEducation> educationList = operator.getHealthEducation(
				getApplicationContext(), searchType, searchWord);
		if (null != educationList) {
			int size = educationList.size();
			if (size > 0) {
				appendNewData(educationList);
			} else {
				loadWebData(searchType, searchWord);
			}
		}
	}

	/**
	 * 加载网络数据
	 * 
	 * @param searchType
	 *            ：加载类型，如讲坛预告/健康教育
	 * @param searchWord
	 *            ：标题关键字，为空则搜索所有
	 */
	private void loadWebData(String searchType, String searchWord) {
		// The GetDataTask constructor already shows the progress dialog, and keyWords must be set
		// before execute because onPostExecute uses it to decide whether to cache.
		GetDataTask task = new GetDataTask(searchType);
		task.keyWords = searchWord;
		// The four pairs are passed as varargs to doInBackground, which sends them as the request
		// parameters.
		task.execute(new BasicNameValuePair("actionType", "HealthEducation"),
				new BasicNameValuePair("actionCode", "getTitle"),
				new BasicNameValuePair("type", searchType),
				new BasicNameValuePair("keyWords", searchWord));

	}

	private void initAdapter() {
		healthEducationAdapter = new HealthEducationAdapter(this,
				healthEducationsList);
		listView.setAdapter(healthEducationAdapter, R.id.cure_listItem_Arrowitem,
				R.id.item_info, R.id.cure_listItem_Arrow, true);
	}

	private void initEndListener() {

	}

	private void initFootView() {
		footView = LayoutInflater.from(this).inflate(
				R.layout.news_load_more, null);
	}

	private ImageView mIVClear;

	private void initPullToRefreshListView() {
		// listview加载和刷新
		listView = (PullToRefreshListView) findViewById(R.id.news_listview);
		listView.setOnItemClickListener(this);
		// A pull gesture always bypasses the cache and refetches the whole current type, because
		// the keyword is empty.
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				switch (flag) {
				case 0:
					loadWebData(typeString, "");
					break;
				case 1:
					loadWebData(typeString, "");
					break;
				case 2:
					loadWebData(typeString, "");
					break;
				}
			}
		});

	}

	// Ends the pull-to-refresh animation for any message; onPostExecute also ends it directly in
	// its finally block.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}
	};

	/**
	 * 替换列表数据并刷新
	 * 
	 * @param data
	 */
	public void appendNewData(List<HealthEducation> data) {
		// The list reference itself is replaced, so onItemClick later reads the same list object
		// that was handed to the adapter.
		this.healthEducationsList=data;
		healthEducationAdapter.refresh(healthEducationsList);
	}

	public void appendOldData(List<HashMap<String, String>> data) {
		this.data.addAll(data);
	}

	// 讲坛预告
	private class CommonHealthTopic implements View.OnClickListener {

		private Context mContext;

		public CommonHealthTopic(Context context) {
			this.mContext = context;
		}

		@Override
		public void onClick(View v) {
			// The flag, type and tab colours change before the load, then the search box is
			// cleared; the text watcher then hides the clear button.
			flag = 0;
			typeString = "讲坛预告";
			setSelectColor(mTVCommonHealthTopic);
			setUnSelectColor(mTVWomanHealthTopic);

			setSelectbgColor(prj_depart_tab_line);
			setUnSelectbgColor(prj_depart_tab_line2);

			loadData(typeString, "");
			mSearchKeyWords.setText("");// 清空搜索框内容
		}

	}

	// 健康教育
	private class WomanHealthTopic implements View.OnClickListener {

		private Context mContext;

		public WomanHealthTopic(Context context) {
			this.mContext = context;
		}

		@Override
		public void onClick(View v) {
			flag = 1;
			typeString = "健康教育";
			setSelectColor(mTVWomanHealthTopic);
			setUnSelectColor(mTVCommonHealthTopic);

			setSelectbgColor(prj_depart_tab_line2);
			setUnSelectbgColor(prj_depart_tab_line);
			loadData(typeString, "");
			mSearchKeyWords.setText("");// 清空搜索框内容
		}
	}

	// 儿童
	private class ChildHealthTopic implements View.OnClickListener {

		private Context mContext;

		public ChildHealthTopic(Context context) {
			this.mContext = context;
		}

		@Override
		public void onClick(View v) {
			// Has no tab of its own, so both tabs and both underlines are shown as unselected.
			flag = 2;
			typeString = "幼儿健康";
			setUnSelectColor(mTVWomanHealthTopic);
			setUnSelectColor(mTVCommonHealthTopic);

			setUnSelectbgColor(prj_depart_tab_line);
			setUnSelectbgColor(prj_depart_tab_line2);
			loadData(typeString, "");
			mSearchKeyWords.setText("");// 清空搜索框内容
		}
	}

	// 搜索
	private class SearchHealthTopic implements View.OnClickListener {
		private Context mContext;

		public SearchHealthTopic(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public void onClick(View v) {
			// An empty keyword is ignored. A keyword search that reaches the network is not
			// cached, because GetDataTask only saves when keyWords is empty.
			String searchByKeyWords = mSearchKeyWords.getText().toString();
			if (null == searchByKeyWords || searchByKeyWords.equals("")) {
				return;
			}
			// 按关键字加载数据
			loadData(typeString, searchByKeyWords);

			// Toggles the soft keyboard after a search is started.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 切换软键盘
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * 异步访问网络
	 */
	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		String type;
		String keyWords = "";

		/**
		 * 
		 * @param type
		 *            加载类型，如讲坛预告/健康教育
		 */
		public GetDataTask(String type) {
			this.type = type;
			mProgressDialog = Utils.showOnlyProgressDialog(
					HealthPulpitActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// Runs on the background thread; the varargs are copied into a list because
			// request.getData takes a List.
			List<BasicNameValuePair> tempParams = new LinkedList<BasicNameValuePair>();
			Collections.addAll(tempParams, params);

			return request.getData(tempParams);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Only flag 0 updates the list. The pull-to-refresh animation ends and the progress
			// dialog is dismissed in every case.
			if (result.flag == 0) {
				System.out.print(result.mainData);
				ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

				List<HealthEducation> healthEducations = new ArrayList<HealthEducation>();
				JSONArray arr;
				try {
					// Each element needs id, title, createTime and imagepath; one missing key
					// throws JSONException, so the whole response is dropped, the shown list stays
					// as it was and finally still ends the refresh.
					arr = new JSONArray(result.mainData);
					for (int i = 0; i < arr.length(); i++) {
						HealthEducation education = new HealthEducation();
						JSONObject obj = arr.getJSONObject(i);
						// The type comes from the task, not from the response, so cached rows are
						// filed under the tab that requested them.
						education.setType(type);
						education.setId(obj.getLong("id"));
						education.setTitle(obj.getString("title"));
						education.setDate(obj.getString("createTime"));
						education.setIconUrl(obj.getString("imagepath"));
						healthEducations.add(education);
					}
					// Only a non-empty response of a load without keyword is cached. The write runs
					// on its own thread so database work stays off the UI thread, while the list
					// refresh below does not wait for it.
					if (healthEducations.size() > 0 && "".equals(keyWords)) {
						final List<HealthEducation> newData = healthEducations;
						new Thread(new Runnable() {
							@Override
							public void run() {
								operator.saveHealthEducationInfos(
										getApplicationContext(), newData);

							}
						}).start();
					}
					mHandler.sendEmptyMessage(0);

					appendNewData(healthEducations);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					listView.onRefreshComplete();
				}
			} else {
				listView.onRefreshComplete();
			}
			// Cleared after dismissing, so a later call finds null; each new GetDataTask
			// constructor assigns a fresh dialog here.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked item comes from the raw position, while the titles come from
		// healthEducationsList at position - 1; for example, tapping position 1 reads element 0's
		// title.
		HealthEducation news = (HealthEducation) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(getApplicationContext(),
				EducationContentActivity.class);
		intent.putExtra("type_detail", "sbnk_jkjy");
		intent.putExtra("type_title", healthEducationsList.get(position - 1).getTitle());
		intent.putExtra("type_sub_title", healthEducationsList.get(position - 1).getTitle());
		intent.putExtra("type_eryuan", "HealthPulpitActivity");
		// The item id and launch mode go through the GlobalParams singleton rather than the
		// intent, so EducationContentActivity is expected to read them from there.
		GlobalParams.getInstance().setNewsID(news.getId().toString());
		GlobalParams.getInstance().setFrom(from);
		startActivity(intent);
	}

	@Override
	public String getFeedbackTitle() {
		// Mirrors the title logic in init, but the default here is the health education label
		// rather than the screen title.
		String title = "健康教育";
		switch (from) {
		case 16:
			title = "选择标题";
			break;
		default:
			break;
		}
		return title;
	}

}
