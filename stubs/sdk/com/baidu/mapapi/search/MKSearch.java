package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the map SDK's search, answering on the main thread. A place search answers from
 * the small place list below: the places of the city whose kind or name the key mentions (none:
 * result null, error NOT_FOUND). There is no routing service here, so every route search answers
 * "nothing found" (result null, error NO_SERVICE).
 */
public class MKSearch {
	/** The error every route search reports here. */
	public static final int NO_SERVICE = 2;
	/** The error of a place search that finds nothing. */
	public static final int NOT_FOUND = 100;
	/** The places a place search finds: city, kind, name, address, latitude and longitude times 1e6. */
	static final String[][] PLACES = {
			{ "示例市", "餐饮", "一院职工食堂", "示例市健康路1号院内", "37870500", "112550200" },
			{ "示例市", "餐饮", "康宁家常菜馆", "示例市健康路12号", "37871200", "112551000" },
			{ "示例市", "住宿", "仁和宾馆", "示例市健康路20号", "37872000", "112552100" },
			{ "示例市", "超市", "惠民超市", "示例市解放路8号", "37869100", "112549300" },
			{ "示例市", "银行", "工商银行健康路支行", "示例市健康路6号", "37870900", "112548800" },
			{ "示例市", "药店", "同仁大药房", "示例市健康路3号", "37870300", "112550900" },
			{ "示例市", "药店", "百姓平价药店", "示例市解放路15号", "37868800", "112551700" },
			{ "示例市", "停车场", "第一医院停车场", "示例市健康路1号东门", "37870100", "112550600" },
			{ "太原", "药店", "并州大药房", "太原市迎泽大街88号", "37856000", "112560000" } };
	/** Result type of a place search. */
	public static final int TYPE_POI_LIST = 11;

	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/** Releases the search (the SDK spells it so); this stand-in holds nothing to release. */
	public void destory() {
	}

	public int poiSearchInCity(String city, String key) {
		final MKPoiResult result = new MKPoiResult();
		for (String[] place : PLACES) {
			if (place[0].equals(city) && key != null && (key.contains(place[1]) || key.contains(place[2]))) {
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = place[2];
				poi.address = place[3];
				poi.pt = new GeoPoint(Integer.parseInt(place[4]), Integer.parseInt(place[5]));
				result.getAllPoi().add(poi);
			}
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				boolean found = !result.getAllPoi().isEmpty();
				listener.onGetPoiResult(found ? result : null, TYPE_POI_LIST, found ? 0 : NOT_FOUND);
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
