/*
 * Shows a day-tab bar and an expandable list of experts built entirely from in-code sample data.
 * onCreate first calls init to bind the title, the phone button and the eight day tabs, then
 * initData. initData turns six fixed experts and fourteen fixed "true"/"false" strings into group
 * and child maps through Data, then loads them into ExAdapter as tree nodes. The day tabs change
 * only their own text colours, and the phone button opens CallDialog. GetDepartmentTask follows
 * the same fetch-and-parse pattern as the main appointment screen and stores a TEMPDepartment list
 * in the departments field.
 */
package com.rendatia.pathfinder.activity.appointment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.appointment.Data;
import com.rendatia.pathfinder.adapter.appointment.ExAdapter;
import com.rendatia.pathfinder.adapter.observation.AdDepartmentAdapter;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.model.appointment.Expert;
import com.rendatia.pathfinder.model.observation.entity.TEMPDepartment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class CAppointmentExpertsActivity extends BaseActivity {

    private TextView TitleTextView;
    private PullToRefreshGridView mPullRefreshGridView;
    private AdDepartmentAdapter mDepartmentAdapter;
    private ImageView mIVSerch;
    private ImageView mIVCall;
    private EditText mEtSearchContext;

    private ExpandableListView expandableListView;
    private ExAdapter exAdapter;
    /**
     * Both maps are replaced wholesale in initData. childs maps each group's id string to that
     * group's child rows.
     */
    private List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
    private List<TEMPDepartment> departments;
    private Map<String, List<Map<String, Object>>> childs = new HashMap<String, List<Map<String, Object>>>();
    private TextView mTVDefault;
    private TextView mTVMonday;
    private TextView mTVTuesday;
    private TextView mTVWednesday;
    private TextView mTVThursday;
    private TextView mTVFriday;
    private TextView mTVSaturday;
    private TextView mTVSunday;


    private int[] weekIds = new int[]{R.id.tv_monday, R.id.tv_tuesday,
            R.id.tv_wednesday, R.id.tv_thursday, R.id.tv_friday,
            R.id.tv_saturday, R.id.tv_sunday};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.testc_ui_appointment_expert);
        init();
        initData();

    }

    @Override
    public String getFeedbackTitle() {
        return null;
    }

    /**
     * Builds six identical experts from fixed name, department and title strings; nothing is loaded
     * from the network here.
     */
    private ArrayList<Expert> getData() {
        ArrayList<Expert> experts = new ArrayList<Expert>();
        for (int i = 0; i < 6; i++) {
            Expert tExpert = new Expert();
            tExpert.setName("李慧");
            tExpert.setDepartment("消化内科");
            tExpert.setTitle("副主任医师");
            experts.add(tExpert);
        }
        return experts;

    }

    /**
     * Worked example: indexes 0, 4, 6, 7, 9 and 13 get "false" and the rest "true", which gives
     * false,true,true,true,false,true,false,false,true,false,true,true,true,false. The second loop
     * only logs each value under the tag mzc.
     */
    private ArrayList<String> getWeekData() {
        ArrayList<String> value = new ArrayList<String>();
        for (int i = 0; i < 14; i++) {
            if (i == 0 || i == 4 || i == 6 || i == 7 || i == 9 || i == 13) {
                value.add("false");
            } else {
                value.add("true");
            }

        }
        for (int i = 0; i < 14; i++) {
            Log.v("mzc", "&&value = " + value.get(i));
        }
        return value;

    }

    private void initData() {
        exAdapter = new ExAdapter(this);
        // Clearing the old collections before reassigning discards their previous rows if initData
        // runs again.
        groups.clear();
        childs.clear();
        // getData is called once for the groups and once for the children, so each Data method
        // gets its own list of six experts rather than a shared one.
        groups = new Data().initGroup(getData());
        childs = new Data().initChild(getData(), getWeekData());
        List<ExAdapter.TreeNode> treeNodes = new ArrayList<ExAdapter.TreeNode>();
        treeNodes.clear();
        for (int i = 0; i < groups.size(); i++) {
            ExAdapter.TreeNode node = new ExAdapter.TreeNode();
            // name is copied as the raw map value, while title and department go through toString.
            // Those two keys must be present, or a NullPointerException follows, and img must hold
            // an Integer for the cast.
            node.name = groups.get(i).get("name");
            node.title = groups.get(i).get("title").toString();
            node.department = groups.get(i).get("department").toString();
            node.parentImg = (Integer) groups.get(i).get("img");
            // Children are joined to a group through the group's id string, so initGroup and
            // initChild must produce matching ids.
            node.childList = childs.get(groups.get(i).get("id").toString());
            treeNodes.add(node);
        }
        // The tree is handed to the adapter before the adapter is attached, so the list's first
        // layout already sees every group.
        exAdapter.updateTreeNode(treeNodes);
        expandableListView.setAdapter(exAdapter);
    }

    private void init() {
        expandableListView = (ExpandableListView) findViewById(R.id.exlistview);

        this.findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        TitleTextView = (TextView) this.findViewById(R.id.prj_top_text);
        TitleTextView.setVisibility(View.VISIBLE);
        TitleTextView.setText(R.string.appointment_title);
        mEtSearchContext = (EditText) findViewById(R.id.prj_search_keyword);
        mEtSearchContext.setHint(R.string.appointment_search_edittext_hint);
        mIVSerch = (ImageView) findViewById(R.id.prj_search_button);

        // The view with id iv_refresh is reused as the phone button. It is made visible, given the
        // phone drawable and set to open the call dialog.
        mIVCall = (ImageView) findViewById(R.id.iv_refresh);
        mIVCall.setVisibility(View.VISIBLE);
        mIVCall.setImageDrawable(getResources().getDrawable(R.drawable.appointment_phone));
        mIVCall.setOnClickListener(new CallAppointment());

        mTVDefault = (TextView) findViewById(R.id.tv_default);
        mTVMonday = (TextView) findViewById(R.id.tv_monday);
        mTVTuesday = (TextView) findViewById(R.id.tv_tuesday);
        mTVWednesday = (TextView) findViewById(R.id.tv_wednesday);
        mTVThursday = (TextView) findViewById(R.id.tv_thursday);
        mTVFriday = (TextView) findViewById(R.id.tv_friday);
        mTVSaturday = (TextView) findViewById(R.id.tv_saturday);
        mTVSunday = (TextView) findViewById(R.id.tv_sunday);

        // Each tab gets its own listener holding its own TextView, so a click can mark exactly
        // that tab; the clicked view argument is not used.
        mTVDefault.setOnClickListener(new SelectTargetWeek(mTVDefault));
        mTVMonday.setOnClickListener(new SelectTargetWeek(mTVMonday));
        mTVTuesday.setOnClickListener(new SelectTargetWeek(mTVTuesday));
        mTVWednesday.setOnClickListener(new SelectTargetWeek(mTVWednesday));
        mTVThursday.setOnClickListener(new SelectTargetWeek(mTVThursday));
        mTVFriday.setOnClickListener(new SelectTargetWeek(mTVFriday));
        mTVSaturday.setOnClickListener(new SelectTargetWeek(mTVSaturday));
        mTVSunday.setOnClickListener(new SelectTargetWeek(mTVSunday));


    }

    private void showCallAlert() {
        // As on the main screen, the title bar is removed before show because requestWindowFeature
        // must precede the dialog's content.
        CallDialog callDialog = new CallDialog(this);
        callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        callDialog.show();
    }

    private class CallAppointment implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showCallAlert();
        }
    }

    private void releseRefresh() {
        if (mPullRefreshGridView != null) {
            mPullRefreshGridView.onRefreshComplete();
        }
    }


    /**
     * Cancellation is checked before and after the blocking getData call, and only a reply with
     * flag 0 is parsed, here into TEMPDepartment objects.
     */
    private final class GetDepartmentTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {


        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {

            if (task.isCancelled() == true) {
                return null;
            } else {
                List<BasicNameValuePair> items = new LinkedList<BasicNameValuePair>();
                Collections.addAll(items, params);


                ReturnInfo result;
                result = request.getData(items);

                if (task.isCancelled() == true) {
                    return null;
                }

                return result;
            }
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            if (task.isCancelled() == true) {
                return;
            }
            if (result.flag == 0) {

                try {

                    Gson gson = new Gson();
                    // A Gson exception is only printed and leaves departments as it was.
                    departments = gson.fromJson(result.mainData, new
                            TypeToken<List<TEMPDepartment>>() {
                            }.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mPullRefreshGridView.onRefreshComplete();
                }
            }


            // Runs for any flag, so the progress dialog is dismissed and the field nulled even
            // when the reply is not parsed.
            releseRefresh();
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

        }

    }

    private class SelectTargetWeek implements View.OnClickListener {
        private TextView textView;

        public SelectTargetWeek(TextView tv) {
            textView = tv;
        }

        @Override
        public void onClick(View v) {
            // All eight tabs are reset to black before the clicked one turns red, so at most one
            // tab is red at a time.
            mTVDefault.setTextColor(Color.BLACK);
            mTVMonday.setTextColor(Color.BLACK);
            mTVTuesday.setTextColor(Color.BLACK);
            mTVWednesday.setTextColor(Color.BLACK);
            mTVThursday.setTextColor(Color.BLACK);
            mTVFriday.setTextColor(Color.BLACK);
            mTVSaturday.setTextColor(Color.BLACK);
            mTVSunday.setTextColor(Color.BLACK);
            textView.setTextColor(Color.RED);
        }
    }

}
