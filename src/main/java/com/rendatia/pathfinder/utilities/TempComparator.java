/*
 * Sorts templates by sort letter for a lettered list, treating a null letter as "#".
 */
package com.rendatia.pathfinder.utilities;

import com.rendatia.pathfinder.activity.expert.Template;

import java.util.Comparator;

/**
 * Orders templates by their sort letter, "#" (no letter) last.
 */
public class TempComparator implements Comparator<Template> {

	@Override
	public int compare(Template o1, Template o2) {
		String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		if (l1.equals("#") && !l2.equals("#")) {
			return 1;
		}
		if (!l1.equals("#") && l2.equals("#")) {
			return -1;
		}
		// Plain String order, which is case-sensitive, so "B" comes before "a".
		return l1.compareTo(l2);
	}
}
