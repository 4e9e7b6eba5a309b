/*
 * Shows a doctor list filtered by department, with two tab-like bars that open one shared
 * drop-down list for choosing a department or a sort order. On create the views are bound, then
 * the department list is fetched; its first entry is put in the department bar and its doctors are
 * fetched into the pull-to-refresh list. The field SELECTED_TYPE_FLAG records which bar opened the
 * drop-down, so the drop-down's item click knows whether to reload doctors for a department or
 * only relabel the sort bar. Tapping a doctor opens the detail screen, and a result code of 110
 * from it closes this screen too.
 */
package com.rendatia.pathfinder.activity.oldg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.oldg.OldgDoctorListAdapter;
import com.rendatia.pathfinder.adapter.oldg.OldgKsPxDoctorAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.helper.oldg.OldgRequestParamsHelper;
import com.rendatia.pathfinder.model.oldg.OldgDoctorListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OldgDoctorListActivity extends BaseActivity {
	/**
	 * Each bar shows its current choice as text, and that text is passed to the drop-down adapter
	 * as the selected entry when the bar is tapped.
	 */
	private TextView oldg_xzks_bar_tv, oldg_mrsx_bar_tv;// 选择科室、默认排序
	private LinearLayout oldg_ks_px_layout;// 医生科室、排序下拉框根布局
	private ListView oldg_ks_px_list;// listview
	private OldgKsPxDoctorAdapter mKsPxAdapter;
	private OldgDoctorListAdapter mDoctorAdapter;
	private PullToRefreshListView refreshList;// 下拉列表

	// 点击图标改变效果
	int selectedIconId = R.drawable.arrow_up_gray;
	int normalIconId = R.drawable.arrow_down_gray;

	private TextView prj_top_text;// 标题
	private ImageView prj_top_back;// 返回

	/**
	 * Replaced wholesale by the department response; the drop-down reads whichever list this field
	 * holds at the moment a bar is tapped.
	 */
	ArrayList<String> departsArrayList = new ArrayList<String>();
	ArrayList<String> pxDatas = new ArrayList<String>();

	/**
	 * Empty until a bar is tapped; showPopupWindow sets it to "科室" or "排序", and any other value
	 * makes a drop-down click act as a sort choice.
	 */
	String SELECTED_TYPE_FLAG = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: findView must run before InitData, which attaches listeners to the bars,
		// and the network load comes last because its callback writes to the department bar and
		// the doctor adapter.
		super.onCreate(savedInstanceState);
		setContainer(R.layout.oldg_activity_doctor_list);
		setBaseData();
		initTitleVIew();
		initPullToRefreshListView();
		findView();
		InitData();
		LoadDepartList();
	}

	/**
	 * 设置排序数据
	 */
	private void setBaseData() {
		pxDatas.add("默认");
	}

	/**
	 * 查找id
	 */
	private void findView() {
		oldg_xzks_bar_tv = (TextView) findViewById(R.id.im_pt_main_xzks_bar_tv);
		oldg_mrsx_bar_tv = (TextView) findViewById(R.id.im_pt_main_mrsx_bar_tv);
		oldg_ks_px_list = (ListView) findViewById(R.id.oldg_ks_px_list);
		oldg_ks_px_layout = (LinearLayout) findViewById(R.id.oldg_ks_px_layout);
		// Hidden at start; it is only shown from showPopupWindow, so its item listener never runs
		// before mKsPxAdapter exists.
		oldg_ks_px_layout.setVisibility(View.GONE);
		oldg_xzks_bar_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				normalIconId, 0);
		oldg_mrsx_bar_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				normalIconId, 0);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleVIew() {
		prj_top_text = (TextView) findViewById(R.id.prj_top_text);
		prj_top_text.setText("咨询医生");
		prj_top_back = (ImageView) findViewById(R.id.prj_top_back_img);
		prj_top_back.setVisibility(View.VISIBLE);
		prj_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 初始化下拉加载listview控件
	 */
	private void initPullToRefreshListView() {
		refreshList = (PullToRefreshListView) findViewById(R.id.Refresh_im_pt_listview);
		refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到医生详情页面
				Intent intent = new Intent(OldgDoctorListActivity.this,
						OldgDoctorDetailActivity.class);
				// The row position is shifted down by one before indexing the adapter's doctors,
				// so row 1 reads doctor 0.
				intent.putExtra(
						"OLDG_DOCTOR_INFO",
						(Serializable) mDoctorAdapter.getDoctorListDatas().get(
								position - 1));
				// Request code 100 is matched in onActivityResult.
				startActivityForResult(intent, 100);
			}
		});
		refreshList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
			}
		});
		mDoctorAdapter = new OldgDoctorListAdapter(this);
		refreshList.setAdapter(mDoctorAdapter);
	}

	/**
	 * 设置点击监听
	 */
	private void InitData() {
		oldg_xzks_bar_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v, departsArrayList, oldg_xzks_bar_tv.getText()
						.toString());
			}
		});
		oldg_mrsx_bar_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v, pxDatas, oldg_mrsx_bar_tv.getText()
						.toString());
			}
		});
		oldg_ks_px_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any pick closes the drop-down and resets both arrows to the down state.
				oldg_xzks_bar_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						normalIconId, 0);
				oldg_mrsx_bar_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						normalIconId, 0);
				oldg_ks_px_layout.setVisibility(View.GONE);
				mKsPxAdapter.setSelectedPos(position);
				// For a department pick, the doctors of that department are fetched as page 0 with
				// 10 per page; a sort pick only changes the bar's label and triggers no reload.
				if (SELECTED_TYPE_FLAG.equals("科室")) {
					String department = departsArrayList.get(position);
					oldg_xzks_bar_tv.setText(department);
					LoadDoctorList(department, 0, 10);
				} else {
					oldg_mrsx_bar_tv.setText(pxDatas.get(position));
				}
			}
		});
	}

	/**
	 * 点击按钮后显示科室或排序下拉框
	 */
	protected void showPopupWindow(View v, ArrayList<String> allDatas,
			String selectedData) {
		// Only the two bar ids set arrows and the flag; any other view still opens the drop-down
		// with the flag left unchanged.
		switch (v.getId()) {
		case R.id.im_pt_main_xzks_bar_tv:
			oldg_xzks_bar_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					selectedIconId, 0);
			oldg_mrsx_bar_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					normalIconId, 0);
			SELECTED_TYPE_FLAG = "科室";
			break;
		case R.id.im_pt_main_mrsx_bar_tv:
			oldg_xzks_bar_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					normalIconId, 0);
			oldg_mrsx_bar_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					selectedIconId, 0);
			SELECTED_TYPE_FLAG = "排序";
			break;
		default:
			break;
		}
		oldg_ks_px_layout.setVisibility(View.VISIBLE);
		// 创建适配器
		mKsPxAdapter = new OldgKsPxDoctorAdapter(this, allDatas, selectedData);
		// 为ListView对象设置适配器
		oldg_ks_px_list.setAdapter(mKsPxAdapter);
	}

	/**
	 * 医生科室列表
	 */
	private void LoadDepartList() {
		onBaseUrl(this, "HTTP_POST",
				OldgRequestParamsHelper.APP_getDepartList_URL,
				OldgRequestParamsHelper.getDepartList(),
				new ResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content
									.toString());
							// A missing "success", "data", "list" or "errorMsg" key throws
							// JSONException, which is only printed, so no toast appears in that
							// case.
							boolean success = object.getBoolean("success");
							if (success) {
								JSONObject dataJson = object
										.getJSONObject("data");
								Gson gson = new Gson();
								departsArrayList = gson
										.fromJson(
												dataJson.get("list").toString(),
												new TypeToken<ArrayList<String>>() {
												}.getType());
								// With departments present, the first one is loaded and shown,
								// e.g. a list ["A","B"] loads doctors of "A" page 0 size 10 and
								// labels the bar "A".
								if (departsArrayList.size() > 0) {
									LoadDoctorList(departsArrayList.get(0), 0,
											10);
									oldg_xzks_bar_tv.setText(departsArrayList
											.get(0));
								} else {
									departsArrayList = new ArrayList<String>();
								}
							} else {
								String errorMsg = object.getString("errorMsg");
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg = "获取科室信息失败";
								}
								Toast.makeText(OldgDoctorListActivity.this,
										errorMsg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 医生列表
	 */
	private void LoadDoctorList(String department, int pageNo, int pageSize) {
		onBaseUrl(
				this,
				"HTTP_POST",
				OldgRequestParamsHelper.APP_getDoctorInfoList_URL,
				OldgRequestParamsHelper.getDoctorInfoList(department, pageNo,
						pageSize), new ResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content
									.toString());
							boolean success = object.getBoolean("success");
							if (success) {
								JSONObject dataJson = object
										.getJSONObject("data");
								Gson gson = new Gson();
								// The "page" value of the response is parsed as the array of
								// doctors and replaces whatever the adapter held before.
								ArrayList<OldgDoctorListModel> doctorListDatas = gson
										.fromJson(
												dataJson.get("page").toString(),
												new TypeToken<ArrayList<OldgDoctorListModel>>() {
												}.getType());
								mDoctorAdapter
										.setDoctorListDatas(doctorListDatas);
								// The empty-list toast fires after the adapter has already been
								// given the empty or null result.
								if (doctorListDatas == null
										|| doctorListDatas.size() == 0) {
									Toast.makeText(OldgDoctorListActivity.this,
											"该科室中暂无医生", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								String errorMsg = object.getString("errorMsg");
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg = "获取医生列表失败";
								}
								Toast.makeText(OldgDoctorListActivity.this,
										errorMsg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 110 result from the detail screen (request 100) is handled: it is passed back to
		// this screen's caller and this screen closes; any other code leaves it open.
		switch (requestCode) {
		case 100:// 医生详情返回
			switch (resultCode) {
			case 110:
				setResult(110);
				finish();
				break;
			}
			break;
		}

	}
}
