/*
 * Pages a ViewPager through views built beforehand, one per page, and returns each page view
 * itself as the page key.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 分页的网格 (圈子分类, 圈子成员): 每页一个已建好的视图.
 */
public class ForumGroupViewPagerAdapter extends PagerAdapter {

	private final List<? extends View> pages;

	public ForumGroupViewPagerAdapter(Activity activity, List<? extends View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity is enough because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		// A view can have only one parent. A page still attached from an earlier pass is detached
		// first, because addView throws for a view that already has a parent.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
