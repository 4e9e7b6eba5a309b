/*
 * Shows six meal-slot pages in a tabbed pager for one record time, opening on the tab given by the
 * intent, and rebuilds the pager whenever a started activity returns so that every page loads
 * again.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.adapter.diabetes.DbtRecordFoodPageAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;

public class DbtRecordFoodPageActivity extends BaseFragmentActivity {
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private int index = 0;
	private String currentTimeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbt_recordfood_pageactivity);
		// Extras are optional: without them the first tab opens and a null time goes to the
		// adapter.
		if (getIntent().getExtras() != null) {
			index = this.getIntent().getExtras().getInt(DbtFoodActivity.DBT_CURRENTITEMTYPE);
			currentTimeStr=this.getIntent().getExtras().getString(DbtFoodActivity.DBT_CURRENTTIME);
		}
		
		// Views must be found before onCreateViewPager uses pager and tabs.
		findView();
		InitTitle();
		onCreateViewPager(index);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	private void findView(){
		tabs = ButterKnife.findById(this, R.id.tabs);
		pager = ButterKnife.findById(this, R.id.pager);
	}

	private void InitTitle() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		((TextView) ButterKnife.findById(this, R.id.prj_top_text))
				.setText("饮食记录");
		setTopBarColor(BaseActivity.TopBarColors.BLUE);
		// The save action is hidden and its click does nothing.
		TextView  saveTv=(TextView) findViewById(R.id.tv_prj_top_next);
		saveTv.setVisibility(View.GONE);
		saveTv.setText("保存");
		saveTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 暂不做任何操作
			}
		});
		
	}
	/**
	 * tab 标签、viewpager
	 * 
	 * @param currentPos 
	 */
	private void onCreateViewPager(int currentPos) {
		// The title order fixes tab positions 0 to 5, which the intent index and the returned
		// result code select.
		String[] retTitle = new String[] { "早餐", "早加餐", "午餐", "午加餐", "晚餐",
		"晚加餐" };
		DbtRecordFoodPageAdapter mDepartmentInfoAdapter = new DbtRecordFoodPageAdapter(
				getFragmentManager(), retTitle,currentTimeStr);
		setViewPagerAdapter(mDepartmentInfoAdapter, currentPos);
	}

	public void setViewPagerAdapter(FragmentStatePagerAdapter adapter,
			int currentPos) {
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		// A limit equal to the page count keeps all six pages alive, so swiping never recreates
		// them.
		pager.setOffscreenPageLimit(adapter.getCount());
		pager.setCurrentItem(currentPos);
	}

	public void setViewPagerAdapter(FragmentPagerAdapter adapter, int currentPos) {
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		pager.setOffscreenPageLimit(adapter.getCount());
		pager.setCurrentItem(currentPos);
	}

	// 界面回传 刷新数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Constant.DEBUG_MODE) {
			Log.v("requestCode", requestCode + "");
			Log.v("resultCode", resultCode + "");
		}
		// The result code is read as a 1-based slot, so code 3 selects index 2; a fresh adapter
		// replaces the old pages so they load again.
		onCreateViewPager(resultCode-1);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
