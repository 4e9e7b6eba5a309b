/*
 * Sorts experts in ascending order by the natural ordering of their order numbers; a null order
 * number on the left throws.
 */
package com.rendatia.pathfinder.utilities;

import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;

import java.util.Comparator;

public class OrderComparator implements Comparator<ExpertEntity>{

	@Override
	public int compare(ExpertEntity o1, ExpertEntity o2) {
		return o1.getOrderNO().compareTo(o2.getOrderNO());
	}
}
