package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

/** Stand-in for the map SDK's route overlay. */
public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	/**
	 * Always 0 here, unlike the SDK, which gives the route's span.
	 */
	public int getLatSpanE6() {
		return 0;
	}

	public int getLonSpanE6() {
		return 0;
	}
}
