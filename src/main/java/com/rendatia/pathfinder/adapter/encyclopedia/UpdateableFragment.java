package com.rendatia.pathfinder.adapter.encyclopedia;

/** A search page that its pager adapter can refresh with a new keyword. */
public interface UpdateableFragment {
	void update(String keyword);
}
