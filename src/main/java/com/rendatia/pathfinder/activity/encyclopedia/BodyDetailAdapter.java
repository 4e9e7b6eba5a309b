/*
 * Supplies the pages of a ViewPager. The page count and titles come from
 * BodyDetailActivity.TAB_TITLES. Each page is a BodyDetailFragment made from the SEARCH_PARAMS
 * entry at that position and the ID. Each fragment is cached in an array, so repeated requests for
 * a position return the same instance.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.rendatia.pathfinder.fragments.encyclopedia.BodyDetailFragment;

public class BodyDetailAdapter extends FragmentStatePagerAdapter {
    private final String[] titles;
    private final String[] params;
    private final String ID;

    private BodyDetailFragment[] fragments;

    public BodyDetailAdapter(FragmentManager fm, String ID) {
        super(fm);
        this.titles = BodyDetailActivity.TAB_TITLES;
        this.params = BodyDetailActivity.SEARCH_PARAMS;
        this.ID = ID;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The cache is created on first use with one slot per title. A position must be below
        // titles.length, or the array access throws.
        if (fragments == null) fragments = new BodyDetailFragment[titles.length];
        if (fragments[position] == null) {
            BodyDetailFragment frg = BodyDetailFragment.newInstance(params[position], ID);
            fragments[position] = frg;
        }
        return fragments[position];
    }
}
