/*
 * Shows a list of groups fetched from the server for a given end time in a grid, and lets the user
 * open a group's topic list or go to the create-group screen. newInstance packs page, title and
 * end time into the arguments and onCreate reads them back. onCreateView binds the views, wires
 * the click listeners through initData, then posts one request for the group list. The response is
 * parsed into MyGroupListModel objects and handed to the shared MyGroupAdapter, which the grid's
 * item clicks later index by position. The progress overlay is shown before the request and hidden
 * in each of the three callbacks.
 */
package com.rendatia.pathfinder.fragments.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.community.CommunityCreateGroupActivity;
import com.rendatia.pathfinder.activity.community.CommunityTopicListActivity;
import com.rendatia.pathfinder.adapter.community.MyGroupAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.community.MyGroupListModel;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CommounityMyGroupFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	
	
	/**
	 * Argument keys written by newInstance and read by onCreate; both sides must use these same
	 * constants.
	 */
	private static final String BUNDLE_PAGE = "bundle_page";
	private static final String BUNDLE_PAGE_TITLE = "bundle_page_title";
    private static final String BUNDLE_SELECTED_ENDTIME = "BUNDLE_SELECTED_ENDTIME";
	private int page;
	private String title;
    /**
     * Taken from the arguments and sent as the only parameter to RequestParamsHelper.getMyGroup.
     */
    private String  endTime;
    private SharedPreferencesUtils sharePre;

    private GridView mygroupGV;
    /**
     * Created in onCreateView and shared by the grid, the response handler that fills it and the
     * item click listener that reads from it.
     */
    private MyGroupAdapter mMyGroupAdapter;
    /**
     * Progress overlay toggled by showLoading and hideLoading.
     */
    private FrameLayout progress_frameLayout;
    //创建按钮初始化
    private RelativeLayout addmyGroup;
	

	/**
	 * Stores all three values in an arguments Bundle so they survive fragment re-creation;
	 * onCreate calls getArguments without a null check, so instances must be built here rather
	 * than with the bare constructor.
	 */
	public static CommounityMyGroupFragment newInstance(int page, String title,String endTime){
		CommounityMyGroupFragment fragment = new CommounityMyGroupFragment();

		Bundle bundle = new Bundle();
		bundle.putInt(BUNDLE_PAGE, page);
		bundle.putString(BUNDLE_PAGE_TITLE, title);
        bundle.putString(BUNDLE_SELECTED_ENDTIME,endTime);
		fragment.setArguments(bundle);

		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = getArguments().getInt(BUNDLE_PAGE);
		title = getArguments().getString(BUNDLE_PAGE_TITLE);
        endTime = getArguments().getString(BUNDLE_SELECTED_ENDTIME);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.community_mygrouplist_fragment, container, false);//加载布局
        progress_frameLayout = (FrameLayout) view
				.findViewById(R.id.progress_frameLayout);
        mygroupGV = (GridView) view.findViewById(R.id.community_myGroup_gridview);
        addmyGroup = (RelativeLayout) view.findViewById(R.id.community_addmyGroup_Fragment);//创建小组
        // The adapter is attached before the request, so the response handler only has to swap its
        // data list.
        mMyGroupAdapter = new MyGroupAdapter(getActivity());//绑定数据adapter
        mygroupGV.setAdapter(mMyGroupAdapter);
        // Listeners are set before loading because they use the views found above; the request is
        // posted on every view creation, so coming back to this fragment reloads the list.
        initData();
        loadGetMyGroupData();
        return view;
	}

    private void initData(){

        //创建小组事件：
        addmyGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Overwrites the saved tag list with an empty string before the create-group
                // screen opens.
                SharedPreferencesUtils.saveTagList(getActivity(), "");
                Intent intent = new Intent(getActivity(),
                        CommunityCreateGroupActivity.class);
                startActivity(intent);
            }
        });

        //相应点击事件：
        mygroupGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(),
                        CommunityTopicListActivity.class);
                // Looks up the tapped group in the adapter's current list by grid position; the id
                // is concatenated into a String so it is put as a String extra.
                intent.putExtra("GROUPID",""+mMyGroupAdapter.getDataList().get(position).getGroupId());
                intent.putExtra("GROUPNAME",mMyGroupAdapter.getDataList().get(position).getGroupName());
                // Fixed marker passed along with the group id and name to the topic list screen.
                intent.putExtra("FLAGING", "createTopic");
                startActivity(intent);
            }
        });

    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /******************************
     *      获取我的小组列表
     *******************************/
    protected void loadGetMyGroupData() {
        // Shown first; the success, error-code and HTTP-error callbacks each hide it again.
        showLoading();

        mAsyncHttpClient.post(getActivity(),
                NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getMyGroup(endTime),
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        //数据返回成功,解析数据
                        if (response.flag == 0
                                && response.mainData != null
                                && !response.mainData.equals("")) {
                            try {
                                //数据不为空
                                JSONArray arr = new JSONArray(response.mainData);
                                Gson gson = new Gson();
                                ArrayList<MyGroupListModel> mGroupData = new ArrayList<MyGroupListModel>();
                                // Walks the array from last to first, so the grid shows the
                                // server's order reversed: [A, B, C] becomes C, B, A. Entries that
                                // Gson turns into null are dropped.
                                for (int i = arr.length() - 1; i >= 0; i--) {
                                    String mObjString = arr.getJSONObject(i)
                                            .toString();
                                    MyGroupListModel mEntity = gson.fromJson(
                                            mObjString, MyGroupListModel.class);
                                    if (mEntity != null) {
                                        mGroupData.add(mEntity);
                                    }
                                }

                                // Replaces the adapter's list as a whole rather than appending to
                                // it.
                                mMyGroupAdapter.setDataList(mGroupData);

                            } catch (JSONException e) {
                                // A parse error is only printed; hideLoading below still runs
                                // because the catch does not return.
                                e.printStackTrace();
                            }
                        } else {
                            Log.v("json-error", "" + response.flag + "------"
                                    + response.errorInfo);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        hideLoading();
                    }
                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        hideLoading();
                    }
                });
    }


    private void showLoading() {
        progress_frameLayout.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        progress_frameLayout.setVisibility(View.GONE);
    }

}
