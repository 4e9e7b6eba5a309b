package com.rendatia.pathfinder.view.Expandable;

import android.widget.CheckBox;

/** View holder of an expandable list's child row: its answer check box. */
public class ExpandableChildHolder {
	public CheckBox checkBox;
}
