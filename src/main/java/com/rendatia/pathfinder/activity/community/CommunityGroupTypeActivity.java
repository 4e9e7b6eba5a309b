/*
 * Shows two lists: group types on the left and the groups of the chosen type on the right. On
 * creation it binds the views and adapters, attaches the click listeners, then requests the type
 * list with the "forum" argument. When types arrive, it fills the left list and loads the groups
 * of the first type. Tapping a type marks that row and requests its groups. Every request shows a
 * progress dialog that is hidden on success, on an error code or on an HTTP error. The shared
 * field mCurrentByTypeList lets a reply tell whether it still belongs to the latest group request.
 */
package com.rendatia.pathfinder.activity.community;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.community.GroupByTypeAdapter;
import com.rendatia.pathfinder.adapter.community.GroupTypeAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.community.GroupListByTypeModel;
import com.rendatia.pathfinder.model.community.GroupTypeModel;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能：圈子选择
 */
public class CommunityGroupTypeActivity extends BaseActivity {
    private TextView mTopBarTv;
    private LinearLayout mTopBar_LeftBtn;
    private TextView mTopBar_RightBtn;

    /**
     * The left list shows group types, and the right list shows the groups of the type chosen on
     * the left.
     */
    private GroupTypeAdapter mTypeAdapter;
    private GroupByTypeAdapter mByTypeAdapter;
    private ListView mGroupTypeList;
    private ListView mGroupByTypeList;
    /**
     * One client serves both requests, and each post passes this activity as its context.
     */
    public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    /**
     * Holds the list created by the most recent loadGroupListByType call, so an arriving reply can
     * check that it is still the latest.
     */
    private ArrayList<GroupListByTypeModel> mCurrentByTypeList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_grouptype_activity);
        // Views and adapters must exist before InitData attaches listeners to them and before
        // loadGroupTypeData fills the type adapter.
        findView();
        InitData();
        loadGroupTypeData();
    }

    private void findView() {
        mTopBarTv = (TextView)findViewById(R.id.community_TopBar_text);
        // The top bar gets a fixed title and its right-hand button is hidden.
        mTopBarTv.setVisibility(View.VISIBLE);
        mTopBarTv.setText("发现");
        mTopBar_LeftBtn = (LinearLayout)findViewById(R.id.community_TopBar_LeftBtn);
        mTopBar_RightBtn = (TextView)findViewById(R.id.community_TopBar_rightBtn);
        mTopBar_RightBtn.setVisibility(View.GONE);

        mGroupTypeList = (ListView)findViewById(R.id.Community_groupType_List);
        mTypeAdapter = new GroupTypeAdapter(this);
        mGroupTypeList.setAdapter(mTypeAdapter);
        mGroupByTypeList = (ListView)findViewById(R.id.Community_groupByType_List);
        mByTypeAdapter = new GroupByTypeAdapter(this);
        mGroupByTypeList.setAdapter(mByTypeAdapter);

    }

    private void InitData(){
        mTopBar_LeftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        mGroupTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row as current in the type adapter, then requests groups for
                // the type name at that position. Tapping the same row again sends a new request
                // each time.
                mTypeAdapter.setCurrentPos(position);
                loadGroupListByType(mTypeAdapter.getAllDate().get(position).getName());
            }
        });
    }

    /**
     * Requests the groups of one type name and shows them in the right list, keeping a progress
     * dialog up until one of the three callbacks runs.
     */
    protected void loadGroupListByType(String groupType){
        showProgressDialog();
        // Each request gets a fresh list that is stored as current and handed to the adapter at
        // once, so the previous type's groups are cleared while this request runs.
        final ArrayList<GroupListByTypeModel> dataList = new ArrayList<GroupListByTypeModel>();
        mCurrentByTypeList = dataList;
        mByTypeAdapter.setDataList(dataList);
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL
                , null
                , RequestParamsHelper.getGroupListByType(groupType)
                , NetLayerConfigParams.CONTENT_TYPE
                , new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {

                        // A null response, a non-zero flag, an empty body or a body of exactly
                        // "[]" all end in the same no-groups toast. Only flag 0 with a non-empty
                        // array is parsed.
                        if (response == null) {
                            Log.v("return", "null");
                            Toast.makeText(CommunityGroupTypeActivity.this, "此类别暂无该圈子信息", Toast.LENGTH_SHORT).show();
                        } else if (response.flag == 0 && !response.mainData.equals("")&& !response.mainData.equals("[]")) {
                            Log.v("json", response.mainData);
                            JSONArray arr;
                            try {
                                arr = new JSONArray(response.mainData);
                                GroupListByTypeModel mEntity;
                                Gson gson = new Gson();
                                // Each array element is turned back into a string and mapped by
                                // Gson. Elements that map to null are skipped, so the list can be
                                // shorter than the array.
                                for (int i = 0; i < arr.length(); i++) {
                                    String mObjString = arr.getJSONObject(i).toString();
                                    mEntity = gson.fromJson(mObjString, GroupListByTypeModel.class);
                                    if (mEntity != null) {
                                        dataList.add(mEntity);
                                    }
                                }
                                // Identity check against the latest request's list. If another
                                // type was tapped before this reply arrived, mCurrentByTypeList
                                // already points at a newer list and this result is not pushed.
                                // For example, tapping A then B and getting A's reply last leaves
                                // B's groups shown.
                                if (dataList == mCurrentByTypeList) {
                                    mByTypeAdapter.setDataList(dataList);
                                }

                            } catch (JSONException e1) {
                                // Malformed JSON only prints the stack trace, with no toast. The
                                // dialog is still hidden below.
                                e1.printStackTrace();
                            }
                        } else {
                            Log.v("json-error", response.flag + "------" + response.errorInfo);
                            Toast.makeText(CommunityGroupTypeActivity.this, "此类别暂无该圈子信息", Toast.LENGTH_SHORT).show();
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



    /**
     * Fetches the type list, fills the left list, then chains into loading the first type's
     * groups.
     */
    private void loadGroupTypeData() {
        showProgressDialog();
        mAsyncHttpClient.post(this
                , NetLayerConfigParams.BASE_URL
                , null
                , RequestParamsHelper.getGroupType("forum")
                , NetLayerConfigParams.CONTENT_TYPE
                , new BaseHttpResponseHandler(ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // Unlike the group request, a body of "[]" is still parsed here, giving an
                        // empty type list with no toast. A null response or a non-zero flag only
                        // logs.
                        if (response == null) {
                            Log.v("return", "null");
                        } else if (response.flag == 0 && !response.mainData.equals("")) {
                            Log.v("json", response.mainData);
                            JSONArray arr;
                            try {
                                arr = new JSONArray(response.mainData);
                                GroupTypeModel mEntity;
                                Gson gson = new Gson();
                                ArrayList<GroupTypeModel> mData = new ArrayList<GroupTypeModel>();
                                for (int i = 0; i < arr.length(); i++) {
                                    String mObjString = arr.getJSONObject(i).toString();
                                    mEntity = gson.fromJson(mObjString, GroupTypeModel.class);
                                    if (mEntity != null) {
                                        mData.add(mEntity);
                                    }
                                }
                                mTypeAdapter.setAllDate(mData);
                                // The dialog is hidden before the chained request opens its own.
                                // The return skips the later hideProgressDialog call, so that call
                                // runs only when no chained request was started.
                                hideProgressDialog();
                                // With no types, no group request is made.
                                if(mData.size()>0){
                                    loadGroupListByType(mData.get(0).getName());
                                    return;
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }else {
                            Log.v("json-error", response.flag + "------" + response.errorInfo);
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
                }
        );


    }

    /**
     * This screen returns no feedback title.
     */
    @Override
    public String getFeedbackTitle() {
        return null;
    }
}
