/*
 * Edits a habit record on a one-page pager. onCreate restores the saved page and calls
 * loadWebData, which shows a progress dialog and posts the request. The reply fills the static
 * mEntity from the server, from the local copy or as a blank entity. initHandler then builds the
 * pager around it and closes the dialog. uploadHandler later sends mEntity to the server, stores
 * it locally only when the server accepts it, and closes the screen. Because mEntity is static,
 * the page adapter and both handlers share one entity that outlives any single instance.
 */
package com.rendatia.pathfinder.activity.dailyobserve;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.dailyobserve.EnvironmentFragment1;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.dao.DailyObserveOperator;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveHabitEntity;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.NonSwipeableViewPager;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

public class DailyObserveHabit extends BaseActivity {

    /**
     * Any message, whatever its what or content, starts the upload and then finishes the activity
     * at once; the response arrives after the screen has closed, so its toasts use the application
     * context.
     */
    public Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            uploadData();
            finish();
        }

        ;
    };

    private static final String KEY_SELECTED_CLASS = "KEY_SELECTED_CLASS";

    private static final String KEY_SELECTED_PAGE = "KEY_SELECTED_PAGE";
    /**
     * Page shown when the pager is built; 0 on first launch, otherwise the value read back from
     * the saved state.
     */
    int selectedPage;

    private AsyncHttpClient mAsyncHttpClient;

    private NonSwipeableViewPager mPager;

    private PageAdapter mAdapter;
    private ImageView next, prev;

    private int mSelectedItem;
    private DailyObserveOperator operator = new DailyObserveOperator(getHelper());

    /**
     * Static so that the static PageAdapter can hand it to the fragment; the upload reads this
     * same field.
     */
    private static DailyObserveHabitEntity mEntity;

    /**
     * Created while the activity is constructed on the main thread, so initPagers and the dialog
     * dismissal run on the UI thread whichever thread sends the message.
     */
    private Handler initHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initPagers();
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.card_layout);
        selectedPage = 0;
        // On recreation the saved page replaces the default of 0, and mSelectedItem is restored
        // alongside it.
        if (savedInstanceState != null) {
            mSelectedItem = savedInstanceState.getInt(KEY_SELECTED_CLASS);
            selectedPage = savedInstanceState.getInt(KEY_SELECTED_PAGE);
        }

        mAsyncHttpClient = new AsyncHttpClient();

        loadData();
    }

    private void loadData() {
        loadWebData();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_CLASS, mSelectedItem);
        // The pager only exists once the data has loaded
        outState.putInt(KEY_SELECTED_PAGE, mPager != null ? mPager.getCurrentItem() : selectedPage);
    }

    private void initPagers() {
        mAdapter = new PageAdapter(getFragmentManager());
        mPager = (NonSwipeableViewPager) findViewById(R.id.container);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(selectedPage);
        mPager.setOffscreenPageLimit(5);
        findViewById(R.id.indicator_bar).setVisibility(View.GONE);
    }

    /**
     * As a static nested class it reaches the entity only through the static mEntity. getCount
     * returns 1, so getItem is only asked for position 0; any other position would yield null.
     */
    private static final class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            switch (i) {
                case 0:
                    fragment = EnvironmentFragment1.newInstance(mEntity);
                    break;

                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    private void loadWebData() {
        // The dialog is closed by initHandler on success or by either error callback; after an
        // error the pager is never built and mPager stays null.
        mProgressDialog = Utils.showProgressDialog(this);
        mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getDailyObserveHabitInfo(), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // A non-zero flag or empty payload falls back to the copy saved locally, else
                        // a fresh entity, so the page still builds and an upload has an object to send.
                        if (response.flag == 0 && !response.mainData.equals("")) {
                            Gson gson = new Gson();
                            mEntity = gson.fromJson(response.mainData, DailyObserveHabitEntity.class);
                        } else {
                            mEntity = DailyObserveOperator.getHabitInfo();
                            if (mEntity == null) mEntity = new DailyObserveHabitEntity();
                        }
                        // Building the pager is handed to initHandler rather than done here, so
                        // view work runs on the handler's thread and only after mEntity is set.
                        initHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onErrorCodeError(int errCode, String errMsg) {
                        super.onErrorCodeError(errCode, errMsg);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onHttpError(int errCode, String errMsg) {
                        super.onHttpError(errCode, errMsg);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                });
    }

    /**
     * Sends the current mEntity. Only a flag of 0 shows the success toast and saves the entity
     * through DailyObserveOperator, so a rejected or failed upload leaves the stored copy as it
     * was.
     */
    private void uploadData() {
        mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.uploadDailyObserveHabitInfo(mEntity), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        if (response.flag == 0) {
                            Toast.makeText(getApplicationContext(), "数据保存成功", Toast.LENGTH_SHORT).show();
                            DailyObserveOperator.saveHabitInfo(mEntity);
                        } else {
                            Toast.makeText(getApplicationContext(), "数据保存不成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void onErrorCodeError(int errCode, String errMsg) {
                        super.onErrorCodeError(errCode, errMsg);
                        Toast.makeText(getApplicationContext(), "数据保存不成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onHttpError(int statusCode, String rawJsonResponse) {
                        super.onHttpError(statusCode, rawJsonResponse);
                        Toast.makeText(getApplicationContext(), "数据保存不成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public String getFeedbackTitle() {
        // Returns null, so this screen supplies no feedback title.
        return null;
    }

}
