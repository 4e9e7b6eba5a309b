/*
 * Downloads one DOHistoryGSON entity, shows it across five page fragments and posts the edited
 * entity back. onCreate starts a POST, and its success callback fills the static mInfoEntity, with
 * a blank entity as the fallback. It then posts to initHandler, which builds the pager. Paging
 * goes through arrow images or swipes on the indicator bar. Saving starts when a message reaches
 * the public uploadHandler: the fragments write into the shared entity, uploadData serializes it
 * to JSON and posts it, and the activity finishes when the reply's flag is 0.
 */
package com.rendatia.pathfinder.activity.dailyobserve;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.dailyobserve.HistoryFragment1;
import com.rendatia.pathfinder.fragments.dailyobserve.HistoryFragment2;
import com.rendatia.pathfinder.fragments.dailyobserve.HistoryFragment3;
import com.rendatia.pathfinder.fragments.dailyobserve.HistoryFragment4;
import com.rendatia.pathfinder.fragments.dailyobserve.HistoryFragment5;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOHistoryGSON;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.NonSwipeableViewPager;
import com.rendatia.pathfinder.view.OnSwipeTouchListener;
import com.rendatia.pathfinder.view.PageIndicator.LinearCirclePageIndicator;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

public class DailyObserveHistory extends BaseActivity {

    private PageAdapter mAdapter;
    private NonSwipeableViewPager mPager;
    private ImageView next;
    private ImageView prev;
    /**
     * Page the pager opens on; only ever set to 0 in this class.
     */
    int selectedPage;
    /**
     * Static, which lets the static nested PageAdapter read it. It stays null until loadWebData's
     * success callback assigns it, and it is then shared by every fragment built in getItem and by
     * uploadData.
     */
    private static DOHistoryGSON mInfoEntity;

    private AsyncHttpClient mAsyncHttpClient;
    private int mSelectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.card_layout);
        selectedPage = 0;
        // One client serves both the fetch and the upload.
        mAsyncHttpClient = new AsyncHttpClient();
        loadData();
    }

    private void loadData() {
        loadWebData();
    }

    /**
     * A no-argument Handler binds to the thread that constructs the activity, so initPagers runs
     * there as a separate message after the network callback has set mInfoEntity.
     */
    private Handler initHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initPagers();
        }
    };

    private void initPagers() {
        // Must not run before mInfoEntity is assigned, because getItem passes it to each new
        // fragment.
        mAdapter = new PageAdapter(getFragmentManager());
        mPager = (NonSwipeableViewPager) findViewById(R.id.container);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(selectedPage);
        // With 5 pages and a limit of 5, every other page is in range from any position; from page
        // 0, pages 1 to 4 all stay alive.
        mPager.setOffscreenPageLimit(mAdapter.getCount());

        // Bind the indicator to the pager
        LinearCirclePageIndicator indicator = (LinearCirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        // getCount is fixed at 5, so the arrows, the indicator line and the swipe bar are always
        // wired here.
        if (mAdapter.getCount() >= 2) {
            // swipe
            prev = (ImageView) findViewById(R.id.prev_page);
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prev();
                }
            });
            next = (ImageView) findViewById(R.id.next_page);
            findViewById(R.id.indicator_line).setVisibility(View.VISIBLE);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });

            // A right swipe goes back and a left swipe goes forward, so paging still works after
            // the arrows are hidden.
            findViewById(R.id.indicator_bar).setOnTouchListener(
                new OnSwipeTouchListener(this, 10, 25) {
                    @Override
                    public void onSwipeRight() {
                        prev();
                    }

                    @Override
                    public void onSwipeLeft() {
                        next();
                    }
                });
        }
    }

    /**
     * Moves one page forward and hides both arrows; nothing in this class shows them again, so
     * later paging relies on the indicator bar swipes.
     */
    private void next() {
        mPager.next();
        next.setVisibility(View.GONE);
        prev.setVisibility(View.GONE);
    };

    private void prev() {
        mPager.previous();
        next.setVisibility(View.GONE);
        prev.setVisibility(View.GONE);
    }

    /**
     * Only the success path builds the pager. After an error code or an HTTP failure, the dialog
     * closes and mPager and mAdapter stay null.
     */
    private void loadWebData() {
        mProgressDialog = Utils.showProgressDialog(DailyObserveHistory.this);
        String url = NetLayerConfigParams.BASE_URL;
        mAsyncHttpClient.post(getApplicationContext(), url, null, RequestParamsHelper.getDailyObserveHistoryInfo(),
            NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                @Override
                protected void onSuccess(int statusCode, ReturnInfo response) {
                    super.onSuccess(statusCode, response);
                    // Flag 0 with non-empty mainData means the body holds JSON for DOHistoryGSON.
                    // Any other reply yields a blank entity, so the five pages still open.
                    if (response.flag == 0 && !response.mainData.equals("")) {
                        Gson gson = new Gson();
                        mInfoEntity = gson.fromJson(response.mainData, DOHistoryGSON.class);
                    }
                    else {
                        mInfoEntity = new DOHistoryGSON();
                    }
                    initHandler.sendEmptyMessage(0);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                @Override
                public void onErrorCodeError(int statusCode, String msg) {
                    super.onErrorCodeError(statusCode, msg);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                @Override
                public void onHttpError(int statusCode, String msg) {
                    super.onHttpError(statusCode, msg);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            });
    }

    /**
     * Serializes the entity as it stands, so the fragments must have written into it first, as
     * uploadHandler ensures.
     */
    private void uploadData() {
        Gson gson = new Gson();
        String mainJson = gson.toJson(mInfoEntity);
        mProgressDialog = Utils.showProgressDialog(DailyObserveHistory.this);
        String url = NetLayerConfigParams.BASE_URL;
        mAsyncHttpClient.post(getApplicationContext(), url, null, RequestParamsHelper.uploadDailyObserveHistoryInfo(mainJson),
            NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                @Override
                protected void onSuccess(int statusCode, ReturnInfo response) {
                    super.onSuccess(statusCode, response);
                    // Flag 0 shows one message and closes the activity; any other flag shows the
                    // other message and leaves the screen open.
                    if (response.flag == 0) {
                        Toast.makeText(getApplicationContext(), "数据保存成功", Toast.LENGTH_SHORT)
                        .show();
                        finish();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "数据保存不成功", Toast.LENGTH_SHORT)
                        .show();
                    }
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                // On error callbacks only the dialog is closed; the activity and its edited pages
                // stay as they are.
                @Override
                public void onErrorCodeError(int statusCode, String msg) {
                    super.onErrorCodeError(statusCode, msg);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                @Override
                public void onHttpError(int statusCode, String msg) {
                    super.onHttpError(statusCode, msg);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            });
    }

    /**
     * Keeps the five page fragments in fields so that populateEntity can reach them.
     */
    private static final class PageAdapter extends FragmentStatePagerAdapter {

        HistoryFragment1 frg1;
        HistoryFragment2 frg2;
        HistoryFragment3 frg3;
        HistoryFragment4 frg4;
        HistoryFragment5 frg5;

        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created at most once from the current mInfoEntity; a position
            // outside 0 to 4 returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (frg1 == null) {
                        frg1 = HistoryFragment1.newInstance(mInfoEntity);
                    }
                    fragment = frg1;
                    break;
                case 1:
                    if (frg2 == null) {
                        frg2 = HistoryFragment2.newInstance(mInfoEntity);
                    }
                    fragment = frg2;
                    break;
                case 2:
                    if (frg3 == null) {
                        frg3 = HistoryFragment3.newInstance(mInfoEntity);
                    }
                    fragment = frg3;
                    break;
                case 3:
                    if (frg4 == null) {
                        frg4 = HistoryFragment4.newInstance(mInfoEntity);
                    }
                    fragment = frg4;
                    break;
                case 4:
                    if (frg5 == null) {
                        frg5 = HistoryFragment5.newInstance(mInfoEntity);
                    }
                    fragment = frg5;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass can return a fragment the FragmentManager already holds, such as one
            // restored after recreation, without calling getItem. Overwriting the fields keeps
            // them pointing at the live instances.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0: frg1 = (HistoryFragment1) item; break;
                case 1: frg2 = (HistoryFragment2) item; break;
                case 2: frg3 = (HistoryFragment3) item; break;
                case 3: frg4 = (HistoryFragment4) item; break;
                case 4: frg5 = (HistoryFragment5) item; break;
            }
            return item;
        }

        /**
         * This needs all five fragments to have been created or restored through instantiateItem, or it throws
         * NullPointerException. The offscreen limit set in initPagers ensures that.
         */
        public void populateEntity() {
            frg1.populateEntity();
            frg2.populateEntity();
            frg3.populateEntity();
            frg4.populateEntity();
            frg5.populateEntity();
        }

        @Override
        public int getCount() {
            // Fixed at 5; initPagers derives its offscreen limit from this value.
            return 5;
        }
    }

    @Override
    public String getFeedbackTitle() {
        return null;
    }

    /**
     * Saving entry point: the entity's lists are cleared, the five fragments write into it, then
     * uploadData posts it. A message that arrives before initPagers has run finds mAdapter null
     * and throws NullPointerException.
     */
    public Handler uploadHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs before populateEntity, so whatever clearLists removes is rebuilt only from the
            // fragments' current contents.
            mInfoEntity.clearLists();
            mAdapter.populateEntity();
            // To upload to the server
            uploadData();
        }
    };
}
