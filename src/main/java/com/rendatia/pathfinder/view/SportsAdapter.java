/*
 * Shows each SportType of the exercise picker by its getType text, reusing PickerTextAdapter for
 * the rows, selection backgrounds and tap handling.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;

import com.rendatia.pathfinder.fragments.healthrecord.SportsListFragment;

import java.util.LinkedList;

/**
 * The exercise types of the exercise picker.
 */
public class SportsAdapter extends PickerTextAdapter<SportsListFragment.SportType> {

	public SportsAdapter(Context context, LinkedList<SportsListFragment.SportType> list, int selectedResId, int normalResId) {
		super(context, list, selectedResId, normalResId);
	}

	@Override
	protected String getText(SportsListFragment.SportType item) {
		return item.getType();
	}
}
