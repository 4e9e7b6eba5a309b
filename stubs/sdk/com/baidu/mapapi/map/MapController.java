package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the map SDK's map controller: keeps the zoom level and centre. */
public class MapController {
	float zoom;
	GeoPoint center;
	boolean clickable;

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void enableClick(boolean enable) {
		clickable = enable;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
