/*
 * Builds the "common questions" screen for asking a doctor, and starts three independent loads
 * when it is created. The department names go into the spinner through AsyncHttpClient. The
 * per-department keywords come through KeywordsTask and mHandler into the expandable list. The age
 * groups come through GetProvinceAndCityAndEctTask and are cached in the static
 * GuidePatientParams.guideInfo. Department grid taps, keyword span taps and the two search buttons
 * each open another activity. The extras are built from shared state: the spinner's selected
 * department, the checked radio button, and the age id kept in suitableView's tag.
 */
package com.rendatia.pathfinder.activity.advisory;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.cure3.activity.CommonInfo;
import cn.bh.test.cure3.activity.GuideCommonInfo;
import cn.bh.test.cure3.activity.GuidePatientParams;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.encyclopedia.DepartmentQuestionList;
import com.rendatia.pathfinder.adapter.encyclopedia.DepartmentQuestionAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.encyclopedia.Keywords;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.GridSpinnerUtil;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.view.ClearableEditText;
import com.rendatia.pathfinder.view.GridSpinner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class AdvisoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Group titles for the expandable list, one per Keywords entry, in server order.
	 */
	private List<String> departments;
	/**
	 * Keyword spans per group; index i belongs to departments index i, so both lists must be built
	 * together.
	 */
	private List<List<ClickableSpan>> words;
	private DepartmentQuestionAdapter adapter;

	private TextView titleTextView;
	private LinearLayout advisorySet;
	private ExpandableListView listView;
	private LinearLayout mLayout;
	private ImageView mImageView;
	private ImageView arrowImg;

	private RadioButton radio_1;
	private RadioButton radio_2;
	private RadioGroup radiogroup;
	private GridSpinner spinner;

	private EditText mEditText;
	/**
	 * Shows the chosen age-group text; its tag is read as the "ageIds" extra and is always cleared
	 * together with the text.
	 */
	private ClearableEditText suitableView;
	private ImageView pulldownButton;

	private ImageView mIVClear;
	ImageView advisoryFix, advisoryReset;

	// 病人性别
	private String sexCode = "1";

	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	private Spinner spProvincias;
	private GridView departView;
	/**
	 * Spinner items: "全部科室" first, then department names from the server, so position 0 means no
	 * department filter.
	 */
	private List<String> list = new ArrayList<String>();
	private LinearLayout advisoryDepant;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up views, and init must run before initAdapter,
		// which attaches adapters to those views.
		setContainer(R.layout.advisory_layout);
		init();
		initAdapter();
		// The three loads below run independently; their results may arrive in any order.
		loadListData();
		getKeyWords();
		loadBaseData();
		// 引导层显示
		isShowGuide();

	}

	/**
	 * 引导层显示
	 */
	private void isShowGuide() {
		// The simple class name is the preference key, so the guide state is tracked per screen.
		String className = AdvisoryActivity.class.getSimpleName();
		boolean check = SharedPreferencesUtils.guideCheck(this, className);
		// When guideCheck reports the guide for this key, show the overlay once, then call
		// hideGuideCheck with the same key.
		if (check) {
			guideDialog.show();
			setBackground(R.drawable.guide_advisory_bg);
			SharedPreferencesUtils.hideGuideCheck(this, className);
		}
	}

	private void init() {
		// 选择科室
		spProvincias = (Spinner) findViewById(R.id.sp_provincia);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		ImageView image = (ImageView) findViewById(R.id.prj_top_back_iv);
		titleTextView = (TextView) findViewById(R.id.prj_top_text);
		titleTextView.setText("常见问题");

		departView = (GridView) findViewById(R.id.advisory_departView);
		departView.setOnItemClickListener(this);

		advisorySet = (LinearLayout) findViewById(R.id.advisory_patient_setting);
		advisorySet.setOnClickListener(this);

		listView = (ExpandableListView) findViewById(R.id.department_question_listview);
		listView.setGroupIndicator(null);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider_white));

		mLayout = (LinearLayout) findViewById(R.id.advisory_patient_query);
		mLayout.setVisibility(View.GONE);

		mImageView = (ImageView) findViewById(R.id.prj_search_button);
		mImageView.setOnClickListener(this);

		arrowImg = (ImageView) findViewById(R.id.advisory_patient_settingoff);
		mEditText = (EditText) findViewById(R.id.prj_search_keyword);
		mEditText.setHint("请详细描述你的症状");
		mEditText.setTextSize(14);
		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);

		advisoryFix = (ImageView) findViewById(R.id.advisory_query_search);
		advisoryReset = (ImageView) findViewById(R.id.advisory_query_reset);
		advisoryFix.setOnClickListener(this);
		advisoryReset.setOnClickListener(this);

		radiogroup = (RadioGroup) findViewById(R.id.advisoryRadioGroup);

		radio_1 = (RadioButton) findViewById(R.id.advisory_btn_0);
		radio_2 = (RadioButton) findViewById(R.id.advisory_btn_1);

		radiogroup.setOnCheckedChangeListener(this);

		suitableView = (ClearableEditText) findViewById(R.id.spinner_text);
		suitableView.setOnClickListener(this);
		pulldownButton = (ImageView) findViewById(R.id.spinner_button);
		pulldownButton.setOnClickListener(this);
		spinner = (GridSpinner) findViewById(R.id.spinner_list);

		// Shows the clear icon only while the search box holds at least one character.
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 根据输入内容判断清除按钮是否显示
				if (0 < s.length()) {
					mIVClear.setVisibility(View.VISIBLE);
				} else {
					mIVClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mIVClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setText("");
			}
		});

		// Clearing drops the tag too, so a stale age id is not sent with the next search.
		suitableView.setOnClearListener(new ClearableEditText.OnClearListener() {
			@Override
			public void clear() {
				suitableView.setText(null);
				suitableView.setTag(null);
			}
		});
	}

	private void initAdapter() {
		// The "title" and "img" keys match getData's maps; grid order there fixes the positions
		// that onItemClick maps back to departments.
		departView.setAdapter(new SimpleAdapter(getApplicationContext(), getData(), R.layout.nearbyshopgrideview_item, new String[] { "title", "img" }, new int[] { R.id.gridview_item_title, R.id.gridview_item_img }));

		adapter = new DepartmentQuestionAdapter(getApplicationContext());
		listView.setAdapter(adapter);
	}

	/**
	 * Called after each refresh so every department's keywords are visible without tapping the
	 * group.
	 */
	private void expandAll() {
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; ++i) {
			listView.expandGroup(i);
		}
	}

	/**
	 * Rebuilds both parallel lists from scratch. For example, [{department D, keywords [a, b]}]
	 * gives departments [D] and words [[span a, span b]]. Each span carries D, its own word, and
	 * D's full keyword array.
	 */
	private void parseKeywords(List<Keywords> allKeywords) {
		departments = new ArrayList<String>();
		words = new ArrayList<List<ClickableSpan>>();

		for (int i = 0; i < allKeywords.size(); ++i) {
			Keywords keywords = allKeywords.get(i);
			String department = keywords.getDepartment();
			String[] titles = keywords.getKeywords();
			departments.add(department);

			List<ClickableSpan> list = new ArrayList<ClickableSpan>();
			for (int j = 0; j < keywords.getKeywords().length; ++j) {
				String word = keywords.getKeywords()[j];
				list.add(getClickableSpan(department, word, titles));
			}

			words.add(list);
		}

		adapter.refresh(departments, words);
		expandAll();
	}

	/**
	 * The captured values are copied into final fields so each span keeps its own department, word
	 * and sibling titles.
	 */
	private ClickableSpan getClickableSpan(final String department, final String word, final String[] titles) {
		return new ClickableSpan() {

			final String mWord = word;
			final String mDepartment = department;
			final String[] mTitles = titles;

			@Override
			public void onClick(View widget) {
				// Opens the question list for this keyword, passing the department's whole keyword
				// array as "titles".
				Intent intent = new Intent(getApplicationContext(), DepartmentQuestionList.class);
				intent.putExtra("department", mDepartment);
				intent.putExtra("word", mWord);
				intent.putExtra("titles", mTitles);

				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.gray_text));
				ds.setUnderlineText(false);
			}

			// Returns the keyword, so anything that renders the span through toString shows its
			// word.
			public String toString() {
				return mWord;
			}

		};
	}

	@Override
	public String getFeedbackTitle() {
		return "问医生";
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 to 2 match getData's title order; any other position leaves the department
		// empty.
		String depart = "";
		switch (position) {
		case 0:// 妇科
			depart = "妇科";
			break;
		case 1:// 儿科
			depart = "儿科";
			break;
		case 2:// 产科
			depart = "产科";
			break;
		}
		// 将科室传出
		Intent mIntent = new Intent(AdvisoryActivity.this, AdvisoryDepartmentActivity.class);
		mIntent.putExtra("department", depart);
		startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {

		// Read before the switch because both search branches send it. It stays empty until
		// loadListData has filled the spinner.
		String depart = "";
		if (spProvincias.getSelectedItem() != null) {
			depart = spProvincias.getSelectedItem().toString();
		}
		switch (v.getId()) {

		// 展开 收缩
		case R.id.advisory_patient_setting:
			if (mLayout.getVisibility() == View.GONE) {
				mLayout.setVisibility(View.VISIBLE);
				arrowImg.setBackgroundResource(R.drawable.setting_on);

			} else {
				mLayout.setVisibility(View.GONE);
				arrowImg.setBackgroundResource(R.drawable.setting_off);
			}
			break;

		// 确定
		case R.id.prj_search_button: {
			// Searches only with a non-blank key. On a blank key this button instead resets the
			// age and sex filters to their defaults.
			String searchKey = mEditText.getText().toString().trim();
			if (!"".equals(searchKey)) {
				Intent mIntent = new Intent(AdvisoryActivity.this, AdvisoryDepartmentActivity.class);
				mIntent.putExtra("searchKey", searchKey);
				// "全部科室" is the spinner's catch-all entry and is sent as an empty department.
				if (depart.equals("全部科室")) {
					depart = "";
				}
				mIntent.putExtra("department", depart);
				String string = "";

				// Sends "1" or "2" for the checked radio button, or an empty string if neither is
				// checked.
				if (radio_1.isChecked()) {
					string = "1";
				} else if (radio_2.isChecked()) {
					string = "2";
				}
				mIntent.putExtra("sexCode", string);
				mIntent.putExtra("ageIds", suitableView.getTag() != null ? suitableView.getTag().toString() : "");
				startActivity(mIntent);
			} else {
				suitableView.setTag(null);
				suitableView.setText(null);
				sexCode = "1";
				radio_1.setChecked(true);
			}
			break;
		}
		case R.id.advisory_query_reset: {
			// Same search as above, but a blank key shows a toast, and the sex is "2" whenever
			// radio_1 is not checked.
			String searchKey = mEditText.getText().toString().trim();
			if (!"".equals(searchKey)) {
				Intent mIntent = new Intent(AdvisoryActivity.this, AdvisoryDepartmentActivity.class);
				if (depart.equals("全部科室")) {
					depart = "";
				}
				mIntent.putExtra("department", depart);
				mIntent.putExtra("searchKey", searchKey);
				mIntent.putExtra("sexCode", radio_1.isChecked() ? "1" : "2");
				mIntent.putExtra("ageIds", suitableView.getTag() != null ? suitableView.getTag().toString() : "");
				startActivity(mIntent);
			} else {
				Toast.makeText(getApplicationContext(), "请输入关键字!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.advisory_query_search: {
			// Clears the age selection and resets the sex to the first radio button without
			// searching.
			suitableView.setTag(null);
			suitableView.setText(null);
			sexCode = "1";
			radio_1.setChecked(true);
			break;
		}
		case R.id.spinner_text: {
			showAgeList();
			break;
		}

		// 适用人群（下拉）
		case R.id.spinner_button: {
			showAgeList();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 下拉适用人群
	 */
	private void showAgeList() {
		// Does nothing until the age data has been loaded or cached; the spinner is then bound to
		// suitableView with that data.
		if (GuidePatientParams.guideInfo != null) {
			if (GuidePatientParams.guideInfo.getAgeList() != null) {
				GridSpinnerUtil.init(this, spinner, suitableView, ArrayFromCommonInfo(GuidePatientParams.guideInfo.getAgeList()));
			}
		}
	}

	/**
	 * Converts age entries to title/id maps. For example, an entry with name N and code C becomes
	 * {title: N, id: C}.
	 */
	private List<HashMap<String, String>> ArrayFromCommonInfo(List<CommonInfo> ageList) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < ageList.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", ageList.get(i).getName());
			map.put("id", ageList.get(i).getCode());
			list.add(map);
		}

		return list;
	}

	private List<? extends Map<String, ?>> getData() {
		// Icons and titles are parallel arrays; both must keep the same length and order as the
		// cases in onItemClick.
		int[] icons = { R.drawable.department_woman, R.drawable.department_department_children, R.drawable.department_gynecology_clinic, };
		String[] titles = { "妇科", "儿科", "产科" };
		HashMap<String, Object> map ;
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < icons.length; i++) {
			map = new HashMap<String, Object>();
			map.put("img", icons[i]);
			map.put("title", titles[i]);
			list.add(map);
		}

		return list;
	}

	/**
	 * 加载年龄段
	 */
	private void loadBaseData() {
		// 如果本地从来没有请求过数据,就联网请求
		if (GuidePatientParams.guideInfo != null) {
			showAgeList();
		} else {
			GetProvinceAndCityAndEctTask loadbaseDataTask = new GetProvinceAndCityAndEctTask();
			// Sends the logged-in user's account and password from GlobalParams along with the
			// action codes.
			loadbaseDataTask.execute(new BasicNameValuePair("actionType", "DoctorDiagnosis"), // 基础数据
					new BasicNameValuePair("actionCode", "searchBaseData"), new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().getAccount()), new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().getPwd()));
		}
	}

	private void getKeyWords() {
		// A new task is created per call, since an AsyncTask instance can only be executed once.
		KeywordsTask keywordsTask = new KeywordsTask();
		keywordsTask.execute(new BasicNameValuePair("actionType", "AskDoctor"), new BasicNameValuePair("actionCode", "getKeywordsByDepart"));
	}

	/**
	 * 请求数据
	 * 
	 */
	private final class GetProvinceAndCityAndEctTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// 初始化POST参数
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			// Copies the varargs name/value pairs into a list, the form that request.getData
			// takes.
			Collections.addAll(args, params);
			// 发送请求
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Any failure here is printed and ignored, including a null result or a null age list;
			// the age spinner then stays unbound.
			try {
				if (result.flag == 0) {
					Gson gson = new Gson();
					// Stored in the shared static field so showAgeList and later visits can reuse
					// it.
					GuidePatientParams.guideInfo = gson.fromJson(result.mainData, GuideCommonInfo.class);
					GridSpinnerUtil.init(AdvisoryActivity.this, spinner, suitableView, ArrayFromCommonInfo(GuidePatientParams.guideInfo.getAgeList()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final class KeywordsTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		public KeywordsTask() {
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// 初始化POST参数
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			// 发送请求
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Unlike the age task, this has no try block, so a parse failure here is not caught.
			if (result.flag == 0) {
				Gson gson = new Gson();
				// A TypeToken is needed so Gson produces a List of Keywords rather than generic
				// maps.
				Type type = new TypeToken<List<Keywords>>() {
				}.getType();
				List<Keywords> keywords = gson.fromJson(result.mainData, type);
				Bundle bundle = new Bundle();
				bundle.putInt("flag", result.flag);
				// The list is wrapped in ListHolder to travel inside the Bundle as a Serializable.
				bundle.putSerializable("data", new ListHolder<Keywords>(keywords));
				Message msg = new Message();
				msg.setData(bundle);
				AdvisoryActivity.this.mHandler.sendMessage(msg);
			} else {
				// A non-zero flag only reveals the empty-result view; the list stays as it was.
				AdvisoryActivity.this.findViewById(R.id.search_result_none).setVisibility(View.VISIBLE);
				return;
			}

		}
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Finishes the activity on a non-zero flag, then goes on to unpack the keyword list
			// and show it in place of the empty view.
			int flag = msg.getData().getInt("flag");
			if (flag != 0) {
				finish();
			}

			ListHolder<Keywords> temp = (ListHolder<Keywords>) msg.getData().getSerializable("data");
			parseKeywords(temp.getData());
			AdvisoryActivity.this.findViewById(R.id.search_result_none).setVisibility(View.GONE);
			AdvisoryActivity.this.listView.setVisibility(View.VISIBLE);
		};
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than radio_1 counts as sex code "2".
		if (checkedId == radio_1.getId()) {
			sexCode = "1";
		} else {
			sexCode = "2";
		}
	}

	private void loadListData() {
		// Responses are parsed as ReturnInfo; only success is handled here, and both error
		// callbacks just delegate to the base handler.
		BaseHttpResponseHandler responseHandler = new BaseHttpResponseHandler(ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				try {
					// mainData is expected to be a JSON array of department name strings; a
					// malformed array is printed and leaves the spinner unset.
					JSONArray jsonArray = new JSONArray(response.mainData);
					// Appends to the existing field list, with the catch-all entry placed first so
					// it becomes the spinner's default selection.
					list.add("全部科室");
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(jsonArray.getString(i));
					}
					if (list != null && list.size() > 0) {
						ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(AdvisoryActivity.this, android.R.layout.simple_spinner_item, list);
						spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spProvincias.setAdapter(spinAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorCodeError(int errorCode, String detailMsg) {
				super.onErrorCodeError(errorCode, detailMsg);
			}

			@Override
			public void onHttpError(int statusCode, String detailMsg) {
				super.onHttpError(statusCode, detailMsg);
			}
		};
		// Posts the department request to the base URL with the helper's parameters and the
		// configured content type.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getAdvisoryDepart(), NetLayerConfigParams.CONTENT_TYPE, responseHandler);
	}

}
