/*
 * Shows each foodType of the food picker by its getType text, reusing PickerTextAdapter for the
 * rows, selection backgrounds and tap handling.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;

import com.rendatia.pathfinder.fragments.healthrecord.DietListFragment;

import java.util.LinkedList;

/**
 * The food types of the food picker.
 */
public class TextAdapter extends PickerTextAdapter<DietListFragment.foodType> {

	public TextAdapter(Context context, LinkedList<DietListFragment.foodType> list, int selectedResId, int normalResId) {
		super(context, list, selectedResId, normalResId);
	}

	@Override
	protected String getText(DietListFragment.foodType item) {
		return item.getType();
	}
}
