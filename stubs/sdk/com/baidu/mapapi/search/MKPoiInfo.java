package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the map SDK's place found by a search. */
public class MKPoiInfo {
	public String name;
	public String address;
	public GeoPoint pt;
}
