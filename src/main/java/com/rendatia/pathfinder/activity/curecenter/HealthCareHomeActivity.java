/*
 * Runs the health-care home screen, which has two tabs: a grid of departments and a list of expert
 * templates, switched by leftOrRight ("1" for the department grid, "2" for the expert list). Each
 * tab fills itself from the local database through CureHealthDaoOperator or AssessDao first, and
 * goes to the server only when the cache is empty or the user pulls to refresh; network results
 * are shown at once and then saved on background threads. Tapping a list item opens
 * SelectTypeActivity, fetching and caching the template first when it is missing. The row buttons
 * rate, favourite or share a template, and the shared fields title, synopsis, url_picture and
 * bitmap carry the share data from the click handler into shareCommonality.
 */
package com.rendatia.pathfinder.activity.curecenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.activity.curecenter.dao.CureHealthDaoOperator;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.activity.treemodel.CureTemplateListActivity;
import com.rendatia.pathfinder.adapter.CureDataAdapter;
import com.rendatia.pathfinder.adapter.observation.AdCureDepartmentAdapter;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshBase;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.OnCureHealthUpdataInterface;
import com.rendatia.pathfinder.model.curecenter.entity.CHCureFavoriteEntity;
import com.rendatia.pathfinder.model.curecenter.entity.CHOfflineHealthCureCenterEntity;
import com.rendatia.pathfinder.model.curecenter.service.CureFavoriteService;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.model.observation.bean.CureDepartmentEntity;
import com.rendatia.pathfinder.model.observation.bean.HealthCenterDepartmentEntity;
import com.rendatia.pathfinder.model.observation.bean.HealthCenterExpertsEntity;
import com.rendatia.pathfinder.model.observation.entity.CureTEMPDepartment;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.PersistantImageLoadingListener;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ActionListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * 健康照护首页
 */
public class HealthCareHomeActivity extends BaseShareActivity implements AdapterView.OnItemClickListener,
		ActionListView.OnActionClickListener, OnCureHealthUpdataInterface, View.OnClickListener {

	/**
	 * Intent extra key read by initLocalVars as the starting search keyword; also passed on to
	 * CureTemplateListActivity when a department cell is tapped.
	 */
	public static final String INIT_KEYWORD = "init_keyword";

	/**
	 * Map keys that setDepartmentData, setExpertData and setData write into each row, and that
	 * startTemplate reads back when it builds the launch intent.
	 */
	public static final String CURE_NAME = "cureName";
	public static final String CURE_EXPERT = "cureExpert";
	public static final String CURE_EXPERT_DEPART = "cureExpertDepart";

	private TextView titleView;
	
	/**
	 * Tab selector, starting at "1" in initLocalVars. It is also sent to the server as the orderBy
	 * parameter, and it decides which DAO table and JSON type are used.
	 */
	private String leftOrRight;// 用于标识查询条件"1"是科室,"2"是专家

	/**
	 * Current search text. It is never null after initLocalVars, and it is reset to "" on every
	 * tab switch and whenever the search box is cleared after a search.
	 */
	private String keyword;
	/**
	 * Template type sent with every request and stored on each department and favourite. It is
	 * fixed to "6" in initLocalVars, so the "5" branch of the share text does not run here.
	 */
	private String templateType;
	/**
	 * Id of the template being shared, taken from the share button's tag and added to the share
	 * URL in shareCommonality.
	 */
	private String templateId;

	/**
	 * 文字分享内容
	 */
	private String title;
	private String synopsis;
	private String url;
	private String url_picture;

	/**
	 * Not read by any method shown; bytes stays null and is passed as-is into ShareContent.
	 */
	private StringBuilder sb = new StringBuilder();
	private byte[] bytes = null;
	/**
	 * Share image: either the image loaded for the template or the default share drawable. It is
	 * set just before openShareDialog runs.
	 */
	private Bitmap bitmap = null;
	private Activity mActivity;
	private ShareDialog mDialog;

	private String tag = HealthCareHomeActivity.class.getSimpleName();
	/**
	 * Rows now shown in the expert list. Each setXxxData call replaces it, and uploadToServer
	 * edits its maps in place to bump the counts.
	 */
	private List<HashMap<String, Object>> data;
	private CureDataAdapter cureDataAdapter;
	private ImageView mLLSerchBtn;
	private EditText mEtSearchContext;
	private ImageView mIVClear;
	private TextView mTVDepart;
	private TextView mTVExpert;
	private ActionListView listViewExpert;

	private TextView prj_depart_tab_line;
	private TextView prj_depart_tab_line2;

	/**
	 * Set to true only after a keyword search. It makes clearing the search box reload the list
	 * once, so clearing text that was never searched does nothing.
	 */
	private boolean resetSearch = false;
	/**
	 * Ids the user has rated or favourited during this activity instance. They live only in
	 * memory, so the duplicate check resets each time the screen is recreated.
	 */
	private List<String> favoriteList = new ArrayList<String>();// 用于记录用户收藏的模板ID
	private List<String> clickedList = new ArrayList<String>();// 用于记录用户检查过的模板ID

	/**
	 * Built during field initialisation, before onCreate runs, using the helper from the base
	 * class.
	 */
	private CureHealthDaoOperator operator = new CureHealthDaoOperator(getHelper());

	private Dialog mProgressDialog;
	private ImageView favoriteButton;// 收藏按钮
	private Activity myActivity;
	private Context myContext;

	private GetTemplateDataTask templateTask;
	private UpTemplateDataTask upTemplateTask;
	private CureFavoriteService<CHCureFavoriteEntity> favoriteService;

	/**
	 * The order of calls matters: initLocalVars sets leftOrRight before initView reads it to
	 * choose which view is visible; initView assigns mDepartView before initDepartAdapter attaches
	 * to it; and the adapter must exist before loadDepart, because setAdDepartments calls refresh
	 * on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.cure_home);
		
		favoriteService = new CureFavoriteService<CHCureFavoriteEntity>(this);
		initLocalVars();
		initView();
		initTitle();
		initDepartAdapter();
		loadDepart();
		initPullToRefreshListView(listViewExpert);
		isShowGuide();
	}

	/**
	 * Shows the guide overlay only on the first visit, as recorded in SharedPreferencesUtils under
	 * this class's simple name, and then marks it as seen so it does not appear again.
	 */
	private void isShowGuide() {
		String activity = HealthCareHomeActivity.class.getSimpleName();
		if (SharedPreferencesUtils.guideCheck(this, activity)) {
			guideDialog.show();
			setBackground(R.drawable.guide_cure_bg);
			SharedPreferencesUtils.hideGuideCheck(this, activity);
		}
	}

	/**
	 * Starts with an empty list so the grid has an adapter before the cached or downloaded
	 * departments arrive.
	 */
	private void initDepartAdapter() {
		mDepartmentAdapter = new AdCureDepartmentAdapter(this, new ArrayList<CureTEMPDepartment>());
		mDepartView.setAdapter(mDepartmentAdapter);
	}

	private void initLocalVars() {
		leftOrRight = "1";
		// getStringExtra returns null when the launching intent has no keyword, so it is changed
		// to "" to keep later equals checks and request parameters safe.
		keyword = getIntent().getStringExtra(INIT_KEYWORD);
		if (keyword == null) {
			keyword = "";
		}
		templateType = "6";
	}

	private void initTitle() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText(R.string.healthCenter);
	}

	@Override
	public String getFeedbackTitle() {

		return null;
	}

	/**
	 * Finds the title bar, search bar and tab views and wires their listeners. The expert list
	 * starts with an empty CureDataAdapter, which freshData replaces later.
	 */
	private void initView() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.prj_top_back_iv)).setImageResource(R.drawable.goto_home);
		findViewById(R.id.prj_top_favorite).setVisibility(View.VISIBLE);
		findViewById(R.id.cure_search_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.cure_home_tab).setVisibility(View.VISIBLE);
		favoriteButton = (ImageView) findViewById(R.id.prj_top_favorite);
		// The favourite button is made visible above and then hidden again here, so the
		// AddFavorite listener attached below cannot be reached from this screen.
		favoriteButton.setVisibility(View.GONE);
		mEtSearchContext = (EditText) findViewById(R.id.prj_search_keyword);
		mEtSearchContext.setHint(R.string.healthCenter_hint);
		mLLSerchBtn = (ImageView) findViewById(R.id.prj_search_button);
		mTVDepart = (TextView) findViewById(R.id.prj_depart_tab);
		mTVExpert = (TextView) findViewById(R.id.prj_expert_tab);
		prj_depart_tab_line = (TextView) findViewById(R.id.prj_depart_tab_line);
		prj_depart_tab_line2 = (TextView) findViewById(R.id.prj_depart_tab_line2);

		listViewExpert = (ActionListView) findViewById(R.id.listview_expert);
		mLLSerchBtn.setOnClickListener(new KeyWordSearch());
		mTVDepart.setOnClickListener(new SearchDaparts());
		mTVExpert.setOnClickListener(new SearchExpers());
		favoriteButton.setOnClickListener(new AddFavorite());
		listViewExpert.setOnItemClickListener(this);
		// Registers the four row buttons whose clicks reach onClick(View, View, int).
		listViewExpert.setItemActionListener(this, R.id.cure_good_button, R.id.cure_poor_button,
				R.id.cure_favorite_button, R.id.cure_share_button);
		cureDataAdapter = new CureDataAdapter(getApplicationContext(), new ArrayList<HashMap<String, Object>>(),
				templateType, true);
		cureDataAdapter.showShareIcon(true);
		cureDataAdapter.setUpdataInterface(HealthCareHomeActivity.this);
		listViewExpert.setStyle("show_bottom");
		listViewExpert.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem, R.id.item_info,
				R.id.cure_listItem_Arrow, true);

		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mEtSearchContext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int count) {
				if (count > 0) {
					mIVClear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the box becomes empty after a search, the keyword is dropped and the
				// current tab is restored; resetSearch is then cleared so this happens only once
				// per search.
				if (s.toString().equals("")) {
					if (resetSearch) {
						keyword = "";
						resetList();
						resetSearch = false;
					}
					mIVClear.setVisibility(View.GONE);
				}
			}
		});
		mIVClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the text to "" also fires afterTextChanged, which may already have reset
				// the list. By then resetSearch is false, so the block below is skipped and the
				// list is not rebuilt twice.
				mEtSearchContext.setText("");
				mIVClear.setVisibility(View.GONE);
				if (resetSearch) {
					keyword = "";
					resetList();
					resetSearch = false;
				}
			}
		});
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.departView);
		mDepartView = mPullRefreshGridView.getRefreshableView();
		mDepartView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				String departmentName = HealthCareHomeActivity.this.departments.get(position).getDepartName();
				Intent intent = new Intent(getApplicationContext(), CureTemplateListActivity.class);
				intent.putExtra("cure_home_depart", departmentName);
				intent.putExtra(INIT_KEYWORD, departmentName);
				intent.putExtra("title_key", getResources().getString(R.string.healthCenter));
				startActivity(intent);
			}
		});

		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull on the department grid always goes to the network through loadData,
				// skipping the cached copy that loadDepart would use.
				loadData();
			}

			@Override
			public void onLoading() {
			}
		});
		// On first load leftOrRight is "1", so the grid is shown and the expert list is hidden
		// until the expert tab is picked.
		if (leftOrRight.equals("1")) {
			mPullRefreshGridView.setVisibility(View.VISIBLE);
			listViewExpert.setVisibility(View.GONE);
		} else if (leftOrRight.equals("2")) {
			mPullRefreshGridView.setVisibility(View.GONE);
			listViewExpert.setVisibility(View.VISIBLE);
		}
	}

	// 初始化PullToRefreshListview的基本参数设置
	@SuppressLint("ShowToast")
	private void initPullToRefreshListView(final ActionListView listView) {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// In offline mode the pull is ended at once and a toast is shown. Online, the
				// cached template JSON is cleared first and fresh data is then fetched through
				// setWebData.
				boolean isOffline = GlobalParams.getInstance().isOffline();
				Log.v("devlog", "isOffline = " + isOffline);
				if (isOffline) // 判断用户是否进入离线状态
				{
					listView.onRefreshComplete();
					Toast.makeText(HealthCareHomeActivity.this, "是离线状态，不能刷新", Toast.LENGTH_LONG).show();
				} else {
					/**
					 * 先清除本地缓存数据，再从网络上获取
					 */
					operator.clearCureTemplateWithJSON(HealthCareHomeActivity.this);
					setWebData(listView);
				}
			}

		});
	}

	/**
	 * 重置数据列表
	 */
	private void resetList() {
		// For the expert tab the list is rebuilt from the online cache table; if that cache is
		// empty, the current rows stay as they are.
		if (leftOrRight.equals("1")) {
			mPullRefreshGridView.setVisibility(View.VISIBLE);
			listViewExpert.setVisibility(View.GONE);
		} else if (leftOrRight.equals("2")) {
			List<HealthCenterExpertsEntity> ret = operator.getHealthCenterExpertsInfor(this);
			if (ret != null && ret.size() > 0) {
				setExpertData(ret, listViewExpert);
			}
		}
	}

	private void initAdapter(ActionListView listView) {
		// Both tab branches follow the same rule: offline, read the offline table and end the
		// refresh; online, read the cache and fall back to the network only when the cache is
		// empty.
		TabTag = false;
		if (leftOrRight.equals("1")) {
			/**
			 * 判断用户是否处于“离线”状态，是——就获取离线数据；否——就要连接（网络）服务器获取数据
			 */
			if (GlobalParams.getInstance().isOffline()) {
				List<HealthCenterDepartmentEntity> ret = operator.getOfflineHealthCenterDepartmentInfors(this);

				if (ret != null && ret.size() > 0) {
					setDepartmentData(ret, listView);
				}
				// Offline there is no request whose callback could end the pull, so the refresh is
				// ended here directly.
				releseRefresh(listView);
			} else {
				List<HealthCenterDepartmentEntity> ret = operator.getHealthCenterDepartmentInfor(this);

				if (ret != null && ret.size() > 0) {
					setDepartmentData(ret, listView);
				} else {
					setWebData(listView);
				}
			}
		}

		if (leftOrRight.equals("2")) {
			/**
			 * 判断用户是否处于“离线”状态，是——就获取离线数据；否——就要连接（网络）服务器获取数据
			 */
			if (GlobalParams.getInstance().isOffline()) {
				List<HealthCenterExpertsEntity> ret = operator.getOfflineHealthCenterExpertInfors(this);
				if (ret != null && ret.size() > 0) {
					setExpertData(ret, listView);
				}
				releseRefresh(listView);
			} else {
				List<HealthCenterExpertsEntity> ret = operator.getHealthCenterExpertsInfor(this);

				if (ret != null && ret.size() > 0) {
					Log.v("devlog", "depart size = " + ret.size());
					setExpertData(ret, listView);
				} else {
					setWebData(listView);
				}
			}
		}
	}

	/**
	 * 判断是否离线，是——就直接搜索本地数据；否——就连接服务器获取数据
	 */
	private void setWebData(ActionListView listView) {
		// Offline, this goes to searchLocalDatabase, which never calls back into this method while
		// offline, so the two cannot loop. Online, GetDataTask runs and its onPostExecute closes
		// the progress dialog opened here.
		if (GlobalParams.getInstance().isOffline()) {
			searchLocalDatabase();
		} else {
			mProgressDialog = Utils.showProgressDialog(this);
			task = new GetDataTask(null, listView);
			// orderBy carries the tab selector and keyWords carries the current keyword; an empty
			// keyword is sent as "".
			task.execute(new BasicNameValuePair("actionType", "Cure2"),
					new BasicNameValuePair("actionCode", "getCureTemplates"),
					new BasicNameValuePair("keyWords", keyword), new BasicNameValuePair("templateType", templateType),
					new BasicNameValuePair("orderBy", leftOrRight),
					new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
					new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd));
		}
	}

	/**
	 * 搜索本地数据
	 */
	private void searchLocalDatabase() {
		// Searches only the expert data, whichever tab is active, and then always switches the
		// view to the expert list.
		List<HealthCenterExpertsEntity> ret = operator.searchHealthExpertInfo(this, keyword);
		/**
		 * 判断搜索到的数据是否为空
		 */
		if (ret != null && ret.size() > 0) {
			// With no local match, offline shows an empty list (and the "not found" toast from
			// freshData), while online asks the server with the same keyword.
			setExpertData(ret, listViewExpert); // 将搜索到的数据，放到adapter中
		} else if (GlobalParams.getInstance().isOffline()) {
			// 离线时无法从网络获取，直接显示空结果
			setExpertData(new ArrayList<HealthCenterExpertsEntity>(), listViewExpert);
		} else {
			setWebData(listViewExpert);
		}
		mPullRefreshGridView.setVisibility(View.GONE);
		listViewExpert.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a new adapter on every call instead of refreshing the old one, so cureDataAdapter
	 * always points at the rows now on screen. An empty or null result still replaces the list,
	 * after the toast is shown.
	 */
	private void freshData(ActionListView listView, List<HashMap<String, Object>> data) {
		if (data == null || data.size() == 0) {
			Toast.makeText(getApplicationContext(), R.string.prj_search_not_found, Toast.LENGTH_SHORT).show();
		}
		cureDataAdapter = new CureDataAdapter(getApplicationContext(), data, templateType, true);
		cureDataAdapter.showShareIcon(true);
		cureDataAdapter.setUpdataInterface(HealthCareHomeActivity.this);
		listView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem, R.id.item_info, R.id.cure_listItem_Arrow,
				true);
	}

	private List<CureTEMPDepartment> departments;
	private List<HealthCenterExpertsEntity> mHealthCenterExpertsEntities = new ArrayList<HealthCenterExpertsEntity>();
	private List<HealthCenterDepartmentEntity> mHealthCenterDepartmentEntities = new ArrayList<HealthCenterDepartmentEntity>();

	private AssessDao mDao = new AssessDao(getHelper());

	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	/**
	 * Turns each department entity into a row map using the keys that CureDataAdapter and
	 * startTemplate read. Every getter result has toString called on it, so any null field fails
	 * here.
	 */
	private void setDepartmentData(List<HealthCenterDepartmentEntity> ret, ActionListView listView) {
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ret.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", ret.get(i).getId());
			map.put(CURE_NAME, ret.get(i).getName().toString());
			map.put(CURE_EXPERT, ret.get(i).getDoctorName().toString());
			map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());
			map.put(CURE_EXPERT_DEPART, ret.get(i).getDoctorDepartment().toString());
			// The use count is written twice: as "cureUseAccount" from toString, and as "useCount"
			// via String.valueOf.
			map.put("cureUseAccount", ret.get(i).getUseCount().toString());
			map.put("cureGoodAmount", ret.get(i).getUpCount().toString());
			map.put("curePoorAmount", ret.get(i).getDownCount().toString());
			map.put("cureFavoriteAmount", ret.get(i).getCollectCount().toString());
			map.put("imageView", ret.get(i).getImagepath().toString());
			map.put("useCount", String.valueOf(ret.get(i).getUseCount()));
			map.put("doctorId", ret.get(i).getDoctorId().toString());
			data.add(map);
		}
		freshData(listView, data);
	}

	/**
	 * Same mapping as setDepartmentData, but for expert entities. It also stores "description" and
	 * "templateImagepath", which the share handler reads, and it puts the use count only under
	 * "useCount".
	 */
	private void setExpertData(List<HealthCenterExpertsEntity> ret, ActionListView listView) {
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ret.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", ret.get(i).getId());
			map.put(CURE_NAME, ret.get(i).getName().toString());
			map.put(CURE_EXPERT, ret.get(i).getDoctorName().toString());
			map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());
			map.put(CURE_EXPERT_DEPART, ret.get(i).getDoctorDepartment().toString());
			map.put("useCount", ret.get(i).getUseCount().toString());
			map.put("cureGoodAmount", ret.get(i).getUpCount().toString());
			map.put("curePoorAmount", ret.get(i).getDownCount().toString());
			map.put("cureFavoriteAmount", ret.get(i).getCollectCount().toString());
			map.put("imageView", ret.get(i).getImagepath().toString());
			data.add(map);
			// The map has already been added to data, so these later puts still end up in the same
			// row.
			map.put("description", ret.get(i).getDescription().toString());
			map.put("templateImagepath", ret.get(i).getTemplateImagepath().toString());
			map.put("doctorId", ret.get(i).getDoctorId().toString());
		}
		freshData(listView, data);
	}

	/**
	 * Same mapping for CureDepartmentEntity rows; none of the methods shown call it.
	 */
	private void setData(List<CureDepartmentEntity> ret, ActionListView listView) {
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ret.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", ret.get(i).getId());
			map.put(CURE_NAME, ret.get(i).getName().toString());
			map.put(CURE_EXPERT, ret.get(i).getDoctorName().toString());
			map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());
			map.put(CURE_EXPERT_DEPART, ret.get(i).getDoctorDepartment().toString());
			map.put("cureUseAccount", ret.get(i).getUseCount().toString());
			map.put("cureGoodAmount", ret.get(i).getUpCount().toString());
			map.put("curePoorAmount", ret.get(i).getDownCount().toString());
			map.put("cureFavoriteAmount", ret.get(i).getCollectCount().toString());
			map.put("imageView", ret.get(i).getImagepath().toString());
			map.put("description", ret.get(i).getDescription().toString());
			map.put("templateImagepath", ret.get(i).getTemplateImagepath().toString());
			map.put("doctorId", ret.get(i).getDoctorId().toString());
			data.add(map);
		}
		freshData(listView, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

		// The row's "id" must hold a Long, because it is cast directly; it is turned into the
		// string form that the DAO and the server calls use.
		final String id = ((Long) ((HashMap<?, ?>) parent.getItemAtPosition(position)).get("id")).toString();
		HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
		// The template id and type are stored in GlobalParams before startTemplate runs, because
		// startTemplate and GetTemplateDataTask read the id from there and not from the map.
		GlobalParams.getInstance().setTemplateID(id);
		GlobalParams.getInstance().setTemplateType(templateType);
		startTemplate(map);
		cureDataAdapter.updateCount(position);

		// The local use count is written off the UI thread, to the department or expert table
		// depending on the tab that is active when the thread runs.
		new Thread(new Runnable() {
			public void run() {
				if (leftOrRight.equals("1")) {
					operator.updateHealthDepartUseCount(getApplicationContext(), id);
				} else if (leftOrRight.equals("2")) {
					operator.updateHealthExpertUseCount(getApplicationContext(), id);
				}
			}
		}).start();

	}

	/**
	 * 用于启动模板
	 * 
	 * @param map
	 *            健康照护动态模板参数
	 */
	private void startTemplate(HashMap<String, Object> map) {

		// SelectTypeActivity receives the tab selector, the display fields of the row and the
		// template type; the template id itself travels through GlobalParams.
		Intent intent = new Intent(getApplicationContext(), SelectTypeActivity.class);
		String cureName = map.get(CURE_NAME).toString();
		String cureExpert = map.get(CURE_EXPERT).toString();
		String cureExpertDepart = map.get(CURE_EXPERT_DEPART).toString();

		intent.putExtra("leftOrRight", leftOrRight);
		intent.putExtra(CURE_NAME, cureName);// 标题
		intent.putExtra(CURE_EXPERT, cureExpert);// 专家姓名
		intent.putExtra(CURE_EXPERT_DEPART, cureExpertDepart);// 专家科室
		intent.putExtra(AlipayTemplateDescriptionActivity.TEMPLATE_TYPE_KEY, templateType); // 模板类型
		/**
		 * 判断是否在离线状态下
		 */
		if (GlobalParams.getInstance().isOffline()) {
			startActivity(intent);
		} else {

			/**
			 * 根据模板id，判断本地数据库中是否已缓存了这个模板的数据
			 */
			if (!operator.hasCureTemplate(HealthCareHomeActivity.this, GlobalParams.getInstance().getTemplateID())) {
				loadTemplateById(GlobalParams.getInstance().getTemplateID(), intent);
			} else { // 本地有相应的缓存数据
				startActivity(intent); // 启动模板
			}

			/**
			 * 访问服务器，更新模板访问次数
			 */
			mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL, null,
					RequestParamsHelper.updateTemplateUseCount(templateType, GlobalParams.getInstance().getTemplateID()),
					NetLayerConfigParams.CONTENT_TYPE, new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {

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

	/**
	 * 从服务器获取模板详细数据
	 * 
	 * @param templateID
	 *            模板id
	 * @param intent
	 *            意图
	 */
	private void loadTemplateById(String templateID, Intent intent) {
		// The dialog opened here is closed either by idHandler on success or by hideLoading on
		// failure.
		mProgressDialog = Utils.showProgressDialog(this);
		templateTask = new GetTemplateDataTask(null, intent);
		templateTask
				.execute(new BasicNameValuePair("actionType", "Cure2"), new BasicNameValuePair("actionCode",
						"getTemplate"), new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
						new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
						new BasicNameValuePair("templateId", templateID));

	}

	@Override
	public void onClick(View itemView, View v, int position) {

		// Each row button carries its template id as a string in its view tag.
		int vid = v.getId();
		String id;
		if (vid == R.id.cure_good_button) {
			id = v.getTag().toString();
			// Good and poor ratings share clickedList, so once a template is rated either way,
			// both buttons refuse a second rating.
			if (clickedList.contains(id)) {
				Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(id, CureHomeActivity.USERCLICK.GOOD);
			}

		} else if (vid == R.id.cure_poor_button) {
			id = v.getTag().toString();
			if (clickedList.contains(id)) {
				Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(id, CureHomeActivity.USERCLICK.POOR);
			}

		} else if (vid == R.id.cure_favorite_button) {
			id = v.getTag().toString();
			if (favoriteList.contains(id)) {
				Toast.makeText(this, "你已经收藏了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(id, CureHomeActivity.USERCLICK.FAVORITE);
			}

		} else if (vid == R.id.cure_share_button) {
			HashMap<String, Object> shareData = (HashMap<String, Object>) cureDataAdapter.getItem(position);

			// The share text is chosen in this order: the row description if it is non-empty,
			// otherwise the template name with a fixed suffix that depends on templateType.
			title = (String) shareData.get(CURE_NAME);
			templateId = v.getTag().toString();
			if (null != shareData.get("templateImagepath")) {
				url_picture = shareData.get("templateImagepath").toString();
			}

			if (templateType.equals("5")) {
				if (shareData.get("description") != null && !shareData.get("description").equals("")) {
					synopsis = (String) shareData.get("description");
				} else {
					synopsis = title + "——属于您的个性化治疗方案";
				}
			} else {
				if (shareData.get("description") != null && !shareData.get("description").equals("")) {
					synopsis = (String) shareData.get("description");
				} else {
					synopsis = title + "——专家教你如何养生";
				}
			}

			if (url_picture != null && !url_picture.equals("")) {

				ImageLoader imgLoader = ImageLoader.getInstance();
				// The image is loaded into a throwaway ImageView only to get the bitmap. Each
				// ending callback (complete, failed, cancelled) closes the progress dialog, sets
				// bitmap and opens the share dialog, and failure or cancel fall back to the
				// default share drawable.
				imgLoader.displayImage(shareData.get("templateImagepath").toString(), new ImageView(
						getApplicationContext()), null, new PersistantImageLoadingListener(new ImageView(this)) {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mProgressDialog = Utils.showProgressDialog(HealthCareHomeActivity.this);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						hideProgressDialog();
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_tacitly);
						openShareDialog();

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						hideProgressDialog();
						bitmap = loadedImage;
						openShareDialog();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						hideProgressDialog();
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_tacitly);
						openShareDialog();

					}
				});

			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_tacitly);
				openShareDialog();
			}
		}
	}

	/**
	 * 用于更新服务器中模板的点评结果，或用于记录用户所收藏的模板
	 * 
	 * @param currentClickedID
	 *            当前用户所选择的模板id
	 * @param userOP
	 *            当前用户的操作：“GOOD”——评论好评；“POOR”——评论差评；“FAVORITE”——添加收藏
	 */
	private void uploadToServer(String currentClickedID, CureHomeActivity.USERCLICK userOP) {
		// For the chosen action, finds the row whose Long id equals the clicked id and increases
		// the matching count by one; for example, "cureGoodAmount" of "12" becomes the Integer 13.
		// The change is then sent to the server with evaluateType 1, 2 or 3.
		switch (userOP) {
		case GOOD:
			for (HashMap<String, Object> element : data) {
				// The tag string is parsed as a long each time round the loop; a non-numeric tag
				// throws NumberFormatException here.
				if (Long.valueOf(Long.parseLong(currentClickedID)).compareTo((Long) element.get("id")) != 0)
					continue;

				Toast.makeText(this, "你评论了模板，给了好评", Toast.LENGTH_SHORT).show();
				int added = Integer.parseInt(element.get("cureGoodAmount").toString());
				added++;
				element.remove("cureGoodAmount");
				// The count goes back in as an Integer rather than a String. Later increments
				// still work because the value is read through toString.
				element.put("cureGoodAmount", added);
				break;
			}
			// The id is recorded and sent to the server even when no row matched, so the toast and
			// the local increment may be skipped while the request still goes out.
			clickedList.add(currentClickedID);
			updateUserOP(currentClickedID, "1");
			break;
		case POOR:
			for (HashMap<String, Object> element : data) {
				if (Long.valueOf(Long.parseLong(currentClickedID)).compareTo((Long) element.get("id")) != 0)
					continue;

				Toast.makeText(this, "你评论了模板，给了差评", Toast.LENGTH_SHORT).show();
				int added = Integer.parseInt(element.get("curePoorAmount").toString());
				added++;
				element.remove("curePoorAmount");
				element.put("curePoorAmount", added);
				break;
			}
			clickedList.add(currentClickedID);
			updateUserOP(currentClickedID, "2");
			break;
		case FAVORITE:
			for (HashMap<String, Object> element : data) {
				if (Long.valueOf(Long.parseLong(currentClickedID)).compareTo((Long) element.get("id")) != 0)
					continue;

				Toast.makeText(this, "你添加了收藏", Toast.LENGTH_SHORT).show();
				int added = Integer.parseInt(element.get("cureFavoriteAmount").toString());
				added++;
				element.remove("cureFavoriteAmount");
				element.put("cureFavoriteAmount", added);
				break;
			}
			favoriteList.add(currentClickedID);
			updateUserOP(currentClickedID, "3");

			// 收藏信息存储的本地数据库里
			CHCureFavoriteEntity cureFavoriteEntity = new CHCureFavoriteEntity();
			// The favourite is also written to the local database. The id is parsed as an int
			// here, unlike the long used in the loop above, and a save failure is only logged.
			cureFavoriteEntity.setCreateDate(new Date());
			cureFavoriteEntity.setTemplateId(Integer.parseInt(currentClickedID));// 模板ID
			cureFavoriteEntity.setTemplateType(templateType);// 模板类型
			cureFavoriteEntity.setUsername(GlobalParams.getInstance().getUser().getAccount());// 用户名
			try {
				favoriteService.save(cureFavoriteEntity);
			} catch (Exception e) {
				Log.i(tag, "保存失败");
			}

			break;
		default:
			break;
		}
		// Pushes the edited maps into the visible adapter so the new counts are shown.
		if (cureDataAdapter == null) {
			cureDataAdapter = new CureDataAdapter(getApplicationContext(), data, templateType, true);
			cureDataAdapter.showShareIcon(true);
			cureDataAdapter.setUpdataInterface(HealthCareHomeActivity.this);
		} else {
			cureDataAdapter.refresh(data);
		}
	}

	/**
	 * 用于更新用户的偏好操作：点评结果和收藏
	 * 
	 * @param templateID
	 *            模板id
	 * @param evaluateType
	 *            评论的类型：1:好评 2:差评 3:收藏
	 */
	private void updateUserOP(String templateID, String evaluateType) {
		// Runs in the background; its result is only logged in onPostExecute, so a failed upload
		// leaves the local counts already raised.
		upTemplateTask = new UpTemplateDataTask();
		upTemplateTask.execute(new BasicNameValuePair("actionType", "Cure2"), new BasicNameValuePair("actionCode",
				"evaluate"), new BasicNameValuePair("templateId", templateID), new BasicNameValuePair("evaluateType",
				evaluateType), new BasicNameValuePair("templateType", templateType), new BasicNameValuePair("userId",
				GlobalParams.getInstance().getUser().account), new BasicNameValuePair("userPwd",
				GlobalParams.getInstance().getUser().pwd));
	}

	// 结束刷新
	private void releseRefresh(ActionListView listView) {

		// Guarded against a null list; the offline branches of initAdapter call it to end a pull
		// that started no request.
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Callback from CureDataAdapter through OnCureHealthUpdataInterface; it opens the expert
	 * detail page by doctor id. The ctx and hospitalName arguments are not read.
	 */
	@Override
	public void update(Context ctx, String doctorName, String hospitalName, String doctorId) {
		Intent intent = new Intent(getApplicationContext(), ExpertDetailPageActivity.class);
		intent.putExtra("doctorName", doctorName);
		intent.putExtra("doctorDetaiId", "-1");
		intent.putExtra("doctorUid", doctorId);
		startActivity(intent);
	}

	/**
	 * 生成模板的分享内容
	 */

	private void shareCommonality() {
		// Collects the current share fields into a ShareContent and hands it to the base class, so
		// it must run after title, synopsis, url_picture and bitmap are set for this share.
		url = "https://share.example/smart/public/hospital/template/index.jsf?templateId=" + templateId;
		myContext = getApplicationContext();// 目标应用界面 上下文
		myActivity = HealthCareHomeActivity.this;
		// 分享内容
		ShareContent mContent = new ShareContent();
		mContent.setUrl(url);
		mContent.setUrl_picture(url_picture);
		mContent.setTitle(title);
		mContent.setSynopsis(synopsis);
		mContent.setBitmap(bitmap);
		mContent.setBytes(bytes);
		mContent.setMyContext(myContext);
		mContent.setMyActivity(myActivity);
		setmContent(mContent);
	}

	/**
	 * The share dialog is placed at the bottom, and its width is set to the screen width after
	 * show, once the dialog's window attributes can be changed.
	 */
	private void openShareDialog() {
		hideProgressDialog();
		shareCommonality();
		mDialog = new ShareDialog(HealthCareHomeActivity.this, R.style.dialogTheme, 1);
		mDialog.getWindow().setGravity(Gravity.BOTTOM); // 显示在底部
		mDialog.show();
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		lp.width = display.getWidth(); // 宽度为屏幕宽度
		mDialog.getWindow().setAttributes(lp);
	}

	// 获取模板数据并缓存到本地
	private final class GetTemplateDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		View loadingView;
		Intent intent;

		GetTemplateDataTask(View loadingView, Intent intent) {
			this.loadingView = loadingView;
			this.intent = intent;
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// Runs off the UI thread. When the flag is 0 it saves the template JSON for the doctor
			// uid held in GlobalParams before returning, so the template is cached by the time
			// onPostExecute starts the activity.
			List<BasicNameValuePair> ps = new LinkedList<BasicNameValuePair>();
			Collections.addAll(ps, params);
			ReturnInfo ret = request.getData(ps);
			if (ret.flag == 0) {
				operator.saveCureTemplateWithJSON(getApplicationContext(), ret.mainData,
						GlobalParams.getInstance().getDoctorUid());
			}
			return ret;
		}

		@Override
		protected void onPostExecute(ReturnInfo ret) {
			// Any non-zero flag counts as failure: the progress dialog is closed and the activity
			// is not started.
			if (ret.flag != 0) {
				Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				hideLoading();
				return;
			}
			// Records in the offline table, on a separate thread, that this template id was
			// fetched from the department or expert tab.
			new Thread(new Runnable() {
				public void run() {
					CHOfflineHealthCureCenterEntity entity = new CHOfflineHealthCureCenterEntity();
					if (leftOrRight.equals("1")) {
						entity.setType("health_dapartment");
					}
					if (leftOrRight.equals("2")) {
						entity.setType("health_expert");
					}
					entity.setTemplateId(Long.valueOf(GlobalParams.getInstance().getTemplateID()));
					operator.saveOfflineHealthCureCenterInfor(getApplicationContext(), entity);
				}
			}).start();
			// The start is handed to idHandler, which closes the dialog and then calls
			// startActivity with the intent that startTemplate built.
			idHandler.sendMessage(idHandler.obtainMessage(0, intent));
		}
	}

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the activity, and handleMessage runs there.
	 */
	private Handler idHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			Intent intent = (Intent) msg.obj;
			startActivity(intent);
		}
	};

	// 上传用户对模板的评价
	private final class UpTemplateDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// Sends the rating or favourite request; the caller does not wait for it.
			List<BasicNameValuePair> ps = new LinkedList<BasicNameValuePair>();
			Collections.addAll(ps, params);
			return request.getData(ps);
		}

		@Override
		protected void onPostExecute(ReturnInfo ret) {
			Log.i(tag, ret.getFlag() + "");
		}
	}

	// 查询（网络数据）
	private class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		/**
		 * Delivers the list query to the tab that was active when the response arrived. The field
		 * task is checked for cancellation both before the request and before the result is used.
		 */
		View loadingView;
		ActionListView listView;

		public GetDataTask(View loadingView, ActionListView listView) {
			this.loadingView = loadingView;
			this.listView = listView;
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			ReturnInfo ret;
			if (task.isCancelled()) {
				ret = null;
			} else {
				List<BasicNameValuePair> ps = new LinkedList<BasicNameValuePair>();
				Collections.addAll(ps, params);
				ret = request.getData(ps);
			}
			return ret;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {

			if (task.isCancelled()) {
				return;
			}
			Log.i(tag, result.flag + "");
			// On flag 0 the JSON array is parsed into the entity type for the current tab, shown
			// through setXxxData, and then saved to the cache on a new thread. A non-zero flag
			// leaves the list unchanged and only ends the refresh.
			if (result.flag == 0) {
				Log.i(tag, result.mainData);
				data = new ArrayList<HashMap<String, Object>>();

				Gson gson = new Gson();
				try {
					/**
					 * 对于不同类型的用户，即leftOrRight值的不同，选择不同类型的类，进行json格式下数据的解析，进而存储到各自的数据库表中
					 */
					if (leftOrRight.equals("1")) { // “科室”类型用户
						mHealthCenterDepartmentEntities = gson.fromJson(result.mainData,
								new TypeToken<List<HealthCenterDepartmentEntity>>() {
								}.getType());

						/**
						 * 将获取到服务器数据信息显示到listview显示出来
						 */
						setDepartmentData(mHealthCenterDepartmentEntities, listView);
						// Ending the refresh is posted as a message, so it runs after the new
						// adapter has been attached.
						new mHandler(listView).sendEmptyMessage(0);

						/**
						 * 首先将从服务器获取的数据记录到本的数据库表中以便，支持离线下的操作：update or save
						 */
						new Thread(new Runnable() {
							public void run() {
								operator.saveHealthCenterDepartmentInfor(getApplicationContext(),
										mHealthCenterDepartmentEntities);
							}
						}).start();

					}

					if (leftOrRight.equals("2")) { // “专家”类型用户
						mHealthCenterExpertsEntities = gson.fromJson(result.mainData,
								new TypeToken<List<HealthCenterExpertsEntity>>() {
								}.getType());
						setExpertData(mHealthCenterExpertsEntities, listView);
						new mHandler(listView).sendEmptyMessage(0);

						/**
						 * 首先将从服务器获取的数据记录到本的数据库表中以便，支持离线下的操作：update
						 * or save
						 */

						new Thread(new Runnable() {
							public void run() {
								operator.saveHealthCenterExpertsInfor(getApplicationContext(),
										mHealthCenterExpertsEntities);
							}
						}).start();
					}
				} catch (JsonSyntaxException e) {
					// Malformed JSON is only logged; the finally block still ends the
					// pull-to-refresh state.
					Log.i(tag, e.getMessage());
				} finally {
					listView.onRefreshComplete();
				}
			}
			// Runs on every non-cancelled path, including a non-zero flag, so the pull indicator
			// and the progress dialog are always closed.
			releseRefresh(listView);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

	}

	/**
	 * Handler whose only job is to call onRefreshComplete on the list given at construction when
	 * any message arrives.
	 */
	private class mHandler extends Handler {

		private ActionListView listView;

		public mHandler(ActionListView listView) {
			this.listView = listView;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}
	}

	// 模糊查询（本地数据）
	private class KeyWordSearch implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Hides the keyboard, stores the typed text as the keyword and searches the local
			// expert data; resetSearch makes a later clear restore the list.
			inputManager.hideSoftInputFromWindow(mEtSearchContext.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			keyword = mEtSearchContext.getText().toString();
			searchLocalDatabase();
			resetSearch = true;
		}

	}

	// 打开收藏列表
	private class AddFavorite implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(), CureFavoriteListActivity.class);
			intent.putExtra("templateType", templateType);
			startActivity(intent);
		}
	}

	/**
	 * Set on each tab switch (false for departments and in initAdapter, true for experts); no
	 * method shown reads it.
	 */
	private boolean TabTag;

	// 查询科室
	private class SearchDaparts implements View.OnClickListener {
		/**
		 * Switching to the department tab only swaps visibility and styling; the grid keeps its
		 * current data and is not reloaded.
		 */
		@Override
		public void onClick(View v) {
			TabTag = false;
			mEtSearchContext.setText("");
			keyword = "";
			setTextColor(mTVDepart, mTVExpert);
			setTextbgColor(prj_depart_tab_line, prj_depart_tab_line2);

			leftOrRight = "1";
			mPullRefreshGridView.setVisibility(View.VISIBLE);
			listViewExpert.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the department list for templateType. Each JSON object is parsed on its own with
	 * Gson, tagged with the template type and collected; the list is saved through AssessDao and
	 * then padded and shown.
	 */
	private void loadData() {
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.GetCureDepartmentList(templateType), NetLayerConfigParams.CONTENT_TYPE,
				new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A non-zero flag or an empty mainData skips parsing and only ends the
						// refresh; every path also closes the progress dialog.
						if (response.flag == 0 && !response.mainData.equals("")) {
							try {
								Gson gson = new Gson();
								JSONArray arr = new JSONArray(response.mainData);
								departments = new ArrayList<CureTEMPDepartment>();
								for (int i = 0; i < arr.length(); i++) {
									String mObjString = arr.getJSONObject(i).toString();
									CureTEMPDepartment depart = gson.fromJson(mObjString, CureTEMPDepartment.class);
									depart.setTemplateType(templateType);
									departments.add(depart);
								}
								mDao.saveCureDepart(departments);
								setAdDepartments(departments);

							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								mPullRefreshGridView.onRefreshComplete();
							}
						} else {
							Log.v("json-error", response.flag + "------" + response.errorInfo);
							mPullRefreshGridView.onRefreshComplete();
						}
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

	/**
	 * Uses the cached departments for templateType when there are any, and otherwise loads them
	 * from the server.
	 */
	private void loadDepart() {
		if (mDao.getCureDepart(templateType).size() > 0) {
			departments = mDao.getCureDepart(templateType);
			setAdDepartments(departments);
		} else {
			loadData();
		}
	}

	private AdCureDepartmentAdapter mDepartmentAdapter;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mDepartView;

	// 用占位科室补齐，使每行三个
	private void setAdDepartments(List<CureTEMPDepartment> departments) {
		int size = departments.size();
		int diss = size % 3;
		if (diss != 0) {
			diss = 3 - diss;
		}
		for (int i = 0; i < diss; i++) {
			CureTEMPDepartment model = new CureTEMPDepartment();
			model.setDepartName("null");
			departments.add(model);
		}
		mDepartmentAdapter.refresh(departments);

	}

	private class SearchExpers implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Switching to the expert tab clears the search, shows the list and fills it through
			// initAdapter: cached or offline data first, the network otherwise.
			TabTag = true;
			mEtSearchContext.setText("");
			keyword = "";
			setTextColor(mTVExpert, mTVDepart);
			setTextbgColor(prj_depart_tab_line2, prj_depart_tab_line);
			leftOrRight = "2";
			mPullRefreshGridView.setVisibility(View.GONE);
			listViewExpert.setVisibility(View.VISIBLE);
			initAdapter(listViewExpert);
		}
	}
	
	/**
	 * Shares mProgressDialog with the other loaders, so opening a new dialog replaces the
	 * reference to any dialog already open.
	 */
	private void showLoading() {
		mProgressDialog = Utils.showProgressDialog(HealthCareHomeActivity.this);
	}

	private void hideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * View.OnClickListener is implemented with an empty body; the row buttons are handled by the
	 * three-argument onClick instead.
	 */
	@Override
	public void onClick(View v) {
	}

}
