package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

/**
 * Stand-in for the map SDK's search: there is no map service here, so every search answers
 * "nothing found" (result null, error NO_SERVICE) on the main thread.
 */
public class MKSearch {
	/** The error every search reports here. */
	public static final int NO_SERVICE = 2;
	/** Result type of a place search. */
	public static final int TYPE_POI_LIST = 11;

	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchInCity(String city, String key) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(null, TYPE_POI_LIST, NO_SERVICE);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(null, NO_SERVICE);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(null, NO_SERVICE);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(null, NO_SERVICE);
			}
		});
		return 0;
	}
}
