/*
 * Builds an index of department names keyed by the first pinyin letter, kept sorted as names are
 * added. It serves that index as the groups and children of an expandable list. The constructor
 * fills the index once, and the view methods read its two parallel lists by position. A tapped
 * child hands the name back to the activity.
 */
package com.rendatia.pathfinder.activity.education;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rendatia.pathfinder.utilities.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Departments of DepartmentActivity grouped under the pinyin initial of their names (A-Z, then
 * "#"); a tapped department opens its articles (DepartmentActivity.selectDepartment).
 */
public class DepartmentAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnChildClickListener {

	/** The groups by letter, in the order the list shows them. */
	public static class HashList {
		private final List<String> keys = new ArrayList<String>();
		/**
		 * values.get(i) holds the names filed under keys.get(i); add keeps both lists the same
		 * length and order.
		 */
		private final List<List<String>> values = new ArrayList<List<String>>();

		void add(String key, String value) {
			int i = keys.indexOf(key);
			if (i < 0) {
				int at = 0;
				// Finds the first key that sorts after the new one, which keeps the keys ordered.
				// For example, with keys A, C and #, adding B stops at index 1.
				while (at < keys.size() && compare(keys.get(at), key) < 0)
					at++;
				keys.add(at, key);
				values.add(at, new ArrayList<String>());
				i = at;
			}
			values.get(i).add(value);
		}

		private static int compare(String a, String b) {
			// "#" sorts after every letter, whichever side of the comparison it is on; all other
			// keys compare as plain strings.
			if (a.equals("#") != b.equals("#"))
				return a.equals("#") ? 1 : -1;
			return a.compareTo(b);
		}

		/** The group index of a letter, -1 if no department has it. */
		public int indexOfKey(String key) {
			return keys.indexOf(key);
		}

		public int size() {
			return keys.size();
		}
	}

	/** Files each name under its letter. */
	public static class Assort {
		private final HashList hashList = new HashList();

		public HashList getHashList() {
			return hashList;
		}
	}

	private final DepartmentActivity activity;
	private final Assort assort = new Assort();

	public DepartmentAdapter(DepartmentActivity activity, List<String> names) {
		this.activity = activity;
		CharacterParser parser = CharacterParser.getInstance();
		for (String name : names) {
			// Whitespace is removed first, so a leading space does not decide the letter.
			String pinyin = parser.getSelling(name.replaceAll("\\s", ""));
			String letter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
			// Anything other than one uppercase Latin letter, such as a digit or an empty pinyin,
			// is filed under "#".
			assort.getHashList().add(letter.matches("[A-Z]") ? letter : "#", name);
		}
	}

	public Assort getAssort() {
		return assort;
	}

	@Override
	public int getGroupCount() {
		return assort.hashList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The outer class reads HashList's private lists directly, which Java allows for a nested
		// class.
		return assort.hashList.values.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return assort.hashList.keys.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return assort.hashList.values.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group headers get a base padding of 12 dp and department rows 16 dp, so the rows sit
		// further in.
		TextView tv = textView(convertView, 12);
		tv.setText((String) getGroup(groupPosition));
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv = textView(convertView, 16);
		tv.setText((String) getChild(groupPosition, childPosition));
		return tv;
	}

	private TextView textView(View convertView, int padding) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView
				: new TextView(activity);
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				padding, activity.getResources().getDisplayMetrics());
		// Left padding is twice the base, and top and bottom are each half of it. For example, a
		// base of 16 dp gives 32 dp on the left and 8 dp above and below.
		tv.setPadding(px * 2, px / 2, px, px / 2);
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		activity.selectDepartment((String) getChild(groupPosition, childPosition));
		// Returning true marks the tap as handled.
		return true;
	}
}
