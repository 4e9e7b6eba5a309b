package com.baidu.mapapi.search;

import java.util.ArrayList;

/** Stand-in for the map SDK's route search result. */
public class MKDrivingRouteResult {
	private final ArrayList<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
	private MKPlanNode start;

	public MKRoutePlan getPlan(int index) {
		return index >= 0 && index < plans.size() ? plans.get(index) : null;
	}

	public MKPlanNode getStart() {
		return start;
	}
}
