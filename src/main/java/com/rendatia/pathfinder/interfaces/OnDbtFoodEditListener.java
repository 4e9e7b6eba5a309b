package com.rendatia.pathfinder.interfaces;

import android.widget.CheckBox;

/** A food of the food list was ticked or unticked (its row position and check box). */
public interface OnDbtFoodEditListener {
	void onDbtFoodListener(int position, CheckBox itemCb);
}
