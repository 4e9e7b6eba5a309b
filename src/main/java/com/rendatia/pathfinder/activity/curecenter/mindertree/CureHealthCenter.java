/*
 * Shows a pull-to-refresh grid of departments for one of two categories, chosen by the TYPE_KEY
 * intent extra. onCreate first picks the keyword id and title for that type. It then wires the
 * views, gives the grid an empty adapter, shows the first-run guide and posts the department
 * request. A successful response is parsed with Gson into departments, and that one list feeds
 * both the adapter and the grid's click handler. Tapping a department or searching a keyword opens
 * BaseTemplateTopicListActivity with the type and title. Three taps on the title followed by a
 * long press open TemplateAuditorActivity.
 */
package com.rendatia.pathfinder.activity.curecenter.mindertree;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.treemodel.BaseTemplateTopicListActivity;
import com.rendatia.pathfinder.adapter.observation.AdDepartmentAdapter;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshBase;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.observation.entity.TEMPDepartment;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

public class CureHealthCenter extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshGridView mPullRefreshGridView; // 点击下拉刷新控件

	private AdDepartmentAdapter mDepartmentAdapter; // 标签适配器

	private AsyncHttpClient mAsyncHttpClient; // 网络请求

	private GridView mDepartView; // 标签

	private ImageView mIVClear;

	private ImageView mSearchButton;

	private EditText meSearchBox;

	private int type;

	private String title;

	public static final String TITLE_KEY = "curehealth_title_key";

	public static final int TYPE_HEALTH = 10;
	public static final int TYPE_CURE = 11;

	public static final String TYPE_KEY = "curehealth_type_key";

	private List<TEMPDepartment> departments;

	/* 标签编号 */
	private String keyWordsId;
	
	/* debug counter */
	private int debugCounter = 0;

    /* limit counter */
    private final int DEBUG_COUNTER_LIMIT = 3;
	
	private String tag = CureHealthCenter.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.cure_health_center);
		mAsyncHttpClient = new AsyncHttpClient();
		// The type is -1 when the extra is absent. No case matches then, so keyWordsId stays null
		// and loadData sends nothing. The title also stays null unless TITLE_KEY supplies one.
		type = getIntent().getIntExtra(TYPE_KEY, -1);

		switch (type) {
		case TYPE_HEALTH:
			keyWordsId = "153251";
			title = "养生保健";
			break;
		case TYPE_CURE:
			keyWordsId = "153253";
			title = "诊后指导";
			break;
		}

		// The order of these calls matters. init assigns mDepartView, which initDepartAdapter
		// uses. loadData runs last so that a response always finds an adapter to refresh.
		init();

		initDepartAdapter();

		isShowGuide();

		loadData();
	}

	/**
	 * 是否显示首次提示
	 */
	private void isShowGuide() {
		String key = CureHealthCenter.class.getSimpleName();
		// The class name is the preference key. After the guide is shown, hideGuideCheck is called
		// with the same key, so that stored state decides later launches.
		boolean isShow = SharedPreferencesUtils.guideCheck(this, key);
		if (isShow) {
			guideDialog.show();
			setBackground(R.drawable.guide_observation_bg);
			SharedPreferencesUtils.hideGuideCheck(this, key);
		}
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		// 头部文本
		TextView prjTopText = (TextView) findViewById(R.id.prj_top_text);
		String t = getIntent().getStringExtra(TITLE_KEY);
		// A non-empty title passed in the intent overrides the default set for the type.
		if (!TextUtils.isEmpty(t)) {
			title = t;
		}
		prjTopText.setText(title);
		prjTopText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toast fires only on exactly the third tap. Later taps keep raising the
				// counter without showing it again.
				debugCounter++;
				if (debugCounter == DEBUG_COUNTER_LIMIT) {
					Toast.makeText(CureHealthCenter.this, "长点标题进入模板测试功能", Toast.LENGTH_SHORT).show();
				}
			}
		});
		prjTopText.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
			    // The long press does nothing until three taps have been counted. It returns true
			    // either way, so the event is always consumed.
			    if (debugCounter >= DEBUG_COUNTER_LIMIT) {
			        startActivity(new Intent(getApplicationContext(), TemplateAuditorActivity.class));
			    }
				return true;
			}
		});

		// 返回按钮
		View prevBtn = findViewById(R.id.prj_top_back);
		prevBtn.setVisibility(View.VISIBLE);
		ImageView little = (ImageView) findViewById(R.id.prj_top_back_iv);
		little.setImageResource(R.drawable.goto_home);

		// 搜索框
		meSearchBox = (EditText) findViewById(R.id.prj_search_keyword);
		meSearchBox.setHint("搜索疾病名称");

		// 搜索按钮
		mSearchButton = (ImageView) findViewById(R.id.prj_search_button);
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = meSearchBox.getText().toString();
				// An empty box does nothing. A whitespace-only keyword still passes, because
				// isEmpty does not trim.
				if (!TextUtils.isEmpty(keyword)) {
					Intent intent = new Intent(getApplicationContext(),
							BaseTemplateTopicListActivity.class);
					intent.putExtra("targetfkjbactivity_type_key", type);
					intent.putExtra("title_key", title);
					intent.putExtra("search_key", keyword);
					startActivity(intent);
				}
			}
		});

		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.departView);
		mDepartView = mPullRefreshGridView.getRefreshableView();
		mDepartView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes departments, the list from the last successful load, which
				// is the same list handed to the adapter. The row on screen and the list entry
				// therefore match.
				String department = departments.get(position).getDepart();
				Intent intent = new Intent(getApplicationContext(),
						BaseTemplateTopicListActivity.class);
				intent.putExtra("department_key", department);
				intent.putExtra("targetfkjbactivity_type_key", type);
				// The child title joins the category title and the department with a dash; for
				// example, "A" and "B" give "A-B".
				intent.putExtra("title_key", title + "-" + department);
				startActivity(intent);
			}
		});
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}

			@Override
			public void onLoading() {

			}
		});
		// The clear icon's id is taken from the cn.smssdk R class, not from the app's own R class.
		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mIVClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				meSearchBox.setText("");

			}
		});

		meSearchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows only while the box holds text and hides again once it is
				// empty.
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
	}

	/**
	 * 定义标签adapter
	 */
	private void initDepartAdapter() {
		mDepartmentAdapter = new AdDepartmentAdapter(this,
				new ArrayList<TEMPDepartment>());
		mDepartView.setAdapter(mDepartmentAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public String getFeedbackTitle() {
		return tag;
	}

	/**
	 * 展示标签方法
	 */
	private void loadData() {
		// Without a keyword id, no request is sent and no progress dialog is shown.
		if (keyWordsId != null) {
			showProgressDialog();
			mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
					RequestParamsHelper
							.getCureHealthGetDepartmentList(keyWordsId),
					NetLayerConfigParams.CONTENT_TYPE,
					new BaseHttpResponseHandler(ReturnInfo.class) {

						@Override
						protected void onSuccess(int statusCode,
								ReturnInfo response) {
							super.onSuccess(statusCode, response);
							// Success requires flag 0 and non-empty mainData; anything else goes
							// to the logging branch.
							if (response.flag == 0
									&& !response.mainData.equals("")) {
								Gson gson;
								try {
									gson = new Gson();
									departments = gson
											.fromJson(
													response.mainData,
													new TypeToken<List<TEMPDepartment>>() {
													}.getType());
									// If Gson throws, the exception is printed and departments
									// keeps its previous value, so the grid keeps its old rows.
									// The finally block still ends the refresh.
									setAdDepartments(departments);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									mPullRefreshGridView.onRefreshComplete();
								}
							} else {
								// The log message joins the flag and the error text, e.g.
								// "3------message".
								Log.v("json-error",
										new StringBuilder(String
												.valueOf(response.flag))
												.append("------")
												.append(response.errorInfo)
												.toString());
								mPullRefreshGridView.onRefreshComplete();
							}
							// Every onSuccess path ends the refresh and hides the dialog. Both
							// error callbacks below do the same, so the spinner is cleared however
							// the request ends.
							hideProgressDialog();
						}

						@Override
						public void onErrorCodeError(int statusCode,
								String errorMsg) {
							super.onErrorCodeError(statusCode, errorMsg);
							mPullRefreshGridView.onRefreshComplete();
							hideProgressDialog();
						}

						@Override
						public void onHttpError(int errorLevel, String errorMsg) {
							super.onHttpError(errorLevel, errorMsg);
							mPullRefreshGridView.onRefreshComplete();
							hideProgressDialog();
						}

					});
		}
	}

	/**
	 * 显示科室适配器
	 * 
	 * @param departments
	 */
	private void setAdDepartments(List<TEMPDepartment> departments) {
		// Replaces the rows the adapter shows with the newly parsed list.
		mDepartmentAdapter.refresh(departments);
	}

}
