/*
 * Shows food items in the picker list by handing each item's food name to the PickerTextAdapter
 * base as its row text. The selected and normal resources pass through unchanged.
 */
package com.rendatia.pathfinder.view;

import android.content.Context;

import com.rendatia.pathfinder.fragments.healthrecord.DietListFragment;

import java.util.LinkedList;

/**
 * The foods of one type in the food picker.
 */
public class ChildrenAdapter extends PickerTextAdapter<DietListFragment.foodName> {

	public ChildrenAdapter(Context context, LinkedList<DietListFragment.foodName> list, int selectedResId, int normalResId) {
		super(context, list, selectedResId, normalResId);
	}

	@Override
	protected String getText(DietListFragment.foodName item) {
		return item.getFoodName();
	}
}
