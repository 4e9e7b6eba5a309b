/*
 * Shows each SportName of one exercise type by its getName text, reusing PickerTextAdapter for the
 * rows, selection backgrounds and tap handling.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;

import com.rendatia.pathfinder.fragments.healthrecord.SportsListFragment;

import java.util.LinkedList;

/**
 * The exercises of one type in the exercise picker.
 */
public class SportsChildrenAdapter extends PickerTextAdapter<SportsListFragment.SportName> {

	public SportsChildrenAdapter(Context context, LinkedList<SportsListFragment.SportName> list, int selectedResId, int normalResId) {
		super(context, list, selectedResId, normalResId);
	}

	@Override
	protected String getText(SportsListFragment.SportName item) {
		return item.getName();
	}
}
