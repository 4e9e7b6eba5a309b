/*
 * Shows a searchable list of topic entries for one category, chosen by an integer type from the
 * launching intent, and opens TemplateListActivity for a tapped entry. On create, the activity
 * reads the intent, sets the title, top-bar colour and search box by type, picks a request id,
 * then calls loadData(). loadData() first tries rows cached through AssessDao and falls back to a
 * network post built by RequestParamsHelper. The response is parsed into mDataList, saved back to
 * the cache when no keyword was used, and handed to SearchResultAdapter. Typing in the search box
 * filters mDataList locally, and pull-to-refresh sets the refresh flag so the cache is cleared and
 * refilled.
 */
package com.rendatia.pathfinder.activity.treemodel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.model.target.TargetFkjbSearchEntity;
import com.rendatia.pathfinder.model.treemodel.TreeModelParamHelper;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.widget.XPullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener (onRefresh, onLoadMore) and item-click listener, so
 * list gestures land in the methods below.
 */
public class BaseTemplateTopicListActivity extends BaseActivity implements
        XPullToRefreshListView.IXListViewListener, AdapterView.OnItemClickListener {

    public static final String TITLE_KEY = "title_key";

    public static final String TYPE_KEY = "targetfkjbactivity_type_key";

    public static final String DEPARTMENT_KEY = "department_key";

    public static final String SEARCH_KEY = "search_key";

    public static final String SEARCH_TEXT_HINT = "search_text_hint";

    public static final String REFRESH_KEYWORD = "__refresh_keyword";

    // 儿科
    public static final int TYPE_CHILD = 4;

    // 女人
    public static final int TYPE_WOMAN = 3;

    // 备孕
    public static final int TYPE_BEIYUN = 0;

    // 孕期
    public static final int TYPE_YUNQI = 1;

    // 产后
    public static final int TYPE_CHANHOU = 2;

    /**
     * TYPE_DM is the only type whose request id and request parameters come from the search key
     * instead of a fixed value.
     */
    public static final int TYPE_DM = 5;

    /**
     * Local cache for the list. getFkjbForType and getFkjbCureForType read it in loadData(); the
     * response handler clears it on refresh and saves parsed rows into it when the request had no
     * keyword.
     */
    protected AssessDao operator = new AssessDao(getHelper());

    protected LinearLayout titleBackLayout;
    protected TextView titleTV;
    protected XPullToRefreshListView mListView;

    private EditText mEtSearchContext;
    private ImageView mLLSearchBtn;
    private ImageView mIVClear;
    /**
     * Chosen by type in initViews() and passed on as the "topbarcolors" extra, so the opened
     * TemplateListActivity can match this screen's colours. It stays null for types the switch
     * does not list.
     */
    private TopBarColors topBarColors;

    /**
     * Read from SEARCH_KEY. For TYPE_DM it becomes the request id and the request keyword. For
     * types 10 and 11 a non-empty value hides the search bar and queries by that key directly.
     */
    private String searchKey;
    private String title;
    private String searchTextHint;

    // 0:备孕、1:孕期、2:产后、3:女人、4:儿科、5:DM
    protected int type = -1;

    /**
     * Written by loadpregnancyId() from the "pregnancyId" field of the response; an empty string
     * if the field is absent.
     */
    private String pregnancyId;

    /**
     * Full, unfiltered result set for the current type. Local searches filter this list while the
     * adapter shows the filtered copy, so clearing a search can fall back to the complete data.
     */
    protected List<TargetFkjbSearchEntity> mDataList = new ArrayList<TargetFkjbSearchEntity>();

    protected String departmentName = "";
    /**
     * Set by setRequestId() from the type and passed both to the request builders and to
     * TemplateListActivity as "request_id". Types missing from that switch leave it null.
     */
    private String requestId;

    /**
     * Created on the thread that builds the activity, so messages sent from the network callback
     * run loadData() there. The message content is ignored.
     */
    private Handler pregnancyIdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadData();
        }
    };

    protected AsyncHttpClient mAsyncHttpClient;
    protected SearchResultAdapter srAdapter;

    /**
     * The order matters. The intent must be read before initViews() and setRequestId() switch on
     * type, and requestId must exist before loadData() builds request parameters from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_fkjb);
        mAsyncHttpClient = new AsyncHttpClient();

        getIntentInfo();
        initViews();
        setRequestId();
        loadData();
    }

    /**
     * type and title are taken from the intent only while they are still unset (-1 and empty). A
     * value assigned earlier is kept, and a missing TYPE_KEY leaves type at -1.
     */
    private void getIntentInfo() {
        if (type == -1) {
            type = getIntent().getIntExtra(TYPE_KEY, -1);
        }
        searchTextHint = getIntent().getStringExtra(SEARCH_TEXT_HINT);
        departmentName = getIntent().getStringExtra(DEPARTMENT_KEY);
        searchKey = getIntent().getStringExtra(SEARCH_KEY);

        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra(TITLE_KEY);
        }
    }

    /**
     * Binds the header views and list, and installs an initially empty adapter. Pull-to-load-more
     * starts disabled.
     */
    private void initViews() {
        titleBackLayout = (LinearLayout) findViewById(R.id.prj_top_back);
        titleTV = (TextView) findViewById(R.id.prj_top_text);
        mListView = (XPullToRefreshListView) findViewById(R.id.target_fkjb_list);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);
        // The adapter starts with its own empty list rather than mDataList; data reaches it only
        // through refresh(), search() or appendData().
        srAdapter = new SearchResultAdapter(new ArrayList<TargetFkjbSearchEntity>());
        mListView.setAdapter(srAdapter);
        mListView.setOnItemClickListener(this);

        titleBackLayout.setVisibility(View.VISIBLE);
        // With type -1 (no TYPE_KEY extra), no title, colour or search-box listener is set up.
        // loadData() then matches no case, so nothing is loaded.
        if (type != -1) {
            // Type is also published to the shared TreeModelParamHelper singleton so other screens
            // reading it see the current category.
            TreeModelParamHelper.getInstance().setType(type);
            switch (type) {
                case TYPE_BEIYUN:
                    titleTV.setText(R.string.target_fkjb_title);
                    topBarColors = TopBarColors.LIGHT_PURPLE;
                    break;
                case TYPE_YUNQI:
                    titleTV.setText("产科疾病");
                    topBarColors = TopBarColors.LIGHT_PURPLE;
                    break;
                case TYPE_CHANHOU:
                    titleTV.setText("产科疾病");
                    topBarColors = TopBarColors.LIGHT_PURPLE;
                    break;
                case TYPE_WOMAN:
                    titleTV.setText(R.string.target_fkjb_title);
                    topBarColors = TopBarColors.PURPLE;
                    break;
                case TYPE_CHILD:
                    titleTV.setText("儿科疾病");
                    topBarColors = TopBarColors.ORANGE;
                    break;
                case TYPE_DM:
                    titleTV.setText("糖尿病保健");
                    topBarColors = TopBarColors.BLUE;
                    break;

                // Types 10 and 11 have no named constant but get their own titles and the default
                // colour. These two also use departmentName and the cure-template cache in
                // loadData().
                case 10:
                    titleTV.setText("养生保健");
                    topBarColors = TopBarColors.DEFAULT;
                    break;
                case 11:
                    titleTV.setText("诊后指导");
                    topBarColors = TopBarColors.DEFAULT;
                    break;
                default:
                    break;
            }
            setTopBarColor(topBarColors);
            // A non-empty TITLE_KEY extra always wins over the type-based title set in the switch
            // above.
            if (title != null && !title.equals("")) {
                titleTV.setText(title);
            }
            mEtSearchContext = (EditText) findViewById(R.id.prj_search_keyword);
            if (!TextUtils.isEmpty(searchTextHint)) {
                mEtSearchContext.setHint(searchTextHint);
            } else {
                mEtSearchContext.setHint("搜索疾病名称");
            }
            mLLSearchBtn = (ImageView) findViewById(R.id.prj_search_button);
            mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
            // The search box filters as the user types. Each edit that leaves text runs a local
            // search over mDataList, while emptying the box reloads the full list.
            mEtSearchContext.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // count is the number of characters just inserted, so the clear icon appears
                    // on any insertion. Deletions do not hide it; only an empty box does, in
                    // afterTextChanged.
                    if (count > 0) {
                        mIVClear.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty box calls loadData(), which may go back to cache or network,
                    // instead of just restoring mDataList into the adapter.
                    if (s.toString().equals("")) {
                        loadData();
                        mIVClear.setVisibility(View.GONE);
                    } else {
                        searchByKeyword(s.toString());
                    }
                }
            });

            // Empties the box, which also fires afterTextChanged above, then hides the icon and
            // reloads.
            mIVClear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mEtSearchContext.setText("");
                    mIVClear.setVisibility(View.GONE);
                    loadData();
                }
            });

            // The search button runs the same local filter as typing and ignores an empty box.
            mLLSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String keyword = mEtSearchContext.getText().toString();
                    if (keyword != null && !keyword.equals("")) {
                        searchByKeyword(keyword);
                    }
                }
            });
        }

    }


    /**
     * Filters mDataList, not what the adapter shows, so each keyword is applied to the full set.
     * With names "A", "AB", "C", typing "A" then "AB" gives two rows and then one.
     */
    private void searchByKeyword(String keyword) {
        srAdapter.search(keyword, mDataList);
    }

    /**
     * Replaces mDataList with the given list (it does not add to it) and shows that list in the
     * adapter. It is used for rows read from the local cache.
     */
    public void appendData(List<TargetFkjbSearchEntity> newData) {
        mDataList = newData;
        srAdapter.refresh(newData);
    }

    /**
     * 获取提交查询的孕ID,必须参数
     */
    protected void loadpregnancyId() {
        // Shows a progress dialog and posts the pregnancy-id request. Each outcome (success, error
        // code, HTTP error) dismisses the dialog and nulls the field so it is not dismissed twice.
        mProgressDialog = Utils.showProgressDialog(this);
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getPregnancyId(),
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {

                        super.onSuccess(statusCode, response);
                        System.out.print(response.mainData);
                        try {
                            // mainData is expected to be a JSON object. On a parse failure
                            // pregnancyId keeps its old value, but the dialog is still dismissed
                            // and loadData() still triggered.
                            JSONObject obj = new JSONObject(response.getMainData());
                            pregnancyId = obj.optString("pregnancyId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        // loadData() runs only after a successful response, through the handler.
                        // On either error path the list is not loaded.
                        pregnancyIdHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                });
    }

    /**
     * Set by onRefresh() to skip the cache and make the response handler clear cached rows and
     * start mDataList afresh. Only a successful parse resets it to false.
     */
    protected boolean refresh = false;

    /**
     * 根据不同类型，从数据库中获取数据，没有缓存时从网络请求
     */
    protected void loadData() {
        // requestId may still be empty if type changed after onCreate, so it is recomputed before
        // any request is built.
        if (TextUtils.isEmpty(requestId)) {
            setRequestId();
        }
        // Every listed branch follows the same rule: when not refreshing, use cached rows if there
        // are any; otherwise request from the network. Unlisted types load nothing.
        switch (type) {
            // Type -5 has no named constant. It reads the same per-type cache as the listed
            // categories, and its response is parsed as a bare JSON array.
            case -5: {
                if (!refresh) {
                    List<TargetFkjbSearchEntity> mList = operator
                            .getFkjbForType(this, type);
                    if (mList == null || mList.size() <= 0) {
                        loadData("");
                    } else {
                        appendData(mList);
                    }
                } else {
                    loadData("");
                }
            }
            break;
            case TYPE_CHILD:
            case TYPE_BEIYUN:
            case TYPE_YUNQI:
            case TYPE_CHANHOU:
            case TYPE_WOMAN: {
                if (!refresh) {
                    List<TargetFkjbSearchEntity> mList = operator
                            .getFkjbForType(this, type);
                    if (mList == null || mList.size() <= 0) {
                        loadData("");
                    } else {
                        appendData(mList);
                    }
                } else {
                    loadData("");
                }
            }
            break;
            // DM requests with searchKey, not an empty keyword, so its cache-miss and refresh
            // requests carry the key from the intent.
            case TYPE_DM:
                if (!refresh) {
                    List<TargetFkjbSearchEntity> mList = operator
                            .getFkjbForType(this, type);
                    if (mList == null || mList.size() <= 0) {
                        loadData(searchKey);
                    } else {
                        appendData(mList);
                    }
                } else {
                    loadData(searchKey);
                }
                break;
            case 10:
            case 11: {
                // A search key from the intent turns the screen into a fixed result list: the
                // search bar is hidden and the cache is not consulted. Otherwise the
                // department-scoped cure cache is used.
                if (!TextUtils.isEmpty(searchKey)) {
                    findViewById(R.id.prj_search_bar_layout).setVisibility(
                            View.GONE);
                    loadData(searchKey);
                } else {
                    if (!refresh) {
                        List<TargetFkjbSearchEntity> mCureList = operator
                                .getFkjbCureForType(this, type, departmentName);
                        if (mCureList == null || mCureList.size() <= 0) {
                            loadData("");
                        } else {
                            appendData(mCureList);
                        }
                    } else {
                        loadData("");
                    }
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * Maps type to the request id string sent to the server. DM reuses searchKey, so it is null
     * when the intent had none.
     */
    private void setRequestId() {
        switch (type) {
            case TYPE_CHILD: {
                // 儿科八大requestId
                requestId = "153253,153292";
            }
            break;
            case TYPE_BEIYUN: {
                // 备孕八大requestId
                requestId = "153250,153253,153290";
            }
            break;
            case TYPE_WOMAN: {
                // 妇科八大requestId
                requestId = "153250,153253,153290";
            }
            break;
            case TYPE_YUNQI: {
                // 孕期八大requestId
                requestId = "153290,153253#153291,153253";
            }
            break;
            case TYPE_CHANHOU: {
                // 产后八大requestId
                requestId = "153290,153253#153291,153253";
            }
            break;
            case TYPE_DM: {
                requestId = searchKey;
                break;
            }

            case 10:
                requestId = "153251";
                break;
            case 11:
                requestId = "153253";
                break;

            default:
                break;
        }

    }

    /**
     * Request parameters, built once and then reused.
     */
    protected RequestParams rp;

    /**
     * 根据关键字查询请求数据
     *
     * @param keywords
     */
    protected void loadData(String keywords) {
        // The parameters are built only on the first call, while rp is null. Later calls,
        // including refreshes and calls with a different keyword, post the same object again.
        if (rp == null) {
            switch (type) {
                case TYPE_CHILD: {//儿科
                    rp = RequestParamsHelper.getTargetTemplateGroupList(requestId);
                }
                break;
                case TYPE_BEIYUN: {//备孕
                    rp = RequestParamsHelper.getTargetTemplateGroupList(requestId);
                }
                break;
                case TYPE_WOMAN: {//女人
                    rp = RequestParamsHelper.getTargetTemplateGroupList(requestId);
                }
                break;
                case TYPE_YUNQI: {//孕期
                    rp = RequestParamsHelper
                            .getTargetTemplateGroupList(requestId);
                }
                break;
                case TYPE_CHANHOU: {//产后
                    rp = RequestParamsHelper.getTargetTemplateGroupList(requestId);
                }
                break;
                case TYPE_DM: {//DM
                    // For DM the keyword itself is the request parameter; requestId is not used.
                    rp = RequestParamsHelper.getDMysbj(keywords);
                }
                break;
                case 10: {
                    rp = RequestParamsHelper.getCureTemplateList(
                            departmentName, "", 0L, 200L, requestId, keywords);
                }
                break;
                case 11: {
                    rp = RequestParamsHelper.getCureHealthTemplateGroupList(
                            requestId, keywords, departmentName);
                }
                break;
                default:
                    break;
            }
        }

        // Only keyword-free requests are written to the cache, so a filtered result never replaces
        // the full cached list for the type.
        final boolean shouldCache = TextUtils.isEmpty(keywords);
        showProgressDialog();
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, rp,
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);

                        // On refresh the list starts empty. Otherwise parsed rows are appended to
                        // whatever mDataList already holds, including cached rows placed there by
                        // appendData().
                        if (mDataList == null || refresh) {
                            mDataList = new ArrayList<TargetFkjbSearchEntity>();
                        }

                        try {
                            // The response layout depends on type. Types 11, 10 and DM expect an
                            // object with a "data" array; -5 and the remaining types expect
                            // mainData to be a bare array. A mismatch throws JSONException and
                            // skips the adapter update.
                            if (type == 11) {
                                if (refresh) {
                                    operator.clearFkjbCureForType(
                                            BaseTemplateTopicListActivity.this,
                                            type, departmentName);
                                }

                                JSONObject obj = new JSONObject(response.mainData);
                                // A zero total shows a toast and returns early. In that case the
                                // adapter is not refreshed and refresh is not reset, though the
                                // dialog is hidden.
                                int total = obj.getInt("total");
                                if (total == 0) {
                                    Toast.makeText(getApplicationContext(),
                                            "未搜索到相关内容，请重新搜索", Toast.LENGTH_SHORT).show();
                                    hideProgressDialog();
                                    return;
                                }

                                JSONArray arr = obj.getJSONArray("data");
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject thisObject = arr.getJSONObject(i);
                                    TargetFkjbSearchEntity entity = new TargetFkjbSearchEntity();
                                    entity.setType(type);
                                    entity.setDepart(departmentName);
                                    entity.setName(thisObject
                                            .getString("templateName"));
                                    mDataList.add(entity);
                                }

                                // Cure-type rows are saved through saveFkjbForCureType, and their
                                // entities carry departmentName so the cache can be read back per
                                // department.
                                if (shouldCache) {
                                    operator.saveFkjbForCureType(
                                            BaseTemplateTopicListActivity.this,
                                            mDataList);
                                }
                            } else if (type == 10) {
                                if (refresh) {
                                    operator.clearFkjbCureForType(
                                            BaseTemplateTopicListActivity.this,
                                            type, departmentName);
                                }

                                JSONObject obj = new JSONObject(response.mainData);
                                JSONArray arr = obj.getJSONArray("data");
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject thisObject = arr.getJSONObject(i);
                                    TargetFkjbSearchEntity entity = new TargetFkjbSearchEntity();
                                    entity.setType(type);
                                    entity.setDepart(departmentName);
                                    entity.setName(thisObject.getString("name"));
                                    entity.setUuid(thisObject.getString("rootNodeUuid"));
                                    mDataList.add(entity);
                                }

                                if (shouldCache) {
                                    operator.saveFkjbForCureType(
                                            BaseTemplateTopicListActivity.this,
                                            mDataList);
                                }
                            } else if (type == -5) {
                                if (refresh) {
                                    operator.clearFkjbForType(
                                            BaseTemplateTopicListActivity.this,
                                            type);
                                }

                                // For type -5 the row id is also stored, read from the "id" field
                                // as a long.
                                JSONArray arr = new JSONArray(response.mainData);
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject thisObject = arr.getJSONObject(i);
                                    TargetFkjbSearchEntity entity = new TargetFkjbSearchEntity();
                                    entity.setType(type);
                                    entity.setDepart(departmentName);
                                    entity.setName(thisObject.getString("name"));
                                    entity.setUuid(thisObject
                                            .getString("rootNodeUuid"));
                                    entity.setId(thisObject.getLong("id"));
                                    mDataList.add(entity);
                                }

                                if (shouldCache) {
                                    operator.saveFkjbForType(
                                            BaseTemplateTopicListActivity.this,
                                            mDataList);
                                }
                            } else if (type == TYPE_DM) {
                                if (refresh) {
                                    operator.clearFkjbCureForType(
                                            BaseTemplateTopicListActivity.this,
                                            type, departmentName);
                                }

                                JSONObject obj = new JSONObject(response.mainData);
                                JSONArray arr = obj.getJSONArray("data");
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject thisObject = arr.getJSONObject(i);
                                    TargetFkjbSearchEntity entity = new TargetFkjbSearchEntity();
                                    entity.setType(type);
                                    entity.setDepart(departmentName);
                                    entity.setName(thisObject
                                            .getString("name"));
                                    entity.setUuid(thisObject.getString("rootNodeUuid"));
                                    mDataList.add(entity);
                                }
                                if (shouldCache) {
                                    operator.saveFkjbForCureType(
                                            BaseTemplateTopicListActivity.this,
                                            mDataList);
                                }
                            } else {
                                if (refresh) {
                                    operator.clearFkjbForType(
                                            BaseTemplateTopicListActivity.this,
                                            type);
                                }

                                // The default branch covers the five category types. Rows here
                                // take their uuid from "uuid" (not "rootNodeUuid") and carry a
                                // classify value but no department.
                                JSONArray arr = new JSONArray(response.mainData);
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject thisObject = arr.getJSONObject(i);
                                    TargetFkjbSearchEntity entity = new TargetFkjbSearchEntity();
                                    entity.setType(type);
                                    entity.setName(thisObject.getString("name"));
                                    entity.setClassify(thisObject
                                            .getString("classify"));
                                    entity.setUuid(thisObject.getString("uuid"));
                                    mDataList.add(entity);
                                }

                                if (shouldCache) {
                                    operator.saveFkjbForType(
                                            BaseTemplateTopicListActivity.this,
                                            mDataList);
                                }
                            }

                            // refresh() already notifies the adapter, so the extra notify only
                            // redraws once more. The adapter now shares the mDataList object
                            // itself.
                            srAdapter.refresh(mDataList);
                            srAdapter.notifyDataSetChanged();

                            // A page of fewer than 10 rows keeps load-more disabled; for example,
                            // 7 parsed rows leave it off.
                            if (mDataList.size() < 10) {
                                mListView.setPullLoadEnable(false);
                            }

                            // Reached only after a full parse. A JSONException skips this line, so
                            // the next load still behaves as a refresh.
                            refresh = false;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        hideProgressDialog();
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        hideProgressDialog();
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        hideProgressDialog();
                    }
                });
    }

    @Override
    public String getFeedbackTitle() {
        return null;
    }

    /**
     * Forces loadData() past the cache. onLoad() runs as soon as the request is queued, so the
     * pull indicator closes before the response arrives.
     */
    @Override
    public void onRefresh() {
        refresh = true;
        loadData();
        onLoad();
    }

    /**
     * Requests again with an empty keyword through the cached rp. Without refresh set, the parsed
     * rows are added to mDataList.
     */
    @Override
    public void onLoadMore() {
        loadData("");
        onLoad();
    }

    /**
     * Stops both the header and footer indicators and stamps the current local time as the last
     * refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("" + new Date().toLocaleString());
    }

    /**
     * Adapter rows are offset by one from list positions; a tap at position 3 opens adapter item
     * 2. The entity name goes out as "disease_key", together with the department, request id, type
     * and colours.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position 0 is the list header
        if (position != 0) {
            TargetFkjbSearchEntity entity = (TargetFkjbSearchEntity) srAdapter
                    .getItem(position - 1);
            entity.getUuid();
            String disease = entity.getName();

            Intent intent = new Intent();
            intent.putExtra("depart", departmentName);
            intent.putExtra("disease_key", disease);
            intent.putExtra("request_id", requestId);
            intent.putExtra("from_type", type);
            intent.putExtra("topbarcolors", topBarColors);
            intent.setClass(this.getApplicationContext(),
                    TemplateListActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Holds the list that is currently shown, which is either mDataList or a filtered copy of it.
     * refresh() swaps that reference, so callers pass whole lists rather than edit this one in
     * place.
     */
    public class SearchResultAdapter extends BaseAdapter {

        private List<TargetFkjbSearchEntity> mAdapterDataList = new ArrayList<TargetFkjbSearchEntity>();

        /**
         * Keeps the given list itself, not a copy.
         */
        public SearchResultAdapter(List<TargetFkjbSearchEntity> mDataList) {
            mAdapterDataList = mDataList;
        }

        /**
         * Recycles the row view when one is supplied and inflates target_fkjb_adapter otherwise.
         * Only the title is set; the "" prefix turns a null name into the text "null" instead of
         * failing.
         */
        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            if (contentView == null) {
                contentView = LayoutInflater.from(
                        BaseTemplateTopicListActivity.this).inflate(
                        R.layout.target_fkjb_adapter, null);
            }

            ImageView view = (ImageView) contentView
                    .findViewById(R.id.target_fkjb_adapter_icon);
            TextView titleTV = (TextView) contentView
                    .findViewById(R.id.target_fkjb_adapter_title);

            TargetFkjbSearchEntity entity = mAdapterDataList.get(position);
            titleTV.setText("" + entity.getName());

            entity.getUuid();
            entity.getName();
            return contentView;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so refresh(null) shows an empty list instead of
            // failing here.
            return mAdapterDataList == null ? 0 : mAdapterDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAdapterDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so list ids cannot tell rows apart; onItemClick uses the
            // position instead.
            return 0;
        }

        /**
         * A case-sensitive substring match on each entity's name, building a new list and leaving
         * searchList unchanged. For example, keyword "B" against "AB" and "BC" keeps both rows.
         */
        public void search(String keyword, List<TargetFkjbSearchEntity> searchList) {
            List<TargetFkjbSearchEntity> res = new ArrayList<>();
            for (TargetFkjbSearchEntity entity : searchList) {
                if (entity.getName().contains(keyword)) {
                    res.add(entity);
                }
            }
            // An empty result still goes through refresh(), so the list is cleared as well as the
            // toast being shown.
            if (res == null || res.size() < 1) {
                Toast.makeText(getApplicationContext(), "未搜索到相关内容，请重新搜索",
                        Toast.LENGTH_SHORT).show();
            }

            refresh(res);
        }

        /**
         * Replaces the shown list with the given one and redraws.
         */
        public void refresh(List<TargetFkjbSearchEntity> mAdapterDataList) {
            this.mAdapterDataList = mAdapterDataList;
            notifyDataSetChanged();
        }

    }

}
