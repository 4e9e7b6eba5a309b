/*
 * Drives an expandable list from two parallel lists: groups.get(g) is the letter row, and
 * children.get(g) holds the entries shown under it. Both group and child views are plain
 * TextViews, reused when the recycled view is a TextView. The lists are held as given, with no
 * refresh method.
 */
package com.rendatia.pathfinder.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/** The initial letters as groups ("A (12)"), with the entries under each letter as children. */
public class SelfExamExListViewAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<SelfExam> groups;
	private final List<? extends List<ChildData>> children;

	public SelfExamExListViewAdapter(Context context, List<SelfExam> groups,
			List<? extends List<ChildData>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	public int getGroupCount() { return groups.size(); }
	/**
	 * A group with no matching child list reports 0 children, so a children list shorter than
	 * groups does not throw here.
	 */
	public int getChildrenCount(int g) { return g < children.size() ? children.get(g).size() : 0; }
	public Object getGroup(int g) { return groups.get(g); }
	/**
	 * Unlike getChildrenCount, this has no bounds guard; it relies on the list view asking only
	 * for counted children.
	 */
	public Object getChild(int g, int c) { return children.get(g).get(c); }
	/**
	 * Ids are positions, and hasStableIds is false, so the list view does not rely on ids to keep
	 * expansion state across data changes.
	 */
	public long getGroupId(int g) { return g; }
	public long getChildId(int g, int c) { return c; }
	public boolean hasStableIds() { return false; }
	public boolean isChildSelectable(int g, int c) { return true; }

	public View getGroupView(int g, boolean expanded, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// A null count shows as text, so key "B" with no value reads "B (null)".
		tv.setText(groups.get(g).getKey() + " (" + groups.get(g).getValue() + ")");
		return tv;
	}

	public View getChildView(int g, int c, boolean last, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setText(children.get(g).get(c).getName());
		return tv;
	}
}
