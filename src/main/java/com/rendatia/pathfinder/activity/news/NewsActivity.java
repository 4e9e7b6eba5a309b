/*
 * Shows a list of health news for one of five topic tabs, or for a typed search keyword, with
 * pull-to-refresh and a tap that opens a news item. onCreate builds the pull-to-refresh list and
 * its NewsAdapter, starts loading the "新闻" topic, then wires the tab, search and clear-text
 * listeners. Every load goes through loadWebData, which posts the topic and keyword and, on
 * success, turns the JSON rows into News objects. It saves those rows on a background thread and
 * swaps them into the adapter. The shared field flag records the selected tab so a pull-to-refresh
 * reloads that same topic.
 */
package com.rendatia.pathfinder.activity.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.NewsAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.news.dao.NewsOperator;
import com.rendatia.pathfinder.model.news.entity.News;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 健康播报界面
 */
@SuppressLint("ResourceAsColor")
public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private View footView;
    private PullToRefreshListView listView;
    private GeneralSimpleAdapter adapter;
    private List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread; any message, whatever its what value, ends the list's refresh animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };
    /**
     * 数据库操作对象
     */
    private NewsOperator operator = new NewsOperator(getHelper());
    /**
     * The adapter is built around newsList, but appendNewData replaces the newsList reference on
     * each successful load and hands the new list to refresh.
     */
    private NewsAdapter mNewsAdapter;
    private List<News> newsList = new ArrayList<News>();
    private TextView mTVHotTopic;
    private TextView mTVWomanTopic;
    private TextView mTVChildTopic;
    private TextView mTVOthersTopic;
    private TextView mTVHospitalTopic;

    /**
     * Underline views for the five tabs, in the same order as the topic TextViews above; the
     * selected tab's underline gets the selected background.
     */
    private TextView prj_depart_tab_line;
    private TextView prj_depart_tab_line2;
    private TextView prj_depart_tab_line3;
    private TextView prj_depart_tab_line4;
    private TextView prj_depart_tab_line5;

    private TextView titleView;
    private EditText mSearchKeyWords;
    private ImageView mSearchBtn;

    private AsyncHttpClient mAsyncHttpClient;
    /**
     * Index of the selected topic tab, from 0 (hot) to 4 (hospital), set only by the tab click
     * handlers and read by the refresh callback; a search leaves it unchanged.
     */
    private int flag = 0;
    private ImageView mIVClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.news);
        mAsyncHttpClient = new AsyncHttpClient();
        initFootView();
        // Must run before initAdapter, because initAdapter calls setAdapter on the listView found
        // here.
        initPullToRefreshListView();
        initAdapter();
        initEndListener();
        // The request is asynchronous, so its callbacks run later and only touch listView and
        // newsList, which already exist at this point.
        loadData("新闻", "");
        init();
        isShowGuide();
    }

    /**
     * The guide is keyed by the class's simple name; when guideCheck returns true the dialog is
     * shown with the news background and hideGuideCheck is called with the same key.
     */
    private void isShowGuide() {
        String who = NewsActivity.class.getSimpleName();
        if (SharedPreferencesUtils.guideCheck(NewsActivity.this, who)) {
            guideDialog.show();
            setBackground(R.drawable.guide_news_bg);
            SharedPreferencesUtils.hideGuideCheck(NewsActivity.this, who);
        }
    }

    /**
     * 初始化主页面
     */
    private void init() {
        mTVHotTopic = (TextView) findViewById(R.id.tv_news_hot);
        mTVWomanTopic = (TextView) findViewById(R.id.tv_news_woman);
        mTVChildTopic = (TextView) findViewById(R.id.tv_news_child);
        mTVOthersTopic = (TextView) findViewById(R.id.tv_news_others);
        mTVHospitalTopic = (TextView) findViewById(R.id.tv_news_hospital);
        prj_depart_tab_line = (TextView) findViewById(R.id.prj_depart_tab_line);
        prj_depart_tab_line2 = (TextView) findViewById(R.id.prj_depart_tab_line2);
        prj_depart_tab_line3 = (TextView) findViewById(R.id.prj_depart_tab_line3);
        prj_depart_tab_line4 = (TextView) findViewById(R.id.prj_depart_tab_line4);
        prj_depart_tab_line5 = (TextView) findViewById(R.id.prj_depart_tab_line5);
        titleView = (TextView) findViewById(R.id.prj_top_text);
        mSearchKeyWords = (EditText) findViewById(R.id.prj_search_keyword);
        mSearchKeyWords.setHint("输入话题如: 智慧医疗");
        mSearchBtn = (ImageView) findViewById(R.id.prj_search_button);

        titleView.setVisibility(View.VISIBLE);
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        titleView.setText("健康播报");

        mTVHotTopic.setOnClickListener(new HotNewsTopic(this));
        mTVWomanTopic.setOnClickListener(new WomanNewsTopic(this));
        mTVChildTopic.setOnClickListener(new ChildNewsTopic(this));
        mTVOthersTopic.setOnClickListener(new OthersNewsTopic(this));
        mTVHospitalTopic.setOnClickListener(new HospitalNewsTopic(this));
        mSearchBtn.setOnClickListener(new SearchNews(this));
        mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);

        // Keeps the clear icon in step with the search box; setText("") from a tab click or the
        // icon also passes through this watcher.
        mSearchKeyWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the total length of the text, so it hides only when the
                // box is empty, including after setText("").
                if (s.length() > 0) {
                    mIVClear.setVisibility(View.VISIBLE);
                } else {
                    mIVClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mIVClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box does not reload anything; the current list stays as it is.
                mSearchKeyWords.setText("");
                mIVClear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载数据
     *
     * @param type
     * @param keyWords
     */
    private void loadData(String type, String keyWords) {
        // Only delegates to loadWebData with this activity as the context; a non-empty keyword is
        // used by the search button.
        loadWebData(this, type, keyWords);
    }

    /**
     * 初始化适配器资源
     */
    private void initAdapter() {
        mNewsAdapter = new NewsAdapter(this, newsList);
        listView.setAdapter(mNewsAdapter, R.id.cure_listItem_Arrowitem, R.id.item_info,
                R.id.cure_listItem_Arrow, true);
    }

    private void initEndListener() {
    }

    /**
     * 初始化底部加载更多View
     */
    private void initFootView() {
        footView = LayoutInflater.from(this).inflate(R.layout.news_load_more, null);
    }

    /**
     * 初始化下拉刷新资源
     */
    @SuppressLint("ShowToast")
    private void initPullToRefreshListView() {
        listView = (PullToRefreshListView) findViewById(R.id.news_listview);
        listView.setOnItemClickListener(this);
        /** 刷新回调 */
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Maps flag to the type string of the matching tab; the keyword is always empty
                // here, so refreshing after a search reloads the selected topic rather than the
                // search results. Any value outside 0 to 4 would load nothing and leave the
                // refresh running.
                switch (flag) {
                    case 0:
                        loadWebData(NewsActivity.this, "新闻", "");
                        break;
                    case 1:
                        loadWebData(NewsActivity.this, "妇女", "");
                        break;
                    case 2:
                        loadWebData(NewsActivity.this, "幼儿", "");
                        break;
                    case 3:
                        loadWebData(NewsActivity.this, "其他", "");
                        break;
                    case 4:
                        loadWebData(NewsActivity.this, "本院", "");
                        break;
                }
            }
        });
    }

    /**
     * Replaces the list rather than appending to it: after a load, newsList and the adapter both
     * hold newData, which the next load's newsList.clear() empties in place.
     */
    public void appendNewData(List<News> newData) {
        newsList = newData;
        mNewsAdapter.refresh(newsList);
    }

    public void appendOldData(List<HashMap<String, String>> oldData) {
        data.addAll(oldData);
        adapter.refresh(data);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The tapped row's News comes from the adapter view at that position; only its id is
        // handed on, through the GlobalParams singleton rather than the Intent, before
        // NewsContentActivity is started.
        News news = (News) arg0.getItemAtPosition(arg2);
        GlobalParams.getInstance().setNewsID(news.getId().toString());
        Intent intent = new Intent(getApplicationContext(), NewsContentActivity.class);
        startActivity(intent);
    }

    @Override
    public String getFeedbackTitle() {
        return "健康百科-新闻";
    }

    /**
     * 话题点击事件
     */
    // 热点话题切换
    private class HotNewsTopic implements View.OnClickListener {

        @SuppressWarnings("unused")
        private Context mContext;

        public HotNewsTopic(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Each tab handler follows the same steps: set flag, mark its own text and underline
            // as selected and the other four as not, load its type with an empty keyword, then
            // clear the search box.
            flag = 0;
            setSelectColor(mTVHotTopic);
            setUnSelectColor(mTVWomanTopic);
            setUnSelectColor(mTVChildTopic);
            setUnSelectColor(mTVOthersTopic);
            setUnSelectColor(mTVHospitalTopic);
            setSelectbgColor(prj_depart_tab_line);
            setUnSelectbgColor(prj_depart_tab_line2);
            setUnSelectbgColor(prj_depart_tab_line3);
            setUnSelectbgColor(prj_depart_tab_line4);
            setUnSelectbgColor(prj_depart_tab_line5);
            loadData("新闻", "");
            mSearchKeyWords.setText("");
        }
    }

    // 妇女话题
    private class WomanNewsTopic implements View.OnClickListener {

        @SuppressWarnings("unused")
        private Context mContext;

        public WomanNewsTopic(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Index 1 pairs with the second underline view and the "妇女" type, matching case 1 of
            // the refresh switch.
            flag = 1;
            setSelectColor(mTVWomanTopic);
            setUnSelectColor(mTVHotTopic);
            setUnSelectColor(mTVChildTopic);
            setUnSelectColor(mTVOthersTopic);
            setUnSelectColor(mTVHospitalTopic);
            setSelectbgColor(prj_depart_tab_line2);
            setUnSelectbgColor(prj_depart_tab_line);
            setUnSelectbgColor(prj_depart_tab_line3);
            setUnSelectbgColor(prj_depart_tab_line4);
            setUnSelectbgColor(prj_depart_tab_line5);
            loadData("妇女", "");
            mSearchKeyWords.setText("");
        }
    }

    // 幼儿话题
    private class ChildNewsTopic implements View.OnClickListener {

        @SuppressWarnings("unused")
        private Context mContext;

        public ChildNewsTopic(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Index 2 pairs with the third underline and the "幼儿" type.
            flag = 2;
            setSelectColor(mTVChildTopic);
            setUnSelectColor(mTVWomanTopic);
            setUnSelectColor(mTVHotTopic);
            setUnSelectColor(mTVOthersTopic);
            setUnSelectColor(mTVHospitalTopic);
            setSelectbgColor(prj_depart_tab_line3);
            setUnSelectbgColor(prj_depart_tab_line);
            setUnSelectbgColor(prj_depart_tab_line2);
            setUnSelectbgColor(prj_depart_tab_line4);
            setUnSelectbgColor(prj_depart_tab_line5);
            loadData("幼儿", "");
            mSearchKeyWords.setText("");
        }
    }

    private class OthersNewsTopic implements View.OnClickListener {

        @SuppressWarnings("unused")
        private Context mContext;

        public OthersNewsTopic(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Index 3 pairs with the fourth underline and the "其他" type.
            flag = 3;
            setSelectColor(mTVOthersTopic);
            setUnSelectColor(mTVWomanTopic);
            setUnSelectColor(mTVChildTopic);
            setUnSelectColor(mTVHotTopic);
            setUnSelectColor(mTVHospitalTopic);
            setSelectbgColor(prj_depart_tab_line4);
            setUnSelectbgColor(prj_depart_tab_line);
            setUnSelectbgColor(prj_depart_tab_line2);
            setUnSelectbgColor(prj_depart_tab_line3);
            setUnSelectbgColor(prj_depart_tab_line5);
            loadData("其他", "");
            mSearchKeyWords.setText("");
        }
    }

    private class HospitalNewsTopic implements View.OnClickListener {

        @SuppressWarnings("unused")
        private Context mContext;

        public HospitalNewsTopic(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Index 4 pairs with the fifth underline and the "本院" type.
            flag = 4;
            setSelectColor(mTVHospitalTopic);
            setUnSelectColor(mTVWomanTopic);
            setUnSelectColor(mTVChildTopic);
            setUnSelectColor(mTVHotTopic);
            setUnSelectColor(mTVOthersTopic);
            setSelectbgColor(prj_depart_tab_line5);
            setUnSelectbgColor(prj_depart_tab_line);
            setUnSelectbgColor(prj_depart_tab_line2);
            setUnSelectbgColor(prj_depart_tab_line3);
            setUnSelectbgColor(prj_depart_tab_line4);
            loadData("本院", "");
            mSearchKeyWords.setText("");
        }
    }

    // 搜索
    private class SearchNews implements View.OnClickListener {

        @SuppressWarnings("unused")
        private Context mContext;

        public SearchNews(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Search highlights the hot tab's text but leaves the underlines and flag as they
            // were.
            setSelectColor(mTVHotTopic);
            setUnSelectColor(mTVWomanTopic);
            setUnSelectColor(mTVChildTopic);
            setUnSelectColor(mTVOthersTopic);
            setUnSelectColor(mTVHospitalTopic);

            String key = mSearchKeyWords.getText().toString();
            // An empty box loads nothing and leaves the keyboard open; otherwise the keyword is
            // sent with the "热点" type and the soft keyboard is toggled closed.
            if (key != null && !key.equals("")) {
                loadData("热点", key);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    // 网络加载数据

    private void loadWebData(final Context mContext, final String type, String keyword) {
        // A progress dialog is shown for every load; each of the three response paths below
        // dismisses it and clears the field.
        mProgressDialog = Utils.showProgressDialog(mContext);
        mAsyncHttpClient.post(mContext, NetLayerConfigParams.BASE_URL,
                RequestParamsHelper.geNewsHeader(),
                RequestParamsHelper.getNewsParams(type, keyword),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
                ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                // The current list is emptied before parsing, so if parsing throws, newsList stays
                // empty while the adapter has not been refreshed.
                newsList.clear();
                final List<News> newData = new ArrayList<News>();
                try {
                    // mainData is expected to be a JSON array of rows, each itself an array; an
                    // empty array yields an empty newData, which still replaces the shown list.
                    JSONArray arr = new JSONArray(response.mainData);
                    synchronized (newData) {
                        for (int i = 0; i < arr.length(); i++) {
                            News news = new News();
                            JSONArray array = arr.getJSONArray(i);
                            // Row layout read here: index 0 is the id as a long, 1 the date, 2 the
                            // title, 3 the category and 5 the icon URL; index 4 is not read. For
                            // example the row [7, d, " t ", c, x, " u "] gives id 7, title "t" and
                            // icon URL "u".
                            news.setId(array.getLong(0));
                            news.setTitle(array.getString(2).trim());// 标题
                            news.setDate(array.getString(1));// 日期
                            news.setCategory(array.getString(3).trim());// 分类
                            news.setIconUrl(array.getString(5).trim());// 图标地址
                            // Each item is tagged with the requested type string, so rows from a
                            // search are stored under "热点".
                            news.setType(type);
                            newData.add(news);
                        }
                    }
                    if (newData.size() > 0) {
                        // The save thread gets its own copy because newData becomes newsList,
                        // which the next load clears in place while the save may still be running.
                        final List<News> toSave = new ArrayList<News>(newData);
                        new Thread(new Runnable() {
                            @Override
                            public synchronized void run() {
                                operator.saveNewsInfos(getApplicationContext(),toSave);
                            }
                        }).start();
                    }
                    // Ends the refresh through the main-thread handler before the new list is
                    // shown.
                    mHandler.sendEmptyMessage(0);
                    appendNewData(newData);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on a JSON error, so the refresh animation stops even
                    // when parsing fails.
                    listView.onRefreshComplete();
                }

                // Nulling the field after dismissing means a later callback does not dismiss the
                // same dialog again.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            @Override
            protected ReturnInfo parseResponse(String responseBody)
                    throws JSONException {
                // Only passes through to the base handler, which turns the body into a ReturnInfo.
                return super.parseResponse(responseBody);
            }

            @Override
            public void onErrorCodeError(int errorCode, String errorMsg) {
                super.onErrorCodeError(errorCode, errorMsg);
                // A response carrying an error code leaves the current list as it is and only ends
                // the refresh and the progress dialog.
                listView.onRefreshComplete();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            @Override
            public void onHttpError(int errorCode, String errorMsg) {
                super.onHttpError(errorCode, errorMsg);
                // On an HTTP failure, the same cleanup runs as for an error code, so the list
                // keeps whatever it showed before the request.
                listView.onRefreshComplete();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });
    }
}
