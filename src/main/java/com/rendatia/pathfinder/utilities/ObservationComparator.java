package com.rendatia.pathfinder.utilities;

import com.rendatia.pathfinder.adapter.observation.Observation;

import java.util.Comparator;

/**
 * Orders an observation plan's advice items by their sort letter (the item type), "#" last.
 */
public class ObservationComparator implements Comparator<Observation> {

	@Override
	public int compare(Observation o1, Observation o2) {
		String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		if (l1.equals("#") && !l2.equals("#")) {
			return 1;
		}
		if (!l1.equals("#") && l2.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
