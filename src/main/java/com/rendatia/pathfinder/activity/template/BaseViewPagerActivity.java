/*
 * Template for screens made of a tabbed ViewPager under a coloured top bar. onCreate inflates the
 * layout, finds the tab strip, pager and title, and asks the subclass for the title text and bar
 * colour. It then calls onCreateViewPager last, where a subclass is expected to build an adapter
 * and pass it to setViewPagerAdapter.
 */
package com.rendatia.pathfinder.activity.template;

import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;

public abstract class BaseViewPagerActivity extends BaseFragmentActivity {

	public PagerSlidingTabStrip tabs;
	private ViewPager pager;
	
	/** 返回顶部TextView的文字 */
	public abstract String getTopBarText();
	
	/** 顶部栏的颜色  */
	public abstract BaseActivity.TopBarColors getTopBarColors();
	
	/** 添加ViewPager并进行相关操作,按照实际信息量添加Fragment和数据*/
	public abstract void onCreateViewPager();
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// The layout must be set before any lookup below; an overriding getLayout must still
		// provide the tabs, pager, prj_top_text and prj_top_back ids.
		setContainer( getLayout() );
		findViewById( com.bh.sydey.R.id.prj_top_back ).setVisibility( View.VISIBLE );
		
		tabs = ButterKnife.findById(this, R.id.tabs);
		pager = ButterKnife.findById(this, R.id.pager);
		TextView topText = ButterKnife.findById(this, R.id.prj_top_text);
		topText.setText( getTopBarText() );
		setTopBarColor( getTopBarColors() );
		
		// Runs after pager and tabs are bound, because setViewPagerAdapter uses both.
		onCreateViewPager();
	}
	
	public int getLayout() {
		return R.layout.activity_base_viewpager;
	}
	
	/**
	 * The tab strip is attached after the adapter so it can read the pages. The offscreen limit
	 * equals the page count, so with 4 pages all 4 stay alive while swiping.
	 */
	public void setViewPagerAdapter( FragmentStatePagerAdapter adapter ) {
		
		pager.setAdapter( adapter );
		tabs.setViewPager( pager );
		pager.setOffscreenPageLimit( adapter.getCount() );
	}
	
	/**
	 * Same steps for the non-state adapter; Java chooses the overload by the adapter's type.
	 */
	public void setViewPagerAdapter( FragmentPagerAdapter adapter ) {
		
		pager.setAdapter( adapter );
		tabs.setViewPager( pager );
		pager.setOffscreenPageLimit( adapter.getCount() );
	}

}
