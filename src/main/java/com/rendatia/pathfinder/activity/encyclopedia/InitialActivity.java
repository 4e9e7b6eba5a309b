/*
 * Shows a grid of initial letters for the encyclopedia and lets the user pick one before moving on
 * to a disease list. onCreate reads the "from" extra, builds the grid and its adapter, and turns
 * "from" into a numeric flag. It then starts GetDataTask, which sends a "getCountByAlphabet"
 * request carrying the body part ID from GlobalParams. On return, each letter with a non-empty
 * count becomes a SelfExam in mArrayList and the adapter is refreshed. Tapping a letter stores it
 * in GlobalParams and reopens this activity's own intent, extras included, as
 * SelectDiseaseActivity.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import cn.bh.test.adapter.InitialAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.ChildData;
import com.rendatia.pathfinder.adapter.SelfExam;
import com.rendatia.pathfinder.adapter.SelfExamExListViewAdapter;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class InitialActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView gridView;
    private InitialAdapter adapter;
    private TextView titleView;
    /**
     * Value sent as the "flag" request parameter; configLocalParams derives it from from, and it
     * stays 0 when from matches none of its cases.
     */
    private int flag;
    /**
     * Caller code taken from the "from" extra, or -1 when the extra is absent.
     */
    private int from;
    private ExpandableListView mDaList;
    private SelfExamExListViewAdapter mSelfExamExListViewAdapter;
    /**
     * Letters shown in the grid; the adapter is built over this list and onPostExecute appends to
     * it.
     */
    private ArrayList<SelfExam> mArrayList = new ArrayList<SelfExam>();
    public List<ArrayList<ChildData>> childDatas = new ArrayList<ArrayList<ChildData>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContainer(R.layout.initial);

        // configFrom must run before configLocalParams, which reads from, and both must run before
        // loadData, which sends flag.
        configFrom();

        init();

        initAdapter();

        configLocalParams();

        loadData();
    }

    // Maps the calling page to the request's flag value
    private void configLocalParams() {
        // For example from = 82 gives flag 3; 81, 82 and 83 are the codes ResultListActivity puts
        // in "from" for disease, other and symptom lists.
        switch (from) {
            case 81:
                flag = 1;
                break;
            case 82:
                flag = 3;
                break;
            case 83:
                flag = 2;
                break;
        }
    }

    private void loadData() {
        // Stores the task in the shared task field, which doInBackground and onPostExecute read to
        // check for cancellation.
        task = new GetDataTask();
        task.execute(new BasicNameValuePair("actionType", "Common"), new BasicNameValuePair("actionCode", "getCountByAlphabet"), new BasicNameValuePair("BodyPartID", GlobalParams.getInstance().getBodyPartID()), new BasicNameValuePair("flag", String.valueOf(flag)));
    }

    /**
     * 集合数据初始化
     */
    private void initAdapter() {
        adapter = new InitialAdapter(this, mArrayList);
    }

    private void init() {
        titleView = (TextView) findViewById(R.id.prj_top_text);
        titleView.setVisibility(View.VISIBLE);
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        titleView.setText("选择首字母");
        gridView = (GridView) findViewById(R.id.initial_gridview);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        v.getTag().toString();
    }

    private void configFrom() {
        from = getIntent().getIntExtra("from", -1);
    }

    private Intent getConfigedIntent(Class toActivityClass) {
        // setClass changes and returns this activity's own intent, so the next screen receives the
        // same extras, including "from".
        return getIntent().setClass(this, toActivityClass);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        SelfExam mInitial = (SelfExam) parent.getItemAtPosition(position);
        // The chosen letter travels through the GlobalParams singleton rather than as an intent
        // extra.
        GlobalParams.getInstance().setInitial(mInitial.getKey());  //首字母

        startActivity(getConfigedIntent(SelectDiseaseActivity.class));
    }

    @Override
    public String getFeedbackTitle() {
        return "健康百科-选择首字母";
    }

    private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        public GetDataTask() {
            // The dialog is opened when the task is constructed in loadData and dismissed in
            // onPostExecute.
            mProgressDialog = Utils.showProgressDialog(InitialActivity.this);
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            ReturnInfo result;
            // A cancelled task returns null without sending the request.
            if (task.isCancelled()) {
                result = null;
            } else {
                List<BasicNameValuePair> mParams = new LinkedList<BasicNameValuePair>();
                Collections.addAll(mParams, params);
                result = request.getData(mParams);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            if (!task.isCancelled()) {
                // Only a non-null result with flag 0 is parsed; any other result still reaches the
                // dialog dismissal below.
                if (result != null && result.flag == 0) {
                    HashMap<String, String> mHashMap = new HashMap<String, String>();//将key(按键），已经对应的value（数量）放入集合
                    try {
                        JSONArray jsonArray = new JSONArray(result.mainData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray cur = jsonArray.getJSONArray(i);
                            // Each row is a two-element array, with the letter key at index 1 and
                            // its count at index 0.
                            String mKey = cur.getString(1);
                            String mValue = cur.getString(0);

                            mHashMap.put(mKey, mValue);
                            // Letters whose count is an empty string are left out of the grid,
                            // though they still go into the map.
                            if (!mValue.equals("")) {
                                SelfExam mSelfExam = new SelfExam();
                                mSelfExam.setKey(mKey);
                                mSelfExam.setValue(mValue);
                                mArrayList.add(mSelfExam);
                            }
                        }
                        // init attached the adapter before initAdapter had created it, so it is
                        // set on the grid here once data exist.
                        gridView.setAdapter(adapter);
                        adapter.refresh(mArrayList);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached even after a JSON error, because that exception is caught above; a
                // cancelled task skips this and leaves the dialog open.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }
    }
}
