package com.baidu.platform.comapi.basestruct;

/** Stand-in for the map SDK's point (latitude/longitude times 1e6). */
public class GeoPoint {
	private int latitudeE6, longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
