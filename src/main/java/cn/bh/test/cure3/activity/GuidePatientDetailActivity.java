/*
 * Shows one diagnosed illness, received through the launching intent, as a four-tab page: a
 * symptom checklist, required items, gold standards and differential diagnoses. The tab click
 * handlers set `index`, and the shared confirm button acts on it: tab 1 recomputes the probability
 * on the server from the chosen keys, tab 2 first adds every required item to those keys, and tab
 * 3 only sets "99%" locally. Each server call runs through `request` inside an AsyncTask whose
 * onPostExecute, on the UI thread, replaces `data`; the recompute task then passes the matching
 * row to refreshOne, which redraws it and rebuilds its match lists. Tapping the illness name
 * searches the adult encyclopedia list, falls back to the child list when that is empty, and opens
 * a detail screen through a Handler. `currentInfo`, `data`, `index` and the six adapters are the
 * state these methods share.
 */
package cn.bh.test.cure3.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;
import cn.bh.test.diagnose.entity.DiagnoseInfo;
import cn.bh.test.diagnose.entity.SymptomInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.encyclopedia.ChildDetailActivity;
import com.rendatia.pathfinder.activity.encyclopedia.EncyclopediaDetailActivity;
import com.rendatia.pathfinder.activity.encyclopedia.HealthcareDetailActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaParamHelper;
import com.rendatia.pathfinder.model.encyclopedia.ResultData;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.NestedListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidePatientDetailActivity extends BaseActivity implements
		View.OnClickListener {
	TextView doctorNameView, deptView, hospitalNameView, diseaseNameView,
			diseaseTypeView, allSymptomView, allSymptomMatchView,
			allFeatureView, allFeatureMatchView, allProcessView,
			allProcessMatchView, allHistoryView, allHistoryMatchView,
			allFactorView, allFactorMatchView, allItemView, allItemMatchView,
			possibilityView;
	TextView requiredView, timelessAreaView, goldStandardView, guidepatient_line1,
			guidepatient_line2, guidepatient_line3, guidepatient_line4,
			guidepatient_text4;
	TextView mustView;
	LinearLayout guidepatient_view1, guidepatient_view2, guidepatient_view3,
			guidepatient_view4, linerlayout1, linerlayout2;
	ImageView doctorImageView;
	Button identifyButton, feedbackButton;
	/**
	 * Rows from the latest server reply. It is replaced in onPostExecute of GetDataTask and
	 * ReComputeTask, and refreshOne and configMatchOneData read from it.
	 */
	List<DiagnoseInfo> data;
	private TextView titleView;
	private TextView contentView;
	private Button yesButton, resetButton;
	private ScrollView mScrollView;
	private NestedListView symptomListView;
	private NestedListView feathurListView;
	private NestedListView processListView;
	private NestedListView historyListView;
	private NestedListView factorListView;
	private NestedListView itemListView;
	public WebView content;
	public String searchText;
	private ImageLoader imageLoader;
	private GuidePatientDetailAdapter adapter;
	private SymtomCheckSymptomAdapter symptomAdapter;
	private SymtomCheckFeathurAdapter feathurAdapter;
	private SymtomCheckItemAdapter itemAdapter;
	private SymtomCheckProcessAdapter processAdapter;
	private SymtomCheckHistoryAdapter historyAdapter;
	private SymtomCheckFactorAdapter factorAdapter;
	private LinearLayout symptomTextView;
	private LinearLayout feathurTextView;
	private LinearLayout processTextView;
	private LinearLayout historyTextView;
	private LinearLayout factorTextView;
	private LinearLayout itemTextView;
	/**
	 * The row on screen, first read from the "data" intent extra. refreshOne swaps it for a
	 * recomputed row, and most show* methods and adapters read from it.
	 */
	private DiagnoseInfo currentInfo;
	private GuideInfo guideInfo;

	private DisplayImageOptions options;
	private DataRequest request;
	/**
	 * Active tab: 1 symptoms, 2 required items, 3 gold standard, 4 differential diagnosis. It
	 * stays -1 until setView sets it to 1, and the no-argument loadData branches on it.
	 */
	private int index = -1;
	private AssociateListShow shower;
	private List<String> searchData = new ArrayList<String>();
	private AsyncHttpClient mAsyncHttpClient;
	
	int postion = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The request helper is built before anything else so that each AsyncTask below can use
		// it. It is tied to the application context, not to this activity.
		request = new DataRequest(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContainer(R.layout.guidepatient_detail);
		initView();
		// Must run before setView, which needs imageLoader and options to draw the doctor photo.
		initLoader();
		// setView always ends on the symptom tab with index 1, so setTab must come after it to
		// switch to the tab the caller asked for.
		setView(currentInfo);// 设置界面内容
		setTab();
		// Created last; it is only used by the encyclopedia lookups, which a click starts after
		// onCreate has finished.
		mAsyncHttpClient = new AsyncHttpClient();
	}

	private void setTab() {
		// The caller chooses the opening tab. If the extra matches neither constant, the symptom
		// tab set by setView stays in place.
		String intentFor = getIntent().getStringExtra("intentFor");
		if (intentFor.equals(GuidePatientQueryActivity.GOLD_STANDARD)) {
			showGoldStandard();
			index = 3;
		} else if (intentFor
				.equals(GuidePatientQueryActivity.NECCESSARY_CONDITION)) {
			showRequired();
			index = 2;
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.prj_top_text))
				.setText(R.string.symptomDetails);
		mScrollView = (ScrollView) findViewById(R.id.guidepatient_choose_single);
		// The row to show is passed as a Serializable under "data"; the rest of the screen depends
		// on it.
		currentInfo = (DiagnoseInfo) getIntent().getSerializableExtra("data");
		// The default of -1 is kept when the caller sends no "position".
		postion = getIntent().getIntExtra("position", -1);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		doctorImageView = (ImageView) findViewById(R.id.baseMsg_Imag);// 医生头像
		doctorNameView = (TextView) findViewById(R.id.diagnose_listview_item_doctor_name);// 医生名字
		deptView = (TextView) findViewById(R.id.diagnose_listview_item_dept_name);// 科室
		hospitalNameView = (TextView) findViewById(R.id.diagnose_listview_item_hospital);// 医院名称
		feedbackButton = (Button) findViewById(R.id.diagnose_feedback_btn);
		diseaseNameView = (TextView) findViewById(R.id.diagnose_listview_item_disease_name);// 诊断出的疾病名称
		diseaseTypeView = (TextView) findViewById(R.id.diagnose_listview_item_disease_type);// 诊断出的疾病分型
		allSymptomView = (TextView) findViewById(R.id.diagnose_listview_item_all_symptom);// 症状个数
		allSymptomMatchView = (TextView) findViewById(R.id.diagnose_listview_item_all_symptom_match);// 症状匹配个数
		allFeatureView = (TextView) findViewById(R.id.diagnose_listview_item_all_feathur);
		allFeatureMatchView = (TextView) findViewById(R.id.diagnose_listview_item_all_feathur_match);
		allProcessView = (TextView) findViewById(R.id.diagnose_listview_item_all_process);
		allProcessMatchView = (TextView) findViewById(R.id.diagnose_listview_item_all_process_match);
		allHistoryView = (TextView) findViewById(R.id.diagnose_listview_item_all_history);
		allHistoryMatchView = (TextView) findViewById(R.id.diagnose_listview_item_all_history_match);
		allFactorView = (TextView) findViewById(R.id.diagnose_listview_item_all_factor);
		allFactorMatchView = (TextView) findViewById(R.id.diagnose_listview_item_all_factor_match);
		allItemView = (TextView) findViewById(R.id.diagnose_listview_item_all_check_item);
		allItemMatchView = (TextView) findViewById(R.id.diagnose_listview_item_all_check_item_match);
		possibilityView = (TextView) findViewById(R.id.diagnose_listview_item_possibility);// 可能性

		goldStandardView = (TextView) findViewById(R.id.diagnose_listview_item_gold_standard);// 必备项标签
		requiredView = (TextView) findViewById(R.id.diagnose_listview_item_must);// 症状标签
		timelessAreaView = (TextView) findViewById(R.id.diagnose_listview_item_timeless_area);// 金标准标签
		identifyButton = (Button) findViewById(R.id.diagnose_identify_btn);
		guidepatient_view1 = (LinearLayout) findViewById(R.id.guidepatient_view1);
		guidepatient_view2 = (LinearLayout) findViewById(R.id.guidepatient_view2);
		guidepatient_view3 = (LinearLayout) findViewById(R.id.guidepatient_view3);
		guidepatient_view4 = (LinearLayout) findViewById(R.id.guidepatient_view4);
		guidepatient_line1 = (TextView) findViewById(R.id.guidepatient_line1);
		guidepatient_line2 = (TextView) findViewById(R.id.guidepatient_line2);
		guidepatient_line3 = (TextView) findViewById(R.id.guidepatient_line3);
		guidepatient_line4 = (TextView) findViewById(R.id.guidepatient_line4);
		guidepatient_text4 = (TextView) findViewById(R.id.guidepatient_text4);
		guidepatient_view1.setOnClickListener(this);// 症状
		guidepatient_view2.setOnClickListener(this);// 必备项
		guidepatient_view3.setOnClickListener(this);// 金标准
		guidepatient_view4.setOnClickListener(this);// 鉴别诊断
		requiredView.setOnClickListener(this);
		goldStandardView.setOnClickListener(this);
		timelessAreaView.setOnClickListener(this);
		guidepatient_text4.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.plain_alert_title);
		contentView = (TextView) findViewById(R.id.plain_alert_content);
		yesButton = (Button) findViewById(R.id.plain_alert_yes);
		resetButton = (Button) findViewById(R.id.plain_alert_reset);
		yesButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		symptomListView = (NestedListView) findViewById(R.id.diagnose_query_list_check_symptom_listView1);
		feathurListView = (NestedListView) findViewById(R.id.diagnose_query_list_check_symptom_listView6);
		processListView = (NestedListView) findViewById(R.id.diagnose_query_list_check_symptom_listView3);
		historyListView = (NestedListView) findViewById(R.id.diagnose_query_list_check_symptom_listView4);
		factorListView = (NestedListView) findViewById(R.id.diagnose_query_list_check_symptom_listView5);
		itemListView = (NestedListView) findViewById(R.id.diagnose_query_list_check_symptom_listView2);
		symptomTextView = (LinearLayout) findViewById(R.id.diagnose_query_list_check_symptom_textView1);
		feathurTextView = (LinearLayout) findViewById(R.id.diagnose_query_list_check_symptom_textView6);
		processTextView = (LinearLayout) findViewById(R.id.diagnose_query_list_check_symptom_textView3);
		historyTextView = (LinearLayout) findViewById(R.id.diagnose_query_list_check_symptom_textView4);
		factorTextView = (LinearLayout) findViewById(R.id.diagnose_query_list_check_symptom_textView5);
		itemTextView = (LinearLayout) findViewById(R.id.diagnose_query_list_check_symptom_textView2);
		content = (WebView) findViewById(R.id.diagnose_identify_alert_content);
		

		//显示问号
		(findViewById(R.id.iv_wenhao)).setVisibility(View.VISIBLE);
		//问号监听
		(findViewById(R.id.iv_wenhao)).setOnClickListener(this);
		
		//返回按钮
		(findViewById(R.id.prj_top_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initLoader() {
		// Uses the shared ImageLoader singleton; only the display options are set up here.
		imageLoader = ImageLoader.getInstance();
		// The decode options cut photo memory: RGB_565 uses 2 bytes per pixel instead of 4, and
		// inSampleSize 2 halves each side. A 200x200 photo therefore decodes to 100x100 at 2
		// bytes, about 20 KB instead of 160 KB.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 2;
		// One placeholder image covers loading, an empty URL and a failed load. Bitmaps are cached
		// on disk but not in memory, and each load waits 200 ms before it starts.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)
				.build();
	}

	/**
	 * 按钮点击响应
	 */
	public void onClick(View v) {
		// Tab headers and their labels both switch tabs, but by id: the _must label opens tab 1,
		// the _gold_standard label tab 2, and the _timeless_area label tab 3.
		int id = v.getId();
		if (id == R.id.guidepatient_view1) {
			index = 1;
			showDetailDialog();
		} else if (id == R.id.guidepatient_view2) {
			index = 2;
			showRequired();
		} else if (id == R.id.guidepatient_view3) {
			index = 3;
			showGoldStandard();
		} else if (id == R.id.guidepatient_view4) {
			index = 4;
			showIdentifyDialog();
		} else if (id == R.id.diagnose_listview_item_must) {
			index = 1;
			showDetailDialog();
		} else if (id == R.id.diagnose_listview_item_gold_standard) {
			index = 2;
			showRequired();
		} else if (id == R.id.diagnose_listview_item_timeless_area) {
			index = 3;
			showGoldStandard();
		} else if (id == R.id.guidepatient_text4) {
			index = 4;
			showIdentifyDialog();
		} else if (id == R.id.plain_alert_yes) {
			// The confirm button's effect depends on the current tab; see loadData().
			loadData();
		} else if (id == R.id.plain_alert_reset) {
			// Clears the chosen keys, then setView redraws the row and returns to tab 1 with fresh
			// adapters. On the required-items tab this button reads "否", so answering no also
			// resets and goes back to symptoms.
			currentInfo.resetAttachedKeys();
			setView(currentInfo);
			refreshAdapters();
		} else if (id == R.id.iv_wenhao) {
			Utils.showDialog(
					GuidePatientDetailActivity.this,
					"导诊疑问", 
					"金标准：表示该疾病的标准诊断方法。\n\n必备项：表示该疾病必出现的症状表现。",
					"记住了", null, null).show();
		}
	}

	/**
	 * Tab 1 recomputes with the keys already chosen. Tab 2 adds the name of every required item to
	 * the keys and then recomputes. Tab 3 sets the probability to "99%" locally with no server
	 * call. Tab 4, or -1, does nothing.
	 */
	private void loadData() {
		if (index == 1) {
			String searchText = currentInfo.SearchKeySetToString();
			loadData(searchText, currentInfo.getIllName(),
					currentInfo.getClassification(),
					currentInfo.getAttachedKeys(), currentInfo.getDoctorUid());
		} else if (index == 2) {
			List<SymptomInfo> data = currentInfo.getVddSymRequireList();
			// Attached keys are a Set, so names already chosen are not added twice. The Set is
			// shared with currentInfo, and ReComputeTask later attaches this same Set to the
			// recomputed row.
			for (int i = 0; i < data.size(); i++) {
				currentInfo.getAttachedKeys().add(data.get(i).getName());
			}
			searchText = currentInfo.SearchKeySetToString();
			loadData(searchText, currentInfo.getIllName(),
					currentInfo.getClassification(),
					currentInfo.getAttachedKeys(), currentInfo.getDoctorUid());
		} else if (index == 3) {
			// The stored value and the label are both updated, and the label replays the click
			// animation to mark the change.
			currentInfo.setPossibility("99%");
			possibilityView.setText("99%");
			possibilityView.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_click));
		}
	}

	/**
	 * 刷新所有适配器的状态
	 */
	private void refreshAdapters() {
		// Acts on whichever adapters the last showDetailDialog call created, so it must follow
		// setView or showDetailDialog.
		symptomAdapter.notifyDataSetChanged();
		itemAdapter.notifyDataSetChanged();
		processAdapter.notifyDataSetChanged();
		historyAdapter.notifyDataSetChanged();
		factorAdapter.notifyDataSetChanged();
		feathurAdapter.notifyDataSetChanged();
	}

	/**
	 * 发送请求去获取数据
	 */
	public void loadData(String searchText) {
		// Unlike the five-argument overload, this one shows the progress dialog itself;
		// GetDataTask hides it when the reply arrives.
		GetDataTask task = new GetDataTask();
		showProgressDialog();
		// The keywords and every filter come from the shared GuidePatientParams fields, and the
		// login comes from GlobalParams. The reply replaces `data` but does not redraw the screen.
		task.execute(new BasicNameValuePair("actionType", "DoctorDiagnosis"),
				new BasicNameValuePair("actionCode", "computerIllPossibility"),
				new BasicNameValuePair("keyWords", GuidePatientParams
						.SearchKeySetToString()),
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance()
						.getUser().pwd), new BasicNameValuePair("expertName",
						GuidePatientParams.expertName), new BasicNameValuePair(
						"illName", GuidePatientParams.illName),
				new BasicNameValuePair("ageIds", GuidePatientParams.ageIds),
				new BasicNameValuePair("sexIds", GuidePatientParams.sexIds),
				new BasicNameValuePair("provinces",
						GuidePatientParams.provinces), new BasicNameValuePair(
						"cities", GuidePatientParams.cities),
				new BasicNameValuePair("departments",
						GuidePatientParams.departments),
				new BasicNameValuePair("hospitalNames",
						GuidePatientParams.hospitalNames));
	}

	public void loadData(String searchText, String illName,
			String classification, Set<String> attachedKeys, String doctorUid) {
		// The ReComputeTask constructor shows the progress dialog, so no separate call is needed
		// here. The illness name, classification and doctor id go to the task, which uses them to
		// find the same row in the reply.
		ReComputeTask task = new ReComputeTask(classification, illName,
				attachedKeys, doctorUid);
		// The doctorUid sent to the server is taken from GlobalParams; the doctorUid argument is
		// only used for matching the row.
		task
				.execute(new BasicNameValuePair("actionType", "DoctorDiagnosis"),
						new BasicNameValuePair("actionCode",
								"computerIllPossibility"),
						new BasicNameValuePair("doctorUid", GlobalParams
								.getInstance().getDoctorUid()),
						new BasicNameValuePair("keyWords", searchText),
						new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
						new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
						new BasicNameValuePair("isFromPad", "1")
						);
	}

	/**
	 * 发送请求去保存反馈意见
	 */
	public void saveFeedback(String templateId, String templateName,
			String authorUid, String content) {
		// Sends the feedback text with the current login; SaveFeedbackTask shows a toast only when
		// the returned flag is 0.
		SaveFeedbackTask task = new SaveFeedbackTask();
		showProgressDialog();
		task.execute(new BasicNameValuePair("actionType", "DoctorDiagnosis"),
				new BasicNameValuePair("actionCode", "saveFeedback"),
				new BasicNameValuePair("templateId", templateId),
				new BasicNameValuePair("templateName", templateName),
				new BasicNameValuePair("authorUid", authorUid),
				new BasicNameValuePair("content", content),
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().account), new BasicNameValuePair("pwd",
						GlobalParams.getInstance().getUser().pwd));
	}

	/**
	 * 刷新一条数据
	 * 
	 * @param diagnoseInfo
	 */
	public void refreshOne(DiagnoseInfo diagnoseInfo) {
		// A row counts as the same illness only when illness name, classification and doctor id
		// all match; the first match is replaced. With no match nothing changes, and
		// ReComputeTask's finally still hides the dialog.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getIllName().equals(diagnoseInfo.getIllName())
					&& data.get(i).getClassification().equals(
							diagnoseInfo.getClassification())
					&& data.get(i).getDoctorUid().equals(
							diagnoseInfo.getDoctorUid())) {
				data.set(i, diagnoseInfo);
				currentInfo = diagnoseInfo;
				// The order matters: setView → showDetailDialog clears the match lists and
				// rebuilds the adapters. configMatchOneData must run after it, or its results
				// would be cleared.
				setView(diagnoseInfo);
				// data.get(i) is now the same object as currentInfo, so the match lists rebuilt
				// here are the ones the new adapters read.
				configMatchOneData(i);
				hideProgressDialog();
				// Returns the view to the top so the refreshed probability and counts are visible.
				mScrollView.scrollTo(0, 0);
				break;
			}
		}
	}

	/**
	 * 匹配一条数据
	 * 
	 * @param index
	 */
	private void configMatchOneData(int index) {
		// Each of the six categories gets the same treatment: every item whose name is in the
		// attached keys is added to that category's match list, and the label shows the count. For
		// example, keys {cough, fever} with main symptoms [cough, headache, fever] add cough and
		// fever and give "2个匹配".
		DiagnoseInfo info = data.get(index);// 得到当前要设置的对象
		List<SymptomInfo> hisList = info.getIllHisList();
		for (int j = 0; j < hisList.size(); j++) {
			String str = hisList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingIllHisList().add(hisList.get(j));
				// The label is only rewritten when at least one item matches; with no match it
				// keeps the count setView wrote.
				allHistoryMatchView.setText(info.getMatchingIllHisList()
						.size()
						+ "个匹配");
			}
		}
		List<SymptomInfo> typeList = info.getIllTypeList();
		for (int j = 0; j < typeList.size(); j++) {
			String str = typeList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingIllTypeList().add(typeList.get(j));
				allProcessMatchView.setText(info.getMatchingIllTypeList()
						.size()
						+ "个匹配");
			}
		}
		List<SymptomInfo> inducementList = info.getInducementList();
		for (int j = 0; j < inducementList.size(); j++) {
			String str = inducementList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingInducementList().add(inducementList.get(j));
				allFactorMatchView.setText(info.getMatchingInducementList()
						.size()
						+ "个匹配");
			}
		}
		List<SymptomInfo> mainSymList = info.getMainSymList();
		for (int j = 0; j < mainSymList.size(); j++) {
			String str = mainSymList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingMainSymList().add(mainSymList.get(j));
				allSymptomMatchView.setText(info.getMatchingMainSymList().size()
						+ "个匹配");
			}
		}
		List<SymptomInfo> signList = info.getSignList();
		for (int j = 0; j < signList.size(); j++) {
			String str = signList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingSignList().add(signList.get(j));
				allFeatureMatchView.setText(info.getMatchingSignList().size()
						+ "个匹配");
			}
		}
		List<SymptomInfo> conditionList = info.getVddConditionList();
		for (int j = 0; j < conditionList.size(); j++) {
			String str = conditionList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingConditionList().add(conditionList.get(j));
				allItemMatchView.setText(info.getMatchingConditionList()
						.size()
						+ "个匹配");
			}
		}
	}

	/**
	 * 获取省份
	 */
	public List<HashMap<String, String>> getProvince() {
		// Keeps only the district entries whose level is "1", each as a map with "title" = name
		// and "id" = code. Returns an empty list when guideInfo is null.
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (guideInfo != null) {
			for (int i = 0; i < guideInfo.getDistrictList().size(); i++) {
				if (guideInfo.getDistrictList().get(i).getLevel().equals("1")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("title", guideInfo.getDistrictList().get(i)
							.getName());
					map
							.put("id", guideInfo.getDistrictList().get(i)
									.getCode());
					data.add(map);
				}
			}
			return data;
		} else {
			return data;
		}
	}

	private List<HashMap<String, String>> ArrayFromDictionary(
			List<String> hospitalList) {
		// Wraps each string in a map under "title". A null list gives an empty list instead of
		// null.
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (hospitalList != null) {
			for (int i = 0; i < hospitalList.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", hospitalList.get(i));
				data.add(map);
			}
			return data;
		} else {
			return data;
		}
	}

	/**
	 * 设置界面的内容
	 * 
	 * @param info
	 */
	@SuppressLint("ResourceAsColor")
	private void setView(DiagnoseInfo info) {
		// Redraws every summary field from `info`. The caller must have set currentInfo to the
		// same row, because showDetailDialog at the end reads currentInfo, not info.
		imageLoader.displayImage(info.getImageUrl(), doctorImageView, options);
		doctorNameView.setText("医生: " + info.getDoctorName());
		deptView.setText("科室: " + info.getDoctorDepart());
		hospitalNameView.setText("单位: " + info.getDoctorHospital());
		diseaseNameView.setText("名称: " + info.getIllName());
		// A new listener captures the current illness name, so tapping the name always searches
		// the row now on screen.
		diseaseNameView.setOnClickListener(new EncyclopediaSearch(info.getIllName()));
		// Only an empty classification shows "无"; any other value is printed after the label.
		if (!"".equals(info.getClassification())) {
			diseaseTypeView.setText("疾病分型: " + info.getClassification());
		} else {
			diseaseTypeView.setText("疾病分型: 无");
		}
		possibilityView.setText(info.getPossibility());
		possibilityView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.image_click));
		// Each category shows its total count next to its match count. The match counts come from
		// the row as received, before showDetailDialog clears them.
		allSymptomView.setText(info.getMainSymList().size() + "个症状");
		allSymptomMatchView.setText(info.getMatchingMainSymList().size()
				+ "个匹配");
		allProcessView.setText(info.getIllTypeList().size() + "个病程");
		allProcessMatchView.setText(info.getMatchingIllTypeList().size()
				+ "个匹配");
		allHistoryView.setText(info.getIllHisList().size() + "个病史");
		allHistoryMatchView.setText(info.getMatchingIllHisList().size()
				+ "个匹配");
		allFactorView.setText(info.getInducementList().size() + "个诱因");
		allFactorMatchView.setText(info.getMatchingInducementList().size()
				+ "个匹配");
		allItemView.setText(info.getVddConditionList().size() + "个检测项");
		allItemMatchView.setText(info.getMatchingConditionList().size()
				+ "个匹配");
		allFeatureView.setText(info.getSignList().size() + "个体征");
		allFeatureMatchView.setText(info.getMatchingSignList().size() + "个匹配");
		// The identify button is shown only when the row has at least one differential diagnosis.
		if (info.getIdentifyList() != null
				&& info.getIdentifyList().size() != 0) {
			identifyButton.setVisibility(View.VISIBLE);
		} else {
			identifyButton.setVisibility(View.GONE);
		}
		// Every redraw returns to the symptom tab; callers that want another tab must switch after
		// this call.
		showDetailDialog();// 弹出详情窗口
		index = 1;
	}

	@SuppressLint("ResourceAsColor")
	private void showRequired() {
		// Hides the six section headers; the list views and WebView are hidden separately below.
		goneView();
		goldStandardView.setTextColor(getResources().getColor(
				R.color.top_bar));
		guidepatient_line2.setBackgroundColor(getResources()
				.getColor(R.color.top_bar));
		// Both buttons are shown here: "是" confirms all required items (loadData, index 2), and
		// "否" uses the reset path in onClick.
		yesButton.setVisibility(View.VISIBLE);
		resetButton.setVisibility(View.VISIBLE);
		yesButton.setText("是");
		resetButton.setText("否");
		requiredView.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		guidepatient_line1.setBackgroundColor(getResources()
				.getColor(R.color.transparent));
		timelessAreaView.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		guidepatient_text4.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		guidepatient_line3.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		guidepatient_line4.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		symptomListView.setVisibility(View.GONE);
		itemListView.setVisibility(View.GONE);
		processListView.setVisibility(View.GONE);
		historyListView.setVisibility(View.GONE);
		factorListView.setVisibility(View.GONE);
		feathurListView.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
		// With no required items, a toast is shown and the question, list and both buttons are
		// hidden, leaving the tab empty.
		if (currentInfo.getVddSymRequireList() == null
				|| currentInfo.getVddSymRequireList().size() == 0) {
			Toast.makeText(this, "没有必备项", Toast.LENGTH_SHORT).show();
			yesButton.setVisibility(View.GONE);
			resetButton.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
		} else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < currentInfo.getVddSymRequireList().size(); i++) {
				if (i > 0)
					sb.append("\n");
				// A required item that also appears, by name, among the check items is shown with
				// its description. For example, items [A, B] with check items [B] give "  ● A" and
				// "  ● B: <description of B>" on two lines.
				if (containsItem(currentInfo.getVddSymRequireList().get(i),
						currentInfo.getVddConditionList())) {// 包含
					sb.append("  ● "
							+ currentInfo.getVddSymRequireList().get(i)
									.getName()
							+ ": "
							+ currentInfo.getVddSymRequireList().get(i)
									.getDescription());
				} else {
					sb
							.append("  ● "
									+ currentInfo.getVddSymRequireList()
											.get(i).getName());
				}
			}
			titleView.setVisibility(View.VISIBLE);
			titleView.setText("是否具备以下所有必备项?");
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(sb.toString());
		}
	}

	@SuppressLint("ResourceAsColor")
	private void showGoldStandard() {
		// Same layout as showRequired, but only the "是" button is shown; confirming here takes the
		// local 99% branch of loadData.
		goneView();
		timelessAreaView.setTextColor(getResources().getColor(
				R.color.top_bar));
		guidepatient_line3.setBackgroundColor(getResources()
				.getColor(R.color.top_bar));
		yesButton.setVisibility(View.VISIBLE);
		resetButton.setVisibility(View.GONE);
		yesButton.setText("是");
		resetButton.setText("否");
		requiredView.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		guidepatient_line1.setBackgroundColor(getResources()
				.getColor(R.color.transparent));
		goldStandardView.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		guidepatient_text4.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		guidepatient_line2.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		guidepatient_line4.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		symptomListView.setVisibility(View.GONE);
		itemListView.setVisibility(View.GONE);
		processListView.setVisibility(View.GONE);
		historyListView.setVisibility(View.GONE);
		factorListView.setVisibility(View.GONE);
		feathurListView.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
		// The gold-standard items come from getVddSymMustBeList; if it is null or empty, a toast
		// is shown and the question and buttons are hidden.
		if (currentInfo.getVddSymMustBeList() == null
				|| currentInfo.getVddSymMustBeList().size() == 0) {
			Toast.makeText(this, "没有金标准", Toast.LENGTH_SHORT).show();
			yesButton.setVisibility(View.GONE);
			resetButton.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
		} else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < currentInfo.getVddSymMustBeList().size(); i++) {
				if (i > 0)
					sb.append("\n");
				// As on the required tab, items also found among the check items get their
				// description added.
				if (containsItem(currentInfo.getVddSymMustBeList().get(i),
						currentInfo.getVddConditionList())) {// 包含
					sb.append("  ● "
							+ currentInfo.getVddSymMustBeList().get(i)
									.getName()
							+ ": "
							+ currentInfo.getVddSymMustBeList().get(i)
									.getDescription());
				} else {
					sb
							.append("  ● "
									+ currentInfo.getVddSymMustBeList()
											.get(i).getName());
				}
			}
			titleView.setVisibility(View.VISIBLE);
			// The question asks for at least one gold standard, while the required tab asks for
			// all of its items.
			titleView.setText("是否具备以下至少一条金标准?");
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(sb.toString());
		}
	}

	/**
	 * 判断有没有症状
	 */
	private void showSymptom() {
		// A header is shown only for a category with at least one item; getters are expected to
		// return non-null lists.
		if (currentInfo.getMainSymList().size() > 0) {
			symptomTextView.setVisibility(View.VISIBLE);
		} else {
			symptomTextView.setVisibility(View.GONE);
		}
		if (currentInfo.getSignList().size() > 0) {
			feathurTextView.setVisibility(View.VISIBLE);
		} else {
			feathurTextView.setVisibility(View.GONE);
		}
		if (currentInfo.getIllTypeList().size() > 0) {
			processTextView.setVisibility(View.VISIBLE);
		} else {
			processTextView.setVisibility(View.GONE);
		}
		if (currentInfo.getIllHisList().size() > 0) {
			historyTextView.setVisibility(View.VISIBLE);
		} else {
			historyTextView.setVisibility(View.GONE);
		}
		if (currentInfo.getInducementList().size() > 0) {
			factorTextView.setVisibility(View.VISIBLE);
		} else {
			factorTextView.setVisibility(View.GONE);
		}
		if (currentInfo.getVddConditionList().size() > 0) {
			itemTextView.setVisibility(View.VISIBLE);
		} else {
			itemTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏所有文本项
	 */
	private void goneView() {
		symptomTextView.setVisibility(View.GONE);
		feathurTextView.setVisibility(View.GONE);
		processTextView.setVisibility(View.GONE);
		factorTextView.setVisibility(View.GONE);
		historyTextView.setVisibility(View.GONE);
		itemTextView.setVisibility(View.GONE);
	}

	/**
	 * 展示详情Dialog
	 */
	@SuppressLint("ResourceAsColor")
	private void showDetailDialog() {
		// Shows only the headers of categories that have items; the list views themselves are all
		// made visible further down.
		showSymptom();// 是否展示症状项

		titleView.setVisibility(View.VISIBLE);
		titleView.setText("您还具有以下哪些症状?");
		contentView.setVisibility(View.GONE);
		// All six match lists are cleared before new adapters are built. Any match state from the
		// server or from an earlier pass is dropped, and refreshOne rebuilds it afterwards.
		currentInfo.getMatchingConditionList().clear();
		currentInfo.getMatchingIllHisList().clear();
		currentInfo.getMatchingIllTypeList().clear();
		currentInfo.getMatchingInducementList().clear();
		currentInfo.getMatchingMainSymList().clear();
		currentInfo.getMatchingSignList().clear();
		// New adapter instances each time, all on currentInfo. refreshAdapters notifies these
		// latest ones, and each adapter also handles item clicks on its list.
		symptomAdapter = new SymtomCheckSymptomAdapter(this, currentInfo);
		itemAdapter = new SymtomCheckItemAdapter(this, currentInfo);
		processAdapter = new SymtomCheckProcessAdapter(this, currentInfo);
		historyAdapter = new SymtomCheckHistoryAdapter(this, currentInfo);
		factorAdapter = new SymtomCheckFactorAdapter(this, currentInfo);
		feathurAdapter = new SymtomCheckFeathurAdapter(this, currentInfo);
		symptomListView.setAdapter(symptomAdapter);
		feathurListView.setAdapter(feathurAdapter);
		processListView.setAdapter(processAdapter);
		historyListView.setAdapter(historyAdapter);
		factorListView.setAdapter(factorAdapter);
		itemListView.setAdapter(itemAdapter);
		symptomListView.setOnItemClickListener(symptomAdapter);
		itemListView.setOnItemClickListener(itemAdapter);
		processListView.setOnItemClickListener(processAdapter);
		historyListView.setOnItemClickListener(historyAdapter);
		factorListView.setOnItemClickListener(factorAdapter);
		feathurListView.setOnItemClickListener(feathurAdapter);
		yesButton.setVisibility(View.VISIBLE);
		resetButton.setVisibility(View.VISIBLE);
		yesButton.setText("确认");
		resetButton.setText("重置");
		requiredView.setTextColor(getResources().getColor(
				R.color.top_bar));
		guidepatient_line1.setBackgroundColor(getResources()
				.getColor(R.color.top_bar));
		goldStandardView.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		timelessAreaView.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		guidepatient_text4.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		guidepatient_line2.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		guidepatient_line3.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		guidepatient_line4.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		symptomListView.setVisibility(View.VISIBLE);
		itemListView.setVisibility(View.VISIBLE);
		processListView.setVisibility(View.VISIBLE);
		historyListView.setVisibility(View.VISIBLE);
		factorListView.setVisibility(View.VISIBLE);
		feathurListView.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
	}

	/**
	 * 展示鉴别诊断的信息
	 */
	@SuppressLint("ResourceAsColor")
	private void showIdentifyDialog() {
		// Highlights tab 4, hides the checklists, and hands the body to initContent, which writes
		// HTML into the WebView.
		goneView();
		guidepatient_text4.setTextColor(getResources().getColor(
				R.color.top_bar));
		guidepatient_line4.setBackgroundColor(getResources()
				.getColor(R.color.top_bar));
		requiredView.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		goldStandardView.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		timelessAreaView.setTextColor(getResources().getColor(
				R.color.guidepatient_gravy));
		guidepatient_line1.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		guidepatient_line2.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		guidepatient_line3.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		symptomListView.setVisibility(View.GONE);
		itemListView.setVisibility(View.GONE);
		processListView.setVisibility(View.GONE);
		historyListView.setVisibility(View.GONE);
		factorListView.setVisibility(View.GONE);
		feathurListView.setVisibility(View.GONE);
		initContent();
	}

	/**
	 * 加载内容
	 */
	private void initContent() {
		// Builds one HTML block per differential diagnosis, with "<hr/>" between blocks. A field
		// is left out when it is null or only whitespace, so a blank entry adds only its
		// separator.
		StringBuffer sb = new StringBuffer();
		List<IdentifyInfo> infos = currentInfo.getIdentifyList();
		if (infos != null && infos.size() > 0) {
			for (int i = 0; i < infos.size(); i++) {
				IdentifyInfo info = infos.get(i);
				if (i > 0)
					sb.append("<hr/>");
				if (info.getName() != null && !"".equals(info.getName().trim())) {
					sb.append("<font color='green'><b>鉴别疾病：</b></font>"
							+ info.getName() + "<br/><br/>");
				}
				if (info.getType() != null && !"".equals(info.getType().trim())) {
					sb.append("<font color='green'><b>鉴别类型：</b></font>"
							+ info.getType() + "<br/><br/>");
				}
				if (info.getSymptom() != null
						&& !"".equals(info.getSymptom().trim())) {
					sb
							.append("<font color='green'><b>鉴别疾病表现：</b></font><br/><br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ info.getSymptom() + "<br/><br/>");
				}
				if (info.getSourceSymptom() != null
						&& !"".equals(info.getSourceSymptom().trim())) {
					sb
							.append("<font color='green'><b>原疾病表现：</b></font><br/><br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
									+ info.getSourceSymptom() + "<br/><br/>");
				}
			}
			// A null base URL with type text/html loads the string directly; zoom controls are
			// enabled because the text can be long.
			content.setVisibility(View.VISIBLE);
			content.getSettings().setSupportZoom(true);
			content.getSettings().setBuiltInZoomControls(true);
			content.loadDataWithBaseURL(null, sb.toString(), "text/html",
					"utf-8", null);
		} else {
			// With no differential diagnoses, a toast is shown and the question, buttons and
			// WebView are all hidden.
			Toast.makeText(this, "没有鉴别诊断", Toast.LENGTH_SHORT).show();
			titleView.setVisibility(View.GONE);
			yesButton.setVisibility(View.GONE);
			resetButton.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
		}
	}

	private boolean containsItem(SymptomInfo symptomInfo,
			List<SymptomInfo> list) {
		// Linear search comparing by name only; returns false for an empty list.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equals(symptomInfo.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 请求获取数据的任务类
	 */
	private final class GetDataTask extends
	AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			try {
				// Flag 0 means success; any other flag leaves `data` as it was.
				if (result.flag == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<DiagnoseInfo>>() {
					}.getType();
					data = gson.fromJson(result.mainData,
							type);
					if (data != null) {
						// Each row gets its own new Set copied from
						// GuidePatientParams.attachedKeys, so keys later added to one illness do
						// not show up on the others.
						for (DiagnoseInfo info : data) {// 遍历获取到的所有数据
							Set<String> sets = new HashSet<String>();
							Iterator<String> it = GuidePatientParams.attachedKeys
									.iterator();
							while (it.hasNext()) {
								String str = new String(it.next());
								sets.add(str);
							}
							info.setAttachedKeys(sets);// 根据选择的检测项，为每一个疾病添加相同的关键字
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				hideProgressDialog();
			}
		}
	}

	/**
	 * 重新发送请求获取数据的任务类
	 */
	private final class ReComputeTask extends
	AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		/**
		 * Same Set object as the caller's attached keys, not a copy; the recomputed row takes it
		 * over.
		 */
		private Set<String> attachedKeys;
		String illName, classification, mDoctorUid;

		ReComputeTask(String classification, String illName,
				Set<String> attachedKeys, String DoctorUid) {
			mDoctorUid = DoctorUid;
			this.illName = illName;
			this.classification = classification;
			this.attachedKeys = attachedKeys;
			// The dialog is shown when the task is constructed, which is on the UI thread in
			// loadData.
			showProgressDialog();
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			try {
				if (result.flag == 0) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<DiagnoseInfo>>() {
					}.getType();
					data = gson.fromJson(result.mainData, type);
					// Finds the same illness by name, classification and doctor id, gives it the
					// chosen keys, and redraws it through refreshOne. Only the first match is
					// used.
					for (int i = 0; i < data.size(); i++) {
						if (data.get(i).getIllName().equals(illName)
								&& data.get(i).getClassification().equals(
										classification)
										&& data.get(i).getDoctorUid().equals(
												mDoctorUid)) {
							System.out.println("设置第 " + i + " 行的关键词 = "
									+ attachedKeys.toString());
							data.get(i).setAttachedKeys(attachedKeys);// 为当前疾病设置选择的关键字
							refreshOne(data.get(i));
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Hides the dialog even when no row matched or parsing failed.
				hideProgressDialog();
			}
		}
	}

	/**
	 * 保存反馈意见的任务类
	 */
	private final class SaveFeedbackTask extends
	AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			try {
				// Only a success flag gives the toast; a failed save only closes the progress
				// dialog.
				if (result.flag == 0) {
					Toast.makeText(getApplicationContext(), "反馈意见保存成功",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				hideProgressDialog();
			}
		}
	}

	@Override
	public String getFeedbackTitle() {
		// Fixed title string returned to BaseActivity.
		return "诊断结果";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to onBackPressed. Returning false for every key reports the event as not
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 回退键交给 onBackPressed 处理
			GuidePatientDetailActivity.this.onBackPressed();
		}
		return false;
	}

	/**
	 * 加载成人的数据
	 *
	 * @param searchKey 搜索内容
	 */
	private void loadAdultData(final String searchKey) {
		// The dialog stays visible through the fallback to loadChildData, which hides it.
		this.showProgressDialog();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getBodyActivityAdultListSearch(
						"getDiseaseListByName",
						searchKey, "illName", ""
				),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
				ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
											 ReturnInfo response) {
						// An empty JSON array "[]" starts the child search instead. The reply is
						// an array of arrays whose element 0 is the id and element 1 is the name.
						if (response != null && !response.mainData.equals("[]")) {
							JSONArray arr = null;
							try {
								arr = new JSONArray(response.getMainData());
								for (int i = 0; i < arr.length(); i++) {
									JSONArray array = arr.getJSONArray(i);
									// Entries whose id is null or the string "null" are skipped.
									// The first valid entry opens its detail page and ends the
									// loop.
									if (array.get(0) != null
											&& !array.getString(0).equals("null")) {
										ResultData d = new ResultData();
										d.id = array.getString(0);
										d.name = array.getString(1);
										d.setAdult();
										Bundle data = new Bundle();
										Message msg = new Message();
										data.putSerializable("resultData", d);
										data.putInt("type", DISEASE);
										msg.setData(data);
										// The launch goes through a main-thread Handler with the
										// result in a Bundle, so it runs as a separate message
										// after this callback returns.
										launchDetailsHandler.sendMessage(msg);
										break;
									} else {
										continue;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							hideProgressDialog();
						} else {// 尝试用儿童的接口去查找
							Bundle data = new Bundle();
							Message msg = new Message();
							// The key "searckKey" must match the one childSearchHandler reads.
							data.putString("searckKey", searchKey);
							msg.setData(data);
							childSearchHandler.sendMessage(msg);
						}
					}

					@Override
					public void onErrorCodeError(int errorCode,
												 String errorMsg) {
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						hideProgressDialog();
					}
				});
	}

	//加载儿童数据
	private void loadChildData(String searchKey) {
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getBodyActivityChildListSearch(
						"getEBookIllnessList",
						searchKey, ""),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
				ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
											 ReturnInfo response) {
						// Unlike the adult callback, this one calls the base handler methods
						// first.
						super.onSuccess(statusCode, response);
						if (response != null && !response.mainData.equals("[]")) {
							try {
								// The child reply is an array of objects; the id is read from
								// "id".
								JSONArray arr = new JSONArray(response.getMainData());
								for (int i = 0; i < arr.length(); i++) {
									JSONObject array = arr.getJSONObject(i);
									if (array != null) {
										ResultData d = new ResultData();
										d.id = array.get("id").toString();
										// The name comes from "name", else from "title". If both
										// are missing, the entry is logged and still launched
										// without a name.
										try {
											d.name = array.get("name").toString();
										} catch (Exception e) {
											try {
												d.name = array.get("title").toString();
											} catch (Exception e1) {
												Log.d("JSON parsing error: advanced search",
														array.toString());
											}
										}
										d.setChild();
										Bundle data = new Bundle();
										Message msg = new Message();
										data.putSerializable("resultData", d);
										data.putInt("type", DISEASE);
										msg.setData(data);
										launchDetailsHandler.sendMessage(msg);
										// Only the first non-null object opens a page.
										break;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							hideProgressDialog();
						} else {
							// Both searches found nothing, so the user is told no description
							// exists.
							Toast.makeText(getApplicationContext(), "没有找到疾病的描述", Toast.LENGTH_LONG).show();
							hideProgressDialog();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode,
												 String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();
					}
				});
	}

	/**
	 * Created when the activity is built on the UI thread, so it runs the child search there.
	 */
	private Handler childSearchHandler = new Handler() {
		public void handleMessage(Message msg) {
			loadChildData(msg.getData().getString("searckKey"));
		}
	};

	/**
	 * Unpacks the result and type posted by either search, then opens the matching detail
	 * activity.
	 */
	private Handler launchDetailsHandler = new Handler() {
		public void handleMessage(Message msg) {
			ResultData d = (ResultData) msg.getData().getSerializable("resultData");
			int type = msg.getData().getInt("type");
			launchEncyclopediaDetail(d, type);
		}
	};

	/**
	 * Both searches post DISEASE; any type other than 0 or 1 takes the "诊疗" branch in
	 * launchEncyclopediaDetail.
	 */
	private int DISEASE = 0;
	private int SYMPTOMP = 1;
	//疾病：0   症状：1   诊疗：其他

	/**
	 * 不同类别的详情页
	 *
	 * @param d
	 */
	private void launchEncyclopediaDetail(ResultData d, int TYPE) {
		// Sets the shared search mode to illness before opening any detail page.
		EncyclopediaParamHelper.searchParam = EncyclopediaParamHelper.SearchParam.ILLNESS;
		if (d.isAdult()) {
			Intent intent = new Intent(this, EncyclopediaDetailActivity.class);
			// Adult pages get "from" = 81 for disease, 83 for symptom and 82 otherwise; the id
			// goes through GlobalParams instead of the intent.
			intent.putExtra("from", (TYPE==DISEASE?81://疾病
					(TYPE==SYMPTOMP?83://症状
							82)));//诊疗
			GlobalParams.getInstance().setSymOrDiseOrOperID(d.id);
			startActivity(intent);
		} else if (d.isChild()) {
			// Child pages get the id as an intent extra; disease opens ChildDetailActivity and any
			// other type opens HealthcareDetailActivity. A result marked neither adult nor child
			// opens nothing.
			Intent intent = new Intent();
			intent.putExtra("id", d.id);
			if (TYPE==DISEASE) {//疾病
				intent.setClass(this, ChildDetailActivity.class);
			} else if (TYPE==SYMPTOMP) {//症状
				intent.setClass(this, HealthcareDetailActivity.class);
			} else {//诊疗
				intent.setClass(this, HealthcareDetailActivity.class);
			}
			startActivity(intent);
		}
	}

	/**
	 * Click listener on the illness name that holds the name given when it was created and starts
	 * the adult-then-child lookup.
	 */
	private class EncyclopediaSearch implements View.OnClickListener {
		String searchKey;
		public EncyclopediaSearch(String searchKey) {
			this.searchKey = searchKey;
		}
		@Override
		public void onClick(View view) {
			loadAdultData(searchKey);
		}
	}
}
