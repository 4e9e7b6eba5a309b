/*
 * Lists a hospital's doctors, filtered by a department or a doctor name from the launching intent,
 * and lets the user switch department or sort order through a drop-down popup. loadData reads
 * matching experts from the local database and falls back to a background request when none are
 * stored. The request's results are given sort letters, shown, and saved back to the database.
 * freash sorts the current list either by order number or by pinyin initial, and shows the letter
 * side bar only for the pinyin sort. Department names for the popup come from the intent, the
 * database or a second background request, and both requests share the inherited task and progress
 * dialog fields.
 */
package com.rendatia.pathfinder.activity.expert;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.adapter.ExpertAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.Expert.entity.DepartmentEntity;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.CharacterParser;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.OrderComparator;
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
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ExpertListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		PikerSideBar.OnTouchingLetterChangedListener {
	private String tag = ExpertListActivity.class.getSimpleName();
	private String department = "";
	private String doctor = "";
	/**
	 * Experts built from the last network response; freash and onItemClick fall back to it when
	 * mList is empty or null.
	 */
	private List<ExpertEntity> dataList = null;

	
	private ExpertAdapter mExpertAdapter;

	private PikerSideBar sideBar;
	private TextView dialog;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private OrderComparator orderComparator;
	/**
	 * Current sort mode: "Order" sorts by order number with the side bar hidden; any other value,
	 * including the string "null" set from the popup, sorts by pinyin initial.
	 */
	private String order = "Order";

	private EditText editText;
	// 导航栏标题
	private TextView titleView;

	private LinearLayout departOrder;
	private LinearLayout departOrderRule;
	
	private LinearLayout expert_order;
	
	// 科室
	private ArrayList<String> departList;

	private ListView listView;

	ImageView depart_order_rule_icon;

	private PopupWindow mPopupWindow;

	/**
	 * Experts currently listed; freash sorts this list in place and onItemClick reads rows from it
	 * by position.
	 */
	List<ExpertEntity> mList = null;

	ListView popDepartList;

	ListView popOrderList;

	TextView depart_order_text;

	ImageView depart_order_arrow;

	TextView depart_order_rule_text;

	ImageView depart_order_rule_arrow;
	
	LinearLayout topLayout;
	
	private String forward="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.expert_list);

		// getExtras() is read without a null check, so the starting intent must carry extras; the
		// search path in onClick passes an empty department and the typed doctor name.
		department = getIntent().getExtras().getString("department");
		doctor = getIntent().getExtras().getString("doctor");
		departList = getIntent().getStringArrayListExtra("departmentList");
		forward = getIntent().getStringExtra("forward");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		orderComparator = new OrderComparator();
		// init must run first because it assigns listView, sideBar and the arrow views;
		// initAdapter needs listView, and loadData ends in freash, which needs both the adapter
		// and sideBar.
		init();
		initAdapter();
		showNomalOrder();
		loadData();
	}

	private void loadData() {
		// Department takes priority over the doctor name; with neither, every expert stored for
		// the hospital named in preferences is loaded.
		if (!TextUtils.isEmpty(department)) {
			mList = operator.getExpertEntityforDep(ExpertListActivity.this,
					department, SharedPreferencesUtils
							.getHospitalName(getApplicationContext()));
		} else if(doctor != null && !"".equals(doctor)){
			mList = operator.getExpertEntityforDoc(ExpertListActivity.this,
					doctor, SharedPreferencesUtils
							.getHospitalName(getApplicationContext()));
		}
		else {
			mList = operator.getExpertEntity(ExpertListActivity.this,
					SharedPreferencesUtils
							.getHospitalName(getApplicationContext()));
		}

		// Only an empty or missing local result triggers the network request; a non-empty one is
		// shown without being refreshed from the server.
		if (mList != null && mList.size() > 0) {
			ChangeSort();
			loadExpertforLocal(mList, order);
		} else {
			loadExpertforWeb();
		}
	}

	// 将数据库获取的数据设置 拼音首字母 为了设置它的排序
	private void ChangeSort() {
		boolean _change = false; // 是否更改数据库设置
		for (int i = 0; i < mList.size(); i++) {
			// Only entries without a sort letter are filled, so letters already stored are kept.
			if (TextUtils.isEmpty(mList.get(i).getSortLetters())) {
				_change = true;
				// 汉字转换成拼音
				String sortString = characterParser
						.getSelling(mList.get(i).getFullname()).substring(0, 1)
						.toUpperCase();
				// The letter is the upper-cased first character of the pinyin string: a name whose
				// pinyin starts with "z" gets "Z", while a first character outside A to Z, such as
				// a digit, files the entry under "#".
				if (sortString.matches("[A-Z]")) {
					mList.get(i).setSortLetters(sortString.toUpperCase());
				} else {
					mList.get(i).setSortLetters("#");
				}
			}
		}

		// Letters are written back to the database only for department queries, and only when at
		// least one entry was filled.
		if (!TextUtils.isEmpty(department) && _change) {
			operator.saveExpertEntity(ExpertListActivity.this, mList);
		}
	}

	private void loadExpertforLocal(List<ExpertEntity> list, String order) {
		freash(list, order);
	}

	private void loadExpertforWeb() {
		// The request carries both filters, empty or not, plus the logged-in account; the task
		// goes into the inherited task field, which the task itself reads to check for
		// cancellation.
		task = new GetExpertDataTask();
		task.execute(new BasicNameValuePair("actionType", "DoctorInfo"),
				new BasicNameValuePair("actionCode", "getDoctor"),
				new BasicNameValuePair("departmentName", department),
				new BasicNameValuePair("doctorName", doctor), // 查询的医生关键字
				new BasicNameValuePair("userId", GlobalParams
						.getInstance().getUser().getAccount()));
	}

	private void freash(List<ExpertEntity> data, String order) {
		// An empty or null list falls back to dataList, the last network result; with neither,
		// nothing is shown and the adapter keeps its rows.
		if (data == null || data.size() <= 0) {
			data = dataList;
		}
		if (data == null) {
			return;
		}
		// Collections.sort reorders the passed list itself, so mList takes the order handed to the
		// adapter; for the pinyin sort the adapter receives null instead of the order string.
		if (order != null && order.equals("Order")) {
			Collections.sort(data, orderComparator);
			sideBar.setVisibility(View.GONE);
			mExpertAdapter.refreash(data, order);
		} else {
			Collections.sort(data, pinyinComparator);
			sideBar.setVisibility(View.VISIBLE);
			mExpertAdapter.refreash(data, null);
		}
	}

	private void initAdapter() {
		// Starts empty; freash fills it once data arrives.
		mExpertAdapter = new ExpertAdapter(getApplicationContext(),
				new ArrayList<ExpertEntity>(), order);
		listView.setAdapter(mExpertAdapter);
	}

	private void init() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		editText = (EditText) findViewById(R.id.prj_search_keyword);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("专家列表");

		departOrder = (LinearLayout) findViewById(R.id.depart_order);
		departOrderRule = (LinearLayout) findViewById(R.id.depart_order_rule);
		departOrder.setOnClickListener(this);
		departOrderRule.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.departListview);
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0);
		
		expert_order = (LinearLayout)findViewById(R.id.expert_order);

		sideBar = (PikerSideBar) this.findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		// The side bar shows the touched letter in the dialog text view and reports it to
		// onTouchingLetterChanged.
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(this);

		depart_order_rule_icon = (ImageView) findViewById(R.id.depart_order_rule_icon);

		depart_order_text = (TextView) findViewById(R.id.depart_order_text);
		
		if("".equals(department) || "".equals(doctor)){
			expert_order.setVisibility(View.GONE);
		}
		
		String departmentTemp = department;
		// With no department filter the label shows the all-departments title and the department
		// list is loaded, from the database or by a background request.
		if("".equals(department) || department == null){
			departmentTemp = "全部科室";
			loadDepartment();
		}
		depart_order_text.setText(departmentTemp);
		
		depart_order_rule_text = (TextView) findViewById(R.id.depart_order_rule_text);

		depart_order_arrow = (ImageView) findViewById(R.id.depart_order_arrow);
		depart_order_rule_arrow = (ImageView) findViewById(R.id.depart_order_rule_arrow);
		
		// topLayout is the same expert_order view, so this branch decides its final visibility:
		// hidden only when forward equals the value checked here, visible otherwise.
		topLayout = (LinearLayout) findViewById(R.id.expert_order);
		if (forward!= null && forward.equals("导诊中心")) {
			topLayout.setVisibility(View.GONE);
		}else{
			topLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String doctorDetaiId;
		String doctorName;
		ExpertEntity mExpertEntity;
		// arg2 is the row position; it indexes mList when that holds data, else dataList, and it
		// matches the rows because freash sorted that same list before handing it to the adapter.
		if (mList != null && mList.size() > 0) {
			doctorDetaiId = mList.get(arg2).getId().toString();
			doctorName = mList.get(arg2).getFullname().toString();
			mExpertEntity = mList.get(arg2);
		} else {
			doctorDetaiId = dataList.get(arg2).getId().toString();
			doctorName = dataList.get(arg2).getFullname().toString();
			mExpertEntity = dataList.get(arg2);
		}

		// The detail screen receives the doctor's id and name as strings plus the whole entity.
		Intent mIntent = new Intent(getApplicationContext(),
				ExpertDetailPageActivity.class);
		mIntent.putExtra("doctorDetaiId", doctorDetaiId);
		mIntent.putExtra("doctorName", doctorName);
		mIntent.putExtra("EXPERTENTITY_INFO", mExpertEntity);
		startActivity(mIntent);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private List<? extends Map<String, ?>> getData() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		// departList stays null when the department request failed: the popup is then empty.
		for (int i = 0; departList != null && i < departList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Entries equal to the literal string "null" are skipped, so row positions count only
			// the kept names: for ["A", "null", "B"] the rows are A and B, and row 1 maps to "B".
			if (!"null".equals(departList.get(i))) {
				map.put("title", departList.get(i));
				data.add(map);
			}
		}

		return data;
	}

	private List<? extends Map<String, ?>> getOrderData() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Row 0 selects the order-number sort and row 1 the pinyin-initial sort; the click handler
		// in showPopupWindow compares against the first title.
		String[] titles = new String[] { "默认排序", "按首字母排序" };
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", titles[i]);
			data.add(map);
		}

		return data;
	}

	public void showNomalOrder() {
		// Both arrows point down; the popup's dismiss listener calls this whenever the popup
		// closes.
		depart_order_arrow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_down_gray));
		depart_order_rule_arrow.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.arrow_down_gray));
	}

	public void showDepartOrder() {
		// Only the sort-rule arrow turns up, when the sort-rule popup opens.
		depart_order_rule_arrow.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.arrow_up_gray));
	}

	public void showDepartRuleOrder() {
		// Only the department arrow turns up, when the department popup opens.
		depart_order_arrow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_up_gray));
	}

	// 排序按钮和科室按钮处理
	public void showPopupWindow(View v) {
		final View popupView = getLayoutInflater().inflate(
				R.layout.depart_order_pop, null);

		// A new popup is built on every click; it fills the screen and is focusable, so it takes
		// key and touch input until dismissed.
		mPopupWindow = new PopupWindow(popupView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 使用透明背景
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));

		mPopupWindow.getContentView().setFocusableInTouchMode(true);
		mPopupWindow.getContentView().setFocusable(true);

		mPopupWindow.showAsDropDown(v);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				showNomalOrder();
			}
		});

		// 整个主布局
		popupView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// 列表高度 如果不为零代表显示 ，在列表高度之外就不让设置OutsideTouchable属性有效 让列表有自动滚动效果
				int height = popupView.findViewById(R.id.depart_pop_list)
						.getHeight();
				int mheight = popupView.findViewById(R.id.order_pop_list)
						.getHeight();

				int y = (int) event.getY();

				// y is relative to the popup's root view; on release, a y below the bottom of the
				// department list dismisses the popup, otherwise a y below the bottom of the sort
				// list does, so with a 400-pixel department list a release at y = 600 closes it.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 如果按下的点不在 显示区域内 就隐藏
					if (height < y) {
						if (mPopupWindow != null && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
					} else {
						if (mheight < y) {
							if (mPopupWindow != null
									&& mPopupWindow.isShowing()) {
								mPopupWindow.dismiss();
							}
						}
					}
				}
				// Every touch reaching the root view is consumed.
				return true;
			}
		});

		// Only the list matching the clicked button gets an adapter.
		if (v.getId() == R.id.depart_order) {
			popDepartList = (ListView) popupView
					.findViewById(R.id.depart_pop_list);
			SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
					getData(), R.layout.prj_order, new String[] { "title" },
					new int[] { R.id.prj_order_text });
			popDepartList.setAdapter(adapter);
			popDepartList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// 点击科室
							department = getData().get(arg2).get("title")
									.toString();
							// getData() is rebuilt with the same filtering, so arg2 maps to the
							// clicked name; loadData then reruns with that department, reading
							// local data or starting a request.
							loadData();
							depart_order_text.setText(department);
							if (mPopupWindow != null
									&& mPopupWindow.isShowing()) {
								mPopupWindow.dismiss();
							}
						}
					});
		}

		if (v.getId() == R.id.depart_order_rule) {
			popOrderList = (ListView) popupView.findViewById(R.id.order_pop_list);
			SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
					getOrderData(), R.layout.prj_order, new String[] { "title" },
					new int[] { R.id.prj_order_text });
			popOrderList.setAdapter(adapter);
			popOrderList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// 点击排序规则
							String ordeRule = getOrderData().get(arg2)
									.get("title").toString();
							// The first title maps to "Order"; anything else sets the string
							// "null", which freash treats as the pinyin sort.
							if ("默认排序".equals(ordeRule)) {
								order = "Order";
							} else {
								order = "null";
							}
							// Re-sorts the list already loaded without a new query; when mList is
							// empty, freash falls back to dataList.
							freash(mList, order);
							depart_order_rule_text.setText(ordeRule);
							if (mPopupWindow != null
									&& mPopupWindow.isShowing()) {
								mPopupWindow.dismiss();
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.query_delete_edit) {// 清除搜索框
			editText.setText("");
		}else if (id == R.id.diagnose_query_search) {
			String doctorName = editText.getText().toString();
			if (doctorName == null || doctorName.trim().length() == 0) {
				Toast.makeText(ExpertListActivity.this, "请输入专家姓名",
						Toast.LENGTH_SHORT).show();
			} else {
				// Searching opens a new instance of this screen with an empty department and the
				// typed name, so its loadData takes the doctor branch.
				Intent intent = new Intent(getApplicationContext(),
						ExpertListActivity.class);
				intent.putExtra("department", "");
				intent.putExtra("doctor", doctorName);
				startActivity(intent);
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏键盘
			}
		} else if (id == R.id.depart_order_rule) {
			// 显示向上的箭头
			showDepartOrder();

			showPopupWindow(departOrderRule);

		} else if (id == R.id.depart_order) {
			showDepartRuleOrder();

			showPopupWindow(departOrder);
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Only the first character of the touched letter is looked up; -1 means the adapter has no
		// section for it, so the list does not move.
		int position = mExpertAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			listView.setSelection(position);
			listView.setCacheColorHint(0);
		}
	}

	private List<DepartmentEntity> dataDepart;

	/**
	 * Created while the activity object is constructed, before onCreate runs, and used for every
	 * database read and write in this class.
	 */
	private AssessDao operator = new AssessDao(getHelper());
	private List<DepartmentEntity> mListDepart;

	private void loadDepartment() {
		// 先看数据库里有没有数据，没有那就重新网络加载，有就直接读取出来做

		mListDepart = operator.getDepartments(ExpertListActivity.this);

		// A stored department list is used directly; otherwise departList is filled only when
		// GetDepartmentTask finishes, so a popup opened earlier shows whatever departList held
		// from the intent.
		if (mListDepart != null && mListDepart.size() > 0) {
			// 得出科室数据
			departList = (ArrayList<String>) getDepart(mListDepart);
		} else {
			setDepartmentData();
		}

	}

	private List<String> getDepart(List<DepartmentEntity> tempList) {
		List<String> mList = new ArrayList<String>();
		// Collects distinct department names in first-seen order, so [A, B, A] gives [A, B]; the
		// returned list is an ArrayList, which the callers' casts rely on.
		for (int i = 0; i < tempList.size(); i++) {
			if (!mList.contains(tempList.get(i).getDepartment())) {
				mList.add(tempList.get(i).getDepartment());
			}
		}
		return mList;
	}

	private void setDepartmentData() {
		// Asks only for the department list; the result is handled in
		// GetDepartmentTask.onPostExecute.
		task = new GetDepartmentTask();
		task.execute(new BasicNameValuePair("actionType", "DoctorInfo"),
				new BasicNameValuePair("actionCode", "getDepartment"));
	}

	/**
	 * Fetches department records off the main thread, stores them in the database and rebuilds
	 * departList.
	 */
	private final class GetDepartmentTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		public GetDepartmentTask() {
			// Always opens a new progress dialog into the inherited mProgressDialog, even if one
			// is already showing.
			mProgressDialog = Utils.showProgressDialog(ExpertListActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// Cancellation is read through the shared task field, which refers to the task most
			// recently started by this activity.
			if (task.isCancelled())
				return null;
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);

			ReturnInfo ret = request.getData(args);
			if (task.isCancelled())
				ret = null;
			return ret;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (!task.isCancelled()) {
				// A flag of 0 is treated as success; any other flag skips parsing but still
				// dismisses the dialog.
				if (result.flag == 0) {
					try {
						Gson gson = new Gson();

						dataDepart = gson.fromJson(
								result.mainData,
								new TypeToken<List<DepartmentEntity>>() {
								}.getType());

						operator.saveDepartments(ExpertListActivity.this,
								dataDepart);

					} catch (Exception e) {

						// A parse or save failure is only printed; dataDepart then keeps its
						// earlier value, which is null on first use.
						e.printStackTrace();
					}

				}

				// 得出科室数据
				if (dataDepart != null) {
					// departList is replaced only when some department data exists.
					departList = (ArrayList<String>) getDepart(dataDepart);
				}

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					// Clearing the field lets GetExpertDataTask open a fresh dialog next time.
					mProgressDialog = null;
				}
			}
		}
	}

	/**
	 * Fetches experts for the current filters, converts them to stored entities with sort letters,
	 * and shows them.
	 */
	private final class GetExpertDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		public GetExpertDataTask() {
			// Reuses a dialog already opened by GetDepartmentTask; both tasks run together when
			// onCreate finds no department filter and neither departments nor experts stored, and
			// whichever finishes first dismisses the shared dialog.
			if (mProgressDialog == null) {
				mProgressDialog = Utils.showProgressDialog(ExpertListActivity.this);
			}
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			if (task.isCancelled())
				return null;
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);

			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (!task.isCancelled()) {
				if (result.flag == 0) {
					Log.i(tag, result.mainData);
					Gson gson = new Gson();

					// 获取从服务器端返回的数据
					List<ExpertEntity> ret = gson.fromJson(
							result.mainData, new TypeToken<List<ExpertEntity>>() {
							}.getType());

					dataList = new ArrayList<ExpertEntity>(); // 存入数据库的数据

					for (int i = 0; i < ret.size(); i++) {
						ExpertEntity mExpert = new ExpertEntity();
						
						// 根据服务器返回的医生ID
						mExpert.setId(ret.get(i).getId());// 医生表中的ID
						mExpert.setFullname(ret.get(i).getFullname());
						mExpert.setTitle(ret.get(i).getTitle());
						mExpert.setDepartment(ret.get(i).getDepartment());
						mExpert.setImagepath(ret.get(i).getImagepath());
						// The hospital comes from preferences rather than the response, so saved
						// rows carry the hospital name that loadData queries by.
						mExpert.setHospitalName(SharedPreferencesUtils
								.getHospitalName(getApplicationContext()));
						// A one-character order number gets a leading zero, so "7" becomes "07"
						// and has the same length as two-character values such as "12".
						mExpert.setOrderNO(ret.get(i).getOrderNO().length() == 1 ? "0"
								+ ret.get(i).getOrderNO() : ret.get(i).getOrderNO());
						mExpert.setIsAttion(ret.get(i).getIsAttion());
						mExpert.setTotal(ret.get(i).getTotal());
						//根据姓名获取字符创拼音，在获取字符串首字母
						String sortString = characterParser.getSelling(
								ret.get(i).getFullname()).substring(0, 1)
								.toUpperCase();
						// Same letter rule as ChangeSort: A to Z upper-cased, anything else "#".
						if (sortString.matches("[A-Z]")) {
							mExpert.setSortLetters(sortString.toUpperCase());
						} else {
							mExpert.setSortLetters("#");
						}
						dataList.add(mExpert);
					}

					// mList now points at dataList, so onItemClick and a later re-sort both use
					// the fresh list.
					mList = dataList;

					freash(dataList, order);

					// Saving lets the next loadData with the same filters read from the database
					// instead of the network.
					operator.saveExpertEntity(ExpertListActivity.this, dataList);

				}

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

			}
		}
	}
}
