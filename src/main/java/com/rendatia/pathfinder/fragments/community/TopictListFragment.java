/*
 * Shows one page of forum topics in a pull-to-refresh list, either the hot list (page argument 0,
 * with a month range) or the new list (any other page). On view creation it first shows the topics
 * stored through AssessDao under the list's key and asks the server only when that store is empty.
 * Pull-down resets CurrentPage to 0 and reloads; pull-up advances CurrentPage and fetches the next
 * block of 10. A response for page 0 replaces both the adapter data and the stored list, later
 * pages append to both, and a short page turns off further loading.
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

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.community.CommunityTopicDetailActivity;
import com.rendatia.pathfinder.adapter.community.HotNewTopicAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.community.TopicListModel;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.widget.XPullToRefreshListView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class TopictListFragment extends BaseFragment  implements XPullToRefreshListView.IXListViewListener,
        AdapterView.OnItemClickListener  {


	private static final String BUNDLE_PAGE = "bundle_page";
	private static final String BUNDLE_PAGE_TITLE = "bundle_page_title";

	private int page;
	private String title;
    /**
     * List kind sent with each request and used as the storage key; set from the page argument in
     * onCreate.
     */
    private String hotOrNew="hot";
    private String dayWeekMonth="month";//默认是月
    private XPullToRefreshListView topicXList;
    private FrameLayout progress_frameLayout;
    private HotNewTopicAdapter mTopicAdapter;
    private int TOPIC_FLAG = 0;
    /**
     * Zero-based page counter; each request asks for 10 topics starting at CurrentPage * 10.
     */
    private int CurrentPage=0;

    ArrayList<TopicListModel> mData  = new ArrayList<TopicListModel>();

    /**
     * Reads and writes the locally stored topic lists, keyed by hotOrNew.
     */
    private AssessDao operator               = new AssessDao(helper);



	/**
	 * Stores page and title in the arguments Bundle; onCreate reads them without a null check, so
	 * the fragment must be created here.
	 */
	public static TopictListFragment newInstance(int page, String title){
		TopictListFragment fragment = new TopictListFragment();

		Bundle bundle = new Bundle();
		bundle.putInt(BUNDLE_PAGE, page);
		bundle.putString(BUNDLE_PAGE_TITLE, title);
		fragment.setArguments(bundle);

		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = getArguments().getInt(BUNDLE_PAGE);
		title = getArguments().getString(BUNDLE_PAGE_TITLE);
        // Page 0 selects the hot list with a month range; every other page selects the new list
        // with an empty range.
        if(page==0){
            hotOrNew="hot";
            dayWeekMonth="month";
        }else{
            hotOrNew="new";
            dayWeekMonth="";
        }

        //请求标志位清空：
        TOPIC_FLAG = 0;

        CurrentPage=0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.community_topiclist_fragment, container, false);//加载布局
        progress_frameLayout = (FrameLayout) view
				.findViewById(R.id.progress_frameLayout);
        topicXList = (XPullToRefreshListView) view.findViewById(R.id.topic_fragment_XListView);
        topicXList.setVisibility(View.VISIBLE);
        mTopicAdapter = new HotNewTopicAdapter(getActivity());
        topicXList.setAdapter(mTopicAdapter);
        topicXList.setXListViewListener(this);
        topicXList.setOnItemClickListener(this);
        Log.v("oncreate","2");

        // Load-more starts enabled and is switched off only when a response brings back fewer than
        // 10 topics.
        topicXList.setPullLoadEnable(true);

        mTopicAdapter = new HotNewTopicAdapter(getActivity());
        topicXList.setAdapter(mTopicAdapter);

        // Stored topics for this list kind are shown without a network call; the server is asked
        // only when the stored list is empty. On a fresh fragment CurrentPage is 0, so the stored
        // list replaces the adapter's data.
        ArrayList<TopicListModel> mList = operator.getCommunityTopicList(getActivity(),hotOrNew);
        if(mList.size()>0){
            if(CurrentPage==0){
                mTopicAdapter.setAllDate(mList);
            }else{
                mTopicAdapter.addAllDate(mList);
            }
        }else{
            loadTopicData(dayWeekMonth,false);
        }


        return view;
	}

    //相应点击事件：打开话题详情（position 减 1 跳过列表头）
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        Intent intent = new Intent(getActivity(),
                CommunityTopicDetailActivity.class);
        intent.putExtra("TOPICLISTMODEL", (Serializable) mTopicAdapter.getAllDate().get(position - 1));
        intent.putExtra("TOPICLIST", "other");
        intent.putExtra("title", (Serializable) mTopicAdapter.getAllDate().get(position - 1));
        startActivity(intent);
    }


    /******************************
     *    下拉刷新 上拉加载的实现
     *
     *********************************/

    //下拉刷新
    @Override
    public void onRefresh() {
        // Resets paging and re-enables load-more, which an earlier short page may have turned off,
        // then swaps in an empty adapter so old rows disappear before page 0 arrives.
        CurrentPage=0;
        topicXList.setPullLoadEnable(true);
        mTopicAdapter = new HotNewTopicAdapter(getActivity());
        topicXList.setAdapter(mTopicAdapter);
        loadTopicData(dayWeekMonth,false);
        onLoad();
    }


    private void onLoad() {
        // 刷新数据完成
        topicXList.stopRefresh();
        topicXList.stopLoadMore();
        // 设置更新时间
        topicXList.setRefreshTime("" + (new Date()).toLocaleString());
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // Incremented before the request so startIndex moves on to the next block.
        CurrentPage++;
        loadTopicData(dayWeekMonth,false);
        onLoad();
    }


    //首页话题的获取：
    protected void loadTopicData(String dayWeekMonth,final boolean isClear) {
        showLoading();
        // With CurrentPage 3 this is 30, so the request asks for the 10 topics from index 30 on.
        int startIndex = CurrentPage * 10;
        String type ="forum";
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
                null,
                RequestParamsHelper.getTopicList(10, startIndex, "", "", hotOrNew, dayWeekMonth,type),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
                ReturnInfo.class) {

            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                //数据返回成功,解析数据,刷新数据库
                if (response.flag == 0 && response.mainData != null && !response.mainData.equals("")) {
                    Log.v("json", response.mainData);
                    try {
                        //数据不为空
                        JSONArray arr = new JSONArray(response.mainData);
                        //数据为空则直接返回
                        if (arr.length() < 1) {
                            hideLoading();
                            return;
                        }

                        Gson gson = new Gson();
                        ArrayList<TopicListModel> mData = new ArrayList<TopicListModel>();

                        for (int i = 1; i < arr.length(); i++) {
                            String mObjString = arr.getJSONObject(i)
                                    .toString();
                            TopicListModel mEntity = gson.fromJson(mObjString,
                                    TopicListModel.class);

                            if(mEntity!=null){
                               // Tags each parsed topic with the current list kind, the same value
                               // used as the storage key when saving below.
                               mEntity.setHotOrNew(hotOrNew);
                            }
                            mData.add(mEntity);
                        }

                        // Page 0 replaces the adapter data and the stored list for this kind;
                        // later pages append to both, so the stored list follows what the list has
                        // shown.
                        if (CurrentPage == 0) {
                            Log.v("cifer", " addAllDate " + mData.size());
                            mTopicAdapter.setAllDate(mData);
                            operator.saveCommunityTopicList(getActivity(),mData,hotOrNew);
                        } else {
                            Log.v("cifer", " addAllDate " + mData.size());
                            mTopicAdapter.addAllDate(mData);
                            //存入数据库
                            operator.addCommunityTopicList(getActivity(),mData,hotOrNew);
                        }
                        // A page of fewer than 10 topics is taken as the end of the list and
                        // disables pull-up loading until the next refresh.
                        if (mData.size() < 10) {
                            topicXList.setPullLoadEnable(false);
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.v("json-error", "" + response.flag + "------"
                            + response.errorInfo);
                }

                // Reached after success, logged errors and caught parse errors alike; only the
                // empty-array case returns earlier, after hiding the overlay itself.
                hideLoading();
            }

            // Both failure callbacks only hide the overlay after the base handling; CurrentPage
            // keeps its incremented value after a failed load-more.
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
