/*
 * Pages search results by category for one keyword. It creates each page's fragment lazily and
 * keeps it in an array, so later keyword or advanced-search changes can be pushed to pages that
 * already exist. The advanced condition is stored only when the search began from a body click;
 * otherwise it stays null until the three-argument refresh sets it.
 */
package com.rendatia.pathfinder.adapter.encyclopedia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.rendatia.pathfinder.fragments.BaseHTTPSearchFragment;
import com.rendatia.pathfinder.fragments.encyclopedia.SearchResultFragment;

public class SearchFragmentAdapter extends FragmentStatePagerAdapter {
	private final String[] titles;
	private BaseHTTPSearchFragment[] fragments;
	private String keyword;
	private boolean fromBodyClick;
	private String condition;
	

	public SearchFragmentAdapter(FragmentManager fm, String[] titles, String keyword, boolean fromBodyClick,String condition){
		super(fm);
		this.titles = titles;
		this.keyword = keyword;
		this.fromBodyClick = fromBodyClick;
		if(fromBodyClick){
			this.condition = condition;
		}
	}
	private void pageRefresh(){
		// Needs at least one getItem call first, because the array is created there; pages not yet
		// built are skipped and pick up the current keyword when they are created.
		for(BaseHTTPSearchFragment frg : fragments){
			if(frg != null)
				frg.update(keyword);
		}
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.length;
	}
	public void refresh(String keyword){
		this.keyword = keyword;
		this.pageRefresh();
		notifyDataSetChanged();
	}
	public void refresh(String condition, String words, int page){
		this.condition = condition;
		// The fragment for this page must already exist, since the array slot is used directly.
		this.fragments[page].updateAdvSearch(condition, words);
		notifyDataSetChanged();
	}
	
	public void clearSearchkey(){
		for(BaseHTTPSearchFragment frg : fragments){
			if(frg != null)
				frg.clearSearchkey();
		}
	}
	@Override
	public Fragment getItem(int position) {
		if(fragments == null)
			fragments = new SearchResultFragment[titles.length];
		if(fragments[position] == null){
			SearchResultFragment frg = SearchResultFragment.newInstance(keyword, position, titles[position],fromBodyClick,condition);
			fragments[position] = frg;
		}
		return fragments[position];
	}

}
