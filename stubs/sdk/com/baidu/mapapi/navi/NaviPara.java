package com.baidu.mapapi.navi;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the map SDK's navigation request. */
public class NaviPara {
	public GeoPoint startPoint;
	public String startName;
	public GeoPoint endPoint;
	public String endName;
}
