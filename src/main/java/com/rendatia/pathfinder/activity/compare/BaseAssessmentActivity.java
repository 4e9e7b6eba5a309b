/*
 * Abstract tabbed screen that downloads a list of assessment items and shows one page per item.
 * onCreate asks the subclass for its layout, top-bar text and colours, then calls loadData, which
 * shows a progress dialog and posts the request. On success each element of the JSON array becomes
 * a Data object, and a message to pagerHandler makes the main thread build a FragmentAdapter that
 * the tab strip binds to. Each DetailFragment shows its item's description and image, and its
 * start button opens HealthCompareQuestionActivity. onDestroy cancels requests, drops pending
 * pager messages and dismisses the dialog.
 */
package com.rendatia.pathfinder.activity.compare;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public abstract class BaseAssessmentActivity extends BaseFragmentActivity{

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private FragmentAdapter adapter;
    private AsyncHttpClient mAsyncHttpClient;
    /**
     * Items from the last successful response, null before then; the adapter reads it for page
     * count, tab titles and fragment data, so it must be filled before loadPagers runs.
     */
    private List<Data> mData;

    /**
     * Static because the static DetailFragment cannot reach instance fields, and it needs both of
     * these to display images.
     */
    private static ImageLoader imageLoader = ImageLoader.getInstance();
    private static DisplayImageOptions opts = Utils.getDisplayImageOptions(R.drawable.empty_photo, R.drawable.empty_photo);


    /**
     * onCreate calls all three hooks during creation, so subclass implementations cannot rely on
     * state set up later.
     */
    public abstract int getLayout();
    public abstract String getTopBarText();
    public abstract BaseActivity.TopBarColors getTopBarColors();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must be installed first, because every findById below looks up views
        // inside it.
        setContainer(getLayout());

        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        tabs = (PagerSlidingTabStrip) ButterKnife.findById(this, R.id.tabs);
        pager = (ViewPager) ButterKnife.findById(this, R.id.pager);
        mAsyncHttpClient = new AsyncHttpClient();
        loadData();

        TextView topText = (TextView) ButterKnife.findById(this, R.id.prj_top_text);
        topText.setText(getTopBarText());

        setTopBarColor(getTopBarColors());
    }

    @Override
    protected void onDestroy() {
        // Cancels requests started with this activity as context, interrupting running ones, and
        // clears queued pager messages so loadPagers cannot run on a destroyed activity.
        mAsyncHttpClient.cancelRequests(this, true);
        pagerHandler.removeCallbacksAndMessages(null);
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }


    private void loadPagers() {
        adapter = new FragmentAdapter(getFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // Sets the limit to the item count so every page stays alive; with 4 items, up to 4 pages
        // on each side are kept, which covers all of them.
        pager.setOffscreenPageLimit(mData.size());
    }

    /**
     * Created on the main thread during construction, so handleMessage and therefore loadPagers
     * run on the UI thread.
     */
    private Handler pagerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // When the parsed list is empty no adapter is set, so the pager stays blank.
            if(mData == null | mData.size() == 0){

            }else{
                loadPagers();
            }
        }
    };

    private void loadData() {
        // The dialog goes into the inherited mProgressDialog field; every callback and onDestroy
        // dismisses it and then sets it to null, so it is dismissed at most once.
        mProgressDialog = Utils.showProgressDialog(this);
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getTargetChildAssessmentList(),
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        try {
                            // A fresh list replaces earlier data, so a repeated success never
                            // appends duplicates.
                            mData = new ArrayList<Data>();
                            Gson gson = new Gson();
                            // mainData must be a JSON array string; each element is read back out
                            // as text and parsed by Gson, which fills Data fields by matching
                            // names such as name, id and describe.
                            JSONArray arr = new JSONArray(response.mainData);
                            for (int i = 0; i < arr.length(); i++) {
                                Data thisData = new Data();
                                thisData = gson.fromJson(arr.getString(i), Data.class);
                                mData.add(thisData);
                            }
                            // Pager setup goes through the handler rather than being called here
                            // directly, so it always runs as a separate main-thread message.
                            pagerHandler.sendEmptyMessage(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after a JSON failure too, so a malformed response still closes
                        // the dialog but sends no message and builds no pages.
                        if(mProgressDialog != null){
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        if(mProgressDialog != null){
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        if(mProgressDialog != null){
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                });
    }

    public static class DetailFragment extends Fragment{
        private static final String KEY = "datakey";
        Data data;
        TextView description;
        ImageView img;
        TextView start;
        /**
         * The item travels in the argument bundle, which lets the framework restore it when it
         * recreates the fragment.
         */
        public static DetailFragment newInstance(Data thisData){
            DetailFragment f = new DetailFragment();
            Bundle args = new Bundle();
            args.putSerializable(KEY, thisData);
            f.setArguments(args);
            return f;
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // onCreate reads the item back from the arguments, so onCreateView can use data.
            data = (Data) getArguments().get(KEY);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.target_child_assessment_fragment_detail, container, false);
            description = (TextView) ButterKnife.findById(v, R.id.child_assess_description);
            img = (ImageView) ButterKnife.findById(v, R.id.child_assess_image);
            start = (TextView) ButterKnife.findById(v, R.id.child_assess_start);
            description.setText(data.describe);
            // Images load only for a non-null, non-empty path; otherwise the ImageView keeps what
            // the layout gives it.
            if(data.imagePath != null && !data.imagePath.equals("")){
                imageLoader.displayImage(data.imagePath, img, opts);
            }
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HealthCompareQuestionActivity.class);
                    // Integer.valueOf parses the string id, so a non-numeric id throws
                    // NumberFormatException when start is tapped; the "from" extra is always 0
                    // here.
                    intent.putExtra("idkey", Integer.valueOf(data.id));
                    intent.putExtra("title", data.name);
                    intent.putExtra("from", 0);
                    startActivity(intent);
                }
            });
            return v;
        }
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            ButterKnife.reset(this);
        }
    }
    /**
     * Gson fills these fields and the fragment bundle stores the object, so it must stay
     * Serializable.
     */
    protected class Data implements Serializable{

        private static final long serialVersionUID = 1L;
        String name;
        String imagePath;
        String preparation;
        String announcements;
        String id;
        String describe;
    }
    private class FragmentAdapter extends FragmentStatePagerAdapter{

        /**
         * Cache of created fragments, indexed by position and sized from getCount on the first
         * getItem call; with 3 items the array has 3 slots, and each slot is built once and then
         * reused.
         */
        private DetailFragment[] fragments;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mData.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position).name;
        }
        @Override
        public Fragment getItem(int position) {
            if(fragments == null){
                fragments = new DetailFragment[getCount()];
            }
            if(fragments[position] == null){
                DetailFragment frg = DetailFragment.newInstance(mData.get(position));
                fragments[position] = frg;
            }
            return fragments[position];
        }
    }
}
