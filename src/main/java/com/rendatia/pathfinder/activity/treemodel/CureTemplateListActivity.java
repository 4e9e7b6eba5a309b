/*
 * Shows a pull-to-refresh list of treatment-center or health-center templates and lets the user
 * search it, open a template, and rate, favorite or share an entry. onCreate derives templateType
 * from the title extra. initAdapter then fills the list from the local database through operator
 * and falls back to GetDataTask, which fetches rows through the inherited request object and
 * caches what it parses. Every loader turns entities into HashMaps in the shared data list, and
 * freshData wraps that list in a new CureDataAdapter, so later clicks and counter changes act on
 * the same list. Opening a template first fetches it with GetTemplateDataTask when it is not
 * stored locally, then starts SelectTypeActivity through idHandler; ratings and favorites update
 * the counts in place and report them through UpTemplateDataTask.
 */
package com.rendatia.pathfinder.activity.treemodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.cure.entity.ItemInfo;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.activity.curecenter.AlipayTemplateDescriptionActivity;
import com.rendatia.pathfinder.activity.curecenter.SelectTypeActivity;
import com.rendatia.pathfinder.activity.curecenter.dao.CureHealthDaoOperator;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.adapter.CureDataAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.OnCureHealthUpdataInterface;
import com.rendatia.pathfinder.model.curecenter.entity.CHCureFavoriteEntity;
import com.rendatia.pathfinder.model.curecenter.entity.CHOfflineHealthCureCenterEntity;
import com.rendatia.pathfinder.model.curecenter.service.CureFavoriteService;
import com.rendatia.pathfinder.model.observation.bean.CureDepartmentEntity;
import com.rendatia.pathfinder.model.observation.bean.CureExpertsEntity;
import com.rendatia.pathfinder.model.observation.bean.HealthCenterExpertsEntity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.PersistantImageLoadingListener;
import com.rendatia.pathfinder.utilities.ShareDialog;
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

/**
 * The same view id, prj_search_button, is looked up twice in initView, once into mLLSerchBtn and
 * once into mIVSearchBtn; this annotation silences the lint check for that pattern.
 */
@SuppressLint("CutPasteId")
public class CureTemplateListActivity extends BaseShareActivity implements AdapterView.OnItemClickListener,
		OnCureHealthUpdataInterface, ActionListView.OnActionClickListener {
	private ActionListView listView;
	private String synopsis = "";
	private String title;
	private String url;
	private String url_picture;
	private ShareDialog mDialog;
	private ImageView favorite; // 收藏
	/**
	 * "1" selects the department parsing, use-count and offline-record paths, and "2" selects the
	 * expert ones; the value is also sent as orderBy and passed on to SelectTypeActivity.
	 */
	private String leftOrRight = "1";// 用于判断是“科室”还是“专家”
	/**
	 * Rows of the current list. Each set*Data method rebuilds it, and uploadToServer changes it in
	 * place, so it must stay the list the adapter was built with.
	 */
	private List<HashMap<String, Object>> data; // 需要显示的数据源
	protected TextView titleTV; // 标题
	private EditText mEtSearchContext;// 搜索关键字
	private CureDataAdapter cureDataAdapter; // 数据适配器
	/**
	 * Local database access shared by the initial load, search, refresh, template caching and
	 * use-count updates; some of these calls run on plain worker threads.
	 */
	private CureHealthDaoOperator operator = new CureHealthDaoOperator(getHelper());
	private String templateId;
	protected int type = -1;
	private StringBuilder sb = new StringBuilder();
	private byte[] bytes = null;
	private Bitmap bitmap = null;
	private boolean TabTag;

	/**
	 * "5" for the treatment center and "6" for the health center, set in getIntentInfo; for any
	 * other title it stays "", and initAdapter and searchLocalDatabase then load nothing.
	 */
	private String templateType = "";
	private String departName;

	/**
	 * Set to true after a keyword search, so that emptying the search box restores the list
	 * exactly once; both restore paths set it back to false.
	 */
	private boolean resetSearch = false;
	private String keyword = "";
	/**
	 * These lists are kept in memory only and start empty for each activity instance; clickedList
	 * holds good and poor ratings together, so a template can get only one of the two.
	 */
	private List<String> favoriteList = new ArrayList<String>();// 代表收藏状态
	private List<String> clickedList = new ArrayList<String>();// 代表顶踩状态
	private GetTemplateDataTask templateTask;
	private UpTemplateDataTask upTemplateTask;
	private LinearLayout infoLayout;
	private ImageView mIVClear;
	private Context myContext;
	private Activity myActivity;
	private Activity mActivity;
	private ImageView mIVSearchBtn;

	public static final String INIT_KEYWORD = "init_keyword";
	public static final String REFRESH_KEYWORD = "__refresh_keyword";
	public static final String DEPARTMENT_KEY = "department_key";
	public static final String SEARCH_KEY = "search_key";
	public static final String TITLE_KEY = "title_key";
	public static final String TYPE_KEY = "targetfkjbactivity_type_key";

	private String tag = CureTemplateListActivity.class.getSimpleName();
	protected LinearLayout titleBackLayout;
	private TextView titleView;
	private ImageView mLLSerchBtn;
	private ImageView mLLSearchBtn;
	public static final String SEARCH_TEXT_HINT = "search_text_hint";
	public static final String DEPARTNAME = "cure_home_depart";

	protected boolean refresh = false;

	/**
	 * Created during construction on the UI thread, so handleMessage runs on the main looper.
	 * GetTemplateDataTask sends an empty message, which leaves msg.obj null, so the itemInfos
	 * extra is put as null. The handler also dismisses the dialog shown by the task constructor.
	 */
	private Handler idHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			ArrayList<ItemInfo> itemInfos = (ArrayList<ItemInfo>) msg.obj;
			Intent intent = new Intent(getApplicationContext(),
					SelectTypeActivity.class);
			intent.putExtra("itemInfos", itemInfos);
			intent.putExtra("leftOrRight", leftOrRight);
			intent.putExtra(AlipayTemplateDescriptionActivity.TEMPLATE_TYPE_KEY,
					templateType);
			startActivity(intent);
		};
	};

	/**
	 * The order matters: getIntentInfo must set title and templateType before initView shows the
	 * title and hands templateType to the adapter, and initAdapter needs the listView that
	 * initView finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.depart_list);
		favoriteService = new CureFavoriteService<CHCureFavoriteEntity>(this);
		mAsyncHttpClient = new AsyncHttpClient();
		getIntentInfo();
		initView();
		initAdapter(listView);
		initPullToRefreshListView(listView);

	}

	/**
	 * Builds the header, search box and list, and installs an empty adapter so the list has one
	 * before any data arrives; it also registers item clicks and the four row action buttons.
	 */
	private void initView() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		ImageView ivHome = (ImageView) findViewById(R.id.prj_top_back_iv);
		ivHome.setImageResource(R.drawable.goto_home);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText(title);
		mEtSearchContext = (EditText) findViewById(R.id.prj_search_keyword);
		mLLSerchBtn = (ImageView) findViewById(R.id.prj_search_button);

		listView = (ActionListView) findViewById(R.id.listview);
		mIVSearchBtn = (ImageView) findViewById(R.id.prj_search_button);
		mIVSearchBtn.setOnClickListener(new KeyWordSearch());
		listView.setOnItemClickListener(CureTemplateListActivity.this);
		// Clicks on these four ids inside a row are routed to onClick(View, View, int) with the
		// row position.
		listView.setItemActionListener(CureTemplateListActivity.this,
				R.id.cure_good_button, R.id.cure_poor_button,
				R.id.cure_favorite_button, R.id.cure_share_button);
		listView.setStyle("show_bottom");
		cureDataAdapter = new CureDataAdapter(
				CureTemplateListActivity.this.getApplicationContext(),
				new ArrayList<HashMap<String, Object>>(), templateType, true);
		cureDataAdapter.showShareIcon(true);
		cureDataAdapter
				.setUpdataInterface(CureTemplateListActivity.this);
		listView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem,
				R.id.item_info, R.id.cure_listItem_Arrow, true);

		// The clear icon's id comes from the cn.smssdk R class, not from the app's own R.
		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mEtSearchContext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// count is above zero only when characters are inserted; deletions leave the icon
				// as it is until the text becomes empty.
				if (count > 0) {
					mIVClear.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once the text is empty the icon hides, and if a search had been run the keyword
				// is cleared and resetList restores the list.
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
				mEtSearchContext.setText("");
				mIVClear.setVisibility(View.GONE);
				if (resetSearch) {
					keyword = "";
					resetList();
					resetSearch = false;
				}
			}

		});

		infoLayout = (LinearLayout) findViewById(R.id.info_text);
		if (keyword == null)
			keyword = "";

	}

	/**
	 * On pull, offline mode only ends the spinner and shows a toast; online, the cached template
	 * JSON is cleared first, and then the list is reloaded from the network with the current
	 * keyword.
	 */
	private void initPullToRefreshListView(final ActionListView listView) {
		listView.setOnItemClickListener(CureTemplateListActivity.this);
		listView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						boolean isOffline = GlobalParams.getInstance()
								.isOffline();
						Log.v("devlog", "isOffline = " + isOffline);
						if (isOffline) {
							listView.onRefreshComplete();
							Toast.makeText(CureTemplateListActivity.this,
									"是离线状态，不能刷新", Toast.LENGTH_LONG).show();
						} else {
							// 删除然后刷新
							operator
									.clearCureTemplateWithJSON(CureTemplateListActivity.this);
							// setWebData checks the offline flag again, so a mode change between
							// the two checks sends no request.
							setWebData(listView);
						}

					}
				});
	}

	// 初始化数据：先查本地，没有再请求网络
	private void initAdapter(ActionListView listView) {
		// Looks up local rows by departName, and an empty or null result triggers the network.
		// Example: templateType "5" with no stored experts for that department goes to setWebData,
		// which shows a progress dialog and fetches the rows.
		TabTag = false;
		if (templateType.equals("5")) {// 治疗中心
			List<CureExpertsEntity> cureExpertsInforList = operator
					.searchCureExpertInfo(this, departName);
			if (cureExpertsInforList != null
					&& cureExpertsInforList.size() > 0) {
				setExpertData(cureExpertsInforList, listView);
			} else {
				setWebData(listView);
			}
		} else if (templateType.equals("6")) {// 健康中心
			List<HealthCenterExpertsEntity> cureExpertsInforList = operator
					.searchHealthExpertInfo(this, departName);
			if (cureExpertsInforList != null
					&& cureExpertsInforList.size() > 0) {
				setHealthExpertData(cureExpertsInforList, listView);
			} else {
				setWebData(listView);
			}

		}
	}

	/**
	 * Converts each health-center entity into a map whose keys match those of setExpertData, then
	 * installs them through freshData.
	 */
	private void setHealthExpertData(List<HealthCenterExpertsEntity> ret,
			ActionListView listView) {
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ret.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", ret.get(i).getId());
			map.put("cureName", ret.get(i).getName().toString());
			map.put("cureExpert", ret.get(i).getDoctorName().toString());
			map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());
			map.put("cureExpertDepart", ret.get(i).getDoctorDepartment()
					.toString());
			map.put("useCount", ret.get(i).getUseCount().toString());
			map.put("cureGoodAmount", ret.get(i).getUpCount().toString());
			map.put("curePoorAmount", ret.get(i).getDownCount().toString());
			map.put("cureFavoriteAmount", ret.get(i).getCollectCount()
					.toString());
			map.put("imageView", ret.get(i).getImagepath().toString());
			map.put("description", ret.get(i).getDescription().toString());
			map.put("templateImagepath",
					ret.get(i).getTemplateImagepath().toString());
			map.put("doctorId", ret.get(i).getDoctorId().toString());
			data.add(map);
		}
		freshData(listView, data);

	}

	/**
	 * Stops the pull spinner on the field listView; it does nothing before initView has set that
	 * field.
	 */
	private void releseRefresh() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Does nothing when offline. Otherwise it sends the keyword, templateType, leftOrRight as
	 * orderBy, departName and the user's credentials. The task goes into the inherited task field,
	 * which GetDataTask reads to check for cancellation.
	 */
	private void setWebData(ActionListView listView) {
		if (!GlobalParams.getInstance().isOffline()) {
			task = new GetDataTask(listView);
			task.execute(new BasicNameValuePair("actionType", "Cure2"),
					new BasicNameValuePair("actionCode", "getCureTemplates"),
					new BasicNameValuePair("keyWords", keyword),
					new BasicNameValuePair("templateType", templateType),
					new BasicNameValuePair("orderBy", leftOrRight),
					new BasicNameValuePair("departName", departName),
					new BasicNameValuePair("userId", GlobalParams.getInstance()
							.getUser().account), new BasicNameValuePair(
							"userPwd", GlobalParams.getInstance().getUser().pwd));
		}
	}

	/**
	 * Called when a search is cleared: for "1" nothing is reloaded, and for "2" all stored experts
	 * are shown again if there are any.
	 */
	private void resetList() {
		if (leftOrRight.equals("1")) {
		} else if (leftOrRight.equals("2")) {
			List<CureExpertsEntity> cureExpertsInforList = operator
					.getCureExpertsInfor(this);
			if (cureExpertsInforList != null && cureExpertsInforList.size() > 0) {
				setExpertData(cureExpertsInforList, listView);
			}
		}
	}

	// 拼接专家的数据
	private void setExpertData(List<CureExpertsEntity> ret, ActionListView listView) {
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ret.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", ret.get(i).getId());
			map.put("cureName", ret.get(i).getName().toString());
			map.put("cureExpert", ret.get(i).getDoctorName().toString());
			map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());
			map.put("cureExpertDepart", ret.get(i).getDoctorDepartment()
					.toString());
			map.put("useCount", ret.get(i).getUseCount().toString());
			map.put("cureGoodAmount", ret.get(i).getUpCount().toString());
			map.put("curePoorAmount", ret.get(i).getDownCount().toString());
			map.put("cureFavoriteAmount", ret.get(i).getCollectCount()
					.toString());
			map.put("imageView", ret.get(i).getImagepath().toString());
			map.put("description", ret.get(i).getDescription().toString());
			map.put("templateImagepath",
					ret.get(i).getTemplateImagepath().toString());
			map.put("doctorId", ret.get(i).getDoctorId().toString());
			data.add(map);
		}
		freshData(listView, data);
	}

	/**
	 * Works like initAdapter but matches the typed keyword instead of departName; when nothing
	 * matches locally, the network request also carries that keyword.
	 */
	private void searchLocalDatabase() {
		if (templateType.equals("5")) {// 治疗中心
			List<CureExpertsEntity> cureExpertsInforList = operator
					.searchCureExpertInfo(this, keyword);
			if (cureExpertsInforList != null
					&& cureExpertsInforList.size() > 0) {
				setExpertData(cureExpertsInforList, listView);
			} else {
				setWebData(listView);
			}
		} else if (templateType.equals("6")) {// 健康中心
			List<HealthCenterExpertsEntity> cureExpertsInforList = operator
					.searchHealthExpertInfo(this, keyword);
			if (cureExpertsInforList != null
					&& cureExpertsInforList.size() > 0) {
				setHealthExpertData(cureExpertsInforList, listView);
			} else {
				setWebData(listView);
			}

		}
	}

	/**
	 * The title is read from the intent only if it is still empty; it is then compared with the
	 * health-center string resource for "6" and with a literal for "5".
	 */
	private void getIntentInfo() {
		departName = getIntent().getStringExtra(DEPARTNAME);
		if (TextUtils.isEmpty(title)) {
			title = getIntent().getStringExtra(TITLE_KEY);
		}

		if (title.equals(getResources().getString(R.string.healthCenter))) {
			templateType = "6";

		} else if (title.equals("治疗中心")) {
			templateType = "5";
		}

	}

	/**
	 * Builds the same keys as the expert mappers and also stores cureUseAccount; useCount is
	 * written with String.valueOf.
	 */
	private void setDepartmentData(List<CureDepartmentEntity> ret, final ActionListView listView) {
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ret.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", ret.get(i).getId());
			map.put("cureName", ret.get(i).getName().toString());
			map.put("cureExpert", ret.get(i).getDoctorName().toString());
			map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());
			map.put("cureExpertDepart", ret.get(i).getDoctorDepartment()
					.toString());
			map.put("cureUseAccount", ret.get(i).getUseCount().toString());
			map.put("cureGoodAmount", ret.get(i).getUpCount().toString());
			map.put("curePoorAmount", ret.get(i).getDownCount().toString());
			map.put("cureFavoriteAmount", ret.get(i).getCollectCount()
					.toString());
			map.put("imageView", ret.get(i).getImagepath().toString());
			map.put("useCount", String.valueOf(ret.get(i).getUseCount()));
			map.put("description", ret.get(i).getDescription().toString());
			map.put("templateImagepath",
					ret.get(i).getTemplateImagepath().toString());
			map.put("doctorId", ret.get(i).getDoctorId().toString());
			data.add(map);
		}
		freshData(listView, data);
	}

	/**
	 * An empty or null list shows a not-found toast but still installs a new adapter, which clears
	 * the old rows. cureDataAdapter is replaced on each call, so later refresh and updateCount
	 * calls reach the adapter shown now.
	 */
	private void freshData(final ActionListView listView, List<HashMap<String, Object>> data) {

		if (data == null || data.size() == 0) {
			Toast.makeText(getApplicationContext(), R.string.prj_search_not_found, Toast.LENGTH_SHORT)
					.show();
		}
		cureDataAdapter = new CureDataAdapter(
				CureTemplateListActivity.this.getApplicationContext(),
				data, templateType, true);
		cureDataAdapter.showShareIcon(true);
		cureDataAdapter
				.setUpdataInterface(CureTemplateListActivity.this);
		listView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem,
				R.id.item_info, R.id.cure_listItem_Arrow, true);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * 点击ListView item 选择某科室下的模板
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long rowId) {
		// The row's id is held as a Long; its decimal string becomes the global template id.
		final String id = ((Long) ((HashMap<String, Object>) parent
				.getItemAtPosition(position)).get("id")).toString();
		HashMap<String, Object> map = ((HashMap<String, Object>) parent
				.getItemAtPosition(position));
		// This must be set before startTemplate, which reads the template id back from
		// GlobalParams.
		GlobalParams.getInstance().setTemplateID(id);
		GlobalParams.getInstance().setTemplateType(templateType);
		startTemplate(map);

		// 更新使用量
		cureDataAdapter.updateCount(position);
		// The adapter count goes up at once; the local use count and the server post run on a
		// worker thread, and all three response callbacks are empty, so the server result is
		// ignored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (leftOrRight.equals("1")) {
					operator.updateCureDepartUseCount(getApplicationContext(),
							id);
				} else if (leftOrRight.equals("2")) {
					operator.updateCureExpertUseCount(getApplicationContext(),
							id);
				}
				mAsyncHttpClient.post(
						getApplicationContext(),
						NetLayerConfigParams.BASE_URL,
						null,
						RequestParamsHelper.updateTemplateUseCount(
								templateType, id),
						NetLayerConfigParams.CONTENT_TYPE,
						new BaseActivity.BaseHttpResponseHandler(
								ReturnInfo.class) {
							@Override
							protected void onSuccess(int statusCode,
									ReturnInfo response) {
							}

							@Override
							public void onErrorCodeError(int errorCode,
									String errorMessage) {

							}

							@Override
							public void onHttpError(int errorCode,
									String errorMessage) {
							}

						});
			}
		}).start();

	}

	/**
	 * Three cases: offline opens SelectTypeActivity for a result with request code 1; online
	 * without a stored template fetches it first and opens the screen through idHandler; online
	 * with a stored template opens it directly.
	 */
	private void startTemplate(HashMap<String, Object> map) {

		Intent intent = new Intent(getApplicationContext(),
				SelectTypeActivity.class);
		intent.putExtra("leftOrRight", leftOrRight);
		intent.putExtra(AlipayTemplateDescriptionActivity.TEMPLATE_TYPE_KEY,
				templateType);
		if (GlobalParams.getInstance().isOffline()) {
			startActivityForResult(intent, 1);
		} else {
			if (!operator.hasCureTemplate(this, GlobalParams.getInstance()
					.getTemplateID())) {
				loadTemplateById(
						GlobalParams.getInstance().getTemplateID(), intent);
			} else {
				startActivity(intent);
			}
		}

	}

	private void loadTemplateById(String id, Intent intent) {
		// The intent is kept by the task but not passed on; idHandler builds its own intent after
		// a successful fetch.
		templateTask = new GetTemplateDataTask(intent);
		templateTask.execute(new BasicNameValuePair("actionType", "Cure2"),
				new BasicNameValuePair("actionCode", "getTemplate"),
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().account), new BasicNameValuePair("userPwd",
						GlobalParams.getInstance().getUser().pwd),
				new BasicNameValuePair("templateId", id));

	}

	/**
	 * 打开专家详情页
	 */
	@Override
	public void update(Context ctx, String doctorName, String hospitalName, String doctorId) {
		// Callback registered on the adapter through setUpdataInterface; it opens the expert page
		// with doctorDetaiId fixed at "-1" and the doctorId passed as doctorUid.
		Intent intent = new Intent(getApplicationContext(),
				ExpertDetailPageActivity.class);
		intent.putExtra("doctorName", doctorName);
		intent.putExtra("doctorDetaiId", "-1");
		intent.putExtra("doctorUid", doctorId);
		startActivity(intent);
	}

	@Override
	public void onClick(View itemView, View v, int position) {
		String id;
		switch (v.getId()) {
		case R.id.cure_good_button:
			// The button's tag carries the row's template id as text; uploadToServer parses it
			// with Long.parseLong, so it must be numeric.
			id = v.getTag().toString();
			// Good and poor share clickedList, so after either one both buttons only show a toast.
			if (clickedList.contains(id)) {
				Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(id, USERCLICK.GOOD);
			}
			break;
		case R.id.cure_poor_button:
			id = v.getTag().toString();
			if (clickedList.contains(id)) {
				Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(id, USERCLICK.POOR);

			}

			break;
		case R.id.cure_favorite_button:
			id = v.getTag().toString();
			if (favoriteList.contains(id)) {
				Toast.makeText(this, "你已经收藏了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(id, USERCLICK.FAVORITE);

			}

			break;
		case R.id.cure_share_button:
			// templateId is read later by shareCommonality to build the share link.
			templateId = v.getTag().toString();
			HashMap<String, Object> data = (HashMap<String, Object>) cureDataAdapter
					.getItem(position);
			title = (String) data.get("cureName");
			url_picture = data.get("templateImagepath").toString();
			// When the description is null or empty, the synopsis falls back to the title plus a
			// fixed suffix that differs between type "5" and the other types.
			if (templateType.equals("5")) {// 治疗中心模板
				if (data.get("description") == null
						|| data.get("description").equals("")) {
					synopsis = title + "——属于您的个性化治疗方案";
				} else {
					synopsis = (String) data.get("description");
				}
			} else {
				if (data.get("description") == null
						|| data.get("description").equals("")) {
					synopsis = title + "——专家教你如何养生";
				} else {
					synopsis = (String) data.get("description");
				}
			}
			// With an image path, the image loads into a throwaway ImageView. Each outcome stores
			// a bitmap and opens the dialog: the loaded image on success, or the bundled
			// share_tacitly drawable on failure or cancel. The progress dialog shown when loading
			// starts is hidden in each of the other three callbacks.
			if (url_picture != null && !url_picture.equals("")) {
				ImageLoader imgLoader = ImageLoader.getInstance();
				imgLoader.displayImage(
						data.get("templateImagepath").toString(),
						new ImageView(getApplicationContext()), null,
						new PersistantImageLoadingListener(new ImageView(
								this)) {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								mProgressDialog = Utils.showProgressDialog(CureTemplateListActivity.this);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								hideProgressDialog();
								bitmap = BitmapFactory.decodeResource(
										getResources(), R.drawable.share_tacitly);
								openShareDialog();
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								hideProgressDialog();
								bitmap = loadedImage;
								openShareDialog();
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								hideProgressDialog();
								bitmap = BitmapFactory.decodeResource(
										getResources(), R.drawable.share_tacitly);
								openShareDialog();
							}
						});
			} else {
				// With no path, the default drawable is used and the dialog opens at once, without
				// a progress dialog.
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_tacitly);
				openShareDialog();
			}
			break;
		}// switch结束
	}

	/**
	 * The share content must be set by shareCommonality before the dialog shows. The width is
	 * changed after show() to the full display width, with the dialog pinned to the bottom.
	 */
	private void openShareDialog() {
		hideProgressDialog();
		shareCommonality();

		mDialog = new ShareDialog(CureTemplateListActivity.this,
				R.style.dialogTheme, 1);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);

		mDialog.show();

		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = mDialog.getWindow()
				.getAttributes();
		p.width = d.getWidth();
		mDialog.getWindow().setAttributes(p); // 设置生效

	}

	private void shareCommonality() {
		// The link carries templateId as a query parameter, so templateId must be set before this
		// runs; onClick does that first.
		url = "https://templates.example/smart/public/hospital/template/index.jsf?templateId="
				+ templateId;
		myContext = getApplicationContext();
		myActivity = CureTemplateListActivity.this;
		ShareContent mContent = new ShareContent();
		mContent.setUrl(url);
		mContent.setUrl_picture(url_picture);
		mContent.setTitle(title);
		mContent.setSynopsis(synopsis);
		mContent.setBitmap(bitmap);
		mContent.setBytes(bytes);
		mContent.setMyContext(myContext);
		mContent.setMyActivity(myActivity);
		// Hands the assembled content to the base share activity through setmContent.
		setmContent(mContent);
	}

	/**
	 * 访问网络 获得json 转为模板数据
	 */
	private class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		/**
		 * The list that receives the parsed rows and whose refresh spinner is ended.
		 */
		ActionListView listView;

		public GetDataTask(ActionListView listView) {
			// The dialog appears when the task is constructed on the UI thread, before execute
			// starts the background work.
			mProgressDialog = Utils.showProgressDialog(CureTemplateListActivity.this);
			this.listView = listView;
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// This checks the inherited task field, which points to the most recently created
			// GetDataTask, not necessarily this instance.
			if (task.isCancelled()) {
				return null;
			} else {
				List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
				Collections.addAll(args, params);
				return request.getData(args);
			}
		}

		@Override
		protected void onPostExecute(final ReturnInfo result) {
			if (!task.isCancelled()) {
				Log.i(tag, result.flag + "");
				// flag 0 marks success; for any other flag the spinner is stopped and the current
				// rows stay.
				if (result.flag == 0) {
					Log.i(tag, result.mainData);
					data = new ArrayList<HashMap<String, Object>>();
					Gson gson = new Gson();
					try {
						// The rows are shown first and saved on a worker thread afterwards, so the
						// UI does not wait for the database write.
						if (leftOrRight.equals("1")) {
							final List<CureDepartmentEntity> ret = gson
									.fromJson(
											result.mainData,
											new TypeToken<List<CureDepartmentEntity>>() {
											}.getType());
							setDepartmentData(ret, listView);
							// The empty message ends the refresh once the current callback has
							// returned, because mHandler runs on the same looper.
							new mHandler(listView).sendEmptyMessage(0);
							new Thread(new Runnable() {
								@Override
								public void run() {
									operator.saveCureDepartmentInfor(
											getApplicationContext(), ret);
								}
							}).start();
						}
						if (leftOrRight.equals("2")) {
							final List<CureExpertsEntity> ret = gson
									.fromJson(
											result.mainData,
											new TypeToken<List<CureExpertsEntity>>() {
											}.getType());
							setExpertData(ret, listView);
							new mHandler(listView).sendEmptyMessage(0);
							new Thread(new Runnable() {
								@Override
								public void run() {
									operator.saveCureExpertsInfor(
											getApplicationContext(), ret);
								}
							}).start();
						}
					} catch (JsonSyntaxException e) {
						// Malformed JSON leaves the previous rows in place; finally stops the
						// spinner in every case.
						Log.i(tag, e.getMessage());
						listView.onRefreshComplete();
					} finally {
						listView.onRefreshComplete();
					}

				} else {

					listView.onRefreshComplete();

				}
				// releseRefresh and the dialog dismissal run for both success and failure flags.
				releseRefresh();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}

	/**
	 * Tied to the looper of the thread that creates it, the UI thread in GetDataTask; each message
	 * ends the refresh of the list it holds.
	 */
	private class mHandler extends Handler {
		private ActionListView listView;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}

		public mHandler(ActionListView listView) {
			this.listView = listView;
		}
	}

	/**
	 * Fetches one template by id, stores it locally, records an offline entry and then opens
	 * SelectTypeActivity through idHandler.
	 */
	private final class GetTemplateDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		Intent intent;

		GetTemplateDataTask(Intent intent) {
			this.intent = intent;
			mProgressDialog = Utils.showProgressDialog(CureTemplateListActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			ReturnInfo returnInfo = request.getData(args);
			// The template JSON is written with the current doctor uid on the worker thread,
			// before onPostExecute checks flag.
			operator.saveCureTemplateWithJSON(getApplicationContext(),
					returnInfo.mainData, GlobalParams.getInstance()
							.getDoctorUid());
			return returnInfo;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {

			// A failed fetch only shows a toast: no offline record is written and
			// SelectTypeActivity does not open.
			if (result.flag != 0) {
				Toast.makeText(getApplicationContext(), "获取数据失败",
						Toast.LENGTH_SHORT).show();
				hideProgressDialog();
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {

					// The offline record type follows leftOrRight, and its template id is the
					// global id string parsed as a Long.
					CHOfflineHealthCureCenterEntity healthCureCenterEntity = new CHOfflineHealthCureCenterEntity();
					if (leftOrRight.equals("1")) {
						healthCureCenterEntity.setType("cure_dapartment");
					}
					if (leftOrRight.equals("2")) {
						healthCureCenterEntity.setType("cure_expert");
					}
					healthCureCenterEntity.setTemplateId(Long
							.valueOf((GlobalParams.getInstance().getTemplateID())));
					operator.saveOfflineHealthCureCenterInfor(
							getApplicationContext(), healthCureCenterEntity);
				}
			}).start();
			// This is sent without waiting for the offline-record thread, so SelectTypeActivity
			// can open before that record is saved.
			idHandler.sendEmptyMessage(0);

		}
	}

	/**
	 * Actions a row button can trigger; uploadToServer sends them as evaluateType "1", "2" and
	 * "3".
	 */
	enum USERCLICK {
		GOOD, POOR, FAVORITE
	};

	/**
	 * Created in onCreate and used for the fire-and-forget use-count posts in onItemClick.
	 */
	protected AsyncHttpClient mAsyncHttpClient;
	/**
	 * Stores favorites locally; created in onCreate and written in the FAVORITE branch of
	 * uploadToServer.
	 */
	private CureFavoriteService<CHCureFavoriteEntity> favoriteService;

	/**
	 * Search-button handler: it hides the inherited inputManager's keyboard, takes the typed text
	 * as keyword and searches locally first.
	 */
	private class KeyWordSearch implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			inputManager.hideSoftInputFromWindow(
					mEtSearchContext.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			keyword = mEtSearchContext.getText().toString();

			searchLocalDatabase();
			// Marks the list as filtered, so that clearing the text later triggers resetList.
			resetSearch = true;

		}

	}

	/**
	 * @param currentClickedID
	 * @param userOp
	 *            更新评论的数据，更新本地界面
	 */
	private void uploadToServer(String currentClickedID, USERCLICK userOp) {

		// Finds the row whose id equals the clicked id and adds one to the matching counter.
		// Example: id "42" matches the row with id 42L; a cureGoodAmount of "7" becomes the
		// Integer 8. The state lists are updated and the request is sent before any reply arrives,
		// so the local count stays raised even if the server call fails.
		int comp;
		switch (userOp) {
		case GOOD:
			for (HashMap<String, Object> i : data) {

				comp = Long.valueOf(Long.parseLong(currentClickedID))
						.compareTo((Long) i.get("id"));
				if (comp == 0) {
					Toast.makeText(this, "你评论了模板，给了好评", Toast.LENGTH_SHORT)
							.show();
					int res = Integer
							.parseInt(i.get("cureGoodAmount").toString()) + 1;
					i.remove("cureGoodAmount");
					i.put("cureGoodAmount", res);
					break;
				}
			}
			// The id is recorded even when no row matched, which blocks further ratings for it in
			// this activity.
			clickedList.add(currentClickedID);
			updateUserOP(currentClickedID, "1");

			break;
		case POOR:

			for (HashMap<String, Object> i : data) {
				comp = Long.valueOf(Long.parseLong(currentClickedID))
						.compareTo((Long) i.get("id"));
				if (comp == 0) {
					Toast.makeText(this, "你评论了模板，给了差评", Toast.LENGTH_SHORT)
							.show();
					int res = Integer.parseInt(i.get("curePoorAmount")
							.toString()) + 1;
					i.remove("curePoorAmount");
					i.put("curePoorAmount", res);
					break;
				}
			}
			clickedList.add(currentClickedID);
			updateUserOP(currentClickedID, "2");

			break;
		case FAVORITE:
			for (HashMap<String, Object> i : data) {
				comp = Long.valueOf(Long.parseLong(currentClickedID))
						.compareTo((Long) i.get("id"));
				if (comp == 0) {
					Toast.makeText(this, "你添加了收藏", Toast.LENGTH_SHORT).show();
					int res = Integer.parseInt(i.get("cureFavoriteAmount")
							.toString()) + 1;
					i.remove("cureFavoriteAmount");
					i.put("cureFavoriteAmount", res);
					break;
				}
			}
			favoriteList.add(currentClickedID);
			updateUserOP(currentClickedID, "3");

			// A favorite is also written to the local favorites table with the current time, the
			// id parsed as int, templateType and account; a failed save is only logged.
			CHCureFavoriteEntity entity = new CHCureFavoriteEntity();
			entity.setCreateDate(new Date());
			entity.setTemplateId(Integer.parseInt(currentClickedID));
			entity.setTemplateType(templateType);
			entity.setUsername(GlobalParams.getInstance().getUser()
					.getAccount());
			try {
				favoriteService.save(entity);
			} catch (Exception e) {
				Log.i(tag, "保存失败");
			}

			break;
		}

		// refresh(data) redraws the changed counts from the same list instance.
		if (cureDataAdapter == null) {
			cureDataAdapter = new CureDataAdapter(
					CureTemplateListActivity.this.getApplicationContext(),
					data, templateType, true);
			cureDataAdapter.showShareIcon(true);
			cureDataAdapter
					.setUpdataInterface(CureTemplateListActivity.this);
		} else
			cureDataAdapter.refresh(data);

	}

	/**
	 * Reports one rating or favorite with the user's credentials; the reply is not inspected.
	 */
	private void updateUserOP(String templateID, String evaluateType) {

		upTemplateTask = new UpTemplateDataTask();
		upTemplateTask.execute(new BasicNameValuePair("actionType", "Cure2"),
				new BasicNameValuePair("actionCode", "evaluate"),
				new BasicNameValuePair("templateId", templateID),
				new BasicNameValuePair("evaluateType", evaluateType),
				new BasicNameValuePair("templateType", templateType),
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().account), new BasicNameValuePair("userPwd",
						GlobalParams.getInstance().getUser().pwd));
	}

	/**
	 * Shows a progress dialog for the evaluate call and only dismisses it when the call finishes;
	 * the returned ReturnInfo is not read.
	 */
	private final class UpTemplateDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		UpTemplateDataTask() {
			mProgressDialog = Utils.showProgressDialog(CureTemplateListActivity.this);

		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}
}
