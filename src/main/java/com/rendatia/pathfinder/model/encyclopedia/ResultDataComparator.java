/*
 * Orders results by sortLetter, with "@" first and "#" last and all other letters by
 * String.compareTo.
 */
package com.rendatia.pathfinder.model.encyclopedia;

import java.util.Comparator;

public class ResultDataComparator implements Comparator<ResultData>
{
	@Override
	public int compare(ResultData a, ResultData b)
	{
		// Checking equality first makes two "@" or two "#" entries compare 0 instead of -1.
		if (a.sortLetter.equals(b.sortLetter))
			return 0;
		else if (a.sortLetter.equals("@") || b.sortLetter.equals("#"))
			return -1;
		else if (a.sortLetter.equals("#") || b.sortLetter.equals("@"))
			return 1;
		else
			return a.sortLetter.compareTo(b.sortLetter);
	}
}
