/*
 * Lists blood sugar history for ten-day date windows in a pull-to-refresh XListView, with the
 * newest day first. date() opens a window ending today and date2() moves it further back. Both
 * then call getXTData, which posts the window to the server and appends the returned days to eight
 * row-aligned string lists that feed one adapter. Pull-down clears the lists and restarts at
 * today, and pull-up appends the next older window, each after a 2-second Handler delay. Tapping a
 * row opens DbtChartActivity for that row's date.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.diabetes.DbtBloodSugarHistoryAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.diabetes.DbtChartEntry;
import com.rendatia.pathfinder.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 血糖历史记录
 */
public class DbtBloodSugarHistoryActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private XListView mListView;
    private DbtBloodSugarHistoryAdapter mAdapter;
    private Handler mHandler;
    /**
     * Static, so the count is shared by every instance of this activity; onRefresh increments it
     * on each pull-down.
     */
    private static int refreshCnt = 0;
    /**
     * End and start of the requested window in yyyy-MM-dd form. nowYMD is the later date, and
     * date() or date2() rewrites both before each request.
     */
    private String nowYMD;
    private String beforeYMD;

    SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Row-aligned lists: index n of listdate is the date of row n, and index n of list1 to list7
     * holds that day's seven readings, with "" for a missing one. They are handed to the adapter
     * once and afterwards only cleared or appended to, so all eight must keep the same length.
     */
    List<String> listdate = new ArrayList<String>();
    List<String> list1 = new ArrayList<String>();
    List<String> list2 = new ArrayList<String>();
    List<String> list3 = new ArrayList<String>();
    List<String> list4 = new ArrayList<String>();
    List<String> list5 = new ArrayList<String>();
    List<String> list6 = new ArrayList<String>();
    List<String> list7 = new ArrayList<String>();
    /**
     * Window length passed to getDateBefore when beforeYMD is derived from nowYMD.
     */
    private int i = 10;
    /**
     * Step passed to getDateBefore in date2 when a new nowYMD is derived from the old beforeYMD.
     */
    private int j = 1;
    private String dangqian;
    private String gengzao;
    private String zao;

    /**
     * Holds only the entries of the latest response, because getXTData replaces it on every
     * success, while the row lists keep accumulating.
     */
    private List<DbtChartEntry> mData = new ArrayList<DbtChartEntry>();

    @Override
    public String getFeedbackTitle() {
        return null;
    }

    public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbt_blood_sugar_history);
        TextView title = (TextView) findViewById(R.id.prj_top_text);
        title.setText("历史记录");
        LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (XListView) findViewById(R.id.xListView);
        mListView.setPullLoadEnable(true);
        // Starts the first request right away; its callback later creates the adapter and sets it
        // on mListView.
        date();
        mListView.setXListViewListener(this);
        // Only onRefresh and onLoadMore post to this handler, to delay their work by 2000 ms.
        mHandler = new Handler();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getApplicationContext(),
                        DbtChartActivity.class);
                intent.putExtra(DbtChartActivity.JKTJ_TYPE,
                        DbtChartActivity.JKTJ_XT_TYPE);
                // 列表第一行是下拉刷新头，故减一
                intent.putExtra("date", listdate.get(position - 1));
                startActivity(intent);
            }

        });

    }

    /**
     * Resets the window to end today. nowYMD is today's date, parsed back to get a Date at
     * midnight, and beforeYMD comes from getDateBefore with i (10). If parsing fails, beforeYMD
     * keeps its old value and the request still goes out.
     */
    private void date() {
        Date curDate = new Date(System.currentTimeMillis());
        nowYMD = dFormat.format(curDate);
        try {
            Date d = dFormat.parse(nowYMD);
            beforeYMD = dFormat.format(DbtChartActivity.getDateBefore(d, i));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        getXTData();

    }

    /**
     * Moves the window back. The new nowYMD is getDateBefore(old beforeYMD, j), and the new
     * beforeYMD is i days before that. The expression i - i + j always equals j, here 1.
     */
    private void date2() {
        try {
            Date d = dFormat.parse(beforeYMD);
            nowYMD = dFormat.format(DbtChartActivity.getDateBefore(d,
                    i - i + j));
            d = dFormat.parse(nowYMD);
            beforeYMD = dFormat.format(DbtChartActivity.getDateBefore(d, i));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        getXTData();

    }

    // 历史记录
    private void getXTData() {
        // The response only appends rows, so each call adds to what earlier calls loaded unless
        // onRefresh has cleared the lists first.
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getjktj_XTData(beforeYMD, nowYMD),
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        Log.i("XT", response.mainData);
                        // Row count before this response, used by the catch block to cut every
                        // list back. For example, with 10 rows, if the third entry fails while
                        // filling list4, then listdate to list3 hold 13 and list4 to list7 hold
                        // 12, and each is trimmed to 10.
                        int rowsBefore = listdate.size();
                        try {
                            Gson gson = new Gson();
                            // If Gson yields null, mData.size() below throws and the catch block
                            // runs with no rows appended.
                            mData = gson
                                    .fromJson(
                                            response.mainData,
                                            new TypeToken<List<DbtChartEntry>>() {
                                            }.getType());
                            // 得到时间: the server lists the days oldest first, the rows show
                            // the newest first
                            for (int k = 0; k < mData.size(); k++) {
                                // listdate是日期集合
                                listdate.add(mData.get(mData.size() - 1 - k).getRecordDate());
                                // list是血糖的数值
                                list1.add(mData.get(mData.size() - 1 - k).getValues()[0] == null ? ""
                                        : mData.get(mData.size() - 1 - k).getValues()[0]
                                        .toString());
                                // Indices 0 to 6 of getValues() fill list1 to list7 in order. An
                                // array with fewer than seven entries throws partway through a
                                // row, and the catch block undoes that row.
                                list2.add(mData.get(mData.size() - 1 - k).getValues()[1] == null ? ""
                                        : mData.get(mData.size() - 1 - k).getValues()[1]
                                        .toString());
                                list3.add(mData.get(mData.size() - 1 - k).getValues()[2] == null ? ""
                                        : mData.get(mData.size() - 1 - k).getValues()[2]
                                        .toString());
                                list4.add(mData.get(mData.size() - 1 - k).getValues()[3] == null ? ""
                                        : mData.get(mData.size() - 1 - k).getValues()[3]
                                        .toString());
                                list5.add(mData.get(mData.size() - 1 - k).getValues()[4] == null ? ""
                                        : mData.get(mData.size() - 1 - k).getValues()[4]
                                        .toString());
                                list6.add(mData.get(mData.size() - 1 - k).getValues()[5] == null ? ""
                                        : mData.get(mData.size() - 1 - k).getValues()[5]
                                        .toString());

                                list7.add(mData.get(mData.size() - 1 - k).getValues()[6] == null ? ""
                                        : mData.get(mData.size() - 1 - k).getValues()[6]
                                        .toString());

                            }
                            // The adapter is created on the first successful response only. Later
                            // responses and refreshes reuse it and only signal that the shared
                            // lists changed.
                            if (mAdapter == null) {
                                mAdapter = new DbtBloodSugarHistoryAdapter(
                                        DbtBloodSugarHistoryActivity.this,
                                        listdate, list1, list2, list3, list4,
                                        list5, list6, list7);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            // Any parse or indexing exception ends up here. Rows appended before
                            // the failure are taken out of the lists again.
                            for (List<String> l : Arrays.asList(listdate, list1, list2,
                                    list3, list4, list5, list6, list7)) {
                                // Math.min keeps the subList range valid if a list is already
                                // shorter than rowsBefore.
                                l.subList(Math.min(rowsBefore, l.size()), l.size()).clear();
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Stops both loading indicators. Callers run it right after starting a request, so the
     * indicator ends before the response arrives.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    private int start = 0;

    @Override
    public void onRefresh() {
        // After a 2000 ms delay, this clears every row list, tells the adapter, restarts the
        // window at today through date(), and stops the indicators.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = ++refreshCnt;
                listdate.clear();
                list1.clear();
                list2.clear();
                list3.clear();
                list4.clear();
                list5.clear();
                list6.clear();
                list7.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                date();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // After 2000 ms, date2() requests the next older window. New rows only appear when its
        // response notifies the adapter, so the call here redraws the current lists.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                date2();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                onLoad();
            }
        }, 2000);
    }
}
