/*
 * Loads one DailyObserveInfoEntity and shows it across four page fragments, then saves the edited
 * entity to the server and to a local store. The data comes from a POST reply, falling back to the
 * locally stored copy and then to a blank entity. onCreate restores the open page from saved state
 * and starts the fetch. The success callback fills the static mInfoEntity and posts to
 * initHandler, which builds the pager and closes the progress dialog. A message to the public
 * uploadHandler makes each fragment write into the entity, which is then posted; on flag 0 it is
 * also stored locally before the activity finishes.
 */
package com.rendatia.pathfinder.activity.dailyobserve;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.dailyobserve.BasicinformationFragment1;
import com.rendatia.pathfinder.fragments.dailyobserve.BasicinformationFragment2;
import com.rendatia.pathfinder.fragments.dailyobserve.BasicinformationFragment3;
import com.rendatia.pathfinder.fragments.dailyobserve.BasicinformationFragment4;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.dao.DailyObserveOperator;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveInfoEntity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.NonSwipeableViewPager;
import com.rendatia.pathfinder.view.OnSwipeTouchListener;
import com.rendatia.pathfinder.view.PageIndicator.LinearCirclePageIndicator;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 健康档案
 */
public class DailyObserveInfo extends BaseActivity {

    /**
     * Bundle keys for the two values written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_SELECTED_CLASS = "KEY_SELECTED_CLASS";
    private static final String KEY_SELECTED_PAGE = "KEY_SELECTED_PAGE";
    
    private PageAdapter mAdapter;
    private NonSwipeableViewPager mPager;
    private ImageView next;
    private ImageView prev;
    /**
     * Page the pager opens on: 0 on a fresh start, or the saved page after recreation; for
     * example, 2 if the third page was showing.
     */
    int selectedPage;
    /**
     * Static, which lets the static nested PageAdapter read it. It is null until loadWebData's
     * success callback assigns it, and it is then shared by the fragments, uploadData and the
     * local save.
     */
    private static DailyObserveInfoEntity mInfoEntity;
    

    private AsyncHttpClient mAsyncHttpClient;
    private int mSelectedItem;
    private DailyObserveOperator operator = new DailyObserveOperator(getHelper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.card_layout);
        selectedPage = 0;
        // The bundle is null on a fresh start; after recreation both values come from
        // onSaveInstanceState.
        if (savedInstanceState != null) {
           mSelectedItem = savedInstanceState.getInt(KEY_SELECTED_CLASS);
           selectedPage = savedInstanceState.getInt(KEY_SELECTED_PAGE);
        }
        mAsyncHttpClient = new AsyncHttpClient();
        loadData();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_CLASS, mSelectedItem);
        // Reads the pager once initPagers has run, else keeps the page still waiting to open.
        outState.putInt(KEY_SELECTED_PAGE, mPager != null ? mPager.getCurrentItem() : selectedPage);
    }

    private void loadData() {
        loadWebData();
    }

    /**
     * Builds the pager on the thread that constructed the activity, then closes the dialog. The
     * null check skips the dismissal when the network callback has already done it.
     */
    private Handler initHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initPagers();
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    };

    /**
     * Must run after mInfoEntity is set, because getItem passes it to each new fragment.
     */
    private void initPagers() {
        mAdapter = new PageAdapter(getFragmentManager());
        mPager = (NonSwipeableViewPager) findViewById(R.id.container);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(selectedPage);
        // A limit of 4 with 4 pages keeps every page alive from any position; from page 3, pages 0
        // to 2 are in range. populateEntity depends on that.
        mPager.setOffscreenPageLimit(4);

        // Bind the indicator to the pager
        LinearCirclePageIndicator indicator = (LinearCirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        // getCount is fixed at 4, so this branch always runs.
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
            
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });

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
     * Moves one page forward and hides both arrows; nothing here shows them again, leaving the
     * indicator bar swipes for further paging.
     */
    private void next() {
        mPager.next();
        next.setVisibility(View.GONE);
        prev.setVisibility(View.GONE);
    };

    /**
     * Same as next, but one page back.
     */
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
        mProgressDialog = Utils.showProgressDialog(DailyObserveInfo.this);
        String url = NetLayerConfigParams.BASE_URL;
        mAsyncHttpClient.post(getApplicationContext(), url, null, RequestParamsHelper.getDailyObserveInfo(),
            NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                @Override
                protected void onSuccess(int statusCode, ReturnInfo response) {
                    super.onSuccess(statusCode, response);
                    // A failed flag or an empty mainData yields the copy saved locally, else a blank
                    // entity. The four pages still open.
                    if (response.flag == 0 && !response.mainData.equals("")) {
                        Gson gson = new Gson();
                        mInfoEntity = gson.fromJson(response.mainData, DailyObserveInfoEntity.class);
                    }
                    else {
                        // The local copy is looked up by the current user's name; null means no
                        // copy was found for that name.
                        mInfoEntity = DailyObserveOperator.getBasicInfo(GlobalParams.getInstance().getUser().getName());
                        if (mInfoEntity == null) mInfoEntity = new DailyObserveInfoEntity();
                    }
                    // Sent only after mInfoEntity is non-null, so getItem never receives null from
                    // this path.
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
     * Sends mInfoEntity as the fragments left it, so populateEntity must run first, as
     * uploadHandler ensures.
     */
    private void uploadData() {
        mProgressDialog = Utils.showProgressDialog(DailyObserveInfo.this);
        String url = NetLayerConfigParams.BASE_URL;
        mAsyncHttpClient.post(getApplicationContext(), url, null, RequestParamsHelper.uploadDailyObserveInfo(mInfoEntity),
            NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                @Override
                protected void onSuccess(int statusCode, ReturnInfo response) {
                    super.onSuccess(statusCode, response);
                    // On flag 0 the entity is also stored locally, and loadWebData falls back to
                    // that copy when a later reply has a non-zero flag or empty mainData. Any
                    // other flag shows the second message and leaves the screen open.
                    if (response.flag == 0) {
                        Toast.makeText(getApplicationContext(), "数据保存成功", Toast.LENGTH_SHORT)
                        .show();
                        DailyObserveOperator.saveBasicInfo(mInfoEntity);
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

                // Error callbacks close only the dialog; nothing is saved locally and the activity
                // stays open.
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
     * Keeps the four page fragments in fields so that populateEntity can reach them.
     */
    private static final class PageAdapter extends FragmentStatePagerAdapter {

        BasicinformationFragment1 frg1;
        BasicinformationFragment2 frg2;
        BasicinformationFragment3 frg3;
        BasicinformationFragment4 frg4;

        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created at most once from the current mInfoEntity; a position
            // outside 0 to 3 returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (frg1 == null) {
                        frg1 = BasicinformationFragment1.newInstance(mInfoEntity);
                    }
                    fragment = frg1;
                    break;
                case 1:
                    if (frg2 == null) {
                        frg2 = BasicinformationFragment2.newInstance(mInfoEntity);
                    }
                    fragment = frg2;
                    break;
                case 2:
                    if (frg3 == null) {
                        frg3 = BasicinformationFragment3.newInstance(mInfoEntity);
                    }
                    fragment = frg3;
                    break;
                case 3:
                    if (frg4 == null) {
                        frg4 = BasicinformationFragment4.newInstance(mInfoEntity);
                    }
                    fragment = frg4;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass can return a fragment the FragmentManager already holds, such as one
            // restored after recreation, instead of calling getItem. These assignments keep the
            // fields on the live instances.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0: frg1 = (BasicinformationFragment1) item; break;
                case 1: frg2 = (BasicinformationFragment2) item; break;
                case 2: frg3 = (BasicinformationFragment3) item; break;
                case 3: frg4 = (BasicinformationFragment4) item; break;
            }
            return item;
        }

        /**
         * Throws NullPointerException unless all four fragments have been created or restored
         * through instantiateItem.
         */
        public void populateEntity() {
            frg1.populateEntity();
            frg2.populateEntity();
            frg3.populateEntity();
            frg4.populateEntity();
        }

        @Override
        public int getCount() {
            // Fixed at 4, matching the offscreen limit written as a literal in initPagers.
            return 4;
        }
    }

    @Override
    public String getFeedbackTitle() {
        return "健康档案";
    }

    /**
     * Shows its position number on a coloured background; it needs an arguments bundle that holds
     * EXTRA_POSITION.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String EXTRA_POSITION = "EXTRA_POSITION";
        /**
         * Five colours indexed by position minus one, so only positions 1 to 5 map to a colour:
         * position 1 takes the first entry and position 5 the last.
         */
        private static final int[] COLORS = {0xFF33B5E5, 0xFFAA66CC, 0xFF99CC00, 0xFFFFBB33, 0xFFFF4444};

        public PlaceholderFragment() {
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int position = getArguments().getInt(EXTRA_POSITION);

            TextView textViewPosition = (TextView) inflater.inflate(R.layout.fragment_main, container, false);
            textViewPosition.setText(Integer.toString(position));
            // A position of 0 or above 5 falls outside COLORS and throws
            // ArrayIndexOutOfBoundsException.
            textViewPosition.setBackgroundColor(COLORS[position-1]);
            return textViewPosition;
        }
    }
    /**
     * Saving entry point: the four fragments write into the shared entity, then uploadData posts
     * it. Unlike the history screen, no lists are cleared first. If this runs before initPagers,
     * mAdapter is null and the call throws NullPointerException.
     */
    public Handler uploadHandler = new Handler() {
        public void handleMessage(Message msg) {
            mAdapter.populateEntity();
            // To upload to the server
            uploadData();
        }
    };
}
