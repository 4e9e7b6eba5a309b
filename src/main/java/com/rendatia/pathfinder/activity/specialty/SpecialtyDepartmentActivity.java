/*
 * Loads the list of specialty departments from the server and shows it in a pull-to-refresh grid.
 * onCreate creates the HTTP client, wires views and taps in init, installs an empty adapter, and
 * then calls loadData. On success loadData parses the response into the departments field, sorts
 * it by department number and pads it to a multiple of three before handing it to the adapter. The
 * tap handler indexes that same field by grid position. It opens SpecialtySubDepartmentActivity
 * for a department that has sub-departments, and SpecialtyMainActivity otherwise. Pulling the grid
 * down runs loadData again.
 */
package com.rendatia.pathfinder.activity.specialty;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.specialty.DepartmentGridAdapter;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshBase;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.specialty.DepartmentInfo;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialtyDepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Extra key under which the tapped department's introduction is passed to the sub-department
	 * screen.
	 */
	public static final String SECTION_INTRODUCTION = "Section_introduction";
	private String tag =SpecialtyDepartmentActivity.class.getSimpleName();
	private GridView mDepartView;
	private DepartmentGridAdapter mDepartmentAdapter;
	/**
	 * Holds the parsed list after padding, so it matches the adapter position by position; it
	 * stays null until the first successful load.
	 */
	private List<DepartmentInfo> departments;
	private PullToRefreshGridView mPullRefreshGridView;
	private AsyncHttpClient mAsyncHttpClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContainer(R.layout.cure_health_center);

		// The client must exist before loadData runs at the end of onCreate.
		mAsyncHttpClient = new AsyncHttpClient();
		init();
		initDepartAdapter();
		loadData();
	}

	/**
	 * Shows the guide dialog only while SharedPreferencesUtils still reports it unseen for this
	 * class name, then records it as seen so it appears once.
	 */
	private void isShowGuide() {
		String fragmentName = SpecialtyDepartmentActivity.class.getSimpleName();
		if (SharedPreferencesUtils.guideCheck(this,fragmentName)) {
			guideDialog.show();
			setBackground(R.drawable.guide_observation_bg);
			SharedPreferencesUtils.hideGuideCheck(this, fragmentName);
		}
	}

	private void init() {
		((TextView) findViewById(R.id.prj_top_text)).setText("特色科室");
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		findViewById(R.id.prj_search_bar_layout).setVisibility(View.GONE);
		
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.departView);   

        // The pull-to-refresh view wraps a GridView; the tap listener and the adapter are attached
        // to that inner grid.
        mDepartView = mPullRefreshGridView.getRefreshableView();
        mDepartView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						DepartmentInfo entity = departments.get(position);
						// Padding entries created in setAdDepartments have no id and the name
						// "null", so taps on them do nothing.
						if (entity.getId() == null && "null".equals(entity.getDepartName())) {
							return;
						}
						// A non-empty sub-department list sends its items wrapped in a ListHolder,
						// along with the title, differentiate value 1 and the introduction.
						if (entity.getSubDepartment() != null && entity.getSubDepartment().size() != 0) {
							Intent intent = new Intent(SpecialtyDepartmentActivity.this, SpecialtySubDepartmentActivity.class);
							ListHolder holder = new ListHolder(entity.getSubDepartment());
							intent.putExtra("value_key", holder);
							intent.putExtra("title_key", entity.getDepartName());
							intent.putExtra("differentiate_key", 1);
							intent.putExtra(SECTION_INTRODUCTION, entity.getIntroduction());
							startActivity(intent);
						} else {
							Intent intent = new Intent(SpecialtyDepartmentActivity.this, SpecialtyMainActivity.class);
							String name = entity.getDepartName();
							Long id2 = entity.getId();
							intent.putExtra(SpecialtyMainActivity.DEPART_ID_KEY, id2);
							intent.putExtra(SpecialtyMainActivity.DEPART_NAME_KEY, name);
							// SpecialtyMainActivity reads this value into isSub, so 0 marks a
							// department picked from this top-level list.
							intent.putExtra(SpecialtyMainActivity.DIFFERENTIATE_KEY, 0);
							startActivity(intent);
						}
					}
        });
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
			// Left empty, so the grid never loads more items.
			@Override
			public void onLoading() {
			}
        });
	}

	/**
	 * Starts from an empty list so the grid has an adapter before any data arrives; loadData later
	 * refreshes it.
	 */
	private void initDepartAdapter() {
		List<DepartmentInfo> entities = new ArrayList<DepartmentInfo>();
		mDepartmentAdapter = new DepartmentGridAdapter(this, entities);
		mDepartView.setAdapter(mDepartmentAdapter);
	}

	/**
	 * Does nothing; taps are handled by the listener set on the grid in init.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public String getFeedbackTitle() {
		return tag;
	}

	/**
	 * Every outcome (success, error code or HTTP error) calls onRefreshComplete and hideLoading,
	 * so neither the pull indicator nor the progress dialog is left showing.
	 */
	private void loadData() {
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getSpecialtyDepartmentList(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A flag of 0 with non-empty mainData means the payload is a JSON array of
						// departments.
						if (0 == response.flag && !response.mainData.equals("")) {
							/**
							 * get the json String
							 */
							Gson gson = new Gson();
							departments = gson.fromJson(response.mainData,new TypeToken<List<DepartmentInfo>>() {
							}.getType());
							// Sorting happens before padding, so the placeholder entries always
							// end up last.
							Collections.sort(departments, new DepartmentInfoComparator());//按科室编号排序
							setAdDepartments(departments);
						} else {
							// On failure the error is only logged, and the grid keeps what it
							// showed before.
							Log.v("json-error",response.flag+"------"+response.errorInfo);
						}
						mPullRefreshGridView.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						mPullRefreshGridView.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						mPullRefreshGridView.onRefreshComplete();
						hideLoading();
					}
				});
	}

	private void showLoading() {
		// mProgressDialog is an inherited field; hideLoading clears it after dismissing, so a
		// second hideLoading call does nothing.
		mProgressDialog = Utils.showProgressDialog(this);
	}

	private void hideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	/**
	 * Pads the list with placeholder entries up to a multiple of three and shows it.
	 * @param departments
	 */
	private void setAdDepartments(List<DepartmentInfo> departments){
		// Works on the list passed in, which is the departments field, so that field and the
		// adapter stay equal in length. Example: 7 items give 7 % 3 = 1, so diss becomes 2 and the
		// list grows to 9; 9 items give 0 and nothing is added.
		int size = departments.size();
		int diss = size % 3;
		if (diss != 0) {
			diss = 3 - diss;
		}
		for (int i = 0; i < diss; i++) {
			DepartmentInfo department = new DepartmentInfo();
			department.setDepartName("null");
			departments.add(department);
		}
		mDepartmentAdapter.refresh(departments);
	}
}
