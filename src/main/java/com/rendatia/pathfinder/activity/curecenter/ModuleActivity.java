/*
 * Shows the current doctor's treatment templates as a list of names and, when one is tapped, opens
 * SelectTypeActivity for it. In offline mode the list comes from CureDao; otherwise GetDataTask
 * sends a getTemplatesByDoctor request and turns the JSON array it gets back into id/name maps for
 * the adapter. A tap stores the row's id as the global template ID. When online and CureDao has no
 * copy of that template, GetTemplateDataTask downloads it, saves it on the worker thread and
 * starts the next screen only on a zero flag. Both tasks share mProgressDialog with the activity,
 * and the Intent is kept in a field so the download callback can start it.
 */
package com.rendatia.pathfinder.activity.curecenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.curecenter.dao.CureDao;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView titleView;
    private GeneralSimpleAdapter adapter;
    private GetTemplateDataTask templateTask;
    /**
     * Shared by the offline list load, the cache check on tap and the template save, which
     * GetTemplateDataTask runs on its worker thread.
     */
    private CureDao operator = new CureDao(getHelper());;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContainer(R.layout.healthforecast);
        init();
        initAdapter();

        loadData();
    }

    private void loadData() {
        // GlobalParams decides the source on every call. Offline reads the saved modules for the
        // current doctor; online sends the request and fills the list asynchronously.
        if (GlobalParams.getInstance().isOffline()) {
            loadLocalData();
        } else {
            loadWebData();
        }
    }

    private void loadLocalData() {
        List<HashMap<String, String>> data = operator.getOfflineModule(this, GlobalParams.getInstance().getDoctorUid());

        // Replaces whatever the adapter held. Rows need an "id" key, which onItemClick reads, and
        // a "name" key, which the adapter displays, the same as rows built by the web path.
        adapter.refresh(data);
    }

    private void loadWebData() {
        // Stored in task rather than a local, because GetDataTask checks task.isCancelled() in
        // both of its phases.
        task = new GetDataTask();

        // The flag follows the global template type: "201" sends "5", "202" sends "6", and any
        // other value, null included, sends an empty flag.
        String type = "";
        if ("201".equals(GlobalParams.getInstance().getTemplateType())) {
            type = "5";
        } else if ("202".equals(GlobalParams.getInstance().getTemplateType())) {
            type = "6";
        }

        // Shown before the request starts and dismissed by GetDataTask.onPostExecute unless that
        // task was cancelled.
        this.mProgressDialog = Utils.showProgressDialog(this);
        task.execute(new BasicNameValuePair("actionType", "Cure2"),
                new BasicNameValuePair("actionCode", "getTemplatesByDoctor"), new BasicNameValuePair("doctorUid",
                        GlobalParams.getInstance().getDoctorUid()), new BasicNameValuePair("userId", GlobalParams
                        .getInstance().getUser().account), new BasicNameValuePair("userPwd", GlobalParams
                        .getInstance().getUser().pwd), new BasicNameValuePair("flag", type));

    }

    private void initAdapter() {
        // Starts empty so the list view has an adapter at once. Each row binds its map's "name"
        // value to big_module_name, while its "id" value is only read on click.
        this.adapter = new GeneralSimpleAdapter(getApplicationContext(), new ArrayList<HashMap<String, String>>(),
                R.layout.big_module_listview_item, new String[] { "name" }, new int[] { R.id.big_module_name });
        this.listView.setAdapter(this.adapter);

    }

    private void init() {
        this.titleView = (TextView) findViewById(R.id.prj_top_text);
        titleView.setText(R.string.chooseSymptoms);

        listView = (ListView) findViewById(R.id.forecast_listview);
        listView.setOnItemClickListener(this);
        this.setEmptyView(listView);
    }

    /** {@inheritDoc} */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on every row being a HashMap<String, String>, which both loading paths
        // produce. The id is set globally before branching so that the direct start and the
        // download path both use it.
        GlobalParams.getInstance().setTemplateID(((HashMap<String, String>) parent.getItemAtPosition(position)).get("id"));



        // Kept in a field because, when a download is needed, GetTemplateDataTask.onPostExecute
        // starts this same Intent later; a newer tap overwrites it.
        intent = new Intent(getApplicationContext(), SelectTypeActivity.class);

        // Offline mode skips the cache check and opens the next screen with whatever is stored
        // locally.
        if (GlobalParams.getInstance().isOffline()) {
            startActivity(intent);
        } else {

            // Online, the template is fetched only when CureDao has no copy for this id; otherwise
            // the next screen opens at once.
            if (!operator.hasCureTemplate(this, GlobalParams.getInstance().getTemplateID())) {
                loadTemplateById(GlobalParams.getInstance().getTemplateID());
            } else {
                startActivity(intent);
            }
        }
    }

    private void loadTemplateById(String id) {
        templateTask = new GetTemplateDataTask();

        // The dialog field is shared with the list load, so this replaces that reference;
        // GetTemplateDataTask or onPause dismisses and clears it.
        this.mProgressDialog = Utils.showProgressDialog(this);
        templateTask.execute(new BasicNameValuePair("actionType", "Cure2"), new BasicNameValuePair("actionCode",
                "getTemplate"),
                new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
                new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
                new BasicNameValuePair("templateId", id));
    }

    /** {@inheritDoc} */
    @Override
    protected void onPause() {
        if (templateTask != null && !templateTask.isCancelled()) {
            // The dialog is dismissed here only when cancel(true) reports success; it returns
            // false when the task has already completed.
            if (templateTask.cancel(true) && mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
        super.onPause();
    }

    /** {@inheritDoc} */
    @Override
    public String getFeedbackTitle() {

        return "选择模板";
    }

    /**
     * Downloads one template by id, saves it through CureDao for the current doctor, and on
     * success opens the Intent prepared by onItemClick.
     */
    private final class GetTemplateDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        /** {@inheritDoc} */
        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {

            // The varargs from execute are copied into a list, which is what request.getData is
            // given.
            List<BasicNameValuePair> param = new LinkedList<BasicNameValuePair>();
            Collections.addAll(param, params);

            ReturnInfo result = request.getData(param);

            // Saving happens here on the worker thread, before onPostExecute checks the flag, so
            // the database write stays off the UI thread.
            operator.saveCureTemplateWithJSON(getApplicationContext(), result.mainData, GlobalParams.getInstance()
                    .getDoctorUid());

            return result;
        }

        /** {@inheritDoc} */
        @Override
        protected void onPostExecute(ReturnInfo result) {
            // Any non-zero flag shows a short failure toast and leaves the user on this list.
            if (result.flag == 0) {// 数据加载成功
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }

            // Dismissed on both outcomes; the null check covers a dialog already cleared by
            // onPause.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

        }

    }

    /**
     * Fetches the doctor's template list and turns the JSON reply into the adapter's id/name rows.
     */
    private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        /** {@inheritDoc} */
        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            // Reads the activity's task field, which loadWebData set to this instance, and returns
            // null without sending the request once it is cancelled.
            if (task.isCancelled()) {
                return null;
            }

            List<BasicNameValuePair> param = new LinkedList<BasicNameValuePair>();
            Collections.addAll(param, params);

            return request.getData(param);

        }

        /** {@inheritDoc} */
        @Override
        protected void onPostExecute(ReturnInfo result) {
            // Skipped as a whole once task is cancelled, including the dialog dismissal below.
            if (!task.isCancelled()) {
                if (result.flag == 0) {// 数据加载成功
                    List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

                    try {
                        // Example: mainData [{"id":"7","name":"Cold"}] yields one row {id=7,
                        // name=Cold}. An element missing either key throws, and because refresh
                        // comes after the loop, the list keeps its previous rows.
                        JSONArray ja = new JSONArray(result.mainData);
                        JSONObject jo;

                        for (int i = 0; i < ja.length(); i++) {
                            jo = ja.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", jo.getString("id"));
                            map.put("name", jo.getString("name"));

                            data.add(map);
                        }

                        adapter.refresh(data);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                // Runs whether or not the flag was zero, so a failed load just leaves the list as
                // it was.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }

            }
        }

    }

}
