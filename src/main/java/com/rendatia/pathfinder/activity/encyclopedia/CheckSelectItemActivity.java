/*
 * Lists the check items of the category whose id CheckSelectActivity stored in GlobalParams.
 * onCreate finds the views and attaches an empty adapter. It then runs a GetDataTask that requests
 * getCheckListByClassID with that id and refreshes the adapter with maps built from each object's
 * "id" and "check" fields. Tapping a row stores its id and name in GlobalParams and opens
 * HealthDetailActivity.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckSelectItemActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private ListView listView;
    private GeneralSimpleAdapter adapter;
    private TextView titleView;

    private void initAdapter() {
        adapter = new GeneralSimpleAdapter(getApplicationContext(),
                new ArrayList<HashMap<String, String>>(),
                R.layout.measure_listview_item, new String[]{"name"},
                new int[]{R.id.measure_listview_item_title});
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.check_select_item);
        init();
        // initAdapter needs the listView found by init, and loadData must follow it because the
        // task captures the adapter when it is constructed.
        initAdapter();
        loadData(); // default loading
    }

    private void loadData() {
        GetDataTask task = new GetDataTask(adapter);
        task.execute(new BasicNameValuePair("actionType", "HealthKonwledge"),
                new BasicNameValuePair("actionCode", "getCheckListByClassID"),
                new BasicNameValuePair("ClassID", GlobalParams.getInstance()
                        .getCheckListID()));
    }

    private void init() {
        listView = (ListView) findViewById(R.id.select_main_disease_listview);
        listView.setOnItemClickListener(this);

        titleView = (TextView) findViewById(R.id.prj_top_text);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("选择查看项目");

        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        setEmptyView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        HashMap<String, String> map = (HashMap<String, String>) parent
                .getItemAtPosition(position);
        String classID = map.get("id");
        // HealthDetailActivity gets no extras. The id and name travel only through these
        // GlobalParams values.
        GlobalParams.getInstance().setCheckID(classID);
        GlobalParams.getInstance().baikeCheckItemName = map.get("name");
        Intent intent = new Intent(getApplicationContext(),
                HealthDetailActivity.class);

        startActivity(intent);
    }

    @Override
    public String getFeedbackTitle() {
        return "选择检查项目";
    }

    private final class GetDataTask extends
            AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
        /**
         * This is the adapter passed in at construction, which is the one attached to the list.
         */
        GeneralSimpleAdapter adapter;

        GetDataTask(GeneralSimpleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            List<BasicNameValuePair> paramsList = new LinkedList<BasicNameValuePair>();
            Collections.addAll(paramsList, params);
            return request.getData(paramsList);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            if (result.flag == 0) {
                List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                try {
                    JSONArray jsonarray = new JSONArray(result.mainData);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject Object = jsonarray.getJSONObject(i);
                        map.put("id", Object.getString("id"));
                        // The reply's "check" field is stored under "name", so the adapter's
                        // "name" mapping shows it and onItemClick passes it on as the item name.
                        map.put("name", Object.getString("check"));
                        data.add(map);
                    }
                    // The adapter is refreshed only after every row parses. A JSON error leaves
                    // the list as it was and shows no message.
                    adapter.refresh(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This task never creates a dialog. It only dismisses whatever mProgressDialog holds
            // and clears the reference so the dialog is not dismissed twice.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

}
