/*
 * Shows search results in a tab strip over a ViewPager whose pages are built by
 * SearchFragmentAdapter from the keyword, body-click flag and condition read from the launching
 * intent. Selecting a tab writes the matching search category into the static
 * EncyclopediaParamHelper state, and the mapping from tab position depends on the shared age
 * setting. For child or all-age searches, selecting a tab also shows an advanced-search button on
 * some tabs. Typed searches refresh the adapter directly, while advanced searches go through
 * AdvancedSearchActivity and come back through onActivityResult together with the tab that opened
 * them.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.encyclopedia.SearchFragmentAdapter;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaParamHelper;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;

public class SearchFragmentActivity extends BaseActivity {

	public static final String ADULT = "ageAdult";
	public static final String CHILD = "ageChild";
	public static final String ALL = "allAge";

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private SearchFragmentAdapter adapter;
	private EditText searchET;
	private ImageView searchIV;
	/**
	 * Replaced in getIntentInfo by the "searchKey" extra, then by the field text each time the
	 * search button is pressed.
	 */
	private String keyword = "";
	private final Handler handler = new Handler();
	/**
	 * Created only when the age setting is CHILD or ALL, and only the page branches for those two
	 * settings call it.
	 */
	private LaunchAdvSearch advSearchListener;

    private int page;
    private boolean bodyClick=false;
    /**
     * Left empty unless the intent marks the launch as coming from a body click.
     */
    private String condition="";
    private String name="";
    private TextView topAdvSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.body_search_fragment_activity);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		// Must run before the title and the adapter are set up, since both read the fields it
		// fills.
		getIntentInfo();
        TextView tv= (TextView) findViewById(R.id.prj_top_text);
        if(bodyClick){
            tv.setText("部位点击搜索");
        }else{
            tv.setText("自查搜索");
        }
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter receives keyword, bodyClick and condition once here; later changes reach it
		// only through refresh and clearSearchkey.
		adapter = new SearchFragmentAdapter(getFragmentManager(),EncyclopediaParamHelper.getSearchListTitles(),keyword,bodyClick,condition);
        topAdvSearch = (TextView) findViewById(R.id.prj_top_adv_search);
        // Adult searches never show the advanced-search button; for child and all-age searches it
        // starts visible because tab 0 has it in both mappings.
        if(EncyclopediaParamHelper.ageParam == EncyclopediaParamHelper.AgeParam.CHILD || EncyclopediaParamHelper.ageParam == EncyclopediaParamHelper.AgeParam.ALL){
            topAdvSearch.setVisibility(View.VISIBLE);
            advSearchListener = new LaunchAdvSearch();
            topAdvSearch.setOnClickListener(advSearchListener);
        }
		pager.setAdapter(adapter);
		// Bind the tabs to the ViewPager
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		// 4 dp converted to pixels for the screen density and truncated to int, e.g. density 1.5
		// gives 6 px and 2.0 gives 8 px.
		pager.setPageMargin(pageMargin);
		// Keeps every tab's page alive rather than only the default one neighbour on each side.
		pager.setOffscreenPageLimit(EncyclopediaParamHelper.getSearchListTitles().length);
		tabs.setViewPager(pager);
        // ILLNESS is tab 0 in every age mapping below, so this sets the category for the first
        // page before any selection event.
        EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.ILLNESS);

		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {
			}

			// Maps the position to a category per age setting: CHILD uses ILLNESS, HEALTHCARE,
			// TREATMENT; ADULT uses ILLNESS, SYMPTOMP, OPERATION; ALL uses those three then
			// HEALTHCARE and TREATMENT, so position 3 under ALL selects HEALTHCARE and shows the
			// advanced-search button with page 3 remembered. Positions outside a mapping leave the
			// category unchanged.
			public void onPageSelected(int position) {
               if(EncyclopediaParamHelper.ageParam == EncyclopediaParamHelper.AgeParam.CHILD){
                  // Advanced search applies only to the illness and healthcare tabs here; the
                  // listener remembers the tab so the result can be routed back to it.
                  if(position==0 || position==1){
                      topAdvSearch.setVisibility(View.VISIBLE);
                      advSearchListener.setIntentForPage(position);
                  }else{
                      topAdvSearch.setVisibility(View.GONE);
                  }
                   switch (position) {
                       case 0:
                           EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.ILLNESS);
                           break;
                       case 1:
                           EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.HEALTHCARE);
                           break;
                       case 2:
                           EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.TREATMENT);
                           break;
                   }
               }else if (EncyclopediaParamHelper.ageParam == EncyclopediaParamHelper.AgeParam.ADULT){
                   switch (position) {
                       case 0:
                           EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.ILLNESS);
                           break;
                       case 1:
                           EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.SYMPTOMP);
                           break;
                       case 2:
                           EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.OPERATION);
                           break;
                   }
                   topAdvSearch.setVisibility(View.GONE);
               }else if(EncyclopediaParamHelper.ageParam== EncyclopediaParamHelper.AgeParam.ALL){

                   // In the all-age mapping the illness and healthcare tabs sit at positions 0 and
                   // 3.
                   if(position==0 || position==3){
                       topAdvSearch.setVisibility(View.VISIBLE);
                       advSearchListener.setIntentForPage(position);
                   }else{
                       topAdvSearch.setVisibility(View.GONE);
                   }
                   switch (position) {
                       case 0:
                           EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.ILLNESS);
                           break;
                       case 1:
                           EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.SYMPTOMP);
                           break;
                       case 2:
                           EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.OPERATION);
                           break;
                       case 3:
                           EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.HEALTHCARE);
                           break;
                       case 4:
                           EncyclopediaParamHelper.setSearchParam(EncyclopediaParamHelper.SearchParam.TREATMENT);
                           break;
                   }

               }
			}
		});

		// Set after the listener is attached so that a nonzero start page can go through
		// onPageSelected and get its category and button state.
		pager.setCurrentItem(page);

		// Called last; the clear button it wires calls into the adapter created above.
		initSearch();
	}

	/**
	 * Condition and name keep their empty defaults unless "fromBodyClick" is true.
	 */
	private void getIntentInfo() {
		Intent intent = getIntent();
		keyword = intent.getStringExtra("searchKey");
        page = intent.getIntExtra("page",0);
        bodyClick = intent.getBooleanExtra("fromBodyClick",false);
        if(bodyClick){
            condition = intent.getStringExtra("condition");
            name = intent.getStringExtra("name");
        }
	}

	private void initSearch() {
		searchET = (EditText) findViewById(R.id.prj_search_keyword);
		searchET.setHint("搜索");
		searchET.setText(keyword);
		searchIV = (ImageView) findViewById(R.id.prj_search_button);

		// The clear icon's id comes from the cn.smssdk R class, not the app's own R.
		final ImageView clearIV = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		searchET.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows whenever the field holds text and hides when it is empty.
				if (s.length() > 0)
					clearIV.setVisibility(View.VISIBLE);
				else
					clearIV.setVisibility(View.GONE);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}

		});

		// Empties the field, hides the icon and also drops the adapter's stored search key, so
		// this differs from deleting the text by hand, which only hides the icon.
		clearIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchET.setText("");
				clearIV.setVisibility(View.GONE);
				adapter.clearSearchkey();
			}
		});
		searchIV.setOnClickListener(new LaunchSearch());
	}

	/**
	 * Hides the keyboard, then stores the field text as the keyword and has the adapter refresh
	 * with it; an empty field is passed through as an empty string.
	 */
	private class LaunchSearch implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HideKeyboard();
			keyword = searchET.getText().toString();
			adapter.refresh(keyword);
		}
	}

	/**
	 * Opens AdvancedSearchActivity with request code 1; page records the tab the button was last
	 * shown for and stays 0 until a tab change sets it.
	 */
	private class LaunchAdvSearch implements View.OnClickListener {

        int page;

        public void setIntentForPage(int page){
            this.page = page;
        }

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(),
					AdvancedSearchActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String keywords = data.getStringExtra("searchkeys");
			String keywordsWords = data.getStringExtra("searchkeysWords");
			adapter.refresh(keywords,keywordsWords,advSearchListener.page);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Posts drawable frames to the handler at the requested uptime and removes them on unschedule;
	 * invalidation is ignored.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {

		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	public void HideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
	}

}
