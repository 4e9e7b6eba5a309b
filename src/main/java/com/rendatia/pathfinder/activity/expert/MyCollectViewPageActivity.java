/*
 * Supplies the BaseViewPagerActivity hooks for a saved-items screen: default top-bar colours, a
 * fixed title, and a pager whose tab strip is hidden.
 */
package com.rendatia.pathfinder.activity.expert;

import android.view.View;

import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.template.BaseViewPagerActivity;
import com.rendatia.pathfinder.adapter.Experts.MyCollectViewPageAdapter;

public class MyCollectViewPageActivity extends BaseViewPagerActivity{

	@Override
	public BaseActivity.TopBarColors getTopBarColors() {
		return BaseActivity.TopBarColors.DEFAULT;
	}

	@Override
	public String getTopBarText() {
		return "我的收藏";
	}

	@Override
	public void onCreateViewPager() {
		tabs.setVisibility(View.GONE);
		String[] retTitle = { "经验指导" ,"文章"};
		// The adapter receives the fragment manager and the two page titles, one per page.
		MyCollectViewPageAdapter mMyCollectAdapter = new MyCollectViewPageAdapter(getFragmentManager(),
				retTitle);
		setViewPagerAdapter(mMyCollectAdapter);
	}

}
