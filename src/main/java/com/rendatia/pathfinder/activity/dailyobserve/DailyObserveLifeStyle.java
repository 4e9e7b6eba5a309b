/*
 * Shows a three-page lifestyle form in a pager whose contents come from a server request made in
 * onCreate. On success, the response's mainData JSON becomes the static mDataGSON; if it is
 * missing, the locally saved copy is used, or failing that an empty object. Only then is the pager
 * built, through initHandler, and each fragment is created from that same object. Saving goes
 * through uploadHandler, which clears the object's lists, runs populateEntity on every fragment
 * and posts the object as JSON. If the server answers flag 0, the same JSON is stored locally
 * under the user's name and the screen closes.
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
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.dailyobserve.LifeStyleFragment1;
import com.rendatia.pathfinder.fragments.dailyobserve.LifeStyleFragment2;
import com.rendatia.pathfinder.fragments.dailyobserve.LifeStyleFragment3;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.dao.DailyObserveOperator;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOLifestyleEntity;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOLifestyleGSON;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.NonSwipeableViewPager;
import com.rendatia.pathfinder.view.OnSwipeTouchListener;
import com.rendatia.pathfinder.view.PageIndicator.LinearCirclePageIndicator;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

public class DailyObserveLifeStyle extends BaseActivity {

    /**
     * Page the pager opens on; it is only ever set to 0 in this class.
     */
    int selectedPage;
    private NonSwipeableViewPager mPager;
    private PageAdapter mAdapter;
    private int mSelectedItem;

    private ImageView prev;
    private ImageView next;
    private AsyncHttpClient mAsyncHttpClient;
    private DailyObserveOperator operator = new DailyObserveOperator(getHelper());

    /**
     * Static, so the static nested PageAdapter can read it when creating fragments; it is shared
     * by every instance of this activity and keeps its value after the activity is gone.
     */
    private static DOLifestyleGSON mDataGSON;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContainer(R.layout.card_layout);

        selectedPage = 0;

        // One client serves both the load request and the upload request.
        mAsyncHttpClient = new AsyncHttpClient();

        // The pager is not built here but only after a successful response, so if the request
        // fails the screen shows no pages.
        loadData();
    }

    private void loadData() {
        loadWebData();
    }

    /**
     * Must run after mDataGSON is set, because getItem passes it to each new fragment.
     */
    private void initPagers() {
        mAdapter = new PageAdapter(getFragmentManager());

        mPager = (NonSwipeableViewPager) findViewById(R.id.container);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(selectedPage);
        // With the limit equal to the page count (3), all three pages stay instantiated, so frg1
        // to frg3 are all set when populateEntity runs.
        mPager.setOffscreenPageLimit(mAdapter.getCount());
        LinearCirclePageIndicator indicator = (LinearCirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        // The count is fixed at 3, so this branch always runs here; arrows and swipes are wired
        // only when there is more than one page.
        if (mAdapter.getCount() >= 2) {
            // find the prev button
            prev = (ImageView) findViewById(R.id.prev_page);
            prev.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    prev();
                }

            });

            // find the next button
            next = (ImageView) findViewById(R.id.next_page);

            next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    next();
                }

            });

            // A left swipe on the indicator bar moves forward and a right swipe moves back, the
            // same as the arrow buttons.
            findViewById(R.id.indicator_bar).setOnTouchListener(new OnSwipeTouchListener(this, 10, 25) {

                @Override
                public void onSwipeLeft() {
                    next();
                }

                @Override
                public void onSwipeRight() {
                    prev();
                }

            });
        }
    }

    @Override
    public String getFeedbackTitle() {
        return null;
    }

    /**
     * Moves one page forward, then hides both arrows; this class never shows them again, so after
     * the first move only swiping on the indicator bar remains.
     */
    private void next() {
        mPager.next();
        next.setVisibility(View.GONE);
        prev.setVisibility(View.GONE);
    }

    /**
     * Mirror of next(): moves one page back and hides both arrows.
     */
    private void prev() {
        mPager.previous();
        next.setVisibility(View.GONE);
        prev.setVisibility(View.GONE);
    }

    private void loadWebData() {
        // Each callback below dismisses and nulls this dialog, and the null check keeps a repeated
        // dismissal from running.
        mProgressDialog = Utils.showProgressDialog(this);
        mAsyncHttpClient.post(DailyObserveLifeStyle.this.getApplicationContext(),
                NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getDailyObserveLifestyleInfo(), NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // An empty or null mainData becomes the copy saved locally, else an empty
                        // entity, so the fragments never receive null.
                        if (response.getMainData() != null && !response.getMainData().equals("")) {
                            Gson gson = new Gson();
                            mDataGSON = gson.fromJson(response.mainData, DOLifestyleGSON.class);
                        } else {
                            // Fallback source for the form: the JSON that uploadData last saved
                            // after a successful upload.
                            DOLifestyleEntity local = DailyObserveOperator.getLifestyleInfo();
                            mDataGSON = local == null ? new DOLifestyleGSON()
                                    : new Gson().fromJson(local.getJSONData(), DOLifestyleGSON.class);
                        }

                        // The pager is built through initHandler rather than directly, so
                        // initPagers runs as a later message on the handler's thread after this
                        // callback returns.
                        initHandler.sendEmptyMessage(0);

                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        // On a server error code or an HTTP failure, only the dialog is cleared;
                        // mDataGSON is left unchanged and no pager is built.
                        super.onErrorCodeError(errorCode, errorMsg);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                });
    }

    /**
     * Serializes mDataGSON as it is at the time of the call, so populateEntity must already have
     * run; uploadHandler keeps that order.
     */
    private void uploadData() {
        Gson gson = new Gson();
        String data = gson.toJson(mDataGSON);
        mProgressDialog = Utils.showProgressDialog(this);
        mAsyncHttpClient.post(DailyObserveLifeStyle.this.getApplicationContext(),
                NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.uploadDailyObserveLifestyleInfo(data),
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // Flag 0 counts as accepted. The success toast is shown, the exact JSON
                        // string that was sent is saved as the local copy under the current user's
                        // name, and the activity finishes. Any other flag shows the failure toast
                        // and leaves the screen open.
                        if (response.flag == 0) {
                            Toast.makeText(getApplicationContext(), "数据保存成功", Toast.LENGTH_SHORT)
                                    .show();
                            DOLifestyleEntity local = new DOLifestyleEntity();
                            local.setUserName(GlobalParams.getInstance().getUser().getName());
                            local.setJSONData(data);
                            DailyObserveOperator.saveLifestyleInfo(local);
                            DailyObserveLifeStyle.this.finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "数据保存不成功",
                                    Toast.LENGTH_SHORT).show();
                        }

                        // finish() only schedules the close, so the dismissal below still runs.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                });
    }

    /**
     * The message content is ignored; any message builds the pager.
     */
    private Handler initHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            initPagers();
        }
    };

    /**
     * The order is fixed: the lists in mDataGSON are cleared first, then populateEntity runs on
     * all three fragments, and only then is the object uploaded. This needs mAdapter, which exists
     * only after a successful load.
     */
    public Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mDataGSON.clearLists();

            mAdapter.populateEntity();

            uploadData();
        }
    };

    /**
     * Caches the fragment for each position in frg1 to frg3, so populateEntity can reach all three
     * pages directly.
     */
    private static final class PageAdapter extends FragmentStatePagerAdapter {
        LifeStyleFragment1 frg1;
        LifeStyleFragment2 frg2;
        LifeStyleFragment3 frg3;

        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // This local shadows the field frg1, which is reached as this.frg1. For example, the
            // first call with position 1 creates a LifeStyleFragment2 from mDataGSON, and later
            // calls return that same instance. The default case returns null but is unreachable,
            // since getCount is 3.
            BaseFragment frg1;
            switch (position) {
                case 0:
                    if (this.frg1 == null) {
                        this.frg1 = LifeStyleFragment1.newInstance(mDataGSON);
                    }
                    frg1 = this.frg1;
                    break;
                case 1:
                    if (frg2 == null) {
                        frg2 = LifeStyleFragment2.newInstance(mDataGSON);
                    }
                    frg1 = frg2;
                    break;
                case 2:
                    if (frg3 == null) {
                        frg3 = LifeStyleFragment3.newInstance(mDataGSON);
                    }
                    frg1 = frg3;
                    break;
                default:
                    frg1 = null;
                    break;
            }
            return frg1;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored pages skip getItem, so the cached fields are refreshed from whatever
            // instance the pager actually shows.
            Object item = super.instantiateItem(container, position);
            // The casts rely on the position-to-class mapping in getItem; a page reorder must
            // change both switches together.
            switch (position) {
                case 0:
                    frg1 = (LifeStyleFragment1) item;
                    break;
                case 1:
                    frg2 = (LifeStyleFragment2) item;
                    break;
                case 2:
                    frg3 = (LifeStyleFragment3) item;
                    break;
                default:
                    break;
            }
            return item;
        }

        /**
         * Requires all three cached fragments to be non-null, which the offscreen limit set in
         * initPagers provides once the pager has created its pages.
         */
        public void populateEntity() {
            frg1.populateEntity();
            frg2.populateEntity();
            frg3.populateEntity();
        }

        @Override
        public int getCount() {
            // getItem, instantiateItem and populateEntity each handle exactly positions 0 to 2, so
            // changing this count means updating all three.
            return 3;
        }

    }
}
