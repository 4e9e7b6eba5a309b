/*
 * Shows check categories on two tabs, huaxue and wuli, and lets the user pick one. Tapping a tab
 * header calls loadHuaxueData or loadWuliData. Each of these shows its panel, restyles the headers
 * and starts a GetDataTask only when that tab's list is still empty. The task turns the JSON reply
 * into id/name maps and hands them to the adapter of the tab it was started for. Pulling a list to
 * refresh clears that tab's cached list and loads it again. Tapping a row stores its id in
 * GlobalParams and opens CheckSelectItemActivity.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ActionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckSelectActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    private ActionListView huaxueListView;
    private ActionListView wuliListView;

    private View huaxue;
    private View wuli;
    private TextView huaxueLeap;
    private TextView wuliLeap;
    private GeneralSimpleAdapter huaxueAdapter;
    private GeneralSimpleAdapter wuliAdapter;
    private View loadingView;

    /**
     * A null or empty list means the tab is not loaded. The load methods send a request only in
     * that state.
     */
    private List<HashMap<String, String>> huaxueData;
    private List<HashMap<String, String>> wuliData;
    /**
     * These values are stored in loadingFlag and copied into each task's taskFlag.
     */
    private final int HUAXUE = 0;
    private final int WULI = 1;
    /**
     * Records which tab the most recent request was for. Each GetDataTask copies it when created,
     * so its result fills the list of the tab it was started for.
     */
    private int loadingFlag = 0;

    private TextView titleView;
    private TextView expertTextViewLine;
    private TextView expertTextViewLine2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.check_select_category);
        // init must run first, because initListener, initAdapter and the load methods use the
        // views it finds.
        init();
        initListener();
        initAdapter();
        // Only the huaxue tab is fetched at start. The wuli list waits until its tab header is
        // tapped.
        loadHuaxueData(); // default loading
        initPullRefresh(wuliListView);
        initPullRefresh(huaxueListView);
    }

    /**
     * Nulling the cached list makes the load method's emptiness check pass, which forces a new
     * request. Any flag other than HUAXUE or WULI does nothing.
     */
    private void checkForLoad(int flag) {
        if (flag == HUAXUE) {
            huaxueData = null;
            loadHuaxueData();
        } else if (flag == WULI) {
            wuliData = null;
            loadWuliData();
        }
    }

    private void loadHuaxueData() {
        huaxue.setVisibility(View.VISIBLE);
        wuli.setVisibility(View.GONE);
        // Passes the huaxue views first, the reverse order of loadWuliData, so the two tabs swap
        // their styling. If data is already present, the tab only switches and no request is sent.
        setTextColor(huaxueLeap, wuliLeap);
        setTextbgColor(expertTextViewLine, expertTextViewLine2);
        if (huaxueData == null || huaxueData.size() == 0) {
            // This must be set before the task is constructed, because the task's field
            // initializer copies loadingFlag at construction.
            loadingFlag = HUAXUE;
            GetDataTask task = new GetDataTask();
            // This request differs from loadWuliData's only in the "flag" value.
            task.execute(new BasicNameValuePair("actionType",
                            "HealthKonwledge"),
                    new BasicNameValuePair("actionCode", "getCheckClassList"),
                    new BasicNameValuePair("flag", "1"));
        }
    }

    private void loadWuliData() {
        wuli.setVisibility(View.VISIBLE);
        huaxue.setVisibility(View.GONE);
        setTextColor(wuliLeap, huaxueLeap);
        setTextbgColor(expertTextViewLine2, expertTextViewLine);
        if (wuliData == null || wuliData.size() == 0) {
            loadingFlag = WULI;
            GetDataTask task = new GetDataTask();
            task.execute(new BasicNameValuePair("actionType",
                            "HealthKonwledge"),
                    new BasicNameValuePair("actionCode", "getCheckClassList"),
                    new BasicNameValuePair("flag", "2"));
        }
    }

    private void initPullRefresh(final ActionListView listView) {
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                boolean isOffline = GlobalParams.getInstance().isOffline();
                Log.v("mzc", "isOffline = " + isOffline);
                // When offline no task runs and nothing would stop the refresh indicator, so it is
                // stopped here.
                if (isOffline) {
                    listView.onRefreshComplete();
                    Toast.makeText(CheckSelectActivity.this,
                            "是离线状态，不能刷新", Toast.LENGTH_LONG).show();
                } else {
                    // The tab reloaded is the one whose list was pulled.
                    checkForLoad(listView == wuliListView ? WULI : HUAXUE);
                }
            }
        });
    }

    /**
     * Both lists start with empty adapters. Fetched rows arrive later through the fresh methods.
     */
    private void initAdapter() {
        huaxueAdapter = new GeneralSimpleAdapter(getApplicationContext(),
                new ArrayList<HashMap<String, String>>(),
                R.layout.measure_listview_item, new String[]{"name"},
                new int[]{R.id.measure_listview_item_title});
        huaxueListView.setStyle("show_bottom");
        huaxueListView.setAdapter(huaxueAdapter,
                R.id.cure_listItem_Arrowitem, R.id.item_info,
                R.id.cure_listItem_Arrow, true);

        wuliAdapter = new GeneralSimpleAdapter(getApplicationContext(),
                new ArrayList<HashMap<String, String>>(),
                R.layout.measure_listview_item, new String[]{"name"},
                new int[]{R.id.measure_listview_item_title});
        wuliListView.setStyle("show_bottom");
        wuliListView.setAdapter(wuliAdapter,
                R.id.cure_listItem_Arrowitem, R.id.item_info,
                R.id.cure_listItem_Arrow, true);
    }

    /**
     * The constructor shows a progress dialog and stores it in mProgressDialog. The request runs
     * in the background through the inherited request object, and the reply is parsed on the UI
     * thread.
     */
    private final class GetDataTask extends
            AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        /**
         * Field initializers run before the constructor body, so this captures the tab that was
         * current when the task was created.
         */
        private final int taskFlag = loadingFlag;

        public GetDataTask() {
            mProgressDialog = Utils.showProgressDialog(CheckSelectActivity.this);
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            // Copies the varargs into a list, which is the form request.getData takes.
            List<BasicNameValuePair> paramsList = new LinkedList<BasicNameValuePair>();
            Collections.addAll(paramsList, params);
            return request.getData(paramsList);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            synchronized (this) {
                List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                // Only flag 0 is handled as success. For any other value the lists stay as they
                // were, the refresh indicator is stopped and the dialog is dismissed.
                if (result.flag == 0) {

                    try {
                        // mainData must be a JSON array of objects, each with "id" and "name". For
                        // example, [{"id":"3","name":"A"}] yields one map. A missing key or
                        // malformed text throws, and the catch below shows a toast and leaves the
                        // lists unchanged.
                        JSONArray jsonarray = new JSONArray(result.mainData);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject Object = jsonarray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", Object.getString("id"));
                            map.put("name", Object.getString("name"));
                            data.add(map);
                        }

                        // The fresh methods also stop the refresh indicator on this success path.
                        if (taskFlag == WULI) {
                            wuliData = data;
                            freshWuliData(wuliData);
                        } else if (taskFlag == HUAXUE) {
                            huaxueData = data;
                            freshHuaxueData(huaxueData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CheckSelectActivity.this,
                                "数据加载失败", Toast.LENGTH_SHORT).show();
                        (taskFlag == WULI ? wuliListView : huaxueListView).onRefreshComplete();
                    }
                } else {
                    (taskFlag == WULI ? wuliListView : huaxueListView).onRefreshComplete();
                }
                // Reached on every path, so the dialog is closed whether or not parsing succeeded.
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }
        }
    }

    private void initListener() {
        huaxueListView.setOnItemClickListener(this);
        wuliListView.setOnItemClickListener(this);
    }

    private void init() {
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        huaxue = findViewById(R.id.check_huaxue_leap);
        wuli = findViewById(R.id.check_wuli_leap);
        huaxueLeap = (TextView) findViewById(R.id.prj_depart_tab);
        wuliLeap = (TextView) findViewById(R.id.prj_expert_tab);
        huaxueLeap.setText("化学检查");
        wuliLeap.setText("物理检查");
        expertTextViewLine = (TextView) findViewById(R.id.prj_depart_tab_line);
        expertTextViewLine2 = (TextView) findViewById(R.id.prj_depart_tab_line2);
        huaxueLeap.setOnClickListener(this);
        wuliLeap.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.prj_top_text);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("选择分类");

        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);

        huaxueListView = (ActionListView) findViewById(R.id.check_huaxue_leap_listview);
        wuliListView = (ActionListView) findViewById(R.id.check_wuli_leap_listview);
        setEmptyView(huaxueListView);
        setEmptyView(wuliListView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        // Rows are the maps built by GetDataTask. The selected id goes through GlobalParams rather
        // than an intent extra, and CheckSelectItemActivity reads it from there.
        HashMap<String, String> map = (HashMap<String, String>) parent
                .getItemAtPosition(position);
        String classID = map.get("id");
        GlobalParams.getInstance().setCheckListID(classID);
        Intent intent = new Intent(getApplicationContext(),
                CheckSelectItemActivity.class);
        startActivity(intent);
    }

    /**
     * The adapter is normally created by initAdapter, so the null branch applies only if that did
     * not run. The adapter is re-attached with the same style each time, and then the pull
     * indicator is stopped.
     */
    private void freshHuaxueData(List<HashMap<String, String>> data) {

        if (huaxueAdapter == null) {
            huaxueAdapter = new GeneralSimpleAdapter(getApplicationContext(),
                    data, R.layout.measure_listview_item,
                    new String[]{"name"},
                    new int[]{R.id.measure_listview_item_title});
        } else {
            huaxueAdapter.refresh(data);
        }
        huaxueListView.setStyle("show_bottom");
        huaxueListView.setAdapter(huaxueAdapter,
                R.id.cure_listItem_Arrowitem, R.id.item_info,
                R.id.cure_listItem_Arrow, true);
        huaxueListView.onRefreshComplete();
    }

    /**
     * The same steps as freshHuaxueData, applied to the wuli list.
     */
    private void freshWuliData(List<HashMap<String, String>> data) {
        if (wuliAdapter == null) {
            wuliAdapter = new GeneralSimpleAdapter(getApplicationContext(),
                    data, R.layout.measure_listview_item,
                    new String[]{"name"},
                    new int[]{R.id.measure_listview_item_title});
        } else {
            wuliAdapter.refresh(data);
        }
        wuliListView.setStyle("show_bottom");
        wuliListView.setAdapter(wuliAdapter,
                R.id.cure_listItem_Arrowitem, R.id.item_info,
                R.id.cure_listItem_Arrow, true);
        wuliListView.onRefreshComplete();
    }

    @Override
    public String getFeedbackTitle() {
        return "检验检查";
    }

    @Override
    public void onClick(View v) {
        // The two tab headers switch tabs. Each fetches its list only when that list is empty.
        switch (v.getId()) {
            case R.id.prj_depart_tab:
                loadHuaxueData();
                break;
            case R.id.prj_expert_tab:
                loadWuliData();
                break;
        }
    }

}
