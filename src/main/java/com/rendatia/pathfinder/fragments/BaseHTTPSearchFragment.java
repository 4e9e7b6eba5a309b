package com.rendatia.pathfinder.fragments;

/**
 * A page of the encyclopedia search: it loads its results over HTTP (the client and progress
 * dialog of BaseFragment) and is told by its pager adapter when the keyword, the advanced-search
 * condition or the search key changes.
 */
public abstract class BaseHTTPSearchFragment extends BaseFragment {

	/** Searches again for the keyword. */
	public abstract void update(String keyword);

	/** Searches again with an advanced-search condition and its words. */
	public abstract void updateAdvSearch(String condition, String words);

	/** Forgets the keyword. */
	public abstract void clearSearchkey();
}
