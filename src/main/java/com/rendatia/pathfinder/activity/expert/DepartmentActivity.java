/*
 * Presents a hospital's departments as a three-column grid and its experts as a pinyin-sorted
 * list, with two tabs to switch between them. Each list is read first from the local store through
 * AssessDao. If that comes back empty, an AsyncTask posts an actionType/actionCode request, parses
 * the JSON with Gson, saves the result locally and shows it. The shared task field always holds
 * the latest task, and the cancellation checks inside each task read that field rather than the
 * task itself. Tapping a department, tapping an expert, or running a name search opens another
 * activity, and touching a side-bar letter jumps within the expert list.
 */
package com.rendatia.pathfinder.activity.expert;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.adapter.ExpertAdapter;
import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.appointment.AppointmentExpertDetailActivity;
import com.rendatia.pathfinder.adapter.Experts.DepartmentEntityAdapter;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshBase;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.model.Expert.entity.DepartmentEntity;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.CharacterParser;
import com.rendatia.pathfinder.utilities.PinyinComparator;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.Experts.PikerSideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 科室专家
 * 
 */
@SuppressLint("ResourceAsColor")
public class DepartmentActivity extends BaseActivity implements View.OnClickListener,
		PikerSideBar.OnTouchingLetterChangedListener {
	private TextView TitleTextView;
	private PikerSideBar sideBar;
	private String tag = DepartmentActivity.class.getSimpleName();

	private GeneralSimpleAdapter simpleAdapter;
	private String department = "";
	private String doctor = "";
	/** 专家列表内容 */
	private List<ExpertEntity> dataExpert = null;
	/**
	 * Experts read from the local store for the current hospital. After a network load it is
	 * cleared, so the expert click handler falls back to dataExpert.
	 */
	private List<ExpertEntity> mListExpert = null;
	/**
	 * Departments parsed from the network response; mListDepart plays the same local-cache role
	 * for departments that mListExpert plays for experts.
	 */
	private List<DepartmentEntity> dataDepart;
	private List<DepartmentEntity> mListDepart;
	/** 专家列表适配器 */
	private ExpertAdapter mExpertAdapter;
	/** 科室列表适配器 */
	private DepartmentEntityAdapter mDepartmentAdapter;
	/** 持有GridView刷新组件的引用 */
	private PullToRefreshGridView mPullRefreshGridView;
	/** 专家列表 */
	private PullToRefreshListView expertList;
	private TextView dialog;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/** 科室列表 */
	private GridView departView;
	/** 科室 专家 切换 */
	private TextView departTextView;
	private TextView expertTextView;
	private TextView expertTextViewLine;
	private TextView expertTextViewLine2;
	/** 搜索 */
	private EditText editText;
	private ImageView imageView;

	/**
	 * Ends the expert list's pull-to-refresh animation; GetExpertDataTask posts an empty message
	 * here on both success and failure.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			expertList.onRefreshComplete();
		}
	};

	/**
	 * Built during field initialization, before onCreate runs, from the helper that BaseActivity's
	 * getHelper returns.
	 */
	private AssessDao operator = new AssessDao(getHelper());
	private int Indexitem=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContainer(R.layout.expert_department2);

		// The order matters: init binds every view, and both adapters must exist before
		// loadDepartment and loadExpertData, because those push data into mDepartmentAdapter and
		// mExpertAdapter.
		init();
		viewDepart();
		initDepartAdapter();
		loadDepartment();
		initExpertAdapter();
		loadExpertData();
		isShowGuide();

	}

	/**
	 * 是否显示引导
	 */
	private void isShowGuide() {
		/** 设置查看引导对话框 */
		String className = DepartmentActivity.class.getSimpleName();
		// The guide is keyed by this class's simple name and marked hidden right after it is
		// shown, so it appears only while guideCheck reports it unseen.
		boolean isShow = SharedPreferencesUtils.guideCheck(this, className);
		if (isShow) {
			guideDialog.show();
			setBackground(R.drawable.cure_expert_bg);
			SharedPreferencesUtils.hideGuideCheck(this, className);
		}

	}

	/**
	 * 初始化科室适配器
	 */
	private void initDepartAdapter() {
		// Starts empty; setAdDepartments fills it once local or network data arrives.
		mDepartmentAdapter = new DepartmentEntityAdapter(this, new ArrayList<DepartmentEntity>());
		departView.setAdapter(mDepartmentAdapter);

	}

	/**
	 * 初始化专家适配器
	 */
	private void initExpertAdapter() {
		mExpertAdapter = new ExpertAdapter(getApplicationContext(), new ArrayList<ExpertEntity>(), null);
		expertList.setAdapter(mExpertAdapter, R.id.cure_listItem_Arrowitem, R.id.item_info, R.id.cure_listItem_Arrow,
				true);
	}

	private void freash(List<ExpertEntity> data) {

		// Sorts the caller's list in place, so the list object that the click handler indexes has
		// the same order as the data handed to the adapter.
		Collections.sort(data, pinyinComparator);
		mExpertAdapter.refreash(data, null);
	}

	/**
	 * 加载专家数据
	 */
	private void loadExpertData() {
		// Looks up cached experts by the hospital name kept in shared preferences; a null or empty
		// result triggers a network fetch instead.
		mListExpert = operator.getExpertEntity(this, SharedPreferencesUtils.getHospitalName(getApplicationContext()));
		if (mListExpert == null || mListExpert.size() <= 0) {
			mListExpert = new ArrayList<ExpertEntity>();
			loadExpertforWeb();
		} else {
			loadExpertforLocal(mListExpert);
		}
	}

	/**
	 * 加载科室数据
	 */
	private void loadDepartment() {
		// Same cache-first rule as loadExpertData, except that a miss starts GetDepartmentTask.
		mListDepart = operator.getDepartments(this);
		if (mListDepart == null || mListDepart.size() <= 0) {
			mListDepart = new ArrayList<DepartmentEntity>();
			setDepartmentData();
		} else {
			setAdDepartments(mListDepart);
		}

	}

	private void loadExpertforLocal(List<ExpertEntity> mList) {
		freash(mList);
	}

	private void loadExpertforWeb() {
		// Overwrites the shared task field, which later cancellation checks in every task read.
		task = new GetExpertDataTask();
		task.execute(new BasicNameValuePair("actionType", "DoctorInfo"), new BasicNameValuePair("actionCode",
				"getDoctor"));

	}

	private void init() {

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (PikerSideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		// The side bar shows the touched letter in this overlay TextView and reports it to
		// onTouchingLetterChanged.
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(this);

		// 设置返回
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.prj_top_back_iv)).setImageResource(R.drawable.goto_home);

		// 标题
		TitleTextView = (TextView) findViewById(R.id.prj_top_text);
		TitleTextView.setVisibility(View.VISIBLE);
		TitleTextView.setText("专家介绍");

		// 搜索
		editText = (EditText) findViewById(R.id.prj_search_keyword);
		editText.setHint("请输入专家姓名");
		imageView = (ImageView) findViewById(R.id.prj_search_button);
		imageView.setOnClickListener(this);

		// 科室 专家 切换
		departTextView = (TextView) findViewById(R.id.prj_depart_tab);
		expertTextView = (TextView) findViewById(R.id.prj_expert_tab);
		expertTextViewLine = (TextView) findViewById(R.id.prj_depart_tab_line);
		expertTextViewLine2 = (TextView) findViewById(R.id.prj_depart_tab_line2);
		departTextView.setOnClickListener(this);
		expertTextView.setOnClickListener(this);

		// 科室列表 刷新
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.departView);
		departView = mPullRefreshGridView.getRefreshableView();
		departView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped cell as selected and redraws the grid before deciding whether
				// to navigate.
				mDepartmentAdapter.setSeclection(position);
				mDepartmentAdapter.notifyDataSetChanged();		
				String department;
				List<DepartmentEntity> tempList;
				// A non-empty local list wins; after a network load mListDepart is cleared, so the
				// parsed dataDepart supplies the tapped entry.
				if (mListDepart != null && mListDepart.size() > 0) {
					department = mListDepart.get(position).getDepartment();
					tempList = mListDepart;
				} else {
					department = dataDepart.get(position).getDepartment();
					tempList = dataDepart;
				}

				// Padding cells added by setAdDepartments carry the literal string "null" and do
				// nothing when tapped.
				if (!department.equals("null")) {
					Intent intent = new Intent(getApplicationContext(), ExpertListActivity.class);
					intent.putExtra("department", department);
					// Sends the tapped department along with every distinct department name taken
					// from the same list.
					intent.putStringArrayListExtra("departmentList", (ArrayList<String>) getDepart(tempList));

					startActivity(intent);
				}
			}

		});

		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull on the grid always refetches departments from the network, even when a
				// local copy exists.
				setDepartmentData();
			}

			@Override
			public void onLoading() {

			}
		});

		expertList = (PullToRefreshListView) findViewById(R.id.expertView);
		expertList.setCacheColorHint(0);
		expertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String doctorDetaiId;
				String doctorName;
				if (mListExpert != null && mListExpert.size() > 0) {
					// The clicked position is shifted down by one before indexing, so position 1
					// maps to entry 0; mListExpert is used while it holds cached data, and
					// dataExpert otherwise.
					doctorDetaiId = mListExpert.get(position - 1).getId().toString();
					doctorName = mListExpert.get(position - 1).getFullname().toString();
				} else {
					doctorDetaiId = dataExpert.get(position - 1).getId().toString();
					doctorName = dataExpert.get(position - 1).getFullname().toString();
				}
				Intent mIntent = new Intent(getApplicationContext(), AppointmentExpertDetailActivity.class);
				mIntent.putExtra("doctorDetaiId", doctorDetaiId);
				mIntent.putExtra("doctorName", doctorName);
				startActivity(mIntent);
			}
		});
		expertList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull on the expert list always refetches from the network.
				loadExpertforWeb();
			}
		});

		// 搜索框清除键
		mIVCliear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mIVCliear.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is visible only while the search box holds at least one
				// character.
				if (s.length() > 0) {
					mIVCliear.setVisibility(View.VISIBLE);
				} else {
					mIVCliear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private List<String> getDepart(List<DepartmentEntity> tempList) {
		// Keeps the first occurrence of each department name in list order; for example, the names
		// A, B, A, C give A, B, C.
		List<String> mList = new ArrayList<>();
		for (int i = 0; i < tempList.size(); i++) {
			if (!mList.contains(tempList.get(i).getDepartment())) {
				mList.add(tempList.get(i).getDepartment());
			}

		}
		return mList;
	}

	/**
	 * 设置科室数据
	 */
	private void setDepartmentData() {
		task = new GetDepartmentTask();
		task.execute(new BasicNameValuePair("actionType", "DoctorInfo"), new BasicNameValuePair("actionCode",
				"getDepartment"));
	}

	private void releseRefresh() {
		if (mPullRefreshGridView != null) {
			mPullRefreshGridView.onRefreshComplete();
		}
	}

	/**
	 * 赋值科室列表数据到科室Adapter，不足三个一行时用占位项补齐
	 * 
	 * @param departments
	 */
	private void setAdDepartments(List<DepartmentEntity> departments) {
		// Pads the grid to a multiple of three cells: a size of 7 leaves 1, so 2 placeholders
		// bring it to 9, while a size of 9 adds none.
		int size = departments.size();
		int last = size % 3;
		int diss = 0;
		if (last != 0) {
			diss = 3 - last;
		}
		for (int i = 0; i < diss; i++) {
			DepartmentEntity mEntity = new DepartmentEntity();
			mEntity.setDepartment("null");
			// Appends to the caller's list, so mListDepart or dataDepart itself grows, and the
			// grid click handler sees the placeholders too.
			departments.add(mEntity);
		}

		mDepartmentAdapter.refresh(departments);
	}

	private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			ReturnInfo data = null;
			if (task.isCancelled()) {
			} else {
				List<BasicNameValuePair> dataList = new LinkedList<BasicNameValuePair>();
				Collections.addAll(dataList, params);
				data = request.getData(dataList);
			}

			return data;
		};

		public GetDataTask() {
			mProgressDialog = Utils.showProgressDialog(DepartmentActivity.this);
		}

		protected void onPostExecute(ReturnInfo result) {
			if (!task.isCancelled()) {
				Log.i(tag, result.flag + "");
				if (result.flag == 0) {
					Log.i(tag, result.mainData);
					JSONArray arr;
					try {
						arr = new JSONArray(result.mainData);
						List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < arr.length(); i++) {
							// Each array element is turned into a string; elements that read as
							// "null" are dropped, and every other one becomes a map under the key
							// "department".
							String array = arr.get(i) + "";
							HashMap<String, Object> map = new HashMap<String, Object>();
							if (array != null && !array.equals("null")) {
								map.put("department", array);
								data.add(map);
							}
						}
						simpleAdapter.refresh(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 销毁进度图标
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}

	private final class GetExpertDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			ReturnInfo data = null;
			// Checks the shared task field; if it is already cancelled, no request is made and
			// null is returned.
			if (task.isCancelled()) {
			} else {
				List<BasicNameValuePair> dataList = new LinkedList<BasicNameValuePair>();
				Collections.addAll(dataList, params);
				data = request.getData(dataList);
			}
			return data;
		}

		protected void onPostExecute(ReturnInfo result) {
			if (!task.isCancelled()) {
			} else {
				return;
			}
			// A flag of 0 marks a successful response, whose mainData holds the JSON array of
			// experts.
			if (result.flag == 0) {
				Log.i(tag, result.mainData);

				Gson gson = new Gson();
				List<ExpertEntity> ret = gson.fromJson(result.mainData, new TypeToken<List<ExpertEntity>>() {
				}.getType());
				dataExpert = new ArrayList<ExpertEntity>();

				for (int i = 0; i < ret.size(); i++) {
					ExpertEntity mExpert = new ExpertEntity();
					mExpert.setId(ret.get(i).getId());
					mExpert.setFullname(ret.get(i).getFullname());
					mExpert.setTitle(ret.get(i).getTitle());
					mExpert.setDepartment(ret.get(i).getDepartment());
					mExpert.setImagepath(ret.get(i).getImagepath());
					mExpert.setHospitalName(SharedPreferencesUtils.getHospitalName(getApplicationContext()));
					// Single-character order numbers get a leading zero, so "7" becomes "07" while
					// "12" stays as it is.
					mExpert.setOrderNO(ret.get(i).getOrderNO().length() == 1 ? "0" + ret.get(i).getOrderNO() : ret.get(
							i).getOrderNO());
					mExpert.setIsAttion(ret.get(i).getIsAttion());
					mExpert.setTotal(ret.get(i).getTotal());

					// Whitespace is stripped from the name before converting it to pinyin. The
					// first pinyin letter, uppercased, is the sort letter if it falls in A–Z, and
					// anything else files the expert under "#".
					String pinyin = characterParser.getSelling(ret.get(i).getFullname().replaceAll("\\s", ""));
					String sortString = "";
					if (pinyin.replaceAll("\\s", "").length() > 0) {
						sortString = pinyin.substring(0, 1).toUpperCase();
					}

					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						mExpert.setSortLetters(sortString.toUpperCase());
					} else {
						mExpert.setSortLetters("#");
					}

					dataExpert.add(mExpert);
				}

				// 本地导入专家
				operator.saveExpertEntity(DepartmentActivity.this, dataExpert);
				// Emptying the cache list makes the click handler index dataExpert, which freash
				// sorts just below.
				mListExpert.clear();
				mHandler.sendEmptyMessage(0);
				freash(dataExpert);

				// 销毁进度图标
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

			} else {
				// On a failed response the pull-to-refresh still ends and the progress dialog is
				// still dismissed, leaving the current list unchanged.
				mHandler.sendEmptyMessage(0);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}

	private final class GetDepartmentTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		/**
		 * The constructor runs on the thread that creates the task and opens the progress dialog
		 * that onPostExecute later dismisses.
		 */
		GetDepartmentTask() {
			mProgressDialog = Utils.showProgressDialog(DepartmentActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			ReturnInfo data = null;
			if (task.isCancelled()) {
			} else {
				List<BasicNameValuePair> dataList = new LinkedList<BasicNameValuePair>();
				Collections.addAll(dataList, params);
				data = request.getData(dataList);

				// Cancellation is checked again after the blocking request, so a task cancelled
				// mid-request returns null.
				if (task.isCancelled()) {
					data = null;
				}
			}
			return data;
		}

		protected void onPostExecute(ReturnInfo result) {
			if (!task.isCancelled()) {
			} else {
				return;
			}
			if (result.flag == 0) {

				try {

					Gson gson = new Gson();
					dataDepart = gson.fromJson(result.mainData, new TypeToken<List<DepartmentEntity>>() {
					}.getType());
					// Padding happens before saving, so the stored list already has a multiple of
					// three entries; if the store returns it unchanged, a later setAdDepartments
					// adds no more placeholders.
					setAdDepartments(dataDepart);

					// 本地导入科室
					operator.saveDepartments(DepartmentActivity.this, dataDepart);
					// Clearing the local list makes the grid click handler index dataDepart, which
					// now matches the adapter's contents.
					mListDepart.clear();

				} catch (Exception e) {

					// A parse or save failure is only logged; the finally block and the code after
					// it still end the refresh and close the dialog.
					e.printStackTrace();

				} finally {
					// 加载完后调用onRefreshComplete方法结束刷新
					mPullRefreshGridView.onRefreshComplete();
				}

			}

			// 刷新数据
			releseRefresh();
			// 销毁进度图标
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private ImageView mIVCliear;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.prj_search_button) {
			String doctor = editText.getText().toString();

			// Empty or whitespace-only input shows a toast and does not navigate.
			if (doctor == null || doctor.trim().length() == 0) {
				Toast.makeText(this, "请输入专家姓名", Toast.LENGTH_SHORT).show();
			} else {
				// A name search opens the expert list with an empty department and the typed name,
				// then hides the soft keyboard.
				Intent intent = new Intent(getApplicationContext(), ExpertListActivity.class);
				intent.putExtra("department", "");
				intent.putExtra("doctor", doctor);
				startActivity(intent);
				// 隐藏键盘
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			}
		} else if (id == R.id.prj_depart_tab) {
			viewDepart();
		} else if (id == R.id.prj_expert_tab) {
			viewExpert();
		} else if (id == cn.smssdk.R.id.iv_clear) {
			editText.setText("");
			mIVCliear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Only the first character of the touched letter is used; -1 means no expert has that
		// section, and the list stays where it is.
		int position = mExpertAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			expertList.setSelection(position);
		}
	}

	/**
	 * 切换到科室列表
	 */
	private void viewDepart() {
		// The side bar serves only the expert list, so it is hidden on the department tab.
		sideBar.setVisibility(View.GONE);

		departView.setVisibility(View.VISIBLE);
		expertList.setVisibility(View.GONE);
		// In both tab switches the active tab's view is passed first, the same pattern used for
		// the underline views.
		setTextColor(departTextView, expertTextView);
		setTextbgColor(expertTextViewLine, expertTextViewLine2);
	}

	/**
	 * 切换到专家列表
	 */
	private void viewExpert() {
		// The expert data is reloaded on every switch to this tab: from the local store if it has
		// entries, otherwise from the network.
		loadExpertData();
		sideBar.setVisibility(View.VISIBLE);
		departView.setVisibility(View.GONE);
		expertList.setVisibility(View.VISIBLE);
		setTextColor(expertTextView, departTextView);
		setTextbgColor(expertTextViewLine2, expertTextViewLine);
	}
}
