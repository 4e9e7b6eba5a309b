/*
 * Hosts a pharmacy record screen as a one-page card pager. onCreate picks the starting page and
 * puts a fresh PharmacyInfoEntity in a static field. initPagers then wires the pager, its adapter
 * and the circle indicator. The adapter's only page is a PharmacyFragment built from that shared
 * entity, and previous/next arrow handlers are attached only when the adapter reports two or more
 * pages.
 */
package com.rendatia.pathfinder.activity.healthrecord;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.healthrecord.PharmacyFragment;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.PharmacyInfoEntity;
import com.rendatia.pathfinder.view.NonSwipeableViewPager;
import com.rendatia.pathfinder.view.PageIndicator.LinearCirclePageIndicator;
import com.loopj.android.http.AsyncHttpClient;

public class HealthRecordPharmacy extends BaseActivity{
	
	private static final String KEY_SELECTED_PAGE = "KEY_SELECTED_PAGE";
	@SuppressWarnings("unused")
	private static final String KEY_SELECTED_CLASS = "KEY_SELECTED_CLASS";
	private ImageView next;
	private ImageView prev;
	private int mSelectedItem;
	int selectedPage;
	private NonSwipeableViewPager mPager;
	private PageAdapter mAdapter;
	private AsyncHttpClient mAsyncHttpClient;
	/**
	 * Static so the static nested PageAdapter can read it; each onCreate replaces it, so a
	 * fragment built afterwards gets the newest entity.
	 */
	private static PharmacyInfoEntity mEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.card_layout);

		selectedPage = 0;//这里应该判断修改值
		// Bundle.getInt returns 0 for a missing key, so a restored state without saved values
		// still starts on page 0.
		if(savedInstanceState!=null){
			mSelectedItem = savedInstanceState.getInt(KEY_SELECTED_CLASS);
			selectedPage = savedInstanceState.getInt(KEY_SELECTED_PAGE);
		}
        mAsyncHttpClient = new AsyncHttpClient();
        mEntity = new PharmacyInfoEntity();
        initPagers();
	}
	

	private void initPagers() {
		mAdapter = new PageAdapter(getFragmentManager());
		mPager = (NonSwipeableViewPager) findViewById(R.id.container);
		mPager.setAdapter(mAdapter);
	    mPager.setCurrentItem(selectedPage);
	    mPager.setOffscreenPageLimit(5);
	    
	    //Bind the indicator to the pager
		LinearCirclePageIndicator indicator = (LinearCirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(mPager);
	    
	    // getCount is fixed at 1, so this block is skipped and neither arrow gets a listener; it
	    // only takes effect if more pages are added.
	    if(mAdapter.getCount()>=2){
	        prev = (ImageView)findViewById(R.id.prev_page);
	        prev.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	                // The boolean from previous() decides whether the back arrow stays shown; the
	                // next arrow is shown again either way.
	                boolean showprev =mPager.previous();
	                if(showprev)
	                    prev.setVisibility(View.VISIBLE);
	                else prev.setVisibility(View.GONE);
	                next.setVisibility(View.VISIBLE);
	            }
	        });
	        next = (ImageView)findViewById(R.id.next_page);
	        next.setVisibility(View.VISIBLE);
	        next.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	                // Mirrors the back arrow: next() decides whether this arrow stays, and the
	                // back arrow is shown again.
	                boolean showNext =mPager.next();
	                if(showNext)
	                	next.setVisibility(View.VISIBLE);
	                else next.setVisibility(View.GONE);
	                prev.setVisibility(View.VISIBLE);
	            }
	        });
	    }
    }

	 private static final class PageAdapter extends FragmentStatePagerAdapter{

	        public PageAdapter(FragmentManager fragmentManager){
	            super(fragmentManager);
	        }

	        @Override
	        //初始化每个界面
	        public Fragment getItem(int position){
	        	Fragment fragment;
	        	// Only position 0 is requested while getCount is 1; any other position yields
	        	// null.
	        	switch(position){
	        		case 0:
     	    			fragment = new PharmacyFragment().newInstance(mEntity);
     	    			break;
	        		default:
	        			fragment=null;
	        	}
	            return fragment;
	        }

			@Override
			public int getCount() {
				return 1;
			}


	    }

	@Override
	public String getFeedbackTitle() {
		return null;
	}
}
