/*
 * Shows the departments for the stored hospital name in a pull-to-refresh grid and routes the user
 * onward from it. onCreate binds the views and listeners, installs an empty adapter, then starts
 * the first load; pulling the grid down repeats that same load. Each load runs GetDepartmentTask,
 * which sends three name-value pairs through the request field off the UI thread, parses the JSON
 * reply into the departments field and pads it before handing it to the adapter. A tap on a
 * department opens either the expert list or AppointmentTwoActivity with its sub-departments. A
 * non-empty search box launches the expert list with the typed keyword.
 */
package com.rendatia.pathfinder.activity.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.appointment.AppointmentDepartmentAdapter;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshBase;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.appointment.Department;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AppointmentMainActivity extends BaseActivity {

    private LinearLayout mLLSearch;
    private PullToRefreshGridView mPullRefreshGridView;
    private AppointmentDepartmentAdapter mDepartmentAdapter;
    private TextView TitleTextView;
    private TextView mTVCall;
    private ImageView mSearchBtn;
    private ImageView mIVClear;
    private EditText mEtSearchContext;
    /**
     * Filled from the task's reply and padded in place by setDepartments, so entry i here is the
     * cell at grid position i, which the item click listener relies on.
     */
    private List<Department> departments;
    private GridView departView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.ui_appointment_main);
        // init must run before initDepartAdapter because it assigns departView, which the adapter
        // is attached to. The adapter must exist before the first load finishes, since that load
        // calls refresh on it.
        init();
        initDepartAdapter();
        departmentData();
        isShowGuide();
    }

    @Override
    public String getFeedbackTitle() {
        return null;
    }


    private void isShowGuide() {
        // The check and the hide call share the key "AppointmentMainActivity", taken from the
        // class's simple name, so both calls must keep using the same value.
        String key = AppointmentMainActivity.class.getSimpleName();
        boolean isShow = SharedPreferencesUtils.guideCheck(this, key);
        if (isShow) {
            guideDialog.show();
            setBackground(R.drawable.cure_appointment_bg);
            SharedPreferencesUtils.hideGuideCheck(this,key);
        }
    }

    private void init() {
        this.findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        ImageView back_top = (ImageView) this.findViewById(R.id.prj_top_back_iv);
        back_top.setImageResource(R.drawable.goto_home);
        TitleTextView = (TextView) this.findViewById(R.id.prj_top_text);
        TitleTextView.setVisibility(View.VISIBLE);
        TitleTextView.setText(R.string.appointment_main_title);
        mTVCall = (TextView) findViewById(R.id.tv_call);
        mSearchBtn = (ImageView) findViewById(R.id.prj_search_button);
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.departView);

        mTVCall.setOnClickListener(new CallAppointment());
        mSearchBtn.setOnClickListener(new SearchExpert(this));

        departView = mPullRefreshGridView.getRefreshableView();
        departView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored and the grid redrawn before navigating, so the adapter
                // can mark the tapped cell.
                mDepartmentAdapter.setSeclection(position);
                mDepartmentAdapter.notifyDataSetChanged();
                Department entity = departments.get(position);
                // A department with a null or empty sub-department list goes straight to the
                // expert list with its name and differentiate_key 0. Otherwise its children are
                // wrapped in a ListHolder so they travel in the Intent as one extra, and
                // differentiate_key is 1.
                if (entity.getSubDepartment() == null || 0 == entity.getSubDepartment().size()) {
                    Intent intent = new Intent(AppointmentMainActivity.this, AppointmentExpertsActivity.class);
                    String key = entity.getDepartName();
                    intent.putExtra("depart_name_key", key);
                    intent.putExtra("differentiate_key", 0);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AppointmentMainActivity.this, AppointmentTwoActivity.class);
                    ListHolder holder = new ListHolder(entity.getSubDepartment());
                    // AppointmentTwoActivity reads this back with getSerializableExtra under the
                    // same DATA_KEY and shows the TITLE_KEY value as its screen title.
                    intent.putExtra(AppointmentTwoActivity.DATA_KEY, holder);
                    intent.putExtra(AppointmentTwoActivity.TITLE_KEY, entity.getDepartName());
                    intent.putExtra("differentiate_key", 1);
                    startActivity(intent);
                }


            }
        });

        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down reloads through the same path as the first load. onLoading is left
                // empty, so the grid has no load-more step.
                setDepartmentData();
            }

            @Override
            public void onLoading() {
            }
        });

        // The clear icon's id comes from the cn.smssdk R class rather than the app's own, so the
        // inflated layout must contain a view with that id, or the listener setup below fails.
        mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
        mEtSearchContext = (EditText) findViewById(R.id.prj_search_keyword);
        mEtSearchContext.setHint(R.string.appointment_main_search_edittext_hint);
        mEtSearchContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon follows the box contents: visible for one or more characters and
                // gone when empty.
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
                mEtSearchContext.setText("");
                mIVClear.setVisibility(View.GONE);
            }
        });
    }

    private void initDepartAdapter() {
        // The adapter starts with an empty list, and each successful load replaces its contents
        // through refresh.
        mDepartmentAdapter = new AppointmentDepartmentAdapter(this,
                new ArrayList<Department>());
        departView.setAdapter(mDepartmentAdapter);
    }

    private void showCallAlert() {
        CallDialog callDialog = new CallDialog(this);
        // requestWindowFeature has to be called before the dialog's content is created, so the
        // title bar is removed before show.
        callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        callDialog.show();
    }

    private void departmentData() {
        setDepartmentData();
    }

    //设置科室数据
    private void setDepartments(List<Department> departments) {
        // pad the list with placeholder entries so the grid fills complete rows of 3
        int size = departments.size();
        // Worked example: 7 departments give 7 % 3 = 1, so diss becomes 2 and two fillers bring
        // the list to 9. With 9, the remainder is 0 and nothing is added; an empty list stays
        // empty.
        int diss = size % 3;
        if (diss != 0) {
            diss = 3 - diss;
        }
        for (int i = 0; i < diss; i++) {
            Department tItem = new Department();
            // Fillers carry the literal text "null" as their name, not a null reference. They are
            // added to the caller's list, which is the departments field itself.
            tItem.setDepartName("null");
            departments.add(tItem);
        }

        mDepartmentAdapter.refresh(departments);

    }

    private void setDepartmentData() {
        // The dialog is kept in mProgressDialog so onPostExecute can dismiss it. Each call,
        // including every pull-down, shows a new dialog and replaces task with a new instance.
        mProgressDialog = Utils.showProgressDialog(this);

        task = new GetDepartmentTask();
        // The server picks its handler from actionType and actionCode, and hospitalName comes from
        // shared preferences on every call.
        task.execute(new BasicNameValuePair("actionType", "appointment"), new
                BasicNameValuePair("actionCode", "getDepart")
                , new BasicNameValuePair("hospitalName", SharedPreferencesUtils.getHospitalName(this)));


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

    private final class GetDepartmentTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {


        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {

            // Cancellation is checked both before and after the blocking getData call, and either
            // check returns null instead of a reply.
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
            // Only flag 0 is parsed; any other flag leaves the grid as it was. A Gson or padding
            // exception is only printed, and the finally block still ends the refresh.
            if (result.flag == 0) {

                try {

                    Gson gson = new Gson();
                    departments = gson.fromJson(result.mainData, new
                            TypeToken<List<Department>>() {
                            }.getType());

                    setDepartments(departments);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mPullRefreshGridView.onRefreshComplete();
                }
            }


            // Runs for every flag, so the refresh indicator and the progress dialog are cleared
            // even when the reply is not parsed. Nulling mProgressDialog keeps it from being
            // dismissed twice.
            releseRefresh();
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

        }

    }

    private class SearchExpert implements View.OnClickListener {
        private Context mContext;

        public SearchExpert(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            String key = mEtSearchContext.getText().toString();
            // Empty text does nothing. Otherwise the soft keyboard is toggled and the untrimmed
            // keyword is sent as search_key, so a string of spaces still starts a search.
            if (key != null && !key.equals("")) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                Intent intent = new Intent(AppointmentMainActivity.this,
                        AppointmentExpertsActivity.class);
                intent.putExtra("search_key", key);
                startActivity(intent);
            }
        }
    }

}
