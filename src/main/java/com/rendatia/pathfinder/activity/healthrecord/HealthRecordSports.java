/*
 * Hosts the sports record screen: a single-page pager whose page is a SportsFragment built from a
 * fresh SportsInfoEntity, plus a second container, R.id.containers, that receives a
 * SportsListFragment on demand. Two public Handlers drive it by message. One reveals that
 * container and pushes the list fragment onto the back stack. The other forwards a list of
 * CustomData to the live SportsFragment's dataHandler, which it reaches through the fragment
 * reference that the adapter keeps.
 */
package com.rendatia.pathfinder.activity.healthrecord;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.CustomData;
import com.rendatia.pathfinder.fragments.healthrecord.SportsFragment;
import com.rendatia.pathfinder.fragments.healthrecord.SportsListFragment;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity.SportsInfoEntity;
import com.rendatia.pathfinder.view.NonSwipeableViewPager;
import com.rendatia.pathfinder.view.PageIndicator.LinearCirclePageIndicator;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

public class HealthRecordSports extends BaseActivity{
	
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
	 * Static so the static nested PageAdapter can read it when page 0 is built.
	 */
	private static SportsInfoEntity mEntity;
	FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.card_layout);

		selectedPage = 0;//这里应该判断修改值
		if(savedInstanceState!=null){
			mSelectedItem = savedInstanceState.getInt(KEY_SELECTED_CLASS);
			selectedPage = savedInstanceState.getInt(KEY_SELECTED_PAGE);
		}
		
		fragmentManager = getFragmentManager();
        mAsyncHttpClient = new AsyncHttpClient();
        mEntity = new SportsInfoEntity();
        initPagers();
	}
	

	private void initPagers() {
		// Hidden unconditionally; the adapter has only one page.
		findViewById(R.id.indicator_bar).setVisibility(View.GONE);
		mAdapter = new PageAdapter(getFragmentManager());
		mPager = (NonSwipeableViewPager) findViewById(R.id.container);
		mPager.setAdapter(mAdapter);
	    mPager.setCurrentItem(selectedPage);
	    mPager.setOffscreenPageLimit(5);
	    
	    //Bind the indicator to the pager
		LinearCirclePageIndicator indicator = (LinearCirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(mPager);
	    
	    // Skipped while getCount stays 1, so the arrows get no listeners.
	    if(mAdapter.getCount()>=2){
	        prev = (ImageView)findViewById(R.id.prev_page);
	        prev.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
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
		 /**
		  * Live page-0 fragment, set by getItem or instantiateItem; resultSportsNameHandler sends
		  * data through it.
		  */
		 private SportsFragment frg;
		 
		 public SportsFragment getFrg() {
			// Returns frg as it is, which stays null until page 0 has been instantiated.
			return (frg != null) ? frg:null;
		}

	        public PageAdapter(FragmentManager fragmentManager){
	            super(fragmentManager);
	        }

	        @Override
	        //初始化每个界面
	        public Fragment getItem(int position){
	        	Fragment fragment;
	        	switch(position){
	        		case 0:
     	    			// Created once and reused, so repeated getItem(0) calls return the same
     	    			// fragment rather than a new one.
     	    			if(frg == null)
     	    				frg = SportsFragment.newInstance(mEntity);
     	    			fragment = frg;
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

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The superclass may hand back a fragment restored from saved state without
				// calling getItem, so frg is refreshed from whatever it returns to point at the
				// fragment actually shown.
				Object item = super.instantiateItem(container, position);
				if(position == 0)
					frg = (SportsFragment) item;
				return item;
			}


	    }

	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
	private void getResultListDetailFragment(String ids, String type){
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		SportsListFragment frg = new SportsListFragment();
		// Tag "sportsList" lets the fragment be found later with findFragmentByTag; the back-stack
		// entry lets back undo the replace.
		fragmentTransaction.replace(R.id.containers, frg, "sportsList");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
	}
	
	public Handler resultSportsListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The container is made visible before the transaction so the list fragment lands in a
			// shown view.
			findViewById(R.id.containers).setVisibility(View.VISIBLE);
			getResultListDetailFragment(msg.getData().getString("id"), msg.getData().getString("type"));
		}
	};
	
	public Handler resultSportsNameHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			findViewById(R.id.containers).setVisibility(View.VISIBLE);
			// The message must carry a SportsListFragment.Data under "data"; without it
			// getSerializable gives null and the next line throws NullPointerException.
			SportsListFragment.Data incomingData = ((SportsListFragment.Data)msg.getData().getSerializable("data"));
			List<CustomData> data =incomingData.data;
			// A fresh Message is built because the incoming one is still in use by the Looper
			// while handleMessage runs and cannot be sent again.
			Message msg1 = new Message();
			Bundle data1 = new Bundle();
			SportsListFragment slf = new SportsListFragment();
			// Data is an inner class, so an enclosing SportsListFragment instance, slf, is needed
			// just to construct it.
			SportsListFragment.Data parcelData = slf.new Data();
			parcelData.data = data;
			data1.putSerializable("data",  parcelData);
 			msg1.setData(data1);
			// Page 0 must have been instantiated first. Before that, getFrg returns null.
			mAdapter.getFrg().dataHandler.sendMessage(msg1);
		}
	};
}
