package com.rendatia.pathfinder.view.Expandable;

import android.widget.TextView;

/** View holder of an expandable list's group row: its title text. */
public class ExpandableGroupHolder {
	public TextView tv;
}
