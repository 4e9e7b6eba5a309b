/*
 * Shows the detail screen for one body part. It reads "name" and "ID" from the launching intent,
 * shows the name as the title and fills a ViewPager through BodyDetailAdapter with one page for
 * each entry of TAB_TITLES. Each page is built from the SEARCH_PARAMS entry at the same index,
 * together with the same ID. The tab strip is bound once the pager has its adapter, and the first
 * page is then selected.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;

/**
 * 人体部位的详细信息
 */
public class BodyDetailActivity extends BaseActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private BodyDetailAdapter adapter;

    /**
     * BodyDetailAdapter reads TAB_TITLES and SEARCH_PARAMS by the same index, so both arrays must
     * keep the same length and order. The length of TAB_TITLES also sets the page count.
     */
    public static final String[] TAB_TITLES = new String[]{"疾病", "症状", "手术"};
    public static final String[] SEARCH_PARAMS = new String[]{"getDiseaseList", "getSymptomList", "getOperationList"};

    private String name;
    private String ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.body_selected_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getStringExtra returns null when the extra is absent, so the title and the ID handed to
        // every page can be null.
        name = getIntent().getStringExtra("name");
        ID = getIntent().getStringExtra("ID");

        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        findViewById(R.id.prj_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.prj_top_text);
        tv.setText(name);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new BodyDetailAdapter(getFragmentManager(), ID);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen density, and the cast truncates the
        // result. For example, a density of 1.5 gives 6 px.
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // A limit equal to the tab count (3) keeps every page alive, so switching tabs does not
        // rebuild the fragments.
        pager.setOffscreenPageLimit(TAB_TITLES.length);
        tabs.setViewPager(pager);
        toPage(0);
    }

    private void toPage(int position) {
        pager.setCurrentItem(position, true);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getFeedbackTitle() {
        return null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private final Handler handler = new Handler();
    /**
     * Forwards drawable animation scheduling to the activity's handler. Invalidation requests are
     * ignored.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Drawables give "when" in uptime milliseconds, which is the same clock postAtTime
            // uses.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }

    };

}
