/*
 * Sorts advisory questions into sections by their sort letters.
 */
package com.rendatia.pathfinder.utilities;

import java.util.Comparator;

import com.rendatia.pathfinder.model.advisory.QuestionList.AdvisoryQuestions;

/** Orders questions by their section letters: "@" first, "#" last, others alphabetically. */
public class AdvisoryComparator implements Comparator<AdvisoryQuestions> {

	@Override
	public int compare(AdvisoryQuestions a, AdvisoryQuestions b) {
		// Null letters count as the empty string, which compareTo places before any letter.
		String l = a.getSortLetters() == null ? "" : a.getSortLetters();
		String r = b.getSortLetters() == null ? "" : b.getSortLetters();
		if (l.equals(r))
			return 0;
		// Pinning "@" first is tested before "#" last, so "@" against "#" gives -1 here and the
		// reverse pair gives 1 below.
		if (l.equals("@") || r.equals("#"))
			return -1;
		if (l.equals("#") || r.equals("@"))
			return 1;
		return l.compareTo(r);
	}
}
