/*
 * Screen for the treatment-center templates. On start it requests the department list from the
 * server and shows it in a pull-to-refresh grid, padded to full rows of three; tapping a
 * department opens the template list for that department. A second set of views shows templates in
 * a department tab or an expert tab, chosen by leftOrRight. Rows come from offline storage, a
 * local cache or a GetDataTask request, and are turned into HashMaps kept in data and shown
 * through cureDataAdapter. Tapping a row stores the template id and type in GlobalParams,
 * downloads the template if it is not cached, then starts SelectTypeActivity. Row buttons rate,
 * favorite or share a template; every task opens mProgressDialog when built and closes it when it
 * finishes.
 */
package com.rendatia.pathfinder.activity.curecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.cure.entity.ItemInfo;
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
import com.rendatia.pathfinder.model.observation.bean.CureDepartmentEntity;
import com.rendatia.pathfinder.model.observation.bean.CureExpertsEntity;
import com.rendatia.pathfinder.model.observation.entity.CureTEMPDepartment;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ActionListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Description:  模板综合页面
 */
public class CureCareHomeTempActivity extends
		BaseShareActivity implements AdapterView.OnItemClickListener,
		ActionListView.OnActionClickListener, View.OnClickListener,OnCureHealthUpdataInterface {
	
	/**
	 * These keys match the map keys written by setDepartmentData and setExpertData. INIT_KEYWORD
	 * is the intent extra that initView reads as the starting search keyword.
	 */
	public static final String CURE_NAME = "cureName";
 	public static final String CURE_EXPERT = "cureExpert" ;
 	public static final String CURE_EXPERT_DEPART =  "cureExpertDepart";
 	public static final String INIT_KEYWORD = "init_keyword";
 	/**
 	 * Static but not final, so an assignment anywhere changes it for every instance.
 	 */
 	public static String COST_KEY = "cost_key";
	/**
	 * Sent as "title_key" when a department is opened. The share button overwrites it with the
	 * shared row's cureName, so department taps made after a share send that name instead.
	 */
	private String title = "治疗中心";
	
	private StringBuilder sb = new StringBuilder();
	/**
	 * Together with bytes, bitmap, url and url_picture this is the share payload that
	 * shareCommonality copies into ShareContent. synopsis is filled in the share branch of
	 * onClick.
	 */
	private String synopsis = "";
	private byte[] bytes = null;
	private Bitmap bitmap = null;
	private String url;
	private String url_picture; 
	private String tag = CureCareHomeTempActivity.class.getSimpleName();
	private TextView titleView;// 标题
	private ImageView mIVSearchBtn;
	private AdCureDepartmentAdapter mDepartmentAdapter;
	private GridView mDepartView;//科室列表
	private List <CureTEMPDepartment> departments;
	private PullToRefreshGridView mPullRefreshGridView;
	private TextView mTVExpert; // 专家tab项
	private RelativeLayout mRLBg;
	/**
	 * Set false by the department tab and by initAdapter, and set true by the expert tab.
	 * KeyWordSearch reads it to decide which list is visible.
	 */
	private boolean TabTag = false;
	private boolean resetSearch = false;
	/**
	 * "1" selects department-ordered templates and "2" expert-ordered ones. It is sent as orderBy,
	 * picks the DAO calls and entity types in every loader, and sets the offline record type; any
	 * other value matches no branch.
	 */
	private String leftOrRight = "1";
	private String keyword = "";
	/**
	 * Sent with every template request, given to each CureDataAdapter, stored in GlobalParams on
	 * item tap and passed to the favorites screen.
	 */
	private String templateType = "5";
	/**
	 * favoriteList and clickedList are in-memory sets of template ids already favorited or rated
	 * during this instance. Good and poor ratings share clickedList; a new activity instance
	 * starts with both empty.
	 */
	private List<String> favoriteList = new ArrayList<String>(); 
	private List<String> clickedList = new ArrayList<String>();
	/**
	 * Built in a field initializer, so getHelper() runs during construction, before onCreate.
	 */
	private CureHealthDaoOperator operator = new CureHealthDaoOperator(
			this.getHelper());
	private CureDataAdapter cureDataAdapter;


	private GetTemplateDataTask templateTask;// 加载模板的任务
	private UpTemplateDataTask upTemplateTask; // 评估模板的异步



	private Activity mActivity;
	private Activity myActivity; // 当前的Activity
	private Context myContext; // 当前Activity的上下文
	private ShareDialog mDialog; // 分享控件
	private String templateId;// 模板id

	/**
	 * Receives the message that GetTemplateDataTask posts once a template is downloaded. The
	 * Handler is created with the activity, so it runs on the main thread. It closes the progress
	 * dialog, ends the list refresh, then launches the next screen.
	 */
	private Handler idHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// msg.obj is either an ItemInfo list or an Intent, and the missing one falls back:
			// itemInfos becomes null, or a fresh SelectTypeActivity intent is used.
			// GetTemplateDataTask always sends its Intent, so on that path the "itemInfos" extra
			// is null.
			@SuppressWarnings("unchecked")
			ArrayList<ItemInfo> itemInfos = msg.obj instanceof ArrayList
					? (ArrayList<ItemInfo>) msg.obj : null;
			releseRefresh();
			Intent intent = msg.obj instanceof Intent ? (Intent) msg.obj
					: new Intent(getApplicationContext(), SelectTypeActivity.class);
			intent.putExtra("itemInfos", itemInfos);
			startActivity(intent);
		}
	};


	/*
	 * listview 控制
	 */
	private ActionListView listView;// 科室模板列表
	private ActionListView listViewExpert;//专家模板列表
	private TextView mTVDepart;//科室tab项
	private TextView prj_depart_tab_line,prj_depart_tab_line2;//控制左右tab的线
	private LinearLayout infoLayout;
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * The rows last built by setDepartmentData or setExpertData. uploadToServer changes counters
	 * in these same maps in place and then hands the list back to the adapter.
	 */
	private List<HashMap<String , Object>> data;
	
	private CureFavoriteService<CHCureFavoriteEntity> favoriteService;
	
	private ImageView favoriteButton;

	/**
	 * init must follow setContainer because it looks up views in that layout, and
	 * initDepartAdapter must follow init because mDepartView is assigned there. loadData runs last
	 * so the grid already has an adapter to refresh.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContainer(R.layout.cure_home_temp);
		favoriteService = new CureFavoriteService<CHCureFavoriteEntity>(this);
		init();
		initDepartAdapter();//用于治疗中心系统中科室部分的adapter
		isShowGuide();
		loadData();
	}

	/**
	 * Description:内部使用 方法
	 */
	private void init() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		
		((ImageView)findViewById(R.id.prj_top_back_iv)).setImageResource(R.drawable.goto_home);
		
		findViewById(R.id.prj_top_favorite).setVisibility(View.VISIBLE);
		
		
		findViewById(R.id.cure_search_bar).setVisibility(View.VISIBLE);
		
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText("治疗中心");
		
		favoriteButton = (ImageView) findViewById(R.id.prj_top_favorite);
		favoriteButton.setOnClickListener(new AddFavorite());


		// getRefreshableView gives the inner GridView, so the click listener and the adapter are
		// attached to it rather than to the pull-to-refresh wrapper.
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.departView);
		mDepartView = mPullRefreshGridView.getRefreshableView();
		mDepartView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// position indexes departments, the list last parsed by loadData. After
				// setAdDepartments that list includes the padding entries whose name is "null".
				String departmentName = departments.get(position).getDepartName();
				Intent intent = new Intent(getApplicationContext(),CureTemplateListActivity.class);
				intent.putExtra("department_key", departmentName);
				intent.putExtra("title_key", title);
				startActivity(intent);
			}
		});
				
		// 刷新顶部
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A pull-down reruns the whole department request. onLoading is empty, so there is
				// no paging.
				loadData();
				
			}

			@Override
			public void onLoading()
			{
			}
		});
	}

	@Override
	public String getFeedbackTitle()
	{
		return "保健中心";
	}
	
	/**
	 * 判断是否显示该界面使用说明
	 */
	private void isShowGuide() {
		// The guide is keyed by the class simple name. After the guide and its background are
		// shown, hideGuideCheck is called with the same key.
		String tag = CureCareHomeTempActivity.class.getSimpleName();
		if (SharedPreferencesUtils.guideCheck(this, tag)) {
			guideDialog.show();
			setBackground(R.drawable.guide_cure_bg);
			SharedPreferencesUtils.hideGuideCheck(this, tag);
		}
	}
		

	/**
	 * Sets up the template-list views. Both lists share one initial adapter, and both route the
	 * same four button ids to onClick(View, View, int) through the action listener.
	 */
	private void initView() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		
		((ImageView)findViewById(R.id.prj_top_back_iv)).setImageResource(R.drawable.goto_home);
		
		findViewById(R.id.prj_top_favorite).setVisibility(View.VISIBLE);
		

		findViewById(R.id.listview).setVisibility(View.VISIBLE);
		findViewById(R.id.cure_search_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.cure_home_tab).setVisibility(View.VISIBLE);
		
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText("治疗中心");
		
		mTVDepart = (TextView) findViewById(R.id.prj_depart_tab);
		mTVExpert = (TextView) findViewById(R.id.prj_expert_tab);
		prj_depart_tab_line = (TextView) findViewById(R.id.prj_depart_tab_line);
		prj_depart_tab_line2 = (TextView) findViewById(R.id.prj_depart_tab_line2);
		
		listView = (ActionListView) findViewById(R.id.listview);
		mIVSearchBtn = (ImageView) findViewById(R.id.search_button);
		listViewExpert = (ActionListView) findViewById(R.id.listview_expert);
		favoriteButton = (ImageView) findViewById(R.id.prj_top_favorite);

		mTVDepart.setOnClickListener(new SearchDaparts());
		mTVExpert.setOnClickListener(new SearchExpers());
		favoriteButton.setOnClickListener(new AddFavorite());
		
		listView.setOnItemClickListener(this);
		listViewExpert.setOnItemClickListener(this);

		listView.setItemActionListener(this, R.id.cure_good_button ,
				R.id.cure_poor_button,
				R.id.cure_favorite_button,
				R.id.cure_share_button);
		
		listViewExpert.setItemActionListener(this, R.id.cure_good_button ,
				R.id.cure_poor_button,
				R.id.cure_favorite_button,
				R.id.cure_share_button);
		
		// The adapter starts empty; freshData later replaces it with a new adapter over the loaded
		// rows.
		cureDataAdapter = new CureDataAdapter(getApplicationContext(),
				new ArrayList<HashMap<String, Object>>(), templateType,true);
		cureDataAdapter.showShareIcon(true);
		cureDataAdapter.setUpdataInterface(this);

		listView.setStyle("show_bottom");
		listViewExpert.setStyle("show_bottom");

		listView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem ,
				R.id.item_info,
				R.id.cure_listItem_Arrow,true);
		listViewExpert.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem , 
				R.id.item_info,
				R.id.cure_listItem_Arrow,true);
		
		
		infoLayout = (LinearLayout) findViewById(R.id.info_text);
		
		// A missing extra becomes "", so keyword is never null when it is sent as keyWords or used
		// in a local search.
		keyword = getIntent().getStringExtra(INIT_KEYWORD);
		if(keyword == null){
			keyword = "";
		}
	}

	/**
	 * The grid gets an empty adapter at once, before loadData's response arrives; setAdDepartments
	 * then calls refresh on this same adapter.
	 */
	private void initDepartAdapter()
	{
		mDepartmentAdapter = new AdCureDepartmentAdapter(this, new ArrayList<CureTEMPDepartment>());
		mDepartView.setAdapter(mDepartmentAdapter);
	}
	
	/**
	 * 用于获取科室列表
	 */
	private void loadData()
	{
		// The dialog is stored in mProgressDialog, and every callback below (success, error code,
		// HTTP error) calls hideLoading.
		showLoading();
		mAsyncHttpClient.post(CureCareHomeTempActivity.this,
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.GetCureDepartmentList("5"),
				NetLayerConfigParams.CONTENT_TYPE, new BaseActivity.BaseHttpResponseHandler(
						ReturnInfo.class)
				{
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response)
					{
						super.onSuccess(statusCode, response);
						// Only flag 0 with non-empty mainData is parsed. Any other response is
						// logged and just ends the refresh.
						if (response.flag == 0 && !response.mainData.equals(""))
						{
							try
							{
								Gson gson = new Gson();
								// Replaces the departments field that the grid click listener
								// indexes.
								departments = gson.fromJson(response.mainData,
										new TypeToken<List<CureTEMPDepartment>>()
								{
										}.getType());
								setAdDepartments(departments);
							}
							catch (Exception e)
							{
								// A parse failure is only printed; the finally block still ends
								// the refresh, and hideLoading runs after it.
								e.printStackTrace();
							}
							finally
							{
								mPullRefreshGridView.onRefreshComplete();
							}
						}
						else
						{
							Log.v("json-error", response.flag + "------"
									+ response.errorInfo);
							mPullRefreshGridView.onRefreshComplete();
						}
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg)
					{
						super.onErrorCodeError(errorCode, errorMsg);
						mPullRefreshGridView.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg)
					{
						super.onHttpError(errorCode, errorMsg);
						mPullRefreshGridView.onRefreshComplete();
						hideLoading();
					}
				});
	}

	private void showLoading()
	{
		mProgressDialog = Utils.showProgressDialog(CureCareHomeTempActivity.this);
	}
	
	private void hideLoading()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	/**
	 * 用占位科室补足到3的倍数后刷新科室表格
	 */
	private void setAdDepartments(List <CureTEMPDepartment> departments)
	{
		// Pads the list to a multiple of three so the grid's last row is full. For example, 7
		// items give 7 % 3 = 1, then 3 − 1 = 2 placeholders, for 9 items; 6 items give remainder 0
		// and no padding. The list is changed in place, and it is the departments field itself.
		int size = departments.size();
		int diss = size % 3;
		if(diss != 0)
		{
			diss = 3-diss;
		}
		for(int i = 0 ; i < diss ; i++)
		{
			CureTEMPDepartment emptyDepartment = new CureTEMPDepartment();
			emptyDepartment.setDepartName("null");
			departments.add(emptyDepartment);
		}
		mDepartmentAdapter.refresh(departments);
	}

	
	

	/**
	 * Reloads the cached rows for the current tab into listView. A null or empty cache leaves the
	 * list as it was.
	 */
	private void resetList()
	{
		if (leftOrRight.equals("1"))
		{

			List<CureDepartmentEntity> ret =
					operator.getCureDepartmentInfor(this);
			if (ret != null && ret.size() > 0)
			{
				setDepartmentData(ret, listView);
			}
		}
		else
		{
			if (leftOrRight.equals("2"))
			{
				List<CureExpertsEntity> ret =
						operator.getCureExpertsInfor(this);
				if (ret != null && ret.size() > 0)
				{
					setExpertData(ret, listView);
				}
			}
		}

	}

	/**
	 * When offline, a refresh only stops the spinner and shows a toast. When online, it clears the
	 * cached template JSON first and then fetches again through setWebData.
	 */
	private void initPullToRefreshListView(final ActionListView listView)
	{
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				boolean isOffline = 
						GlobalParams.getInstance().isOffline();
				Log.v("mzc", "isOffline = " + isOffline);
				if(isOffline){
					listView.onRefreshComplete();
					Toast.makeText(CureCareHomeTempActivity.this, "是离线状态，不能刷新", Toast.LENGTH_LONG).show();
				}else{
					operator.clearCureTemplateWithJSON(
							CureCareHomeTempActivity.this);
					setWebData(listView);
				}
				
			}
		});
	}

	/**
	 * 初次加载控件使用 
	 */
	private void initAdapter(ActionListView listView)
	{
		
		
		// Loads the list for the current tab in this order: offline-saved entries when offline
		// (never the network), otherwise cached rows, and the network only when the cache is null
		// or empty.
		TabTag = false;
		if (leftOrRight.equals("1"))
		{
			//检查是否存在离线的Data
			if(GlobalParams.getInstance().isOffline()){
				List<CureDepartmentEntity> ret = 
						operator.getOfflineCureCenterDepartmentInfors(
								this);
				if (ret != null && ret.size() > 0)
				{
					setDepartmentData(ret, listView);
				}
				// No request follows the offline read, so the pull-refresh state on the main list
				// is ended here.
				releseRefresh();
			}else{
				List<CureDepartmentEntity> ret = 
						operator.getCureDepartmentInfor(this);
				if (ret != null && ret.size() > 0)
				{
					setDepartmentData(ret, listView);
				}else
				{
					setWebData(listView);
				}
			}
			
			
		}

		// The expert branch mirrors the department branch with expert DAO calls. Both ifs are
		// tested, but leftOrRight holds one value, so at most one of them runs.
		if (leftOrRight.equals("2"))
		{
			//检查是否存在离线专家
			if(GlobalParams.getInstance().isOffline()){
				List<CureExpertsEntity> ret = 
						operator.getOfflineCureCenterExpertInfors(this);
				if(ret != null && ret.size() > 0){
					Log.v("mzc", "depart size = " + ret.size());
					setExpertData(ret, listView);
				}
				releseRefresh();
			}else{
				List<CureExpertsEntity> ret = 
						operator.getCureExpertsInfor(this);
				if (ret != null && ret.size() > 0)
				{
					Log.v("mzc", "depart size = " + ret.size());
					setExpertData(ret, listView);
				} else
				{
					setWebData(listView);
				}
			}
			
		}

	}

	/**
	 * 从网站获取数据并保存到本地
	 * 
	 * @param listView
	 */
	private void setWebData(ActionListView listView)
	{
		//离线时在本地数据库中搜索
		if(GlobalParams.getInstance().isOffline()){
			
			// When offline, a fetch becomes a local search for the current keyword.
			searchLocalDatabase();
			
		}else{
			// The task field now holds this GetDataTask, and both of its callbacks test
			// task.isCancelled(). They therefore check whichever task was started most recently,
			// not necessarily themselves.
			task = new GetDataTask(listView);
			// orderBy carries leftOrRight, keyWords carries keyword, and the credentials are read
			// from the GlobalParams user at call time.
			task.execute(new BasicNameValuePair("actionType", "Cure2"),
					new BasicNameValuePair("actionCode", "getCureTemplates"),
					new BasicNameValuePair("keyWords", keyword),
					new BasicNameValuePair("templateType", templateType),
					new BasicNameValuePair("orderBy", leftOrRight),
					new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
					new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd)	);
		}
		
	}

	//在本地数据库中搜索keyword
	private void searchLocalDatabase(){
		// In both branches the results go to listView, not listViewExpert. When no rows are found,
		// only a toast is shown and the list keeps its old rows.
		if (leftOrRight.equals("1"))
		{

			List<CureDepartmentEntity> ret =
					operator.searchCureDepartmentInfo(this,keyword);
			if (ret != null && ret.size() > 0)
			{
				setDepartmentData(ret, listView);
			}else
			{
				Toast.makeText(getApplicationContext(),R.string.no_data,Toast.LENGTH_SHORT).show();
			}
		}

		if (leftOrRight.equals("2"))
		{
			List<CureExpertsEntity> ret =
					operator.searchCureExpertInfo(this,keyword);
			if (ret != null && ret.size() > 0)
			{
				setExpertData(ret, listView);
			}else
			{
				Toast.makeText(getApplicationContext(),R.string.no_data,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 刷新页面数据
	 * 
	 * @param listView
	 */
	private void freshData(ActionListView listView,
			List<HashMap<String, Object>> data)
	{
		// Empty or null data only triggers a toast; a new adapter is still built below with it.
		if (data == null || data.size() == 0)
		{
			// 加载数据为空
			Toast.makeText(getApplicationContext(), R.string.prj_search_not_found, Toast.LENGTH_SHORT).show();
		}
		
		// Each refresh builds a new adapter and stores it in cureDataAdapter, so the share button
		// and updateCount always use the adapter of the list filled last.
		cureDataAdapter = new CureDataAdapter(getApplicationContext(),
				data, templateType,true);
		cureDataAdapter.showShareIcon(true);
		cureDataAdapter.setUpdataInterface(this);
		listView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem ,
				R.id.item_info ,
				R.id.cure_listItem_Arrow,true);
		
	}

	/**
	 * 设置科室列表数据
	 * 
	 * @param ret
	 *            ritSign{cureID}{cureName}{cureExpert} {cureExpertDepart}
	 *            {cureUseAccount}{cureGoodAmount}{curePoorAmount}
	 *            {cureFavoriteAmount}
	 */

	private void setDepartmentData(List<CureDepartmentEntity> ret,
			ActionListView listView)
	{

		// Replaces the data field. Every getter used below must return non-null, because calling
		// toString on a null result throws NullPointerException and stops the whole list.
		data = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < ret.size(); i++)
		{

			HashMap<String, Object> map = new HashMap<String, Object>();

			// "id" keeps the entity's value as is; onItemClick and uploadToServer cast it to Long.
			map.put("id", ret.get(i).getId());
			map.put("cureName", ret.get(i).getName().toString());
			map.put("cureExpert", ret.get(i).getDoctorName().toString());

			map.put("cureExpertTitle", ret.get(i).getDoctorLevel()
					.toString());
			map.put("cureExpertDepart", ret.get(i).getDoctorDepartment()
					.toString());
			map.put("cureUseAccount", ret.get(i).getUseCount().toString());
			map.put("cureGoodAmount", ret.get(i).getUpCount().toString());
			map.put("curePoorAmount", ret.get(i).getDownCount().toString());
			map.put("cureFavoriteAmount", ret.get(i).getCollectCount()
					.toString());
			// "useCount" and "cureUseAccount" both come from getUseCount, one through toString and
			// one through String.valueOf.
			map.put("imageView", ret.get(i).getImagepath().toString());
			map.put("useCount", String.valueOf(ret.get(i).getUseCount()));
			map.put("description", ret.get(i).getDescription().toString());
			map.put("doctorId", ret.get(i).getDoctorId().toString());
			data.add(map);
		}
		freshData(listView, data);

	}

	/**
	 * 设置专家列表数据
	 * 
	 * @param ret
	 *            ritSign{cureID}{cureName}{cureExpert}
	 *            {cureExpertDepart}{cureUseAccount} {cureGoodAmount}
	 *            {curePoorAmount}{cureFavoriteAmount}
	 */
	private void setExpertData(List<CureExpertsEntity> ret,
			ActionListView listView)
	{

	
		// Expert rows have no "description" or "cureUseAccount" key. When such a row is shared,
		// description is null, so the default synopsis is used.
		data = new ArrayList<HashMap<String, Object>>();

	
		for (int i = 0; i < ret.size(); i++)
		{

			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("id", ret.get(i).getId());
			map.put("cureName", ret.get(i).getName().toString());
			map.put("cureExpert", ret.get(i).getDoctorName().toString());
			map.put("cureExpertTitle", ret.get(i).getDoctorLevel()
					.toString());
			map.put("cureExpertDepart", ret.get(i).getDoctorDepartment()
					.toString());
			map.put("useCount", ret.get(i).getUseCount().toString());
			map.put("cureGoodAmount", ret.get(i).getUpCount().toString());
			map.put("curePoorAmount", ret.get(i).getDownCount().toString());
			map.put("cureFavoriteAmount", ret.get(i).getCollectCount()
					.toString());
			map.put("imageView", ret.get(i).getImagepath().toString());
			map.put("doctorId", ret.get(i).getDoctorId().toString());
			data.add(map);
		}

		// 刷新页面
		freshData(listView, data);

	}

	/**
	 * item 点中事件集
	 * 
	 * @param parent
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The row's "id" must be a Long, or this cast throws ClassCastException.
		final String id2 = ((Long) ((HashMap<?, ?>) parent.getItemAtPosition(position)).get("id"))
				.toString();


		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) (parent.getItemAtPosition(position)) ;
		// 设置模板id和模板类别
		GlobalParams.getInstance().setTemplateID(id2);
		// The id and type are written to GlobalParams before startTemplate, because startTemplate
		// and GetTemplateDataTask read the id back from there.
		GlobalParams.getInstance().setTemplateType(templateType);

		// 开启模板信息
		startTemplate(map);
		
		//更新该模板的使用次数
		cureDataAdapter.updateCount(position);
		
		// The row's count is bumped on screen by updateCount first. The local DB update and the
		// server use-count post then run on a new thread, and the server's responses are ignored.
		// leftOrRight is read when the thread runs, not when the row was tapped.
		new Thread(new Runnable(){

			@Override
			public void run() {
				if (leftOrRight.equals("1")) {
					operator.updateCureDepartUseCount(
							getApplicationContext(), id2);
				} else if (leftOrRight.equals("2")) {
					operator.updateCureExpertUseCount(
							getApplicationContext(), id2);
				}
				
				//同时模板使用量加一
				mAsyncHttpClient.post(getApplicationContext(),
						NetLayerConfigParams.BASE_URL, null,
						RequestParamsHelper.updateTemplateUseCount(templateType, id2),
						NetLayerConfigParams.CONTENT_TYPE, new BaseActivity.BaseHttpResponseHandler(
								ReturnInfo.class)
						{
							@Override
							protected void onSuccess(int statusCode, ReturnInfo response)
							{
							}

							@Override
							public void onErrorCodeError(int errorCode, String errorMsg)
							{
							}

							@Override
							public void onHttpError(int errorCode, String errorMsg)
							{
							}
						});
			}
			
		}).start();
	}

	/**
	 * The intent carries leftOrRight and the template type.
	 */
	private void startTemplate(HashMap<String, Object> map) {
		
		Intent intent = new Intent(getApplicationContext(), SelectTypeActivity.class);
		intent.putExtra("leftOrRight", leftOrRight);
		intent.putExtra(AlipayTemplateDescriptionActivity.TEMPLATE_TYPE_KEY, templateType);
		// When offline, the activity is started for result with request code 1, without checking
		// whether the template is stored locally.
		if(GlobalParams.getInstance().isOffline()){
			
			startActivityForResult(intent,1);
			
		}else{
			//检查是否已经保存的模板中存在治疗模板
			if(!operator.hasCureTemplate(this, 
					GlobalParams.getInstance().getTemplateID()))
			{//数据库中不存在则加载
				// When the template is not stored locally, it is downloaded first, and idHandler
				// starts this same intent after the download; otherwise the intent is started at
				// once below.
				loadTemplateById(GlobalParams.getInstance().getTemplateID(),intent);
			}else
			{
				//存在则直接加载
				startActivity(intent);
			}
			
		}
	}

	@SuppressWarnings("unchecked")
	private void loadTemplateById(String templateID,Intent intent)
	{
		// The task's constructor opens the progress dialog, and the intent travels with the task
		// until its completion.
		templateTask = new GetTemplateDataTask(intent);
		templateTask.execute(new BasicNameValuePair("actionType", "Cure2"),
				new BasicNameValuePair("actionCode", "getTemplate"),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
				new BasicNameValuePair("templateId", templateID));

	}
	
// ▲ 学习模块点中事件
// ▼   按钮点击事件

	@Override
	public void onClick(View itemView, View v,final int position)
	{
		// Each action button's tag holds the row's template id, which is read as a string below.
		int vid = v.getId();
		String id;

		switch (vid)
		{
		case R.id.cure_good_button:
			id = v.getTag().toString();
			// Good and poor share clickedList, so once either rating is given for an id, both
			// buttons are refused for it.
			if (clickedList.contains(id))
			{
				Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();	
			}else
			{
				uploadToServer(id, CureHomeActivity.USERCLICK.GOOD);
			}
		
			break;

		case R.id.cure_poor_button:
			id = v.getTag().toString();
			if (clickedList.contains(id))
			{
				Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();	
			}else
			{
				uploadToServer(id, CureHomeActivity.USERCLICK.POOR);
			}
			break;

		case R.id.cure_favorite_button:
			id = v.getTag().toString();
			// Favorites use their own list, so a rated template can still be favorited once.
			if (favoriteList.contains(id))
			{
				Toast.makeText(this, "你已经收藏了", Toast.LENGTH_SHORT).show();	
			}else
			{
				uploadToServer(id, CureHomeActivity.USERCLICK.FAVORITE);
			}
			break;

		case R.id.cure_share_button:
			// templateId feeds the share URL, and position indexes cureDataAdapter to get the
			// row's name and description.
			templateId = v.getTag().toString();
			@SuppressWarnings("unchecked")
			HashMap<String,Object> data = (HashMap<String,Object>)(cureDataAdapter.getItem(position));
			title = (String)data.get("cureName");
			// The default wording depends on the type stored in GlobalParams by the last row tap,
			// not on this activity's templateType field.
			if(GlobalParams.getInstance().getTemplateType().equals("5"))//如果是治疗中心的模板
			{
				if(data.get("description") != null && !data.get("description").equals("")) 
				{
					synopsis = (String)data.get("description");
				}else
				{
					//如果不存在推荐词,那么默认为XXX属于您的个性化治疗方案
					synopsis = title + "——属于您的个性化治疗方案";
				}
			}else //如果是保健中心的内容
			{
				if(data.get("description") != null && !data.get("description").equals("")) 
				{
					synopsis = (String)data.get("description");
				}else
				{
					//如果不存在推荐词,那么默认为XXX专家教你如何养生
					synopsis = title + "——专家教你如何养生";
				}
			}
			openShareDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * 发送客户点击事件给后台
	 * 
	 * @param currentClickedID
	 *            模板id
	 * @param OP
	 *            操作类型
	 */
	@SuppressWarnings("unchecked")
	private void uploadToServer(String currentClickedID, CureHomeActivity.USERCLICK OP)
	{
		int currentClickedIntID;
		int comp;
		switch (OP) {
		case GOOD:
			for (HashMap<String, Object> element : data)
			{
				// Parses the tag's id as a long and compares it with the row's Long "id"; 0 means
				// a match. For example, "42" against 42L gives 0. A tag that is not a number
				// throws NumberFormatException.
				currentClickedIntID = Long.valueOf(Long.parseLong(currentClickedID)).compareTo((Long)element.get("id"));
				comp = currentClickedIntID;
				if (comp == 0)
				{
					Toast.makeText(this, "你评论了模板，给了好评",
							Toast.LENGTH_SHORT).show();
					// The counter is a String from setData, or an Integer after an earlier
					// increment; toString followed by parseInt handles both. For example, "12" is
					// stored back as Integer 13.
					int added = Integer.parseInt(element
							.get("cureGoodAmount").toString()) + 1;
					element.remove("cureGoodAmount");
					element.put("cureGoodAmount", added);
					break;
				}
			}
			// The id is recorded and the request is sent even when no row in data matched.
			clickedList.add(currentClickedID);
			// The evaluateType codes used here are "1" for good, "2" for poor and "3" for
			// favorite.
			updateUserOP(currentClickedID, "1");
			break;

		case POOR:
			for (HashMap<String, Object> element : data)
			{
				currentClickedIntID = Long.valueOf(Long.parseLong(currentClickedID)).compareTo((Long)element.get("id"));
				comp = currentClickedIntID;
				if (comp == 0)
				{
					Toast.makeText(this, "你评论了模板，给了差评",
							Toast.LENGTH_SHORT).show();
					int added = Integer.parseInt(element
							.get("curePoorAmount").toString()) + 1;
					element.remove("curePoorAmount");
					element.put("curePoorAmount", added);
					break;
				}
			}
			clickedList.add(currentClickedID);
			updateUserOP(currentClickedID, "2");
			break;
		case FAVORITE:
			for (HashMap<String, Object> element : data)
			{
				currentClickedIntID = Long.valueOf(Long.parseLong(currentClickedID)).compareTo((Long)element.get("id"));
				comp = currentClickedIntID;
				if (comp == 0)
				{
					Toast.makeText(this, "你添加了收藏", Toast.LENGTH_SHORT).show();
					int added = Integer.parseInt(element.get(
							"cureFavoriteAmount").toString()) + 1;
					element.remove("cureFavoriteAmount");
					element.put("cureFavoriteAmount", added);
					
					break;
				}
			}
			
			favoriteList.add(currentClickedID);
			updateUserOP(currentClickedID, "3");
			
			//将收藏的模板添加到收藏列表中
			CHCureFavoriteEntity entity = new CHCureFavoriteEntity();
			// Besides the server request, a local favorite record is kept with the creation time,
			// template id, template type and the current user's account.
			entity.setCreateDate(new Date());
			// The id is parsed as an int here, so an id outside int range throws
			// NumberFormatException.
			entity.setTemplateId(Integer.parseInt(currentClickedID));
			entity.setTemplateType(templateType);
			entity.setUsername(GlobalParams.getInstance().getUser().getAccount());
			// A failed save is only logged, while favoriteList and the counter have already been
			// updated.
			try {
				favoriteService.save(entity);
			} catch (Exception e) {
				Log.i(tag, "保存失败");
			}
			break;
		default:
			break;
		}

		// When no adapter exists yet, one is built over data here; otherwise refresh pushes the
		// changed counters to the rows on screen.
		if (cureDataAdapter == null)
		{
			cureDataAdapter = new CureDataAdapter(
					getApplicationContext(), data, templateType,true);
			cureDataAdapter.showShareIcon(true);
			cureDataAdapter.setUpdataInterface(this);
		}
		else
		{
			cureDataAdapter.refresh(data);
		}
	}

	/**
	 * 更新具体的模板状态
	 * 
	 * @param evaluateType
	 *            好评、差评、收藏
	 */
	private void updateUserOP(String templateID, String evaluateType)
	{
		// The task's constructor opens the shared progress dialog, and its onPostExecute closes
		// it.
		upTemplateTask = new UpTemplateDataTask();
		upTemplateTask
				.execute(new BasicNameValuePair("actionType", "Cure2"),
						new BasicNameValuePair("actionCode", "evaluate"),
						new BasicNameValuePair("templateId", templateID),
						new BasicNameValuePair("evaluateType", evaluateType),
						new BasicNameValuePair("templateType", templateType),
						new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
						new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd));
	}

	private void releseRefresh()
	{
		// listView is assigned only in initView, so this check lets the method be called before
		// that runs.
		if (listView != null)
		{
			listView.onRefreshComplete();
		}
	}

// ▲ 按钮点击事件
	@Override
	public void onClick(View v)
	{
		// Only the R.id.imageview view is handled, and it only shows a toast.
		if (v.getId() == R.id.imageview)
		{
			Toast.makeText(this, "click the departImg .... ", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	@Override
	public void update(Context ctx, String doctorName, String hospitalName,
			String doctorId)
	{
		// Callback from CureDataAdapter, registered through setUpdataInterface(this). It opens
		// expert details with doctorDetaiId fixed at "-1" and the doctor id sent as doctorUid.
		Intent intent = new Intent(getApplicationContext(), ExpertDetailPageActivity.class);
		intent.putExtra("doctorName", doctorName);	
		intent.putExtra("doctorDetaiId", "-1");	
		intent.putExtra("doctorUid", doctorId);	
		startActivity(intent);
	}

	/**
	 * 异步获取数据数据集Task
	 */
	private class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo>
	{
		/**
		 * The list that receives this task's rows: listView or listViewExpert, whichever the
		 * caller passed.
		 */
		ActionListView listView;

		public GetDataTask(ActionListView listView)
		{
			// The constructor runs on the caller's thread and stores its dialog in the shared
			// mProgressDialog, replacing any reference another task left there.
			mProgressDialog = Utils
					.showProgressDialog(CureCareHomeTempActivity.this);
			this.listView = listView;
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params)
		{
			// Tests the outer task field, and returns null if that task has been cancelled.
			if (task.isCancelled())
			{
				return null;
			}
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			// The blocking request runs on the AsyncTask worker thread.
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(final ReturnInfo result)
		{
			// When the latest task has been cancelled, the method returns before any list or
			// dialog is touched.
			if (task.isCancelled())
			{
				return;
			}

			Log.i(tag, result.flag + "");
			// With flag 0, leftOrRight is read at completion time to pick the entity type, so
			// switching tabs while the request is running changes how the response is parsed.
			if (result.flag == 0)
			{
				Log.i(tag, result.mainData);
				data = new ArrayList<HashMap<String, Object>>();
				Gson gson = new Gson();
				try
				{
					// Data is reset first, and each branch then rebuilds it through
					// setDepartmentData or setExpertData.
					if (leftOrRight.equals("1"))
					{
						final List<CureDepartmentEntity> ret = 
								gson.fromJson(result.mainData,
										new TypeToken<List<CureDepartmentEntity>>()
										{}.getType());
						
						setDepartmentData(ret, listView);
						// The refresh end is posted through mHandler, and the parsed list is saved
						// to the DB on a separate thread so the main thread is not blocked.
						new mHandler(listView).sendEmptyMessage(0);
						new Thread(new Runnable(){
							@Override
							public void run() {
								operator.saveCureDepartmentInfor(
										getApplicationContext(),
										ret);
							}
						}).start();
					}
					if (leftOrRight.equals("2"))
					{
						final List<CureExpertsEntity> ret = 
								gson.fromJson(result.mainData,
										new TypeToken<List<CureExpertsEntity>>()
										{}.getType());
						setExpertData(ret, listView);
						
						new mHandler(listView).sendEmptyMessage(0);
						new Thread(new Runnable(){
							@Override
							public void run() {
								operator.saveCureExpertsInfor(
										getApplicationContext(),
										ret);
								}
						}).start();
					}
				}
				catch (JsonSyntaxException e)
				{
					// Only JsonSyntaxException is caught; the finally block ends the refresh
					// whether or not parsing worked.
					Log.i(tag, e.getMessage());
					listView.onRefreshComplete();
				}finally
				{
					//释放刷新状态
					listView.onRefreshComplete();
				}
			}
			else
			{
				listView.onRefreshComplete();
			}

			// Whatever the outcome, the main list's refresh is also ended and the shared dialog is
			// dismissed.
			CureCareHomeTempActivity.this.releseRefresh();
			if (mProgressDialog != null)
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * 异步获取模板数据Task
	 */
	private final class GetTemplateDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo>
	{
		Intent intent;

		GetTemplateDataTask(Intent intent)
		{
			this.intent = intent;
			mProgressDialog = Utils
					.showProgressDialog(CureCareHomeTempActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params)
		{
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			// On the worker thread the template JSON is saved with the doctor uid from
			// GlobalParams. This happens before onPostExecute checks flag.
			ReturnInfo info = request.getData(args);
			//保存从网上获取的模板数据，并关联医生uid
			operator.saveCureTemplateWithJSON(
					getApplicationContext(), 
					info.mainData,
					GlobalParams.getInstance().getDoctorUid());
			
			return info;
		}

		@Override
		protected void onPostExecute(final ReturnInfo result)
		{
			// On a non-zero flag a toast is shown, the dialog is closed, and the intent is never
			// started.
			if (result.flag != 0)
			{
				Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				hideLoading();
				return;
			}
			
			// A record for offline use is written on a new thread, typed by the current tab; for
			// any other leftOrRight value the type stays unset.
			new Thread(new Runnable()
			{
				@Override
				public void run() {
					CHOfflineHealthCureCenterEntity healthCureCenterEntity = 
							new CHOfflineHealthCureCenterEntity();
					
					if (leftOrRight.equals("1")) {
						healthCureCenterEntity.setType("cure_dapartment");
					}
					if (leftOrRight.equals("2")) {
						healthCureCenterEntity.setType("cure_expert");
					}
					// The template id is read back from GlobalParams and parsed to Long, so a
					// value that is not a number throws on this thread.
					healthCureCenterEntity.setTemplateId(
							Long.valueOf(
									GlobalParams.getInstance()
									.getTemplateID()));
					operator.saveOfflineHealthCureCenterInfor(
							getApplicationContext(),
							healthCureCenterEntity);
				}

			}).start();
			// The intent is handed to idHandler as msg.obj; the handler dismisses the dialog and
			// starts it.
			idHandler.obtainMessage(0, intent).sendToTarget();
			
		}
	}

	/**
	 * 异步发送数据Task
	 */
	private final class UpTemplateDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo>
	{
		UpTemplateDataTask()
		{
			mProgressDialog = Utils
					.showProgressDialog(CureCareHomeTempActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params)
		{
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(final ReturnInfo result)
		{
			// The result is only logged. The counters shown on screen were already increased in
			// uploadToServer, whatever the server answers.
			Log.i(tag, result.getFlag() + "");
			if (mProgressDialog != null)
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	// 学习模块头部tab 科室事件监听
	private class SearchDaparts implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Switching to the department tab clears the keyword, restyles the tabs, sets
			// leftOrRight to "1" and loads into listView.
			TabTag = false;
			keyword = "";
			setTextColor(mTVDepart, mTVExpert);
			setTextbgColor(prj_depart_tab_line, prj_depart_tab_line2);
			leftOrRight = "1";
			initAdapter(listView);
			listView.setVisibility(View.VISIBLE);
			listViewExpert.setVisibility(View.GONE);
		}
	}

	// 学习模块头部tab 专家事件监听
	private class SearchExpers implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Switching to the expert tab clears the keyword, sets leftOrRight to "2", shows
			// listViewExpert and loads into it through initAdapter.
			TabTag = true;
			keyword = "";
			setTextColor(mTVExpert, mTVDepart);
			setTextbgColor(prj_depart_tab_line2, prj_depart_tab_line);
			leftOrRight = "2";
			
			listView.setVisibility(View.GONE);
			listViewExpert.setVisibility(View.VISIBLE);
			initAdapter(listViewExpert);
		}
	}

	private class KeyWordSearch implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			inputManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);
			// TabTag only decides which list is visible; searchLocalDatabase always fills
			// listView.
			if (!TabTag)
			{
				listView.setVisibility(View.VISIBLE);
				listViewExpert.setVisibility(View.GONE);
				
			}
			else
			{
				listView.setVisibility(View.GONE);
				listViewExpert.setVisibility(View.VISIBLE);
				
			}
			searchLocalDatabase();
			resetSearch = true;
		}
	}

	/**
	 * Created in GetDataTask.onPostExecute on the main thread, so handleMessage runs on that
	 * thread and ends the refresh on the list it was given.
	 */
	private class mHandler extends Handler
	{
		private ActionListView listView;

		public mHandler(ActionListView listView)
		{
			this.listView = listView;
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * 增加收藏模板的点击事件监听
	 */
	private class AddFavorite implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Opens the favorites list filtered by this screen's templateType.
			Intent intent = new Intent(getApplicationContext(),CureFavoriteListActivity.class);
			intent.putExtra("templateType", templateType);			
			startActivity(intent);
		}
	}
	
	private void shareCommonality() {  //分享出去的图片和文字都从这里拿
		// The share URL is built from templateId, which the share button set just before.
		url = "https://share.example/smart/public/hospital/template/index.jsf?templateId=" + templateId;
	
		myContext = getApplicationContext();
		myActivity = CureCareHomeTempActivity.this;
		ShareContent mContent = new ShareContent();
		mContent.setUrl(url);
		mContent.setUrl_picture(url_picture);
		mContent.setTitle(title);
		mContent.setSynopsis(synopsis);
		mContent.setBitmap(bitmap);
		mContent.setBytes(bytes);
		mContent.setMyContext(myContext);
		mContent.setMyActivity(myActivity);
		// The assembled content is handed to the share base class through setmContent.
		this.setmContent(mContent);
	}
	
	/**
	 * Description: 打开分享窗口
	 */
	private void openShareDialog() {

		//隐藏等待框
		hideProgressDialog();

		// The share content must be built before the dialog is created and shown, since the dialog
		// shares it.
		shareCommonality();

		mDialog = new ShareDialog(CureCareHomeTempActivity.this,
				R.style.dialogTheme, 1);
		// The dialog sits at the bottom of the screen.
		mDialog.getWindow().setGravity(Gravity.BOTTOM); // 对话框显示在底部
		mDialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		// The width is set after show() and written back with setAttributes, so the dialog spans
		// the display width.
		lp.width = display.getWidth(); // 设置dialog的宽度为当前手机屏幕的宽度
		mDialog.getWindow().setAttributes(lp);

	}

}
