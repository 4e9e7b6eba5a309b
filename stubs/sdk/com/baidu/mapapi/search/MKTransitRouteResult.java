package com.baidu.mapapi.search;

import java.util.ArrayList;

/** Stand-in for the map SDK's route search result. */
public class MKTransitRouteResult {
	/**
	 * Nothing fills plans or start in this stub, so getPlan and getStart always give null, unlike
	 * the results the SDK returns.
	 */
	private final ArrayList<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
	private MKPlanNode start;

	public MKTransitRoutePlan getPlan(int index) {
		return index >= 0 && index < plans.size() ? plans.get(index) : null;
	}

	public MKPlanNode getStart() {
		return start;
	}
}
