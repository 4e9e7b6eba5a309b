package com.rendatia.pathfinder.utilities;

import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;

import java.util.Comparator;

/**
 * Sorts experts by their pinyin initial (sortLetters), A to Z, with "#" (no letter) last, so the
 * side bar's letters find their sections in order.
 */
public class PinyinComparator implements Comparator<ExpertEntity> {

	@Override
	public int compare(ExpertEntity o1, ExpertEntity o2) {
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
