package com.baidu.mapapi.search;

import java.util.ArrayList;

/** Stand-in for the map SDK's place search result. */
public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public MKPoiInfo getPoi(int index) {
		return index >= 0 && index < pois.size() ? pois.get(index) : null;
	}
}
