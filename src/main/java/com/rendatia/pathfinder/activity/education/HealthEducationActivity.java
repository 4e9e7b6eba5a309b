/*
 * Shows a list of health education articles in three categories, with a keyword search and
 * pull-to-refresh. loadData asks the local store through operator first and only falls back to the
 * network when the store returns an empty list. GetDataTask posts the request, turns the JSON
 * reply into HealthEducation objects, saves results fetched without a keyword, and swaps them into
 * the adapter. The tab handlers keep flag and typeString in step, and every later load reads
 * typeString. Tapping an item passes its id and the from value through the GlobalParams singleton
 * before opening EducationContentActivity.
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

@SuppressLint({ "ShowToast", "ResourceAsColor" })
public class HealthEducationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener{

	/** ListView控件 */
	private PullToRefreshListView listView;
	/** 底部布局 */
	private View footView;
	/** 标题    */
	private TextView titleView;
	/** 健康教育列表适配器 */
	private HealthEducationAdapter healthEducationAdapter;
	/** 数据模型 */
	private List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	/** 健康教育集合 */
    private List<HealthEducation> healthEducationsList = new ArrayList<HealthEducation>();

    /** 从哪个模块跳转到本页面 */
	private int from;
	// Not read by the loading code; loadData and loadWebData take their keyword as a parameter of
	// the same name.
	private String keyword = "";
	
	/** 当前分类：0 大众健康，1 妇女健康，2 幼儿健康 */
	private int flag = 0;
	
	/** 搜索框 */
	private  EditText mSearchKeyWords;
	/** 搜索按钮 */
	private ImageView mSearchBtn;
	/** 大众健康 */
	private TextView mTVCommonHealthTopic;
	/** 妇女健康 */
	private TextView mTVWomanHealthTopic;
	/** 儿童健康 */
	private TextView mTVChildHealthTopic;
	private TextView  prj_depart_tab_line;
	private TextView  prj_depart_tab_line2;
	private TextView  prj_depart_tab_line3;
	// Category label sent as the type both to the store query and to the network request; it
	// starts at the category matching flag 0.
	private String typeString = "大众健康";
	private EducationOperator educationOperator;
	// Created when the activity object is constructed, before onCreate; every store read and write
	// in this class goes through this instance.
	private EducationOperator operator = new EducationOperator(getHelper());
	private Dialog mProgressDialog;
    private ImageView mIVClear;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.educations);
		// Defaults to -1 when the extra is absent; the value 16 switches the title in init and
		// getFeedbackTitle.
		from = getIntent().getIntExtra("from", -1);	
		init();
		initFootView();
		initPullToRefreshListView();
		initAdapter();
		initEndListener();
		// This must come after initAdapter, because a store hit calls appendNewData, which
		// refreshes healthEducationAdapter.
		loadData(typeString,"");
		
		isShowGuide();
	}

	/**
	 * 首次打开，展示引导和背景设置
	 */
	private void isShowGuide() {
		String guideKey = HealthEducationActivity.class.getSimpleName();
		// The guide and background are shown only when guideCheck returns true for this class's
		// key, and the same key is then passed to hideGuideCheck.
		if(SharedPreferencesUtils.guideCheck(this, guideKey)){
			guideDialog.show();
			setBackground(R.drawable.guide_healtheducation_bg);
			SharedPreferencesUtils.hideGuideCheck(this, guideKey);
		}
	}
	private void init() {
		this.titleView = (TextView) findViewById(R.id.prj_top_text);
		this.titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		String title = "健康教育";
		if(from==16){
			title = "选择标题";
		}
		this.titleView.setText(title);
		mSearchKeyWords = (EditText) findViewById(R.id.prj_search_keyword);
		mSearchKeyWords.setHint("请输入搜索内容");
		mSearchBtn = (ImageView) findViewById(R.id.prj_search_button);
	    mTVCommonHealthTopic = (TextView) findViewById(R.id.tv_common_health_hot);
	    mTVWomanHealthTopic = (TextView) findViewById(R.id.tv_woman_health_woman);
	    mTVChildHealthTopic = (TextView) findViewById(R.id.tv_baby_health_child);
	    prj_depart_tab_line = (TextView) findViewById(R.id.prj_depart_tab_line);
	    prj_depart_tab_line2 = (TextView) findViewById(R.id.prj_depart_tab_line2);
	    prj_depart_tab_line3 = (TextView) findViewById(R.id.prj_depart_tab_line3);

	    mTVCommonHealthTopic.setOnClickListener(new CommonHealthTopic(HealthEducationActivity.this));	    
		mTVWomanHealthTopic.setOnClickListener(new WomanHealthTopic(HealthEducationActivity.this));	    		
		mTVChildHealthTopic.setOnClickListener(new ChildHealthTopic(HealthEducationActivity.this));		
		mSearchBtn.setOnClickListener(new SearchHealthTopic(HealthEducationActivity.this));
		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mSearchKeyWords.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon shows while the box holds text and hides when it is empty.
				if(s.length()>0){
					mIVClear.setVisibility(View.VISIBLE);
				}else{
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
		// Clearing only empties the box and hides the icon; the list keeps whatever the last
		// search loaded.
		mIVClear.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				mSearchKeyWords.setText("");
				mIVClear.setVisibility(View.GONE);
			}
		});
	}
	// A non-empty store result is shown directly, an empty one triggers a network load, and a null
	// result changes nothing. For example, a keyword with no stored match goes to the network with
	// that keyword.
	private void loadData(String type, String keyword) {
		List<HealthEducation> educations =	operator.getHealthEducation(getApplicationContext(), type,keyword);
		if(educations != null){
			int count = educations.size();
			if(count > 0){
				appendNewData(educations);
			}else{
				loadWebData(type, keyword);
			}
		}
	}
	private void loadWebData(String type,String keyword) {
		GetDataTask getDataTask = new GetDataTask(type);
		getDataTask.keyWords = keyword;
		// Sends four name-value pairs; type carries the Chinese category label, and keyWords is
		// empty for plain category loads.
		getDataTask.execute(new BasicNameValuePair("actionType",
				"HealthEducation"),
				new BasicNameValuePair("actionCode", "getTitle"),
				new BasicNameValuePair("type", type),
				new BasicNameValuePair("keyWords",keyword)
				);
	}
	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		String type;
		String keyWords = "";
		/**
		 * Runs on the calling thread and opens the progress dialog, which is kept in the activity
		 * field that onPostExecute dismisses and clears.
		 */
		public GetDataTask(String type) {
			this.type = type;
			mProgressDialog = Utils.showOnlyProgressDialog(HealthEducationActivity.this);

		}
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
			Collections.addAll(pairs, params);
			// request comes from BaseActivity and runs here on the background thread.
			return request.getData(pairs);
		}
		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Only flag 0 is treated as success; any other value just ends the refresh and closes
			// the dialog.
			if (result.flag == 0) {
				System.out.print(result.mainData);
				List<HashMap<String, String>> newData = new ArrayList<HashMap<String, String>>();
				final List<HealthEducation> newData2 = new ArrayList<HealthEducation>();
				try {
					JSONArray arr = new JSONArray(result.mainData);
					// Each element must have id, title, createTime and imagepath. A missing key
					// throws JSONException, which skips the rest of the parsing and the append, so
					// the old list stays on screen.
					for (int i = 0; i < arr.length(); i++) {
						HashMap<String, String> xmlItem = new HashMap<String, String>();
						HealthEducation healthEducation = new HealthEducation ();
						JSONObject obj = arr.getJSONObject(i);
						// The category comes from the task, not from the JSON, so saved rows are
						// filed under the type that was requested.
						healthEducation.setType(type);
						healthEducation.setId(obj.getLong("id"));
						healthEducation.setTitle(obj.getString("title"));
						healthEducation.setDate(obj.getString("createTime"));
						healthEducation.setIconUrl(obj.getString("imagepath"));
						newData2.add(healthEducation);
						newData.add(xmlItem);
					}
					// Results of a load without keyword are persisted off the UI thread so the next
					// loadData for this category is served from the store. An empty response writes
					// nothing, so that category keeps going to the network.
					if (newData2.size() > 0 && "".equals(keyWords)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								operator.saveHealthEducationInfos(getApplicationContext(), newData2);
							}
						}).start();
					}
					mHandler.sendEmptyMessage(0);
					// The whole list is replaced even when the reply is an empty array, so a
					// search with no results clears the list.
					appendNewData(newData2);
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					listView.onRefreshComplete();
				}
			} else {
				listView.onRefreshComplete();
			}
			// Runs after both branches, so the dialog also closes after a parse failure.
			if(mProgressDialog != null){
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}
	
	/**
	 * 初始化健康教育适配器
	 */
	private void initAdapter() {
		// The adapter starts with the empty initial list; appendNewData later hands it each new
		// list through refresh.
		healthEducationAdapter = new HealthEducationAdapter(this,healthEducationsList);
		listView.setAdapter(healthEducationAdapter,
				R.id.cure_listItem_Arrowitem, R.id.item_info,
				R.id.cure_listItem_Arrow, true);
	}
	

	/**
	 * 初始化列表监听器
	 */
	private void initEndListener() {
	}

	/**
	 * 初始化底部加载更多
	 */
	private void initFootView() {
		footView = LayoutInflater.from(this).inflate(R.layout.news_load_more,
				null);
	}
	/**
	 * 初始化列表
	 */
	private void initPullToRefreshListView() {
		listView = (PullToRefreshListView) findViewById(R.id.news_listview);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// All three cases do the same thing: they reload typeString from the network with
				// an empty keyword. A refresh therefore ignores the search box, and its results
				// get saved. A flag outside 0 to 2 does nothing.
				switch (flag) {
				case 0:
					loadWebData(typeString,"");
					break;
				case 1:
					loadWebData(typeString,"");
					break;
				case 2:
					loadWebData(typeString,"");
					break;

				default:
					break;
				}
			
				
			}
		});
	}

	/**
	 * 结束下拉刷新状态
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message ends the refresh, whatever its what value.
			listView.onRefreshComplete();
		
		}

	};
	
	/**
	 * 加载新数据
	 * 
	 * @param newData
	 *            健康教育列表对象
	 */
	public void appendNewData(List<HealthEducation>newData) {
		// Keeps the given list itself rather than a copy, so the field and the adapter both hold
		// the caller's list.
		healthEducationsList = newData;
		healthEducationAdapter.refresh(healthEducationsList);
	}
	/**
	 * 加载旧数据
	 * 
	 * @param oldData
	 *            列表数据
	 */
	public void appendOldData(List<HashMap<String, String>> oldData) {
		// Adds to data, which is a separate list from healthEducationsList, the one the adapter
		// shows.
		data.addAll(oldData);
	}
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each adapter item is a HealthEducation, and the cast depends on that.
		HealthEducation healthEducation = (HealthEducation) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(getApplicationContext(),EducationContentActivity.class);
		intent.putExtra("type_detail", "sbnk_jkjy");
		intent.putExtra("type_title", healthEducation.getTitle());
		// The article id travels through the GlobalParams singleton, not the intent; the Long id
		// is turned into a string.
		GlobalParams.getInstance().setNewsID(healthEducation.getId().toString());
		GlobalParams.getInstance().setFrom(from);
		startActivity(intent);
	}
	
	private class CommonHealthTopic implements View.OnClickListener {
		
		private Context mContext;
		
		public CommonHealthTopic(Context context) {
		    mContext = context;
		}
		
		@Override
		public void onClick(View v) {
			// flag and typeString change before loadData, because both loadData and a later
			// pull-to-refresh read typeString. Emptying the box afterwards only hides the clear
			// icon and does not load again.
			flag = 0;
        	typeString = "大众健康";
        	setSelectColor(mTVCommonHealthTopic);
        	setUnSelectColor(mTVWomanHealthTopic);
        	setUnSelectColor(mTVChildHealthTopic);
        	setSelectbgColor(prj_depart_tab_line);
        	setUnSelectbgColor(prj_depart_tab_line2);
        	setUnSelectbgColor(prj_depart_tab_line3);
        	loadData(typeString,"");
        	mSearchKeyWords.setText("");

		}
		
	}
	
	private class WomanHealthTopic implements View.OnClickListener {
		
		private Context mContext;
		
		public WomanHealthTopic(Context context) {
		    mContext = context;
		}
		
		@Override
		public void onClick(View v) {
			// Same sequence as the common tab, with flag 1 and the middle tab and line
			// highlighted.
			flag = 1;
        	typeString = "妇女健康";
        	setSelectColor(mTVWomanHealthTopic);
        	setUnSelectColor(mTVCommonHealthTopic);
        	setUnSelectColor(mTVChildHealthTopic);
        	setSelectbgColor(prj_depart_tab_line2);
        	setUnSelectbgColor(prj_depart_tab_line);
        	setUnSelectbgColor(prj_depart_tab_line3);
        	loadData(typeString,"");
        	mSearchKeyWords.setText("");
		}
		
	}

	
	private class ChildHealthTopic implements View.OnClickListener {
		
		private Context mContext;
		public ChildHealthTopic(Context context) {
		    mContext = context;
		}
		@Override
		public void onClick(View v) {
			// Same sequence as the other tabs, with flag 2 and the third tab and line highlighted.
			flag = 2;
        	typeString = "幼儿健康";
        	setSelectColor(mTVChildHealthTopic);
        	setUnSelectColor(mTVWomanHealthTopic);
        	setUnSelectColor(mTVCommonHealthTopic);
        	setSelectbgColor(prj_depart_tab_line3);
        	setUnSelectbgColor(prj_depart_tab_line);
        	setUnSelectbgColor(prj_depart_tab_line2);
        	loadData(typeString,"");
        	mSearchKeyWords.setText("");
		}
		
	}
	
	private class SearchHealthTopic implements View.OnClickListener {
		
		private Context mContext;
		
		public SearchHealthTopic(Context context) {
		    mContext = context;
		}
		
		@Override
        public void onClick(View v) {
        	String key = mSearchKeyWords.getText().toString();
        	// An empty box does nothing. A search covers only the current category: stored matches
        	// are shown without a request, and results fetched with a keyword are never saved.
        	if(key != null && !key.equals("")){
        	loadData(typeString,key);
        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        	// toggleSoftInput flips the keyboard's current state rather than forcing it closed.
        	imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS );
        	}
    	}
	}
	@Override
	public String  getFeedbackTitle(){
		String title;
		switch (from) {
		case 16:
			title = "选择标题";
			break;
		default:
			title = "健康教育";
			break;
		}
		return title;
	}
}
