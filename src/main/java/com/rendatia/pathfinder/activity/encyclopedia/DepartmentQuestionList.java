/*
 * Shows one department's keywords as tabs over a ViewPager and opens on the tab that matches the
 * tapped word. The "department", "word" and "titles" extras come from the span click in
 * DepartmentQuestion. The titles array feeds the fragment adapter, and searchPos turns the word
 * into a page index. The screen is locked to portrait.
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
import com.rendatia.pathfinder.adapter.encyclopedia.DepartmentQuestionListAdapter;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;

public class DepartmentQuestionList extends BaseActivity {

	
	private String department, word;
	private String[] titles;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private DepartmentQuestionListAdapter adapter;
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.department_question_list);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		department = getIntent().getStringExtra("department");
		word = getIntent().getStringExtra("word");
		titles = getIntent().getStringArrayExtra("titles");
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv = (TextView) findViewById(R.id.prj_top_text);
		tv.setText(department);
		
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Uses the framework fragment manager, and the adapter gets both the department and the
        // titles.
        adapter = new DepartmentQuestionListAdapter(getFragmentManager(),department, titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels, so at a display density of 2.0 the margin is 8 px, and the int
        // cast drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // The strip is bound after the pager has its adapter, so the pages exist when it attaches.
        tabs.setViewPager(pager);
        // Example: titles ["a", "b", "c"] with word "b" give pos 1.
        pos = searchPos(word);
        // A word that is not among the titles makes the activity finish.
        if(pos==-1){
        	finish();
        }
        toPage(pos);
	}
	
	
	/**
	 * Returns the index of the first title equal to str, checked in array order, or -1.
	 */
	private int searchPos(String str) {
		for (int i = 0; i < titles.length; i++) {
			if (str.equals(titles[i]))
				return i;
		}
		return -1;
	}

	
	private void toPage(int position) {
		// Passing true makes the pager scroll smoothly to the page.
		pager.setCurrentItem(position, true);
	}


	@Override
	public String getFeedbackTitle() {
		return null;
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
	private final Handler handler=new Handler();
	/**
	 * Posts drawable animation frames on the handler at their scheduled uptime and removes them
	 * when they are unscheduled, while invalidation does nothing.
	 */
	private Drawable.Callback drawableCallback=new Drawable.Callback() {
		
		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
		
		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}
		
		@Override
		public void invalidateDrawable(Drawable who) {
			
		}
	};
}
