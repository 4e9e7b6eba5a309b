package com.baidu.mapapi.search;

import java.util.ArrayList;

/** Stand-in for the map SDK's route plan. */
public class MKRoutePlan {
	private final ArrayList<MKRoute> routes = new ArrayList<MKRoute>();

	public MKRoute getRoute(int index) {
		return index >= 0 && index < routes.size() ? routes.get(index) : null;
	}
}
