/*
 * Shows one observation template across three tabs: scheduled items for a chosen day, the
 * template's content sections, and health log entries for a date range. Depending on isNeedReload
 * and the offline flag, loadData either reads records from the local database or starts
 * GetDataTask. GetDataTask fetches the template JSON and expands each item's delay, duration and
 * cycle into dated ItemRecordVo rows. It then starts two threads that save the data, and both must
 * report to finishLoadingHandler before isFinishLoad is set. Until then, list clicks are parked in
 * holder and replayed through triggerClickHandler. The sign field, set by the tab group, decides
 * how onItemClick handles a click.
 */
package com.rendatia.pathfinder.activity.observation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bh.test.activity.MainActivity;
import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;
import com.rendatia.pathfinder.adapter.observation.CalendarAdapter;
import com.rendatia.pathfinder.component.MarqueeText;
import com.rendatia.pathfinder.component.wheel.IPhoneDataPickerUtil;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.observation.IDownloadObserver;
import com.rendatia.pathfinder.model.observation.dao.ObservationOperator;
import com.rendatia.pathfinder.model.observation.dao.SQLConstants;
import com.rendatia.pathfinder.model.observation.entity.ItemRecordVo;
import com.rendatia.pathfinder.model.observation.entity.TEMPAdDepartmentTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPCureResult;
import com.rendatia.pathfinder.model.observation.entity.TEMPDepartment;
import com.rendatia.pathfinder.model.observation.entity.TEMPDirectionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPEffectInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemAnswerInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemGuideInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemRecordInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPOfflineAdDepartmentTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPOfflineDepartment;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPSuggestionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPTemplateInfo;
import com.rendatia.pathfinder.model.observation.service.DailyObservationService;
import com.rendatia.pathfinder.model.observation.service.ObservationService;
import com.rendatia.pathfinder.utilities.DateUtil;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class DailyObserveActivity extends BaseActivity implements OnItemClickListener,OnClickListener,IDownloadObserver{
	/**
	 * mainData keeps the raw JSON returned by the server; doInBackground sets it and the
	 * database-save thread reads it.
	 */
	private String tag = "DailyObserveActivity", mainData;
	private ObservationService service = new ObservationService();
	private View moveFirstView,moveLastView,moveNextView,movePrevView,RCZDLeap,OtherLeap,JKRZLeap;
	private RelativeLayout rel;
	/**
	 * Both start false so the first onResume after onCreate skips reloading, because onCreate has
	 * just loaded the data; every later resume reloads.
	 */
	private boolean isNew, isBack;
	private ListView RCZDListView,OtherListView,JKRZListView;
	private RadioGroup group;
	/**
	 * Day shown on the daily tab; the navigation buttons move it, and onClick and onResume query
	 * records for this single day.
	 */
	private Date date = new Date();
	private CalendarAdapter RCZDAdapter;
	private TextView timeShowView,toTimeView,fromTimeView,addLogBtn;
	private ImageView mAddLog;
	private Dialog mProgressDialog;
	private GeneralSimpleAdapter JKRZAdapter;
	private Button searchLog;
	/**
	 * Values stored in sign to record which tab is active; onItemClick and switchBtn branch on
	 * them.
	 */
	public static final int Tab1 = 1,Tab2 = 2,Tab3 = 3;
	public static final int REQUEST_CODE_ADD_LOG = 1;
	private static final int REQUEST_CODE_GET_TEMPLATE_ID = 2;
	/**
	 * These four lists are rebuilt by checkTemplateInfor and passed whole to OtherActivity when a
	 * section row is clicked.
	 */
	private ArrayList<TEMPCureResult> CureResultMap=new ArrayList<TEMPCureResult>();
	private ArrayList<TEMPEffectInfo> EffectInfoMap=new ArrayList<TEMPEffectInfo>();
	private ArrayList<TEMPDirectionInfo> DirectionInfoMap=new ArrayList<TEMPDirectionInfo>();
	private ArrayList<TEMPSuggestionInfo> SuggestionInfoMap=new ArrayList<TEMPSuggestionInfo>();
	/**
	 * Section titles in display order; OtherListView's adapter is built from this same list, so a
	 * row position indexes straight into it.
	 */
	private ArrayList<String> dataList=new ArrayList<String>();
	private Long templateId;
	/**
	 * Last click received while loading was unfinished; a newer click overwrites it, so only the
	 * most recent one is replayed.
	 */
	private Holder holder;
	/**
	 * Set from the parsed server JSON in loadItemRecord; stays null after a local load, which
	 * makes the get...List methods query the database instead.
	 */
	List<TEMPTemplateInfo> TemplateInfos;
	public int doctorCount;
	private ObservationOperator operator = new ObservationOperator(getHelper(), this);
	private MarqueeText title;
	private View loadingDialog;
	private BigModuleListviewAdapter mBigModuleListviewAdapter;
	private RadioButton mRBDailyGuide, mRBExpertTips;
	private TextView mTVDailyGuide, mTVExpertTips;
	private TextView mTVSelectItem;
	/**
	 * Replays the parked click once. holder is cleared before onItemClick runs, so a second
	 * message does nothing.
	 */
	private Handler triggerClickHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (holder != null) {
				Holder h = holder;
				holder = null;
				onItemClick(h.parent, h.view, h.position, h.id);
			}
		};
	};
	/**
	 * isFinishLoad gates onItemClick and switchBtn; isDownLoading is true while the save thread is
	 * writing the JSON to the database.
	 */
	private boolean isFinishLoad, isDownLoading;
	private int sign;

	private AsyncTask<BasicNameValuePair, Integer, List<ItemRecordVo>> task;

	private TEMPDepartment selectDepartment;

	private TEMPAdDepartmentTemplateInfo selectTemp;

	/**
	 * Set by the database-save thread when it finishes.
	 */
	private boolean saveDBFinished = false;

	/**
	 * Set by the offline department thread when it finishes, whether or not it had anything to
	 * save.
	 */
	private boolean loadDataFinished = false;
	/**
	 * Created on the UI thread, so handleMessage runs there even though the two worker threads
	 * post to it. It acts once: only after both flags are true, and the isFinishLoad check stops a
	 * second replay when both threads report.
	 */
	private Handler finishLoadingHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(saveDBFinished && loadDataFinished && !isFinishLoad){
				isFinishLoad = true;
				triggerClickHandler.sendEmptyMessage(0);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views below are looked up by init, so the layout has to be set first.
		setContainer(R.layout.daily_observe2);
		// Both extras may be absent; they are used only by the offline-save thread, which checks
		// them for null.
		selectDepartment = (TEMPDepartment) getIntent().getSerializableExtra("department");
		selectTemp = (TEMPAdDepartmentTemplateInfo) getIntent().getSerializableExtra("adDepartmentTemplateInfo");
		Log.v("mzc", "temp = "+selectTemp);
		Log.v("mzc", "selectDepartment = "+selectDepartment);
		// Order matters: init finds the views that initListener, initGroup and initAdapter use,
		// and loadData comes last because dispatchData writes to the title view and RCZDAdapter.
		init();
		initListener();
		initGroup();
		initAdapter();
		loadData();
		SQLConstants.backToList = false ;
	}

	private void loadData() {
		// templateId arrives as a String extra; Long.parseLong throws NumberFormatException if it
		// is missing or not numeric.
		String id = getIntent().getExtras().getString("templateId");
		templateId = Long.parseLong(id);
		String updateTime = getIntent().getExtras().getString("updateTime");
		boolean isNeed = operator.isNeedReload(getApplicationContext(), templateId, updateTime);
		// Web data is fetched only when a reload is needed and the app is not offline; otherwise
		// the local copy is shown at once.
		if (isNeed && !GlobalParams.getInstance().isOffline()) {
			System.out.println("加载Web数据");
			loadWebData();
		} else {
			System.out.println("加载本地数据");
			loadLocalData();
			// On the local path, a use-count update is still posted for the template; every
			// response callback is empty, so the result never affects the screen.
			AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
			mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.updateTemplateUseCount(getIntent().getStringExtra("templateType"), templateId.toString()), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
				@Override
				protected void onSuccess(int statusCode, ReturnInfo response) {
				}
				@Override
				public void onErrorCodeError(int errorCode, String errorMsg) {
				}
				@Override
				public void onHttpError(int errorCode, String errorMsg) {
				}
			});
		}
	}

	private void loadOfflineLocalData() {
		// Shows the offline store's records for today and marks loading as finished straight away,
		// since there is no background save to wait for.
		dispatchData(service.loadoffLineItemRecord(getHelper(), getApplicationContext(), new Date(), new Date(),templateId));
		isFinishLoad = true;
	}

	private void loadLocalData() {
		// Shows today's records from the local database; isFinishLoad is set directly because no
		// save threads run on this path.
		dispatchData(service.loadItemRecord(getHelper(),getApplicationContext(), new Date(), new Date(), templateId));
		isFinishLoad = true;
	}

	private void initListener() {
		moveNextView.setOnClickListener(this);
		movePrevView.setOnClickListener(this);
		moveFirstView.setOnClickListener(this);
		moveLastView.setOnClickListener(this);
	}

	private void loadWebData() {
		// The GetDataTask constructor shows the progress dialog, so the dialog appears before
		// execute starts the request.
		task = new GetDataTask(this);
		BasicNameValuePair[] params = { new BasicNameValuePair("actionType","Observation2"),
				new BasicNameValuePair("actionCode", "getTemplateById"),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
				new BasicNameValuePair("templateId", templateId.toString())};
		task.execute(params);
	}

	private List<? extends Map<String, ?>> getData() {
		// Builds four fixed name/id rows with ids 1 to 4; the same titles appear in
		// checkTemplateInfor, where the order differs.
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", "不良反应及处理");
		map.put("id", "1");
		data.add(map);
		map = new HashMap<String, String>();
		map.put("name", "治疗效果");
		map.put("id", "2");
		data.add(map);
		map = new HashMap<String, String>();
		map.put("name", "预防保健建议");
		map.put("id", "3");
		data.add(map);
		map = new HashMap<String, String>();
		map.put("name", "随诊指导");
		map.put("id", "4");
		data.add(map);
		return data;
	}

	private void initAdapter() {
		// Both lists start empty and are filled later through refresh; the health-log adapter maps
		// the name, datearea, id and unit keys onto the four item views in the same order.
		RCZDAdapter = new CalendarAdapter(this, new ArrayList<ItemRecordVo>());
		RCZDListView.setAdapter(RCZDAdapter);
		JKRZAdapter = new GeneralSimpleAdapter(this, new ArrayList<HashMap<String, String>>(), R.layout.jkrz_listview_item,new String[] { "name", "datearea", "id", "unit" },new int[] { R.id.daily_observe_jkrz_item_name,R.id.daily_observe_jkrz_item_date, R.id.daily_observe_jkrz_item_id, R.id.daily_observe_jkrz_item_unit });
		JKRZListView.setAdapter(JKRZAdapter);
		JKRZListView.setOnItemClickListener(this);
	}

	private void viewDailyGuide() {
		// Highlights the daily-guide tab and dims the expert-tips tab, including their underline
		// views.
		mRBDailyGuide.setBackgroundColor(getResources().getColor(R.color.health_care_select));
		mRBExpertTips.setBackgroundColor(getResources().getColor(R.color.health_care_unselect));

		mRBDailyGuide.setTextColor(getResources().getColor(R.color.department_select));
		mRBExpertTips.setTextColor(getResources().getColor(R.color.gray_dark_3));
		
		mTVDailyGuide.setBackgroundResource(R.color.department_select);
		mTVExpertTips.setBackgroundResource(R.color.gray_bg);
	}

	private void viewExpertTips() {
		// The opposite of viewDailyGuide: highlights expert tips and dims daily guide.
		mRBDailyGuide.setBackgroundColor(getResources().getColor(R.color.health_care_unselect));
		mRBExpertTips.setBackgroundColor(getResources().getColor(R.color.health_care_select));
		
		mRBExpertTips.setTextColor(getResources().getColor(R.color.department_select));
		mRBDailyGuide.setTextColor(getResources().getColor(R.color.gray_dark_3));
		mTVExpertTips.setBackgroundResource(R.color.department_select);
		mTVDailyGuide.setBackgroundResource(R.color.gray_bg);
	}

	private void initGroup() {
		RCZDLeap = findViewById(R.id.daily_observe2_rczd_leap);
		OtherLeap = findViewById(R.id.daily_observe2_other_leap);
		JKRZLeap = findViewById(R.id.daily_observe2_jkrz_leap);
		group = (RadioGroup) findViewById(R.id.daily_observe2_tabs);
		// Each branch shows one panel and hides the others. Only the daily tab keeps the date
		// navigation and time label visible. Only the log tab shows the add-log icon, and the log
		// tab calls neither highlight method.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.daily_observe2_rczd_radio) {
					viewDailyGuide();
					RCZDLeap.setVisibility(View.VISIBLE);
					moveFirstView.setVisibility(View.VISIBLE);
					moveLastView.setVisibility(View.VISIBLE);
					moveNextView.setVisibility(View.VISIBLE);
					movePrevView.setVisibility(View.VISIBLE);
					timeShowView.setVisibility(View.VISIBLE);
					JKRZLeap.setVisibility(View.GONE);
					OtherLeap.setVisibility(View.GONE);
					rel.setVisibility(View.VISIBLE);
					mAddLog.setVisibility(View.GONE);
					addLogBtn.setText("选择服务项目");
					sign = Tab1;
				} else if (checkedId== R.id.daily_observe2_other_radio) {
					viewExpertTips();
					RCZDLeap.setVisibility(View.GONE);
					OtherLeap.setVisibility(View.VISIBLE);
					JKRZLeap.setVisibility(View.GONE);
					rel.setVisibility(View.GONE);
					moveFirstView.setVisibility(View.GONE);
					moveLastView.setVisibility(View.GONE);
					moveNextView.setVisibility(View.GONE);
					movePrevView.setVisibility(View.GONE);
					timeShowView.setVisibility(View.GONE);
					mAddLog.setVisibility(View.GONE);
					addLogBtn.setText("选择服务项目");
					// The section list is rebuilt every time this tab is selected, so it reflects
					// whichever template source is current.
					checkTemplateInfor();
					sign = Tab2;
				} else if (checkedId == R.id.daily_observe2_jkrz_radio) {
					RCZDLeap.setVisibility(View.GONE);
					OtherLeap.setVisibility(View.GONE);
					JKRZLeap.setVisibility(View.VISIBLE);
					rel.setVisibility(View.GONE);
					moveFirstView.setVisibility(View.GONE);
					moveLastView.setVisibility(View.GONE);
					moveNextView.setVisibility(View.GONE);
					movePrevView.setVisibility(View.GONE);
					timeShowView.setVisibility(View.GONE);
					mAddLog.setImageDrawable(getResources().getDrawable(R.drawable.ad_save_log));
					mAddLog.setVisibility(View.VISIBLE);
					addLogBtn.setText("添加日志 ");
					sign = Tab3;
				}
			}
		});
		// The daily tab is the starting tab until the group reports a change.
		sign = Tab1;
	}

	private void checkTemplateInfor() {
		
		mProgressDialog = Utils.showProgressDialog(this);

		dataList.clear();
		
		HashMap<String, String> map = new HashMap<String, String>();
		List<TEMPCureResult> cureResultList = getCureResultList();
		List<TEMPEffectInfo> effectList = getEffectInfoList();
		List<TEMPDirectionInfo> directionList = getDirectionInfoList();
		List<TEMPSuggestionInfo> suggestionList = getSuggestionInfoList();
		// Effects and suggestions are used as they are. When one of them is empty, its field keeps
		// whatever list it held before.
		if (effectList != null && effectList.size() > 0) {
			map.put("name", "不良反应及处理");
			dataList.add("不良反应及处理");
			EffectInfoMap=(ArrayList<TEMPEffectInfo>) effectList;
		}

		if (cureResultList != null && cureResultList.size() > 0) {
			int size = cureResultList.size();
			List<TEMPCureResult> cureResults = new ArrayList<TEMPCureResult>();
			// Cure results with a null or empty description are dropped, and the title is added
			// only if some remain.
			for (int i = 0; i < size; i++) {
				TEMPCureResult cureResult = cureResultList.get(i);
				if (cureResult != null && cureResult.getDescription() != null
						&& !cureResult.getDescription().equals("")) {
					cureResults.add(cureResult);
				}
			}
			CureResultMap=(ArrayList<TEMPCureResult>) cureResults;
			if(CureResultMap.size()>0){
			map.put("name", "治疗效果");
			dataList.add("治疗效果");
			}
		}

		if (suggestionList != null && suggestionList.size() > 0) {
			map.put("name", "预防保健建议");
			dataList.add("预防保健建议");
			SuggestionInfoMap=(ArrayList<TEMPSuggestionInfo>) suggestionList;
		}

		if (directionList != null && directionList.size() > 0) {
			int size = directionList.size();
			List<TEMPDirectionInfo> directionInfoResults = new ArrayList<TEMPDirectionInfo>();
			// Directions with a null or empty direction text are filtered the same way as cure
			// results.
			for (int i = 0; i < size; i++) {
				TEMPDirectionInfo directionInfo = directionList.get(i);
				if (directionInfo != null && directionInfo.getDirection() != null
						&& !directionInfo.getDirection().equals("")) {
					directionInfoResults.add(directionInfo);
				}
			}
			DirectionInfoMap=(ArrayList<TEMPDirectionInfo>) directionInfoResults;
			if(DirectionInfoMap.size()>0){
				map.put("name", "随诊指导");
				dataList.add("随诊指导");
				}
		}
		
		listToArray(dataList);
		
		// The adapter is built over dataList itself, which keeps row positions in step with the
		// titles onItemClick reads.
		mBigModuleListviewAdapter = new BigModuleListviewAdapter(this, dataList);
		OtherListView.setAdapter(mBigModuleListviewAdapter);
		
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
 private String[] listToArray(ArrayList<String> list){
	 // Copies the list element by element into an array of the same size; an empty list gives an
	 // empty array.
	 int size = list.size();
	 String[] array = new String[size];
	 for(int i=0;i<list.size();i++){
		 array[i] = list.get(i);
	 }
	 return array;
	 
 }
 
	private void init() {
		RCZDListView = (ListView) findViewById(R.id.daily_observe2_rczd_leap_listview);
		OtherListView = (ListView) findViewById(R.id.daily_observe2_other_listview);
		JKRZListView = (ListView) findViewById(R.id.daily_observe2_jkrz_listView);
		rel = (RelativeLayout) findViewById(R.id.daily_observe2_leap_control_panel);
		mAddLog = (ImageView) findViewById(R.id.prj_top_favorite);
		// The top-bar icon opens the log editor through switchBtn, which first checks the loading
		// state.
		mAddLog.setOnClickListener(new AddLogEvent());
		RCZDListView.setOnItemClickListener(this);
		OtherListView.setOnItemClickListener(this);
		JKRZListView.setOnItemClickListener(this);
		// setEmptyView is inherited; it is applied to all three lists.
		setEmptyView(RCZDListView);
		setEmptyView(OtherListView);
		setEmptyView(JKRZListView);
		moveFirstView = findViewById(R.id.daily_observe2_gcrl_move_first);
		moveLastView = findViewById(R.id.daily_observe2_gcrl_move_last);
		moveNextView = findViewById(R.id.daily_observe2_gcrl_move_next);
		movePrevView = findViewById(R.id.daily_observe2_gcrl_move_privous);
		timeShowView = (TextView) findViewById(R.id.daily_observe2_gcrl_leap_date);
		timeShowView.setText(DateUtil.getCurrentTime("yyyy-MM-dd"));
		toTimeView = (TextView) findViewById(R.id.daily_observe2_jkrz_search_date_to);
		fromTimeView = (TextView) findViewById(R.id.daily_observe2_jkrz_search_date_from);
		mTVDailyGuide = (TextView) findViewById(R.id.prj_depart_tab_line);
		mTVExpertTips = (TextView) findViewById(R.id.prj_expert_tab_line2);
		mRBDailyGuide = (RadioButton) findViewById(R.id.daily_observe2_rczd_radio);
		mRBExpertTips = (RadioButton) findViewById(R.id.daily_observe2_other_radio);
		// Both log search fields get date pickers; the hints show the default range, from the
		// first day of this month to today.
		IPhoneDataPickerUtil.setupDatePicker(this, rootView, fromTimeView,getCurrentFocus());
		IPhoneDataPickerUtil.setupDatePicker(this, rootView, toTimeView,getCurrentFocus());
		fromTimeView.setHint(stringFromFirstDayOfThisMonth());
		toTimeView.setHint(stringFromToday());
		searchLog = (Button) findViewById(R.id.daily_observe2_jkrz_search_log_btn);
		// The search button re-reads the log list using the dates currently in the two fields.
		searchLog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dispatchLogData();
			}
		});
		title = (MarqueeText) findViewById(R.id.prj_top_text_marquee);
		addLogBtn = (TextView) findViewById(R.id.prj_top_text);
		title.setVisibility(View.VISIBLE);
		addLogBtn.setVisibility(View.GONE);
		this.findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		mTVSelectItem = (TextView) findViewById(R.id.prj_top_bar_save);
		mTVSelectItem.setText("选择服务");
		mTVSelectItem.setTextSize(20);
		// The select-service label starts hidden; when shown, tapping it closes this screen.
		mTVSelectItem.setVisibility(View.GONE);
		mTVSelectItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While data is still being saved, the first click shows a progress dialog and every click
		// is stored in holder. finishLoadingHandler later replays it through triggerClickHandler.
		if (!isFinishLoad) {
			if (mProgressDialog == null) {
				mProgressDialog = Utils.showProgressDialog(this);
			}
			holder = new Holder();
			holder.parent = parent;
			holder.view = view;
			holder.position = position;
			holder.id = id;
		} else {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// The branch depends on sign, the active tab, not on which list raised the click.
			switch (sign) {
			case Tab1: // 服务项目
				viewDailyGuide();
				ItemRecordVo vo = (ItemRecordVo) parent.getItemAtPosition(position);
				// Puts the clicked item's id in a shared static before any child screen is opened.
				SQLConstants.currentItemId = vo.getItemId();

				// If the save thread has flagged that it is writing, a progress dialog is shown
				// and the flag is cleared.
				if (isDownLoading) {
					mProgressDialog = Utils.showProgressDialog(this);
					isDownLoading = false;
				}
				// Items that have answers open the value-entry screen. Otherwise the guides
				// decide: none does nothing, more than one opens GuideActivity, and exactly one
				// opens GuideActivity if its question text is non-blank, or QuestionActivity if
				// its question number has questions.
				List<TEMPItemAnswerInfo> answerList = operator.getItemAnswers(getApplicationContext(), vo.getItemId());
				if (answerList != null && answerList.size() !=0) {
					Intent intent = new Intent(getApplicationContext(), RecordValueActivity.class);
					// TemplateInfos exists only after a web load; its first template is attached
					// so the child screen can use it.
					if(TemplateInfos!=null){
						intent.putExtra("TemplateInfos",TemplateInfos.get(0));
					}
					intent.putExtra("itemRecordVo", vo);
					startActivity(intent);
				} else {
					List<TEMPItemGuideInfo> guideList = operator.getItemGuides(getApplicationContext(), vo.getItemId());
					if (guideList == null || guideList.size() == 0) {
						// no guide information for this item
					} else if (guideList.size() == 1) {
						TEMPItemGuideInfo guide = guideList.get(0);
						if (guide.getQuestionContent() != null && !"".equals(guide.getQuestionContent().trim())) {
							Intent intent = new Intent(getApplicationContext(),GuideActivity.class);
							intent.putExtra("itemAnswerId", vo.getItemId().toString());
							if(TemplateInfos!=null){
								intent.putExtra("TemplateInfos",TemplateInfos.get(0));
							}
							startActivity(intent);
						} else {
							List<TEMPQuestionInfo> questions = operator.getQuestions(getApplicationContext(), guide.getQuestionNo());
							if (questions != null && questions.size() > 0) {
								Intent intent = new Intent(getApplicationContext(),QuestionActivity.class);
								intent.putExtra("questionNos", guide.getQuestionNo());
								if(TemplateInfos!=null){
									intent.putExtra("TemplateInfos",TemplateInfos.get(0));
								}
								startActivity(intent);
							}
						}
					} else {
						Intent intent = new Intent(getApplicationContext(),GuideActivity.class);
						intent.putExtra("itemAnswerId", vo.getItemId().toString());
						if(TemplateInfos!=null){
							intent.putExtra("TemplateInfos",TemplateInfos.get(0));
						}
						startActivity(intent);
					}
				}
				break;

			case Tab2: // 一般内容
				viewExpertTips();
				Intent intent = new Intent(getApplicationContext(),OtherActivity.class);
				
				// The row position is used directly as an index, which works because the adapter
				// was built from dataList.
				String title = dataList.get(position);
				
				// All four lists are sent whatever title was clicked; the title tells
				// OtherActivity which one to show.
				ArrayList <TEMPCureResult> CureResultMapTag= CureResultMap;
				ArrayList <TEMPEffectInfo> EffectInfoMapTag=EffectInfoMap;
				ArrayList <TEMPDirectionInfo> DirectionInfoMapTag=DirectionInfoMap;
				ArrayList <TEMPSuggestionInfo> SuggestionInfoMapTag=SuggestionInfoMap;
				
				intent.putExtra("CureResultMapTag", CureResultMapTag);
				intent.putExtra("EffectInfoMapTag", EffectInfoMapTag);
				intent.putExtra("DirectionInfoMapTag", DirectionInfoMapTag);
				intent.putExtra("SuggestionInfoMapTag", SuggestionInfoMapTag);
				intent.putExtra("title", title);
				intent.putExtra("flag", 1);
				startActivity(intent);
				break;

			case Tab3: // 健康日志
				Intent loggy = new Intent(getApplicationContext(),DailyObserveHealthLogActivity.class);
				@SuppressWarnings("unchecked")
				Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
				loggy.putExtra("id", item.get("id"));
				startActivity(loggy);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Uses the parsed web template when there is one; otherwise it queries the database by the
	 * static current template id. The three methods below follow the same rule for their own
	 * lists.
	 */
	private List<TEMPEffectInfo> getEffectInfoList() {
		List<TEMPEffectInfo> effectInfos = null;
		if (TemplateInfos == null) {
			effectInfos = ObservationService.searchEffects(getHelper(), getApplicationContext(), SQLConstants.currentTemplateId);
		} else {
			effectInfos = TemplateInfos.get(0).getEffectList();
		}
		return effectInfos;
	}

	private List<TEMPCureResult> getCureResultList() {
		List<TEMPCureResult> cureResultInfos = null;
		if (TemplateInfos == null) {
			cureResultInfos = ObservationService.searchCureResults(getHelper(),
					getApplicationContext(), SQLConstants.currentTemplateId);
		} else {
			cureResultInfos = TemplateInfos.get(0).getCureResultList();
		}
		return cureResultInfos;
	}

	private List<TEMPSuggestionInfo> getSuggestionInfoList() {
		List<TEMPSuggestionInfo> suggestionInfos = null;
		if (TemplateInfos == null) {
			suggestionInfos = ObservationService.searchSuggestions(getHelper(),
					getApplicationContext(), SQLConstants.currentTemplateId);
		} else {
			suggestionInfos = TemplateInfos.get(0).getSuggestionList();
		}
		return suggestionInfos;
	}

	private List<TEMPDirectionInfo> getDirectionInfoList() {
		List<TEMPDirectionInfo> directionInfos = null;
		if (TemplateInfos == null) {
			directionInfos = ObservationService.searchDirections(getHelper(),
					getApplicationContext(), SQLConstants.currentTemplateId);
		} else {
			directionInfos = TemplateInfos.get(0).getDirectionList();
		}
		return directionInfos;
	}

	public void switchBtn(View v) {
		// Does nothing until loading is done, unless the app is offline. On the log tab it opens
		// the log editor with id "-1" and waits for REQUEST_CODE_ADD_LOG; on any other tab it
		// closes the screen.
		if (GlobalParams.getInstance().isOffline() || isFinishLoad) {
			if (sign == Tab3) {// 添加健康日志
				Intent intent = new Intent(getApplicationContext(),
						DailyObserveHealthLogActivity.class);
				intent.putExtra("id", "-1");
				startActivityForResult(intent, REQUEST_CODE_ADD_LOG);
			} else {
				finish();
			}
		}
	}

	public boolean saveArray(Context mContext, List<String> list) {
		// Writes the count under Status_size and each element under Status plus its index, then
		// commits. Keys beyond the new size are not removed: saving 3 items after 5 leaves Status3
		// and Status4 in place.
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int size = list.size();
		editor.putInt("Status_size", size);

		for (int i = 0; i < size; i++) {
			editor.remove("Status" + i);
			editor.putString("Status" + i, list.get(i));
		}
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	@SuppressLint("SimpleDateFormat")
	public List<ItemRecordVo> loadItemRecord(Context context, Date start,
			Date end, Long observationId, String mainData) {
		// The TypeToken subclass carries the generic List type for Gson, and dates in the JSON are
		// read as yyyy-MM-dd.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		List<TEMPTemplateInfo> data = (List<TEMPTemplateInfo>) gson.fromJson(mainData,new TypeToken<List<TEMPTemplateInfo>>() {}.getType());
		// Stored before expansion so that the section getters and child screens can use the parsed
		// template.
		TemplateInfos = data;
		List<ItemRecordVo> itemRecordList = new ArrayList<ItemRecordVo>();
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting and re-parsing cut start and end down to midnight, so the comparisons
			// below work on whole days.
			Date date = DateUtil.str2Date(dateFormat.format(start),"yyyy-MM-dd");
			Date date1 = DateUtil.str2Date(dateFormat.format(end), "yyyy-MM-dd");
			List<TEMPTemplateInfo> observationList = data;
			if (observationList != null && observationList.size() > 0) {
				TEMPTemplateInfo observation = observationList.get(0);
				// These statics are set here, on the task's background thread, before the template
				// name is shown by dispatchData.
				SQLConstants.currentTemplateId = observation.getId();
				SQLConstants.currentTemplateName = observation.getIllName();
				Date start_date = observation.getStartDate();
				Date end_date = observation.getEndDate();
				List<TEMPItemInfo> itemList = data.get(0).getItemList();
				if (itemList != null) {
					for (TEMPItemInfo item : itemList) {
						// Each item begins at the template start plus its delay, counted as 1, 7
						// or 30 days per unit. An unknown unit means no delay.
						Date startDate = start_date;
						Date endDate = end_date;
						if ("天".equals(item.getDelayUnit())|| "日".equals(item.getDelayUnit())) {
							startDate = DateUtil.addDays(startDate, item.getDelay().intValue());
						} else if ("周".equals(item.getDelayUnit())) {
							startDate = DateUtil.addDays(startDate, item.getDelay().intValue() * 7);
						} else if ("月".equals(item.getDelayUnit())) {
							startDate = DateUtil.addDays(startDate, item.getDelay().intValue() * 30);
						}
						Date tmpDate;
						// The item ends duration days after its start, inclusive, using the same
						// unit scaling. For example, a start 14 days after the template start with
						// a duration of one week gives an end 20 days after the template start. A
						// zero duration or unknown unit falls back to the template end.
						if (("天".equals(item.getDurationUnit()) || "日".equals(item.getDurationUnit())) && !item.getDuration().equals(0L)) {
							tmpDate = DateUtil.addDays(startDate, item.getDuration().intValue() - 1);
						} else if ("周".equals(item.getDurationUnit())&& !item.getDuration().equals(0L)) {
							tmpDate = DateUtil.addDays(startDate, item.getDuration().intValue() * 7 - 1);
						} else if ("月".equals(item.getDurationUnit())&& !item.getDuration().equals(0L)) {
							tmpDate = DateUtil.addDays(startDate, item.getDuration().intValue() * 30 - 1);
						} else {
							tmpDate = endDate;
						}
						// The item window is clamped to the query: start no earlier than the
						// requested start, end no later than the item end, template end or
						// requested end.
						if (startDate.compareTo(date) < 0) {
							startDate = date;
						}
						// tmpDate is null only when the template has no end date and the item has
						// no usable duration; such items add nothing.
						if (tmpDate != null) {
							if (tmpDate.compareTo(endDate) < 0) {
								endDate = tmpDate;
							}
							if (endDate.compareTo(date1) > 0) {
								endDate = date1;
							}
							// Items whose clamped end falls before the requested start are
							// skipped. Cycle codes "1", "2" and "3" pick day, week or month
							// expansion, and any other code adds nothing.
							if (endDate.compareTo(date) >= 0) {
								List<TEMPItemRecordInfo> recordList = data.get(0).getItemRecordList();
								if ("1".equals(item.getCycle())) {// 天的话
									// The template start is passed as the cycle anchor, so
									// repetitions are counted from the template start, not the
									// delayed item start; startDate only filters the output.
									List<ItemRecordVo> list = fillItemRecordByDay(start_date,startDate,endDate,item,recordList,observation);
									if (!list.isEmpty()) {
										itemRecordList.addAll(list);
									}
								} else if ("2".equals(item.getCycle())) {// 周的话
									List<ItemRecordVo> list = fillItemRecordByWeek(start_date,startDate,endDate,item,recordList,observation);
									if (!list.isEmpty()) {
										itemRecordList.addAll(list);
									}
								} else if ("3".equals(item.getCycle())) {// 月的话
									List<ItemRecordVo> list = fillItemRecordByMonth(start_date,startDate,endDate,item,recordList,observation);
									if (!list.isEmpty()) {
										itemRecordList.addAll(list);
									}
								}
							}
						}
					}
					// Any exception, such as a null delay or a non-numeric appendValue, ends the
					// loop in the catch, and the records built so far are returned.
					return itemRecordList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemRecordList;
	}

	private List<ItemRecordVo> fillItemRecordByMonth(Date start_date,Date startDate, Date endDate, TEMPItemInfo item,List<TEMPItemRecordInfo> recordList, TEMPTemplateInfo observation) {
		List<ItemRecordVo> itemRecordList = new ArrayList<ItemRecordVo>();
		// With appendValue3 "1", appendValue lists day-of-month numbers. Each window scans up to
		// 32 days for a date whose getDate() matches, stopping at the next window. Windows move by
		// cycleValue calendar months from the first start.
		if ("1".equals(item.getAppendValue3())) {// 按照天来计算
			// nextStart is always computed from the first anchor times the number of steps, not by
			// adding to the last window. This means month-length clamping does not build up: an
			// anchor on the 31st keeps returning to the 31st in months that have one.
			Date anchor = start_date;
			int block = 0;
			while (start_date.compareTo(endDate) <= 0) {
				// A cycle value of 0 is treated as 1; otherwise start_date would never move
				// forward and the loop would not end.
				int step = item.getCycleValue();
				if (step == 0) {
					step = 1;
				}
				Calendar nextCal = Calendar.getInstance();
				nextCal.setTime(anchor);
				nextCal.add(Calendar.MONTH, (block + 1) * step);
				Date nextStart = nextCal.getTime();
				String[] arrs = item.getAppendValue().split(",");// 1,2,3
				for (int i = 0; i < arrs.length; i++) {
					Integer monthIndex = Integer.parseInt(arrs[i]);
					Date newDate = null;
					for (int m = 0; m <= 31; m++) {
						Date tmpDate = DateUtil.addDays(start_date, m);
						// The scan ends at the overall end or at the start of the next window, so
						// a day number that does not occur in a short window produces no record.
						if (tmpDate.compareTo(endDate) > 0 || tmpDate.compareTo(nextStart) >= 0) {
							break;
						}
						int tmpIndex = tmpDate.getDate();
						if (monthIndex.intValue() == tmpIndex) {
							newDate = tmpDate;
							break;
						}
					}
					// Matches that fall before the clamped item start are dropped; only dates
					// inside the requested range become records.
					if (newDate != null && newDate.compareTo(endDate) <= 0&& newDate.compareTo(startDate) >= 0) {
						ItemRecordVo vo = fillItemRecordVo(newDate, item,recordList, observation);
						itemRecordList.add(vo);
					}
				}
				block++;
				start_date = nextStart;
			}
		} else if ("2".equals(item.getAppendValue3())) {// 按照周来计算
			// appendValue lists week-of-month numbers and appendValue2 a weekday code. Each window
			// scans up to 32 days for a date in that week of the month whose getWeekOfDate equals
			// the code.
			while (start_date.compareTo(endDate) <= 0) {
				String[] arrs = item.getAppendValue().split(","); // 第1周,第2周,第3周
				for (int i = 0; i < arrs.length; i++) {
					Integer xIndex = Integer.parseInt(arrs[i]);
					Date newDate = null;
					Calendar calendar = Calendar.getInstance();
					for (int m = 0; m <= 31; m++) {
						Date tmpDate = DateUtil.addDays(start_date, m);
						if (tmpDate.compareTo(endDate) > 0) {
							break;
						}
						int weekIndex = DateUtil.getWeekOfDate(tmpDate);
						calendar.setTime(tmpDate);
						int week_of_month = calendar.get(Calendar.WEEK_OF_MONTH);
						// Both conditions must hold for the same day, so the first date that is in
						// the given week of the month and also on the given weekday is used.
						if (xIndex.intValue() == week_of_month	&& weekIndex == Integer.parseInt(item.getAppendValue2())) {
							newDate = tmpDate;
							break;
						}
					}
					if (newDate != null && newDate.compareTo(endDate) <= 0
							&& newDate.compareTo(startDate) >= 0) {
						ItemRecordVo vo = fillItemRecordVo(newDate, item,
								recordList, observation);
						itemRecordList.add(vo);
					}
				}
				int step = item.getCycleValue();
				if (step == 0) {
					step = 1;
				}
				// Unlike the day-number case, these windows move by a fixed 30 days per step, not
				// by calendar months.
				start_date = DateUtil.addDays(start_date, step * 30);
			}
		}
		return itemRecordList;
	}

	private List<ItemRecordVo> fillItemRecordByDay(Date start_date,
			Date startDate, Date endDate, TEMPItemInfo item,
			List<TEMPItemRecordInfo> recordList, TEMPTemplateInfo observation) {
		List<ItemRecordVo> itemRecordList = new ArrayList<ItemRecordVo>();
		// Walks from the template start in steps of cycleValue days and emits only the days at or
		// after startDate. For example, step 3, a template start at day 0, a start at day 10 and
		// an end at day 20 give days 12, 15 and 18.
		while (start_date.compareTo(endDate) <= 0) {
			if (start_date.compareTo(startDate) >= 0) {
				ItemRecordVo vo = fillItemRecordVo(start_date, item,
						recordList, observation);
				itemRecordList.add(vo);
			}
			int step = item.getCycleValue();
			if (step == 0) {
				step = 1;
			}
			start_date = DateUtil.addDays(start_date, step);
		}
		return itemRecordList;
	}

	private List<ItemRecordVo> fillItemRecordByWeek(Date start_date,
			Date startDate, Date endDate, TEMPItemInfo item,
			List<TEMPItemRecordInfo> recordList, TEMPTemplateInfo observation) {
		List<ItemRecordVo> itemRecordList = new ArrayList<ItemRecordVo>();
		while (start_date.compareTo(endDate) <= 0) {
			// appendValue lists weekday codes. For each one, the first day in the 7-day window
			// whose getWeekOfDate matches is taken, so every code matches at most once per window.
			String[] arrs = item.getAppendValue().split(",");
			for (int i = 0; i < arrs.length; i++) {
				Integer weekIndex = Integer.parseInt(arrs[i]);
				Date newDate = null;
				for (int w = 0; w < 7; w++) {
					Date tmpDate = DateUtil.addDays(start_date, w);
					int tmpIndex = DateUtil.getWeekOfDate(tmpDate);
					if (weekIndex.intValue() == tmpIndex) {
						newDate = tmpDate;
						break;
					}
				}
				if (newDate != null && newDate.compareTo(endDate) <= 0
						&& newDate.compareTo(startDate) >= 0) {
					ItemRecordVo vo = fillItemRecordVo(newDate, item,
							recordList, observation);
					itemRecordList.add(vo);
				}
			}
			int step = item.getCycleValue();
			if (step == 0) {
				step = 1;
			}
			// Windows move by cycleValue weeks. A step of 2 fills every other week, counted from
			// the template start.
			start_date = DateUtil.addDays(start_date, step * 7);
		}
		return itemRecordList;
	}

	private ItemRecordVo fillItemRecordVo(Date recordDate, TEMPItemInfo item,
			List<TEMPItemRecordInfo> recordList, TEMPTemplateInfo observation) {
		// Builds the row from the template and item, then overlays the first saved record whose
		// day, formatted as yyyy-MM-dd, matches the row's day.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		ItemRecordVo vo = new ItemRecordVo();
		vo.setId(observation.getId());
		vo.setDoctorHospital(observation.getDoctorHospital());
		vo.setDoctorName(observation.getDoctorName());
		vo.setDoctorUid(observation.getDoctorId());
		vo.setFunctionType(item.getFunctionType());
		// Only the flag value "1" marks the item as important; any other value, including null,
		// does not.
		if ("1".equals(item.getImportantFlag())) {
			vo.setImportant(true);
		} else {
			vo.setImportant(false);
		}
		vo.setItemId(item.getId());
		vo.setName(item.getName());
		vo.setRecordDate(dateFormat.format(recordDate));
		// defaultUnit keeps the item's unit even when a matching record later replaces unit with
		// the unit it was recorded in.
		vo.setDefaultUnit(item.getUnit());
		vo.setUnit(item.getUnit());
		vo.setRecordTime(item.getTime().trim());
		// The memo always names the doctor, and a line with the item memo is added only when that
		// memo is non-empty.
		String memo = "来自：" + observation.getDoctorName() + "医师";
		if (item.getMemo() != null && !"".equals(item.getMemo())) {
			memo = memo + "\n备注：" + item.getMemo();
		}
		vo.setMemo(memo);
		if (recordList != null) {
			for (TEMPItemRecordInfo record : recordList) {
				// Records with no date are skipped; the first match wins and later records for the
				// same day are ignored.
				if (record.getRecordDate() != null	&& dateFormat.format(record.getRecordDate()).equals(dateFormat.format(recordDate))) {
					vo.setRecordDate(dateFormat.format(record.getRecordDate()));
					vo.setRecordId(record.getId());
					vo.setRecordValue(record.getValue());
					vo.setUnit(record.getUnit());
					vo.setWebId(record.getServerID());
					break;
				}
			}
		}
		return vo;
	}

	public void dispatchData(List<ItemRecordVo> data) {
		// Shows the static current template name and replaces the daily list; it also closes any
		// open progress dialog, such as the one opened by GetDataTask.
		title.setText(SQLConstants.currentTemplateName);
		RCZDAdapter.refresh(data);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onResume() {
		// On the first resume both flags are still false, so nothing is reloaded and the flags are
		// set. On later resumes, for example after a child screen closes, the records for date and
		// the log list are read again.
		SQLConstants.backToList = false ;
		super.onResume();
		if (isBack) {
			dispatchData(service.loadItemRecord(getHelper(), this, date, date, templateId));
		} else {
			isBack = true;
		}
		if (isNew) {
			dispatchLogData();
		} else {
			isNew = true;
		}
	}

	@Override
	public void onClick(View v) {
		// Next and previous move one day; first and last move one month back or forward. The label
		// and list are then refreshed from the local database for that day only.
		if (v.getId() == R.id.daily_observe2_gcrl_move_next) {
			Date willDate = DateUtil.addDays(date, 1);
			date = willDate;
		} else if (v.getId() == R.id.daily_observe2_gcrl_move_privous) {
			date = DateUtil.minusDays(date, 1);
		} else if (v.getId() == R.id.daily_observe2_gcrl_move_first) {
			date = DateUtil.minusMonths(date, 1);
		} else if (v.getId() == R.id.daily_observe2_gcrl_move_last) {
			Date willDate = DateUtil.addMonths(date, 1);
			date = willDate;
		}
		timeShowView.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
		dispatchData(service.loadItemRecord(getHelper(), this, date, date,templateId));
	}

	private void dispatchLogData() {
		// If a search field has no chosen date, today is used for that end of the range.
		Date dateFrom = new Date(), dateTo = new Date();
		if (!"".equals(dateFromArchiveView(fromTimeView))) {
			dateFrom = DateUtil.dateFromString(dateFromArchiveView(fromTimeView));
		}
		if (!"".equals(dateFromArchiveView(toTimeView))) {
			dateTo = DateUtil.dateFromString(dateFromArchiveView(toTimeView));
		}
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// The empty list made above is replaced by the service result before the adapter is
		// refreshed.
		list = DailyObservationService.getHealthLogList(getApplicationContext(), dateFrom, dateTo);
		JKRZAdapter.refresh(list);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SQLConstants.backToList = false;
		// Only a successful return from the log editor refreshes the list here. Android calls
		// onResume after this method, and onResume also refreshes the log once isNew is set.
		switch (requestCode) {
		case REQUEST_CODE_ADD_LOG: // 日志处理完成
			if (resultCode == Activity.RESULT_OK) {
				dispatchLogData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public String getFeedbackTitle() {
		return "日常观察";
	}

	@Override
	public void back(View v) {
		Intent intent = new Intent(getApplicationContext(),MainActivity.class);
		intent.putExtra("isregister", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Holds the four onItemClick arguments so that triggerClickHandler can replay the click later.
	 */
	class Holder {
		AdapterView<?> parent;
		View view;
		int position;
		long id;
	}

	/**
	 * Routes a tap on the add-log icon through switchBtn, so the icon obeys the same loading and
	 * tab checks.
	 */
	public class AddLogEvent implements OnClickListener {
		@Override
		public void onClick(View v) { 
			switchBtn(mAddLog);
		}
	}

	/**
	 * Fetches the template over the network and expands it off the UI thread. The constructor runs
	 * on the thread that creates the task, here the UI thread, and shows the progress dialog
	 * there.
	 */
	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, List<ItemRecordVo>> {
		private IDownloadObserver observer;

		public GetDataTask(IDownloadObserver observer) {
			mProgressDialog = Utils.showProgressDialog(DailyObserveActivity.this);
			this.observer = observer;
		}

		@Override
		protected List<ItemRecordVo> doInBackground(BasicNameValuePair... params) {
			List<ItemRecordVo> list = null;
			// The cancellation checks read the activity's task field, which refers to this same
			// task.
			if (task.isCancelled()) {
				return null;
			}
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			// The name/value pairs go to the inherited request object as a list; its mainData
			// holds the template JSON.
			ReturnInfo info = request.getData(args);
			list = new ArrayList<ItemRecordVo>();
			// loadItemRecord runs here on the background thread, so it also sets TemplateInfos and
			// the SQLConstants statics from this thread.
			list = loadItemRecord(getApplicationContext(), new Date(), new Date(),templateId, info.mainData);
			mainData = info.mainData;

			System.out.print(mainData);

			if (task.isCancelled()) {
				return null;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<ItemRecordVo> result) {
			if (task.isCancelled()) {
				return;
			}
			// A non-empty result is shown at once, and then persistence starts. isFinishLoad is
			// set to false so that clicks wait until both threads below have finished.
			if (result.size() > 0) {
				dispatchData(result);
				dispatchLogData();
				isFinishLoad = false;

				new Thread(new Runnable() {
					@Override
					public void run() {
						// isDownLoading lets onItemClick know the database is still being written;
						// it is cleared before saveDBFinished is set.
						isDownLoading = true;
						operator.saveBaseDataWithJSON(getApplicationContext(), mainData);
						service.loadItemRecord(getHelper(), getApplicationContext(),new Date(), new Date(), templateId);
						isDownLoading = false;
						saveDBFinished = true;
						// The message is handled on the UI thread, and the click is replayed only
						// once the other thread has also finished.
						finishLoadingHandler.sendEmptyMessage(0);
					}
				}).start();

				new Thread(new Runnable() {
					@Override
					public void run() {
						// The selected template and department are copied field by field into
						// their offline entities and saved, but only when both intent extras were
						// present.
						if (selectDepartment != null && selectTemp != null) {
							TEMPOfflineAdDepartmentTemplateInfo offlineAdDepartmentTemplateInfo = new TEMPOfflineAdDepartmentTemplateInfo();
							offlineAdDepartmentTemplateInfo.setBigTemplateId(selectTemp.getBigTemplateId());
							offlineAdDepartmentTemplateInfo.setClassification(selectTemp.getClassification());
							offlineAdDepartmentTemplateInfo.setCureResultList(selectTemp.getCureResultList());
							offlineAdDepartmentTemplateInfo.setDirectionList(selectTemp.getDirectionList());
							offlineAdDepartmentTemplateInfo.setDoctorDepartment(selectTemp.getDoctorDepartment());
							offlineAdDepartmentTemplateInfo.setDoctorHospital(selectTemp.getDoctorHospital());
							offlineAdDepartmentTemplateInfo.setDoctorId(selectTemp.getDoctorId());
							offlineAdDepartmentTemplateInfo.setDoctorLevel(selectTemp.getDoctorLevel());
							offlineAdDepartmentTemplateInfo.setDoctorName(selectTemp.getDoctorName());
							offlineAdDepartmentTemplateInfo.setEffectList(selectTemp.getEffectList());
							offlineAdDepartmentTemplateInfo.setEndDate(selectTemp.getEndDate());
							offlineAdDepartmentTemplateInfo.setId(selectTemp.getId());
							offlineAdDepartmentTemplateInfo.setIllName(selectTemp.getIllName());
							offlineAdDepartmentTemplateInfo.setItemAnswerList(selectTemp.getItemAnswerList());
							offlineAdDepartmentTemplateInfo.setItemGuideList(selectTemp.getItemGuideList());
							offlineAdDepartmentTemplateInfo.setItemList(selectTemp.getItemList());
							offlineAdDepartmentTemplateInfo.setItemRecordList(selectTemp.getItemRecordList());
							offlineAdDepartmentTemplateInfo.setQuestionAdviceList(selectTemp.getQuestionAdviceList());
							offlineAdDepartmentTemplateInfo.setQuestionAnswerList(selectTemp.getQuestionAnswerList());
							offlineAdDepartmentTemplateInfo.setQuestionList(selectTemp.getQuestionList());
							offlineAdDepartmentTemplateInfo.setStartDate(selectTemp.getStartDate());
							offlineAdDepartmentTemplateInfo.setSuggestionList(selectTemp.getSuggestionList());
							offlineAdDepartmentTemplateInfo.setUid(selectTemp.getUid());
							offlineAdDepartmentTemplateInfo.setUpdateTime(selectTemp.getUpdateTime());
							offlineAdDepartmentTemplateInfo.setUseCount(selectTemp.getUseCount());
							
							TEMPOfflineDepartment offlineDepartment = new TEMPOfflineDepartment();
							offlineDepartment.setCount(selectDepartment.getCount());
							offlineDepartment.setDepart(selectDepartment.getDepart());
							offlineDepartment.setImagepath(selectDepartment.getImagepath());
							
							operator.saveOffLineAdDepartmentTemplateInfos(getApplicationContext(), offlineAdDepartmentTemplateInfo);
							operator.saveOffLineDepartment(getApplicationContext(), offlineDepartment);
							
						}
						// Set even when nothing was saved, so a missing extra does not block the
						// click replay.
						loadDataFinished = true;
						finishLoadingHandler.sendEmptyMessage(0);
					}
				}).start();
			} else {
				// An empty result is shown and loading is marked finished at once; no save threads
				// start, so the downloaded JSON is not written to the database.
				dispatchData(result);
				isFinishLoad = true;
			}
		}
	}

	@Override
	public void update() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		
	}
}
