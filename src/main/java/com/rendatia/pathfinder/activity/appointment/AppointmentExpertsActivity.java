/*
 * Shows experts' duty schedules for a department, or for a doctor name passed in, and narrows them
 * by weekday and by morning or afternoon. Rows come either from the local cache through AssessDao
 * or from a server request run by GetDepartmentTask. That task's onPostExecute parses the reply,
 * shows and caches it, then ends the pull refresh and closes the progress dialog. tableDuties
 * holds the rows last loaded, and the weekday and half-day filters search it locally using
 * mTVWeekValue and searchAmOrPm. Name searches, pull refreshes and taps on the default search area
 * start new requests, and tapping a row opens the expert's detail page.
 */
package com.rendatia.pathfinder.activity.appointment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.adapter.appointment.AppointmentExpertsAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.rendatia.pathfinder.model.appointment.Expert;
import com.rendatia.pathfinder.model.appointment.TableDuty;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ActionListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Hosts the schedule list, acting as its item click listener and as the row action listener
 * registered in init.
 */
@SuppressLint("CutPasteId")
public class AppointmentExpertsActivity extends BaseActivity implements ActionListView.OnActionClickListener, AdapterView.OnItemClickListener {
	private ActionListView listView;
	private TextView TitleTextView;
	private AppointmentExpertsAdapter appointmentExpertsAdapter;
	private TextView mTVAMLine, mTVPMLine, mTVMonday, mTVTuesday,mTVWednesday, mTVThursday, mTVFriday, mTVSaturday,mTVSunday;
	private ImageView mIVCall, mSearchBtn,mIVClear;
	private RadioButton mRBAM, mRBPM;
	private LinearLayout mLLSearch, mLLsearchToBar, mLLWeekTime,mLine;
	/**
	 * departmentName is null when the intent carries no such extra, and then onCreate loads
	 * nothing for a department. searchAmOrPm starts as an empty string, meaning no half-day has
	 * been chosen yet, so the equals checks below never see null.
	 */
	private String departmentName, // 科室名字
			departNameIssue,
			searchKey,
			searchAmOrPm="";// 查询条件上午或下午
	private HorizontalScrollView mHorizontalScrollView;
	private EditText mEtSearchContext;
	/**
	 * Rows last loaded, from the cache or the server; each successful server reply replaces the
	 * whole list, and searchTableDutiesByTime reads it.
	 */
	private List<TableDuty> tableDuties = new ArrayList<TableDuty>();
	private AssessDao operator = new AssessDao(getHelper());
	/**
	 * Stays null until a weekday is tapped. After that it keeps pointing at the last tapped day,
	 * even when that day's highlight is cleared.
	 */
	private TextView mTVWeekValue;// 当前选择的具体哪一天
	/**
	 * Read from the intent with -1 when the extra is missing. Only the value 0 makes the request
	 * send departmentName as the department. Any other value sends departNameIssue as the
	 * department and departmentName as the sub-department.
	 */
	private Integer isSub;
	private LinearLayout mLLBgLine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.ui_appointment_expert);
		departmentName = getIntent().getStringExtra("depart_name_key");
		searchKey = getIntent().getStringExtra("search_key");
		departNameIssue = getIntent().getStringExtra("depart_name_issue");
		isSub = getIntent().getIntExtra("differentiate_key", -1);
		Log.v("mzc", "departmentName = " + departmentName);
		init();
		initPullToRefreshListView();
		// A cache hit for this department and the selected hospital is shown without a network
		// call. An empty or null result falls back to a server request with no doctor name.
		if (departmentName != null && !departmentName.equals("")) {
			List tableDuty = operator.getTableDutyEntity(this, departmentName,
					SharedPreferencesUtils.getHospitalName(getApplicationContext()));
			if (tableDuty != null && tableDuty.size() > 0) {
				tableDuties = tableDuty;
				appointmentExpertsAdapter.refresh(tableDuty);
			} else {
				this.expertDutyTime(departmentName, "");
			}

		}
		// Runs after the department load, so with both a department and a search key two requests
		// can start, each assigning the task field in turn.
		invisibleLayout(searchKey);

	}

	private void invisibleLayout(String searchKey) {

		// A non-empty search key swaps the department scroller and search bar for the weekday bar.
		// It then searches by doctor name with an empty department value.
		if (searchKey != null && !searchKey.equals("")) {
			mHorizontalScrollView.setVisibility(View.GONE);
			mLLWeekTime.setVisibility(View.VISIBLE);
			mLLsearchToBar.setVisibility(View.GONE);
			this.expertDutyTime("", searchKey);
		}

	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private void init() {
		// All views are looked up here, so init must run before initPullToRefreshListView and
		// before any load refreshes appointmentExpertsAdapter.
		this.listView = (ActionListView) findViewById(R.id.exlistview);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		mLLsearchToBar = (LinearLayout) findViewById(R.id.search_topBar);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		TitleTextView = (TextView) findViewById(R.id.prj_top_text);
		TitleTextView.setVisibility(View.VISIBLE);
		TitleTextView.setText(R.string.appointment_title);
		mEtSearchContext = (EditText) findViewById(R.id.prj_search_edittext);
		mEtSearchContext.setHint(R.string.appointment_search_edittext_hint);
		mIVCall = (ImageView) findViewById(R.id.iv_refresh);
		mIVCall.setVisibility(View.VISIBLE);
		mIVCall.setImageDrawable(getResources().getDrawable(R.drawable.appointment_phone));
		mIVCall.setOnClickListener(new CallAppointment());
		mTVMonday = (TextView) findViewById(R.id.tv_monday);
		mTVTuesday = (TextView) findViewById(R.id.tv_tuesday);
		mTVWednesday = (TextView) findViewById(R.id.tv_wednesday);
		mTVThursday = (TextView) findViewById(R.id.tv_thursday);
		mTVFriday = (TextView) findViewById(R.id.tv_friday);
		mTVSaturday = (TextView) findViewById(R.id.tv_saturday);
		mTVSunday = (TextView) findViewById(R.id.tv_sunday);
		mSearchBtn = (ImageView) findViewById(R.id.prj_search_button);
		mLLSearch = (LinearLayout) findViewById(R.id.ll_search_default);
		mLLWeekTime = (LinearLayout) findViewById(R.id.ll_time_search_topBar);
		mLLBgLine = (LinearLayout) findViewById(R.id.ll_bg);
		mLine = (LinearLayout) findViewById(R.id.mLine);
		// Each weekday view gets its own listener holding that view; the view's text later becomes
		// the day part of the filter key.
		mTVMonday.setOnClickListener(new SelectTargetWeek(mTVMonday));
		mTVTuesday.setOnClickListener(new SelectTargetWeek(mTVTuesday));
		mTVWednesday.setOnClickListener(new SelectTargetWeek(mTVWednesday));
		mTVThursday.setOnClickListener(new SelectTargetWeek(mTVThursday));
		mTVFriday.setOnClickListener(new SelectTargetWeek(mTVFriday));
		mTVSaturday.setOnClickListener(new SelectTargetWeek(mTVSaturday));
		mTVSunday.setOnClickListener(new SelectTargetWeek(mTVSunday));
		mRBAM = (RadioButton) findViewById(R.id.rb_appointment_am);
		mRBPM = (RadioButton) findViewById(R.id.rb_appointment_pm);
		mTVAMLine = (TextView) findViewById(R.id.prj_depart_tab_line);
		mTVPMLine = (TextView) findViewById(R.id.prj_expert_tab_line2);
		mRBPM.setOnClickListener(new SearchDutyByPM());
		mRBAM.setOnClickListener(new SearchDutyByAM());
		mSearchBtn.setOnClickListener(new SearchExpert(this));
	
		listView.setItemActionListener(this, R.id.cure_good_button,
				R.id.cure_poor_button, R.id.cure_favorite_button);
		// The adapter starts empty; onCreate or the server reply fills it through refresh.
		appointmentExpertsAdapter = new AppointmentExpertsAdapter(getApplicationContext(), new ArrayList<TableDuty>(),true);
		listView.setStyle("expansion");
		listView.setAdapter(appointmentExpertsAdapter,
				R.id.cure_listItem_Arrowitem, R.id.item_info,
				R.id.cure_listItem_Arrow, true);
		
		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mEtSearchContext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon follows the total length of the text, not the size of this edit.
				if(s.length() > 0){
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
			public void afterTextChanged(Editable arg0) {
				
				
			}
		});
		mIVClear.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				mEtSearchContext.setText("");
				mIVClear.setVisibility(View.GONE);
			}
			
		});
		// Tapping the default search area hides the weekday bars and reloads the whole department
		// without a doctor name, so any local filter is dropped.
		mLLSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mLLWeekTime.setVisibility(View.GONE);
				mLLBgLine.setVisibility(View.GONE);
				mLine.setVisibility(View.GONE);
				expertDutyTime(departmentName, "");
			}
		});
	}

	/**
	 * @category 查看上午专家时的布局
	 */
	private void viewExpertsAM() {
		mRBAM.setBackgroundColor(getResources().getColor(R.color.health_care_select));
		mRBPM.setBackgroundColor(getResources().getColor(R.color.health_care_unselect));
		mRBAM.setTextColor(getResources().getColor(R.color.department_select));
		mRBPM.setTextColor(getResources().getColor(R.color.gray_dark_3));
		mTVAMLine.setBackgroundResource(R.color.department_select);
		mTVPMLine.setBackgroundResource(R.color.health_care_select);
	}

	/**
	 * @category 查看下午专家时的布局
	 */
	private void viewExpertsPM() {
		mRBAM.setBackgroundColor(getResources().getColor(R.color.health_care_unselect));
		mRBPM.setBackgroundColor(getResources().getColor(R.color.health_care_select));
		mRBAM.setTextColor(getResources().getColor(R.color.gray_dark_3));
		mRBPM.setTextColor(getResources().getColor(R.color.department_select));
		mTVAMLine.setBackgroundResource(R.color.health_care_select);
		mTVPMLine.setBackgroundResource(R.color.department_select);
	}

	/**
	 * @category 按科室查询专家排班
	 * @param departmentName
	 *            科室的名字
	 * @param docrorName
	 *            医生姓名
	 */
	private void expertDutyTime(String departmentName, String docrorName) {
		this.setExpertDutyTime(departmentName, docrorName);
	}

	/**
	 * Shows a progress dialog and starts a new GetDepartmentTask; onPostExecute later closes the
	 * dialog and ends the pull refresh. For example, with isSub 0 and departmentName "A", the
	 * request sends department "A" and an empty subDepartment. With isSub 1 it sends
	 * departNameIssue as the department and "A" as the subDepartment.
	 */
	private void setExpertDutyTime(String departmentName, String docrorName) {
		mProgressDialog = Utils.showProgressDialog(this);
		this.task = new GetDepartmentTask();
		this.task
				.execute(
						new BasicNameValuePair("actionType","appointment"),
						new BasicNameValuePair("actionCode","getDoctorList"),
						// 根据传的参数科室查询
						new BasicNameValuePair("department",isSub.equals(0) ? departmentName : departNameIssue),
						new BasicNameValuePair("subDepartment", isSub.equals(0) ? "" : departmentName),
						new BasicNameValuePair("doctorName", docrorName));
	}

	private final class GetDepartmentTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// Checks cancellation on the task field both before and after the blocking request,
			// returning null so that no result is used.
			if (task.isCancelled()) {
				return null;
			}
			List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>();
			Collections.addAll(mParams, params);
			ReturnInfo ri = request.getData(mParams);
			if (task.isCancelled()) {
				return null;
			}
			return ri;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (task.isCancelled()) {
				return;
			}
			// Any flag other than 0 skips parsing, but the refresh is still ended and the dialog
			// closed below.
			if (result.flag == 0) { // 刷新成功
						try {
							Gson mGson = new Gson();
							Log.v("http_success", "result.mainData: "
									+ result.mainData);
							// The list is replaced before parsing. A parse error midway leaves
							// tableDuties holding only the rows read so far, while the adapter
							// keeps its previous rows and nothing is cached.
							tableDuties = new ArrayList<TableDuty>();
							JSONArray mJSONArray = new JSONArray(
									result.mainData);
							// Each element is itself an array read by position: 0 id, 1 full name,
							// 2 image path, 3 the scheduling text that the filters match against,
							// 4 department, 5 title, 6 scheduling string.
							for (int i = 0; i < mJSONArray.length(); i++) {
								TableDuty tableDuty = new TableDuty();
								JSONArray itemArray = mJSONArray
										.getJSONArray(i);
								tableDuty.setId(itemArray.getLong(0));
								tableDuty.setDepartment(itemArray.getString(4));
								tableDuty.setFullname(itemArray.getString(1));
								tableDuty.setScheduling(itemArray.getString(3));
								tableDuty.setTitle(itemArray.getString(5));
								tableDuty
										.setSchedulingString(itemArray.getString(6));
								tableDuty.setImgPath(itemArray.getString(2));
								tableDuty
										.setHospitalName(SharedPreferencesUtils
												.getHospitalName(getApplicationContext()));// 附上已选中的医院名字
								tableDuties.add(tableDuty);
							}
							appointmentExpertsAdapter.refresh(tableDuties);
							// Saves the parsed rows so that the next onCreate for this department
							// can show them without a request.
							operator.saveTableDutyEntity(
									getApplicationContext(), tableDuties);
						} catch (Exception e) {
							e.printStackTrace();
						}
			}
			// Runs after every completed request, successful or not, so the pull-down header is
			// reset either way.
			releseRefresh();
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * 设置下拉刷新
	 */
	@SuppressLint("ShowToast")
	private void initPullToRefreshListView() {
		// The activity itself handles row taps, opening the expert detail page.
		listView.setOnItemClickListener(this);
		// 设置PullRefreshListView下拉加载时的监听
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// 从服务器获取数据
				mLLWeekTime.setVisibility(View.VISIBLE);
				mLLBgLine.setVisibility(View.VISIBLE);
				mLine.setVisibility(View.VISIBLE);
				if (mTVWeekValue != null) {
					mTVWeekValue.setBackgroundResource(R.color.project_bg_color);
				}
				expertDutyTime(departmentName, "");
			}
		});
	}

	/**
	 * 拨打预约电话
	 **/
	private void showCallAlert() {
		CallDialog callDialog = new CallDialog(
				AppointmentExpertsActivity.this);
		// Requested before show, because window features have to be set before a dialog's content
		// is created.
		callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		callDialog.show();
	}

	/**
	 * 根据星期date和期望时间time查询出符合条件的排班
	 */
	private ArrayList<TableDuty> searchTableDutiesByTime(String time, String date) {
		// Builds a key of the form time:星期date and keeps the rows whose scheduling text contains
		// it. For example, time "AM" and date "一" give "AM:星期一". With an empty date the key ends
		// in 星期, so it matches that half-day on any weekday.
		String week = "星期" + date;
		String key = time + ":" + week;
		ArrayList<TableDuty> tmp = new ArrayList<TableDuty>();
		// Only the rows last loaded, from the local cache or the server response, are searched.
		for(TableDuty tableDuty:tableDuties){
			String Scheduling = tableDuty.getScheduling();
			if(Scheduling.contains(key)){
				tmp.add(tableDuty);
			}
		}
		return tmp;
	}

	private void releseRefresh() {

		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	private class SearchDutyByPM implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			viewExpertsPM();
			// The half-day is the button's own text, so it must match the time part of the
			// scheduling text for any row to pass.
			searchAmOrPm = mRBPM.getText().toString();
			// When no weekday has been tapped yet, or the button text is empty, the date is left
			// empty and that half-day matches on every day.
			if (mTVWeekValue != null && !searchAmOrPm.equals("")) {
				appointmentExpertsAdapter.refresh(searchTableDutiesByTime(
						searchAmOrPm, mTVWeekValue.getText().toString()));
			} else {
				appointmentExpertsAdapter.refresh(searchTableDutiesByTime(
						searchAmOrPm, ""));
			}
		}
	}

	private class SearchDutyByAM implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			viewExpertsAM();
			// Mirrors SearchDutyByPM for the morning button. Both store their choice in
			// searchAmOrPm, which later weekday taps reuse.
			searchAmOrPm = mRBAM.getText().toString();
			if (mTVWeekValue != null && !searchAmOrPm.equals("")) {
				appointmentExpertsAdapter.refresh(searchTableDutiesByTime(
						searchAmOrPm, mTVWeekValue.getText().toString()));
			} else {
				appointmentExpertsAdapter.refresh(searchTableDutiesByTime(
						searchAmOrPm, ""));
			}
		}

	}

	private class SearchExpert implements View.OnClickListener {
		private Context mContext;

		public SearchExpert(Context mContext) {
			super();
			this.mContext = mContext;
		}

		@Override
		public void onClick(View v) {
			String searchContect = mEtSearchContext.getText().toString();
			// Empty input does nothing. A name search goes to the server only when a department is
			// known. In either case the weekday bars are hidden and the soft keyboard is toggled
			// with HIDE_NOT_ALWAYS.
			if (searchContect != null && !searchContect.equals("")) {
				if (departmentName != null && !departmentName.equals("")) {
					setExpertDutyTime(departmentName, searchContect);
					// Clears every day highlight because the new result is not filtered by day;
					// mTVWeekValue still keeps the last tapped day.
					mTVMonday.setBackgroundResource(R.color.project_bg_color);
					mTVTuesday.setBackgroundResource(R.color.project_bg_color);
					mTVWednesday.setBackgroundResource(R.color.project_bg_color);
					mTVThursday.setBackgroundResource(R.color.project_bg_color);
					mTVFriday.setBackgroundResource(R.color.project_bg_color);
					mTVSaturday.setBackgroundResource(R.color.project_bg_color);
					mTVSunday.setBackgroundResource(R.color.project_bg_color);
				}
				mLLWeekTime.setVisibility(View.GONE);
				mLLBgLine.setVisibility(View.GONE);
				mLine.setVisibility(View.GONE);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}

	private class SelectTargetWeek implements View.OnClickListener {
		private TextView textView;

		public SelectTargetWeek(TextView tv) {
			this.textView = tv;
		}

		@Override
		public void onClick(View arg0) {
			// Resets every day, then highlights only the tapped one and records it in
			// mTVWeekValue.
			mTVMonday.setBackgroundResource(R.color.project_bg_color);
			mTVTuesday.setBackgroundResource(R.color.project_bg_color);
			mTVWednesday.setBackgroundResource(R.color.project_bg_color);
			mTVThursday.setBackgroundResource(R.color.project_bg_color);
			mTVFriday.setBackgroundResource(R.color.project_bg_color);
			mTVSaturday.setBackgroundResource(R.color.project_bg_color);
			mTVSunday.setBackgroundResource(R.color.project_bg_color);
			textView.setBackgroundResource(R.color.appointment_search_bg_color);
			mLLWeekTime.setVisibility(View.VISIBLE);
			mLLBgLine.setVisibility(View.VISIBLE);
			mLine.setVisibility(View.VISIBLE);
			mTVWeekValue = textView;
			// Before any half-day is chosen the morning button's text is used, so a first day tap
			// shows morning duties. Once AM or PM has been clicked, that choice is used instead.
			String weekTime  = mRBAM.getText().toString();
			if (!searchAmOrPm.equals("")) {
				weekTime  = searchAmOrPm;
			} 
			appointmentExpertsAdapter
					.refresh(searchTableDutiesByTime(weekTime,textView
							.getText().toString()));	
		}
	}

	@Override
	public void onClick(View itemView, View clickedView, int position) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The row comes from the list's adapter at that position. Its id, passed as a string, and
		// its full name go to the detail page, and the entity extra is sent as null.
		TableDuty tableDuty = (TableDuty) arg0
				.getItemAtPosition(arg2);
		ExpertEntity mEntity = null;// 专家补全只需要拿到专家ｉｄ，上面所用字段暂时为空
		Intent intent = new Intent(getApplicationContext(),
				ExpertDetailPageActivity.class);
		intent.putExtra("doctorDetaiId", String.valueOf(tableDuty.getId()));
		intent.putExtra("doctorName", tableDuty.getFullname());
		intent.putExtra("EXPERTENTITY_INFO", mEntity);
		startActivity(intent);
	}
	private class CallAppointment implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Every tap builds and shows a new call dialog.
			showCallAlert();
		}
	}
	private ArrayList<TableDuty> getData(){
		ArrayList<TableDuty> experts = new ArrayList<TableDuty>();
		for(int j=0;j<6;j++){
			TableDuty et = new TableDuty();
			et.setDepartment("消化内科");
			et.setFullname("张疾患");
			et.setTitle("副主任医师");
			experts.add(et);
		}
		
		return experts;
	}
	private void freshData(List<Expert> data){
		appointmentExpertsAdapter = new AppointmentExpertsAdapter(getApplicationContext(),getData(),true);
		listView.setAdapter(appointmentExpertsAdapter,
				R.id.cure_listItem_Arrowitem, R.id.item_info,
				R.id.cure_listItem_Arrow, true);
	}

}
