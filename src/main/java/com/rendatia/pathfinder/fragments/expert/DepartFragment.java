/*
 * Shows hospital departments in a pull-to-refresh grid and opens the expert list for a tapped
 * department. When the view is created, departments stored through AssessDao are shown if there
 * are any. Otherwise, and on every pull-to-refresh, a GetDepartmentTask requests them for the
 * hospital name kept in shared preferences. Each list is padded with filler entries named "null"
 * before display. Clicks read from the stored list while it is non-empty, and from the fetched
 * list once a successful fetch has emptied it.
 */
package com.rendatia.pathfinder.fragments.expert;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.expert.ExpertListActivity;
import com.rendatia.pathfinder.adapter.Experts.DepartmentEntityAdapter;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshBase;
import com.rendatia.pathfinder.component.pullrefreshGridview.PullToRefreshGridView;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.Expert.entity.DepartmentEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DepartFragment extends BaseFragment {

    /**
     * Departments parsed from the last successful fetch, including the filler entries appended by
     * setAdDepartments. The click handler reads it once mListDepart is empty.
     */
    private List<DepartmentEntity> dataDepart;
    private GridView departView;
    private AssessDao operator = new AssessDao(helper);
    private PullToRefreshGridView mPullRefreshGridView;
    /**
     * Departments read from the local store. It becomes an empty list when nothing is stored and
     * is cleared after a successful fetch, which moves the click handler over to dataDepart.
     */
    private List<DepartmentEntity> mListDepart;
    private DepartmentEntityAdapter mDepartmentAdapter;
    /**
     * Latest task started by setDepartmentData. A running task checks this field, not itself, for
     * cancellation.
     */
    protected AsyncTask<BasicNameValuePair, Integer, ReturnInfo> task;
    protected DataRequest request = DataRequest.getInstance(getActivity());

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.depart_fragment, container,
                false);
        mPullRefreshGridView = (PullToRefreshGridView) view
                .findViewById(R.id.expert_departView);
        departView = mPullRefreshGridView.getRefreshableView();

        // Starts with an empty list so the grid has an adapter before loadDepartment or the task
        // fills it through refresh.
        mDepartmentAdapter = new DepartmentEntityAdapter(getActivity(),
                new ArrayList<DepartmentEntity>());
        departView.setAdapter(mDepartmentAdapter);

        // Must run after the adapter is created, because setAdDepartments calls refresh on it.
        loadDepartment();

        InitData();

        return view;
    }

    private void InitData() {
        departView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                    int position, long arg3) {
                mDepartmentAdapter.setSeclection(position);
                mDepartmentAdapter.notifyDataSetChanged();
                String department;
                List<DepartmentEntity> tempList;
                // A non-empty stored list takes priority, and position indexes the padded list
                // that the adapter was given.
                if (mListDepart != null && mListDepart.size() > 0) {
                    department = mListDepart.get(position)
                            .getDepartment();
                    tempList = mListDepart;
                } else {
                    department = dataDepart.get(position)
                            .getDepartment();
                    tempList = dataDepart;

                }
                // "null" marks the filler cells that pad the grid
                if (!department.equals("null")) {
                    Intent intent = new Intent(getActivity(),
                            ExpertListActivity.class);
                    intent.putExtra("department", department);
                    // Passes the distinct names of the whole chosen list. When padding was added,
                    // the filler name "null" is among them.
                    intent.putStringArrayListExtra("departmentList",
                            (ArrayList<String>) getDepart(tempList));
                    startActivity(intent);

                }
            }
        });

        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onRefresh() {
                        setDepartmentData();
                    }
                });
    }

    /**
     * Collects each department name once, in first-seen order. For names A, B, A, null it returns
     * A, B, null.
     */
    private List<String> getDepart(List<DepartmentEntity> tempList) {
        List<String> mList = new ArrayList<String>();
        for (int i = 0; i < tempList.size(); i++) {
            if (!mList.contains(tempList.get(i).getDepartment())) {
                mList.add(tempList.get(i).getDepartment());
            }
        }
        return mList;
    }

    private void loadDepartment() {
        mListDepart = operator.getDepartments(getActivity());
        if (mListDepart != null && mListDepart.size() > 0) {
            setAdDepartments(mListDepart);
        } else {

            // An empty list rather than null, so the clear() after a successful fetch has a list
            // to act on.
            mListDepart = new ArrayList<DepartmentEntity>();
            setDepartmentData();
        }
    }

    /**
     * Starts a new request each time it is called, identified by actionType and actionCode and
     * scoped to the stored hospital name.
     */
    private void setDepartmentData() {
        task = new GetDepartmentTask();
        task.execute(
                new BasicNameValuePair("actionType", "appointment"),
                new BasicNameValuePair("actionCode", "getDepart"),
                new BasicNameValuePair("hospitalName", SharedPreferencesUtils
                        .getHospitalName(getActivity())));
    }

    // pads the list with "null" entries so the last grid row of three is full
    private void setAdDepartments(List<DepartmentEntity> departments) {
        // Appends to the given list in place. A size of 7 gives 7 % 3 = 1, so 3 - 1 = 2 fillers
        // bring it to 9. A size of 9 or 0 gives 0 and adds none.
        int size = departments.size();
        int diss = size % 3;
        if (diss != 0) {
            diss = 3 - diss;
        }
        for (int i = 0; i < diss; i++) {
            DepartmentEntity department = new DepartmentEntity();
            department.setDepartment("null");
            departments.add(department);
        }

        mDepartmentAdapter.refresh(departments);
    }

    /**
     * Ends the pull-to-refresh animation only when the grid view exists.
     */
    private void releseRefresh() {
        if (mPullRefreshGridView != null) {
            mPullRefreshGridView.onRefreshComplete();
        }
    }

    private final class GetDepartmentTask extends
            AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        GetDepartmentTask() {

            // The progress dialog opens when the task is constructed, on the caller's thread,
            // before execute runs.
            mProgressDialog = Utils.showProgressDialog(getActivity());
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            ReturnInfo result = null;
            // Checks the task field both before and after the blocking request, so a cancellation
            // yields null either way.
            if (task.isCancelled())
                return result;

            List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
            Collections.addAll(list, params);
            result = request.getData(list);

            if (task.isCancelled()) {
                result = null;
                return result;
            }

            return result;
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            if (task.isCancelled())
                return;

            // A zero flag means success. Any other flag skips parsing, but the refresh still ends
            // and the dialog is still dismissed below.
            if (result.flag == 0) {
                try {
                    List<DepartmentEntity> parsed = new ArrayList<DepartmentEntity>();
                    // mainData must be a JSON array of objects with departName and imagepath
                    // strings. A missing key throws; the exception is caught below and the
                    // previous grid contents stay on screen.
                    JSONArray arr = new JSONArray(result.mainData);

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        DepartmentEntity entity = new DepartmentEntity();
                        entity.setDepartment(obj.getString("departName"));
                        entity.setImagepath(obj.getString("imagepath"));
                        parsed.add(entity);
                    }

                    // The list is padded before it is saved, so the saved list includes the filler
                    // entries.
                    dataDepart = parsed;
                    setAdDepartments(dataDepart);

                    operator.saveDepartments(getActivity(), dataDepart);
                    // Emptying the stored list makes later clicks resolve against dataDepart.
                    mListDepart.clear();

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Runs whether or not parsing failed, so a failed parse still ends the
                    // refresh.
                    mPullRefreshGridView.onRefreshComplete();
                }

            }
            releseRefresh();
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }
}
