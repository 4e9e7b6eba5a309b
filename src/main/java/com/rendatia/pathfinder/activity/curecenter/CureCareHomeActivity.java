/*
 * Drives a treatment-center screen with two tabs selected by leftOrRight: "1" shows a grid of
 * departments and "2" shows a list of expert templates. Department cells come from AssessDao when
 * cached for templateType, otherwise from an AsyncHttpClient request that stores and then displays
 * them. Expert rows come from the local store behind CureHealthDaoOperator or, when that is empty
 * and the app is online, from GetDataTask, whose results are shown first and then saved on a
 * worker thread. Tapping a row stores its ID in GlobalParams and opens SelectTypeActivity, first
 * downloading the template through GetTemplateDataTask when it is not stored locally. Row buttons
 * rate, favorite or share a template by editing the shared data rows and sending an evaluate
 * request. The tasks and callbacks share mProgressDialog, leftOrRight, keyword and data and read
 * them when they run, so a tab switch during a request changes how its result is handled.
 */
package com.rendatia.pathfinder.activity.curecenter;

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
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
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
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.model.observation.bean.CureDepartmentEntity;
import com.rendatia.pathfinder.model.observation.bean.CureExpertsEntity;
import com.rendatia.pathfinder.model.observation.entity.CureTEMPDepartment;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.PersistantImageLoadingListener;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ActionListView;
import com.rendatia.pathfinder.view.ActionListView.OnActionClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * The activity is its own listener for list item taps, row action buttons, plain view clicks and
 * the doctor-link callback from CureDataAdapter, so all four entry points share the fields below.
 */
@SuppressWarnings("deprecation")
public class CureCareHomeActivity extends BaseShareActivity implements
        OnItemClickListener, OnActionClickListener, OnClickListener,
        OnCureHealthUpdataInterface
{
    static public String COST_KEY = "cost_key";
    private TextView prj_depart_tab_line, prj_depart_tab_line2;
    private EditText mEtSearchContext;
    private ImageView mLLSerchBtn;
    private TextView mTVDepart;
    private TextView mTVExpert;
    private TextView titleView;
    private ImageView mIVSearchBtn;
    private ImageView favoriteButton;
    private LinearLayout infoLayout;
    private ImageView mIVClear;

    /**
     * Rows currently bound to the expert list, one map per template; "id" holds a Long and the
     * count entries start as Strings. setDepartmentData and setExpertData replace the list, and
     * uploadToServer edits its maps in place.
     */
    private List<HashMap<String, Object>> data;

    private ActionListView listViewExpert;
    /**
     * Kept in fields so each new rating or template download replaces the previous reference;
     * nothing here cancels the older task.
     */
    private UpTemplateDataTask upTemplateTask;
    private GetTemplateDataTask templateTask;

    /**
     * The share fields from synopsis to url_picture are filled by the share button branch of
     * onClick and read by shareCommonality when the dialog opens.
     */
    private String synopsis = "";
    private String url;
    private String title;
    private String templateId;
    private byte[] bytes = null;
    private Bitmap bitmap = null;
    private String url_picture;
    private Context myContext;
    private Activity myActivity;
    private ShareDialog mDialog;
    private Activity mActivity;

    private String tag = CureCareHomeActivity.class.getSimpleName();
    /**
     * Set after a keyword search so that clearing the search box restores the unfiltered list
     * exactly once, then drops back to false.
     */
    private boolean resetSearch = false;

    /**
     * "1" means the department tab and "2" the expert tab; the same value is sent as orderBy,
     * chooses which entity type server JSON is parsed into, and picks which use count is updated
     * locally.
     */
    private String leftOrRight = "1";
    private String keyword = "";
    /**
     * Only assigned here, so every request and stored department in this screen uses "5", and the
     * share synopsis fallback always takes its first branch.
     */
    private String templateType = "5";
    /**
     * Taken from the starting intent and sent as the departName request parameter; it stays null
     * when the extra is absent.
     */
    private String departName;

    public static final String INIT_KEYWORD = "init_keyword";
    public static final String DEPARTNAME = "cure_home_depart";
    public static final String CURE_EXPERT = "cureExpert";
    public static final String CURE_EXPERT_DEPART = "cureExpertDepart";
    public static final String CURE_NAME = "cureName";
    /**
     * In-memory guards against repeated taps, holding template IDs as strings; they are not
     * persisted, so a recreated activity starts with both lists empty.
     */
    private List<String> favoriteList = new ArrayList<String>();
    private List<String> clickedList = new ArrayList<String>();

    /**
     * Field initializers run during construction, before onCreate, so getHelper() is called at
     * that point for both DAO objects.
     */
    private CureHealthDaoOperator operator = new CureHealthDaoOperator(
            getHelper());

    /**
     * Backing list of the department grid, indexed by grid position in the cell click listener;
     * after setAdDepartments it also holds the padding placeholders.
     */
    private List<CureTEMPDepartment> departments;
    private AssessDao mDao = new AssessDao(getHelper());
    private AdCureDepartmentAdapter mDepartmentAdapter;
    private GridView mDepartView;

    private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    private CureDataAdapter cureDataAdapter;
    /**
     * True while the expert tab is selected and false after the department tab is chosen or
     * initAdapter runs.
     */
    private boolean TabTag;

    private PullToRefreshGridView mPullRefreshGridView;

    private RelativeLayout mRLBg;

    /**
     * Created in onCreate and used only when a template is added to favorites, to save it locally.
     */
    private CureFavoriteService<CHCureFavoriteEntity> favoriteService;

    /**
     * Runs on the main thread. It dismisses the progress dialog, stops the grid spinner and starts
     * the Intent carried in msg.obj; any other payload falls back to a fresh SelectTypeActivity
     * intent.
     */
    private Handler idHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // When msg.obj is the Intent, as sent by GetTemplateDataTask, itemInfos is null and a
            // null "itemInfos" extra is added.
            ArrayList<ItemInfo> itemInfos = msg.obj instanceof ArrayList ? (ArrayList<ItemInfo>) msg.obj : null;
            releseRefresh();
            Intent intent = msg.obj instanceof Intent ? (Intent) msg.obj : new Intent(getApplicationContext(),
                    SelectTypeActivity.class);
            intent.putExtra("itemInfos", itemInfos);
            startActivity(intent);
        };
    };

    /**
     * The order matters: initView must run first because it looks up mPullRefreshGridView,
     * listViewExpert and mDepartView, and initDepartAdapter must come before loadDepart, whose
     * setAdDepartments refreshes mDepartmentAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.cure_home);
        favoriteService = new CureFavoriteService<CHCureFavoriteEntity>(this);
        getIntentMsg();
        initView();


        // Starts on the department grid to match the initial leftOrRight of "1".
        mPullRefreshGridView.setVisibility(View.VISIBLE);
        listViewExpert.setVisibility(View.GONE);
        initDepartAdapter();
        loadDepart();

        initPullToRefreshListView(listViewExpert);
        isShowGuide();
    }

    /**
     * Reads the department name passed by the caller; null when the extra is missing.
     */
    private void getIntentMsg()
    {
        departName = getIntent().getStringExtra(DEPARTNAME);

    }

    /**
     * Returns a fixed title string for the feedback feature of the base class.
     */
    @Override
    public String getFeedbackTitle()
    {
        return "保健中心";
    }


    /**
     * Shows the guide overlay only while the SharedPreferences flag keyed by this class's simple
     * name is set, then clears the flag so later launches skip it.
     */
    private void isShowGuide()
    {
        String name = CureCareHomeActivity.class.getSimpleName();
        if (SharedPreferencesUtils.guideCheck(this, name))
        {
            guideDialog.show();
            setBackground(R.drawable.guide_cure_bg);
            SharedPreferencesUtils.hideGuideCheck(this, name);
        }
    }

    /**
     * Looks up the views, wires the tab, search, clear and list listeners, and gives the expert
     * list an empty adapter so it always has one before data arrives.
     */
    private void initView()
    {
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.prj_top_back_iv))
                .setImageResource(R.drawable.goto_home);
        findViewById(R.id.prj_top_favorite).setVisibility(View.VISIBLE);
        findViewById(R.id.departView).setVisibility(View.VISIBLE);
        findViewById(R.id.cure_search_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.cure_home_tab).setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.prj_top_text);
        titleView.setText("治疗中心");
        mEtSearchContext = (EditText) findViewById(R.id.prj_search_keyword);
        mLLSerchBtn = (ImageView) findViewById(R.id.prj_search_button);
        mTVDepart = (TextView) findViewById(R.id.prj_depart_tab);
        mTVExpert = (TextView) findViewById(R.id.prj_expert_tab);
        prj_depart_tab_line = (TextView) findViewById(R.id.prj_depart_tab_line);
        prj_depart_tab_line2 = (TextView) findViewById(R.id.prj_depart_tab_line2);
        mIVSearchBtn = (ImageView) findViewById(R.id.search_button);
        listViewExpert = (ActionListView) findViewById(R.id.listview_expert);
        favoriteButton = (ImageView) findViewById(R.id.prj_top_favorite);
        // Made visible just above and hidden here, so the favorites button ends up hidden while
        // keeping its AddFavorite listener.
        favoriteButton.setVisibility(View.GONE);

        mEtSearchContext.setHint(R.string.healthCenter_hint);
        mLLSerchBtn.setOnClickListener(new KeyWordSearch());
        mTVDepart.setOnClickListener(new SearchDaparts());
        mTVExpert.setOnClickListener(new SearchExpers());
        favoriteButton.setOnClickListener(new AddFavorite());
        listViewExpert.setOnItemClickListener(this);
        listViewExpert.setItemActionListener(this, R.id.cure_good_button,
                R.id.cure_poor_button, R.id.cure_favorite_button,
                R.id.cure_share_button);

        // An empty adapter stands in until freshData swaps in one backed by real rows.
        cureDataAdapter = new CureDataAdapter(getApplicationContext(),
                new ArrayList<HashMap<String, Object>>(), templateType, true);
        cureDataAdapter.showShareIcon(true);
        cureDataAdapter.setUpdataInterface(this);
        listViewExpert.setStyle("show_bottom");
        listViewExpert.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem,
                R.id.item_info, R.id.cure_listItem_Arrow, true);


        mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
        mEtSearchContext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // count is the number of characters inserted, so any typing shows the clear icon;
                // hiding it is left to afterTextChanged.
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
                // Fires whenever the box becomes empty, whether by deleting, by the clear icon or
                // by setText("") in a tab click; the list is only restored if a search had been
                // run.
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

        // Clearing through setText also triggers afterTextChanged, which already resets when
        // resetSearch is true, so the check here finds it false by then.
        mIVClear.setOnClickListener(new OnClickListener() {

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

        // An optional starting keyword; null becomes "" so the keyWords parameter and the local
        // search never receive null. It is not copied into the search box.
        keyword = getIntent().getStringExtra(INIT_KEYWORD);
        keyword = keyword == null ? "" : keyword;

        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.departView);
        mDepartView = mPullRefreshGridView.getRefreshableView();

        // Opens the template list for the tapped department. Placeholder cells added by
        // setAdDepartments carry the string "null" as their name, and that value is passed on like
        // any other.
        mDepartView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                String departmentName = departments.get(position)
                        .getDepartName();

                Intent intent = new Intent(getApplicationContext(),
                        CureTemplateListActivity.class);
                // The department name is sent both as the department filter and as the initial
                // keyword of the next screen.
                intent.putExtra(DEPARTNAME, departmentName);
                intent.putExtra(INIT_KEYWORD, departmentName);
                intent.putExtra("title_key", "治疗中心");
                startActivity(intent);

            }
        });
        // Pulling the grid always refetches the department list from the server; onLoading has no
        // work to do here.
        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                    @Override
                    public void onRefresh()
                    {
                        loadData();
                    }

                    @Override
                    public void onLoading()
                    {
                    }
                });
    }

    /**
     * Restores the list after a search is cleared: the department tab only switches views back to
     * the grid, while the expert tab reloads all experts from the local store.
     */
    private void resetList()
    {
        if (leftOrRight.equals("1"))
        {
            mPullRefreshGridView.setVisibility(View.VISIBLE);
            listViewExpert.setVisibility(View.GONE);
        }
        else if (leftOrRight.equals("2"))
        {
            // If the store returns nothing, the list keeps showing the previous search results.
            List<CureExpertsEntity> entities = operator
                    .getCureExpertsInfor(CureCareHomeActivity.this);

            if (entities != null && entities.size() > 0)
            {
                setExpertData(entities, listViewExpert);
            }
        }
    }

    /**
     * Offline pulls are refused at once so the spinner does not hang; online pulls drop the
     * locally stored template JSON and refetch the list from the server.
     */
    private void initPullToRefreshListView(final ActionListView listView)
    {
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                boolean isOffline = GlobalParams.getInstance().isOffline();
                Log.v("mzc", "isOffline = " + isOffline);
                if (isOffline) {
                    listView.onRefreshComplete();
                    Toast.makeText(CureCareHomeActivity.this, "是离线状态，不能刷新", Toast.LENGTH_LONG).show();
                } else {
                    // Clearing first makes startTemplate's hasCureTemplate check fail afterwards,
                    // so tapped templates are downloaded again.
                    operator.clearCureTemplateWithJSON(CureCareHomeActivity.this);
                    setWebData(listView);
                }
            }
        });
    }

    /**
     * Chooses the data source by tab and connectivity: offline uses the offline tables and never
     * touches the network, while online uses the cached tables and requests the server only when
     * they are empty.
     */
    private void initAdapter(ActionListView listView) {
        TabTag = false;
        if (leftOrRight.equals("1")) {
            if (GlobalParams.getInstance().isOffline()) {
                List<CureDepartmentEntity> entities = operator.getOfflineCureCenterDepartmentInfors(CureCareHomeActivity.this);
                if (entities != null && entities.size() > 0) {
                    setDepartmentData(entities, listView);
                }
                // No request is started on this path, so the grid spinner is stopped here; nothing
                // else would complete it.
                releseRefresh();
            } else {
                List<CureDepartmentEntity> entities = operator.getCureDepartmentInfor(CureCareHomeActivity.this);
                if (entities != null && entities.size() > 0) {
                    setDepartmentData(entities, listView);
                } else {
                    setWebData(listView);
                }
            }
        }

        if (leftOrRight.equals("2")) {
            if (GlobalParams.getInstance().isOffline()) {
                List<CureExpertsEntity> entities = operator.getOfflineCureCenterExpertInfors(CureCareHomeActivity.this);
                if (entities != null && entities.size() > 0) {
                    Log.v("mzc", "depart size = " + entities.size());
                    setExpertData(entities, listView);
                }
                releseRefresh();
            } else {
                List<CureExpertsEntity> entities = operator.getCureExpertsInfor(CureCareHomeActivity.this);
                if (entities != null && entities.size() > 0) {
                    Log.v("mzc", "depart size = " + entities.size());
                    setExpertData(entities, listView);
                } else {
                    setWebData(listView);
                }
            }
        }
    }

    /**
     * Offline it falls back to a local search; online it starts GetDataTask with the current
     * keyword, tab order, department and user credentials. searchLocalDatabase calls back here
     * only when online, so the two never loop.
     */
    private void setWebData(final ActionListView listView) {
        if (GlobalParams.getInstance().isOffline()) {
            searchLocalDatabase();
        } else {
            // Assigned to the shared task field before execute, because doInBackground and
            // onPostExecute test cancellation through that field.
            task = new GetDataTask(listView);
            task.execute(new BasicNameValuePair("actionType", "Cure2"),
                    new BasicNameValuePair("actionCode", "getCureTemplates"),
                    new BasicNameValuePair("keyWords", keyword),
                    new BasicNameValuePair("templateType", templateType),
                    new BasicNameValuePair("orderBy", leftOrRight),
                    new BasicNameValuePair("departName", departName),
                    new BasicNameValuePair("userId", GlobalParams
                            .getInstance().getUser().account),
                    new BasicNameValuePair("userPwd", GlobalParams
                            .getInstance().getUser().pwd));
        }
    }

    /**
     * Searches stored experts by keyword, whichever tab is active, and always switches the screen
     * to the list view. Example: offline with no match gives an empty list plus a not-found toast
     * from freshData; online with no match sends a server query.
     */
    private void searchLocalDatabase()
    {
        List<CureExpertsEntity> entities = operator
                .searchCureExpertInfo(CureCareHomeActivity.this, keyword);

        if (entities != null && entities.size() > 0)
        {
            setExpertData(entities, listViewExpert);
        } else if (GlobalParams.getInstance().isOffline())
        {
            // An empty list reaches freshData, which shows the not-found toast and binds an empty
            // adapter.
            freshData(listViewExpert, new ArrayList<HashMap<String, Object>>());
        } else
        {
            setWebData(listViewExpert);
        }
        mPullRefreshGridView.setVisibility(View.GONE);
        listViewExpert.setVisibility(View.VISIBLE);

    }

    /**
     * Uses the departments stored for this templateType when there are any, otherwise requests
     * them; the DAO is queried twice on the cached path.
     */
    private void loadDepart()
    {
        if (mDao.getCureDepart(templateType).size() > 0)
        {
            departments = mDao.getCureDepart(templateType);
            setAdDepartments(departments);
        } else
        {
            loadData();
        }
    }

    /**
     * Builds a new adapter over the given rows instead of refreshing the old one, so
     * cureDataAdapter always points at the adapter of the list on screen. A null or empty list
     * still gets bound, after the not-found toast.
     */
    private void freshData(ActionListView listView,
                           List<HashMap<String, Object>> data)
    {
        if (data == null || data.size() == 0)
        {
            Toast.makeText(getApplicationContext(),
                    R.string.prj_search_not_found, Toast.LENGTH_SHORT).show();
        }

        // Replacing the adapter matters because onClick's share branch and uploadToServer both go
        // through cureDataAdapter.
        cureDataAdapter = new CureDataAdapter(getApplicationContext(), data,
                templateType, true);
        cureDataAdapter.showShareIcon(true);
        cureDataAdapter.setUpdataInterface(this);
        listView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem,
                R.id.item_info, R.id.cure_listItem_Arrow, true);
    }

    /**
     * Converts department entities to the row maps CureDataAdapter shows and stores them in data.
     * Each getter used with toString must return non-null, or a NullPointerException ends the
     * conversion.
     */
    private void setDepartmentData(List<CureDepartmentEntity> ret,
                                   ActionListView listView) {
        data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ret.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Stored as returned; onItemClick and uploadToServer cast this value to Long, so
            // entity IDs must be Longs.
            map.put("id", ret.get(i).getId());
            // The same keys are written by setExpertData, so both tabs' rows work with one adapter
            // and one rating routine.
            map.put(CURE_NAME, ret.get(i).getName().toString());
            map.put(CURE_EXPERT, ret.get(i).getDoctorName().toString());
            map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());
            map.put(CURE_EXPERT_DEPART, ret.get(i).getDoctorDepartment()
                    .toString());
            // Department rows also carry "cureUseAccount"; "useCount" is written just below
            // through String.valueOf, which gives the same text as toString for a non-null value.
            map.put("cureUseAccount", ret.get(i).getUseCount().toString());
            map.put("cureGoodAmount", ret.get(i).getUpCount().toString());
            map.put("curePoorAmount", ret.get(i).getDownCount().toString());
            map.put("cureFavoriteAmount", ret.get(i).getCollectCount()
                    .toString());
            map.put("imageView", ret.get(i).getImagepath().toString());
            map.put("useCount", String.valueOf(ret.get(i)
                    .getUseCount()));
            map.put("description", ret.get(i)
                    .getDescription().toString());
            map.put("templateImagepath", ret.get(i)
                    .getTemplateImagepath().toString());
            map.put("doctorId", ret.get(i).getDoctorId()
                    .toString());
            data.add(map);
        }
        freshData(listView, data);
    }

    /**
     * Same mapping as setDepartmentData for expert entities, without the extra "cureUseAccount"
     * key.
     */
    private void setExpertData(List<CureExpertsEntity> ret,
                               ActionListView listView) {
        data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ret.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            map.put("id", ret.get(i).getId());
            map.put(CURE_NAME, ret.get(i).getName().toString());
            map.put(CURE_EXPERT, ret.get(i).getDoctorName().toString());
            map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());
            map.put(CURE_EXPERT_DEPART, ret.get(i).getDoctorDepartment()
                    .toString());
            map.put("useCount", ret.get(i).getUseCount().toString());
            map.put("cureGoodAmount", ret.get(i).getUpCount().toString());
            map.put("curePoorAmount", ret.get(i).getDownCount().toString());
            map.put("cureFavoriteAmount", ret.get(i).getCollectCount()
                    .toString());
            map.put("imageView", ret.get(i).getImagepath().toString());
            map.put("description", ret.get(i)
                    .getDescription().toString());
            map.put("templateImagepath", ret.get(i)
                    .getTemplateImagepath().toString());
            map.put("doctorId", ret.get(i).getDoctorId()
                    .toString());
            data.add(map);
        }
        freshData(listView, data);
    }

    /**
     * Stores the tapped template's ID and type in GlobalParams before startTemplate, which reads
     * the ID back from there, then bumps the shown use count and records the use locally and on
     * the server.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Throws ClassCastException if the row's "id" is not a Long; for 42L the string becomes
        // "42".
        final String id2 = ((Long) ((HashMap<String, Object>) parent
                .getItemAtPosition(position)).get("id")).toString();
        HashMap<String, Object> map = (HashMap<String, Object>) parent
                .getItemAtPosition(position);
        // GetTemplateDataTask later reads this global ID to record the offline entry, so it must
        // be set before the template is loaded.
        GlobalParams.getInstance().setTemplateID(id2);
        GlobalParams.getInstance().setTemplateType(templateType);

        startTemplate(map);
        cureDataAdapter.updateCount(position);
        // The local use count write runs off the main thread; the tab is read when the thread
        // runs, not when the item was tapped.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (leftOrRight.equals("1")) {
                    operator.updateCureDepartUseCount(getApplicationContext(),
                            id2);
                } else if (leftOrRight.equals("2")) {
                    operator.updateCureExpertUseCount(getApplicationContext(),
                            id2);
                }

                // Reports the use to the server; all three handlers are empty, so success and
                // failure alike are ignored.
                mAsyncHttpClient.post(getApplicationContext(),
                        NetLayerConfigParams.BASE_URL, null,
                        RequestParamsHelper.updateTemplateUseCount(
                                templateType, id2),
                        NetLayerConfigParams.CONTENT_TYPE,
                        new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {

                            @Override
                            protected void onSuccess(int flag, ReturnInfo object) {
                            }

                            @Override
                            public void onErrorCodeError(int flag, String errorInfo) {
                            }

                            @Override
                            public void onHttpError(int errorNo, String strMsg) {
                            }
                        });
            }
        }).start();
    }


    /**
     * Offline it opens SelectTypeActivity directly with request code 1. Online it opens it at once
     * when the template is already stored, or downloads it first and lets idHandler start the same
     * intent.
     */
    private void startTemplate(HashMap<String, Object> map)
    {
        Intent intent = new Intent(getApplicationContext(),
                SelectTypeActivity.class);
        intent.putExtra("leftOrRight", leftOrRight);
        intent.putExtra(AlipayTemplateDescriptionActivity.TEMPLATE_TYPE_KEY,
                templateType);
        // Offline there is no download path, so the activity opens with whatever is stored
        // locally.
        if (GlobalParams.getInstance().isOffline())
        {
            startActivityForResult(intent, 1);
        } else
        {
            // The template ID comes from GlobalParams, set by onItemClick just before this call.
            if (!operator.hasCureTemplate(CureCareHomeActivity.this,
                    GlobalParams.getInstance().getTemplateID()))
            {
                loadTemplateById(GlobalParams.getInstance().getTemplateID(),
                        intent);
            } else
            {
                startActivity(intent);
            }
        }
    }

    /**
     * Starts a download for one template; the intent travels with the task so it can be launched
     * when the download completes.
     */
    private void loadTemplateById(String templateID, Intent intent)
    {
        templateTask = new GetTemplateDataTask(intent);
        templateTask.execute(
                new BasicNameValuePair("actionType", "Cure2"),
                new BasicNameValuePair("actionCode", "getTemplate"),
                new BasicNameValuePair("userId", GlobalParams.getInstance()
                        .getUser().account),
                new BasicNameValuePair("userPwd", GlobalParams.getInstance()
                        .getUser().pwd),
                new BasicNameValuePair("templateId", templateID));
    }

    /**
     * Handles the four row buttons; each button's tag holds the row's template ID as text, and
     * position indexes the adapter rows.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View itemView, View v, int position) {
        int vid = v.getId();
        String id;
        if (vid == R.id.cure_good_button) {
            id = v.getTag().toString();

            // One shared list guards both rating buttons, so a template can get one rating, good
            // or poor, per session.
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

            // Favorites use their own list, so a template can be rated and favorited once each.
            if (favoriteList.contains(id)) {
                Toast.makeText(this, "你已经收藏了", Toast.LENGTH_SHORT).show();

            } else {
                uploadToServer(id, CureHomeActivity.USERCLICK.FAVORITE);
            }

        } else if (vid == R.id.cure_share_button) {
            // Collects title, image path and synopsis for sharing, then loads the image so the
            // dialog gets a bitmap; any load failure or a missing path falls back to a bundled
            // drawable.
            templateId = v.getTag().toString();
            HashMap<String, Object> data = (HashMap<String, Object>) cureDataAdapter
                    .getItem(position);
            title = (String) data.get(CURE_NAME);
            url_picture = data.get("templateImagepath")
                    .toString();

            // With an empty or missing description, the synopsis becomes the title plus a fixed
            // suffix chosen by templateType.
            if (templateType.equals("5")) {
                if (data.get("description") != null
                        && !data.get("description").equals("")) {
                    synopsis = (String) data.get("description");
                } else {
                    synopsis = title + "——属于您的个性化治疗方案";
                }
            } else {
                if (data.get("description") != null
                        && !data.get("description").equals("")) {
                    synopsis = (String) data.get("description");
                } else {
                    synopsis = title + "——专家教你如何养生";
                }
            }

            // Each of the completion, failure and cancellation callbacks ends in openShareDialog,
            // so the dialog opens whatever happens to the image.
            if (url_picture != null && !url_picture.equals("")) {


                // The image is loaded into a throwaway ImageView; only the callbacks' bitmap is
                // kept.
                ImageLoader imgLoader = ImageLoader.getInstance();
                imgLoader.displayImage(data.get(
                        "templateImagepath").toString(),
                        new ImageView(getApplicationContext()), null,
                        new PersistantImageLoadingListener(new ImageView(this)) {

                            @Override
                            public void onLoadingStarted(String imageUri,
                                    View view) {
                                // The dialog shown here is dismissed by hideProgressDialog in the
                                // later callbacks and again inside openShareDialog.
                                mProgressDialog = Utils
                                        .showProgressDialog(CureCareHomeActivity.this);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                    View view, FailReason failReason) {
                                hideProgressDialog();
                                bitmap = BitmapFactory.decodeResource(
                                        getResources(),
                                        R.drawable.share_tacitly);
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
                                        getResources(),
                                        R.drawable.share_tacitly);
                                openShareDialog();
                            }
                        });
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.share_tacitly);
                openShareDialog();
            }
        }
    }

    /**
     * Finds the row whose ID matches, increments its good, poor or favorite count, records the ID
     * in the matching guard list and sends an evaluate request. Favorites are also saved locally,
     * and the adapter is then refreshed with the edited rows.
     */
    private void uploadToServer(String currentClickedID, CureHomeActivity.USERCLICK userOp) {
        int comp;

        switch (userOp) {
            case GOOD:
                for (HashMap<String, Object> element : data) {
                    // parseLong throws NumberFormatException on a non-numeric tag. Example: tag
                    // "42" against a row ID of 42L gives comp 0 and selects that row.
                    comp = Long.valueOf(Long.parseLong(currentClickedID))
                            .compareTo((Long) element.get("id"));
                    if (comp == 0) {
                        Toast.makeText(this, "你评论了模板，给了好评",
                                Toast.LENGTH_SHORT).show();
                        // Counts start as Strings from setExpertData and are put back as Integers;
                        // parsing through toString handles both. Example: "7" becomes 8, and a
                        // later tap reads "8".
                        int added = Integer.parseInt(element.get("cureGoodAmount")
                                .toString());
                        added++;
                        element.remove("cureGoodAmount");
                        element.put("cureGoodAmount", added);
                        break;
                    }
                }
                // Added even when no row matched, so the guard still blocks a second tap.
                clickedList.add(currentClickedID);
                // evaluateType codes here are "1" good, "2" poor and "3" favorite.
                updateUserOP(currentClickedID, "1");
                break;
            case POOR:
                for (HashMap<String, Object> element : data) {
                    comp = Long.valueOf(Long.parseLong(currentClickedID))
                            .compareTo((Long) element.get("id"));
                    if (comp == 0) {
                        Toast.makeText(this, "你评论了模板，给了差评",
                                Toast.LENGTH_SHORT).show();
                        int added = Integer.parseInt(element.get("curePoorAmount")
                                .toString());
                        added++;
                        element.remove("curePoorAmount");
                        element.put("curePoorAmount", added);
                        break;
                    }
                }
                clickedList.add(currentClickedID);
                updateUserOP(currentClickedID, "2");
                break;
            case FAVORITE:
                for (HashMap<String, Object> element : data) {
                    comp = Long.valueOf(Long.parseLong(currentClickedID))
                            .compareTo((Long) element.get("id"));
                    if (comp == 0) {
                        Toast.makeText(this, "你添加了收藏", Toast.LENGTH_SHORT).show();
                        int added = Integer.parseInt(element
                                .get("cureFavoriteAmount").toString());
                        added++;
                        element.remove("cureFavoriteAmount");
                        element.put("cureFavoriteAmount", added);
                        break;
                    }
                }

                favoriteList.add(currentClickedID);
                updateUserOP(currentClickedID, "3");
                // Builds the local favorite record for the current user and templateType.
                CHCureFavoriteEntity entity = new CHCureFavoriteEntity();
                entity.setCreateDate(new Date());
                // parseInt requires the template ID to fit in an int.
                entity.setTemplateId(Integer.parseInt(currentClickedID));
                entity.setTemplateType(templateType);
                entity.setUsername(GlobalParams.getInstance().getUser()
                        .getAccount());
                // A failed save is only logged; the count change and the server request have
                // already happened.
                try {
                    favoriteService.save(entity);
                } catch (Exception e) {
                    Log.i(tag, "保存失败");
                }
                break;
        }

        // cureDataAdapter is set in initView, so the usual path is refresh, which hands the edited
        // rows back to the adapter on screen.
        if(cureDataAdapter == null)
        {
            cureDataAdapter = new CureDataAdapter(getApplicationContext(), data,
                    templateType, true);
            cureDataAdapter.showShareIcon(true);
            cureDataAdapter.setUpdataInterface(this);
        }else
        {
            cureDataAdapter.refresh(data);
        }
    }

    /**
     * Sends the rating or favorite to the server; the task's result is only logged.
     */
    private void updateUserOP(String templateID, String evaluateType) {
        upTemplateTask = new UpTemplateDataTask();
        upTemplateTask.execute(new BasicNameValuePair("actionType", "Cure2"),
                new BasicNameValuePair("actionCode", "evaluate"),
                new BasicNameValuePair("templateId", templateID),
                new BasicNameValuePair("evaluateType", evaluateType),
                new BasicNameValuePair("templateType", templateType),
                new BasicNameValuePair("userId", GlobalParams.getInstance()
                        .getUser().account),
                new BasicNameValuePair("userPwd", GlobalParams.getInstance()
                        .getUser().pwd));
    }

    /**
     * Stops the grid's pull-to-refresh spinner; safe to call before initView since it checks for
     * null.
     */
    private void releseRefresh()
    {
        if (mPullRefreshGridView != null)
        {
            mPullRefreshGridView.onRefreshComplete();
        }
    }

    /**
     * Fetches the expert list, or the department list when leftOrRight is "1". The constructor
     * runs on the calling thread and shows the progress dialog that onPostExecute dismisses.
     */
    private class GetDataTask extends
            AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
        ActionListView listView;

        /**
         * Opening the dialog here overwrites any dialog already held in mProgressDialog.
         */
        public GetDataTask(ActionListView listView) {
            mProgressDialog = Utils.showProgressDialog(CureCareHomeActivity.this);
            this.listView = listView;
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            // Cancellation is read through the activity's task field, not through this instance.
            if (task.isCancelled()) {
                return null;
            } else {
                List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
                Collections.addAll(args, params);
                return request.getData(args);
            }
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            // flag 0 means success, with mainData holding a JSON array of entities.
            if (!task.isCancelled()) {
                Log.i(tag, result.flag + "");

                if (result.flag == 0)
                {
                    Log.i(tag, result.mainData);
                    // Cleared here and replaced again by setDepartmentData or setExpertData below.
                    data = new ArrayList<HashMap<String, Object>>();
                    Gson gson = new Gson();

                    try
                    {

                        // The tab is read at completion, so switching tabs during the request
                        // parses the reply as the newly chosen tab's type.
                        if (leftOrRight.equals("1"))
                        {
                            final List<CureDepartmentEntity> ret = gson
                                    .fromJson(
                                            result.mainData,
                                            new TypeToken<List<CureDepartmentEntity>>() {}.getType());
                            setDepartmentData(ret, listView);
                            // Posting to a handler stops the list spinner after the current
                            // main-thread work, including the adapter swap, has finished.
                            new mHandler(listView).sendEmptyMessage(0);
                            // Rows are already on screen; the store write is moved to a worker
                            // thread so it does not block the UI.
                            new Thread(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    operator.saveCureDepartmentInfor(
                                            getApplicationContext(), ret);
                                }
                            }).start();

                        }
                        if (leftOrRight.equals("2"))
                        {
                            final List<CureExpertsEntity> ret = gson.fromJson(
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
                        // Only malformed JSON is caught here; the finally block completes the
                        // refresh either way.
                        Log.i(tag, e.getMessage());
                        listView.onRefreshComplete();
                    } finally {
                        listView.onRefreshComplete();
                    }
                }
                else
                {
                    listView.onRefreshComplete();
                }
                // The grid spinner and progress dialog are cleared after every non-cancelled
                // result, success or not.
                releseRefresh();

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }
    }

    /**
     * Sends a rating or favorite; its constructor shows the progress dialog that onPostExecute
     * dismisses.
     */
    private final class UpTemplateDataTask extends
            AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
        UpTemplateDataTask() {
            mProgressDialog = Utils.showProgressDialog(CureCareHomeActivity.this);
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
            Collections.addAll(args, params);
            return request.getData(args);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            // The result is logged only; a failed evaluate leaves the local counts as already
            // changed.
            Log.i(tag, result.getFlag() + "");
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Downloads one template, stores it locally, records it as an offline entry and then launches
     * the intent through idHandler.
     */
    private final class GetTemplateDataTask extends
            AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
        Intent intent;

        GetTemplateDataTask(Intent intent) {
            this.intent = intent;
            mProgressDialog = Utils.showProgressDialog(CureCareHomeActivity.this);
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
            Collections.addAll(args, params);
            // request.getData runs on the background thread because it performs the network call.
            ReturnInfo info = request.getData(args);

            // mainData is stored before flag is checked, on the background thread.
            operator.saveCureTemplateWithJSON(getApplicationContext(),
                    info.mainData, GlobalParams.getInstance().getDoctorUid());
            return info;
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            // On failure the user sees a toast, the dialog is closed and no screen is opened.
            if (result.flag != 0) {
                Toast.makeText(getApplicationContext(), "获取数据失败",
                        Toast.LENGTH_SHORT).show();
                hideLoading();
                return;
            }

            // Saves the template ID with a type chosen by the current tab; a leftOrRight outside
            // "1" and "2" leaves the type unset.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CHOfflineHealthCureCenterEntity healthCureCenterEntity = new CHOfflineHealthCureCenterEntity();
                    if (leftOrRight.equals("1")) {
                        healthCureCenterEntity
                                .setType("cure_dapartment");
                    }
                    if (leftOrRight.equals("2")) {
                        healthCureCenterEntity
                                .setType("cure_expert");
                    }
                    // Long.valueOf throws NumberFormatException if the global template ID is not
                    // numeric.
                    healthCureCenterEntity.setTemplateId(Long
                            .valueOf(GlobalParams.getInstance().getTemplateID()));
                    operator.saveOfflineHealthCureCenterInfor(
                            getApplicationContext(), healthCureCenterEntity);
                }
            }).start();

            // Sends the intent to idHandler, which dismisses the dialog and starts the activity on
            // the main thread.
            idHandler.obtainMessage(0, intent).sendToTarget();
        }
    }

    /**
     * Hides the keyboard, searches stored experts with the typed text and marks a search as active
     * so clearing the box restores the list.
     */
    private class KeyWordSearch implements OnClickListener {
        @Override
        public void onClick(View v) {
            inputManager.hideSoftInputFromWindow(mEtSearchContext
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // An empty box gives an empty keyword, which searchLocalDatabase passes to the store
            // unchanged.
            keyword = mEtSearchContext.getText().toString();
            searchLocalDatabase();

            // Set after the search, so the afterTextChanged handler does not reset during it.
            resetSearch = true;

        }
    }

    /**
     * Switches to the department grid without reloading it, since the grid keeps its departments
     * across tab changes.
     */
    private class SearchDaparts implements OnClickListener {
        @Override
        public void onClick(View v) {
            TabTag = false;
            // If a search was active, afterTextChanged runs resetList here while leftOrRight still
            // holds the old tab.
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
     * Switches to the expert list and fills it through initAdapter, from the local store or the
     * server.
     */
    private class SearchExpers implements OnClickListener {
        @Override
        public void onClick(View v) {
            TabTag = true;
            mEtSearchContext.setText("");
            keyword = "";
            setTextColor(mTVExpert, mTVDepart);
            setTextbgColor(prj_depart_tab_line2, prj_depart_tab_line);
            leftOrRight = "2";
            mPullRefreshGridView.setVisibility(View.GONE);
            listViewExpert.setVisibility(View.VISIBLE);
            // leftOrRight is set before this call because initAdapter picks its branch from it.
            initAdapter(listViewExpert);
        }
    }

    /**
     * Opens the favorites screen filtered by this screen's templateType.
     */
    private class AddFavorite implements OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(),
                    CureFavoriteListActivity.class);
            intent.putExtra("templateType", templateType);
            startActivity(intent);
        }
    }

    /**
     * Reacts only to a view with id imageview, showing a toast; other clicks are ignored.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.imageview)
        {
            Toast.makeText(this, "click the departImg .... ",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called back by CureDataAdapter through setUpdataInterface to open a doctor's detail page;
     * "-1" is passed as the detail ID while the doctor ID travels as doctorUid.
     */
    @Override
    public void update(Context ctx, String doctorName, String hospitalName,
            String doctorId)
    {
        Intent intent = new Intent(getApplicationContext(),
                ExpertDetailPageActivity.class);
        intent.putExtra("doctorName", doctorName);
        // A fixed "-1" detail ID goes along with the doctor's ID.
        intent.putExtra("doctorDetaiId", "-1");
        intent.putExtra("doctorUid", doctorId);
        startActivity(intent);
    }

    /**
     * Packs the share fields into a ShareContent for the base class; call it only after the share
     * branch of onClick has set templateId, title, synopsis, url_picture and bitmap.
     */
    private void shareCommonality()
    {
        // The shared link is a fixed page address with the template ID appended.
        url = "https://portal.example/smart/public/hospital/template/index.jsf?templateId="
                + templateId;
        myContext = getApplicationContext();
        myActivity = this;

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
     * Opens the share dialog pinned to the bottom of the screen at full display width.
     */
    private void openShareDialog()
    {
        hideProgressDialog();
        shareCommonality();
        mDialog = new ShareDialog(CureCareHomeActivity.this, R.style.dialogTheme,
                1);
        // Gravity can be set before show, but the width below is applied after show, once the
        // window has its attributes.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Display.getWidth is deprecated, which the class-level annotation suppresses.
        lp.width = display.getWidth();
        mDialog.getWindow().setAttributes(lp);
    }

    /**
     * Downloads the whole resource at url into memory in 1024-byte chunks and decodes it; returns
     * null on IOException or when the bytes are not a decodable image. It blocks on network I/O,
     * so it must not run on the main thread.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            // The output stream writes into this in-memory buffer, which is read back with
            // toByteArray.
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);

            // Copy the downloaded bytes into the in-memory buffer
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // Without this flush, the last chunk shorter than 1024 bytes could stay in out's
            // buffer and be missing from toByteArray.
            out.flush();
            byte[] data = dataStream.toByteArray();
            // decodeByteArray returns null rather than throwing when the data is not an image.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Requests the department list for templateType, turns each JSON object into a
     * CureTEMPDepartment, stores the list and shows it. Every outcome completes the grid refresh
     * and hides the loading dialog.
     */
    private void loadData()
    {
        showLoading();

        mAsyncHttpClient.post(CureCareHomeActivity.this,
                NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.GetCureDepartmentList(templateType),
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class)
                {

                    @Override
                    protected void onSuccess(int flag, ReturnInfo ret)
                    {
                        super.onSuccess(flag, ret);
                        // A success flag with an empty body is treated as a failure and logged.
                        if (ret.flag == 0 && !ret.mainData.equals(""))
                        {
                            try
                            {
                                Gson gson = new Gson();
                                // Each element is parsed separately so every department can be
                                // tagged with templateType before it is saved.
                                JSONArray arr = new JSONArray(ret.mainData);
                                departments = new ArrayList<CureTEMPDepartment>();
                                for (int i = 0; i < arr.length(); i++)
                                {
                                    String mObjString = arr.getJSONObject(i)
                                            .toString();
                                    CureTEMPDepartment de = gson.fromJson(mObjString,CureTEMPDepartment.class);
                                    // The tag lets loadDepart find these rows later through
                                    // mDao.getCureDepart(templateType).
                                    de.setTemplateType(templateType);
                                    departments.add(de);
                                }
                                // Saved before setAdDepartments appends placeholders to the same
                                // list, so the placeholders are not stored.
                                mDao.saveCureDepart(departments);
                                setAdDepartments(departments);
                            }
                            catch (Exception e)
                            {
                                // Any parse or save error is printed and the grid keeps its
                                // previous contents.
                                e.printStackTrace();
                            }
                            finally
                            {
                                mPullRefreshGridView.onRefreshComplete();
                            }
                        }
                        else
                        {
                            Log.v("json-error", ret.flag + "------"
                                    + ret.errorInfo);
                            mPullRefreshGridView.onRefreshComplete();
                        }
                        // Called after both branches so the dialog closes on every server reply.
                        hideLoading();
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String msg)
                    {
                        super.onErrorCodeError(errorCode, msg);
                        mPullRefreshGridView.onRefreshComplete();
                        hideLoading();
                    }

                    @Override
                    public void onHttpError(int errorNo, String strMsg)
                    {
                        super.onHttpError(errorNo, strMsg);
                        mPullRefreshGridView.onRefreshComplete();
                        hideLoading();
                    }
                });
    }

    /**
     * Binds an empty adapter so setAdDepartments can refresh it without a null check.
     */
    private void initDepartAdapter()
    {
        mDepartmentAdapter = new AdCureDepartmentAdapter(this,
                new ArrayList<CureTEMPDepartment>());
        mDepartView.setAdapter(mDepartmentAdapter);
    }

    /**
     * Appends placeholders to the passed list itself, so the departments field also grows, then
     * refreshes the grid adapter with it.
     */
    private void setAdDepartments(List<CureTEMPDepartment> departments)
    {
        // Pad with placeholder entries so the last grid row of three is full
        int size = departments.size();
        // Example: 7 departments give 7 % 3 = 1, so 3 - 1 = 2 placeholders are added and 9 cells
        // result; 6 departments give 0 and none are added.
        int diss = size % 3;
        if (diss != 0)
        {
            diss = 3 - diss;
        }
        for (int i = 0; i < diss; i++)
        {
            CureTEMPDepartment department2 = new CureTEMPDepartment();
            // Placeholders carry the literal string "null" as name, which the grid click listener
            // passes on unchanged.
            department2.setDepartName("null");
            departments.add(department2);
        }

        mDepartmentAdapter.refresh(departments);
    }

    /**
     * Handler bound to one list that only completes that list's pull-to-refresh when a message
     * arrives.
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
            // Runs on the thread that created the handler, the main thread in GetDataTask's
            // onPostExecute.
            listView.onRefreshComplete();
        };
    };

    /**
     * Replaces any dialog reference already held in mProgressDialog.
     */
    private void showLoading()
    {
        mProgressDialog = Utils.showProgressDialog(this);
    }

    /**
     * Clears the field after dismissing so repeated calls do nothing.
     */
    private void hideLoading()
    {
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
