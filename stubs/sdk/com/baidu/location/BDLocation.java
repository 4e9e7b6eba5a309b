package com.baidu.location;

/** Stand-in for the location SDK's fix. */
public class BDLocation {
	/**
	 * No setters exist here, so every getter returns 0, unlike the SDK's filled fix.
	 */
	private double latitude, longitude;
	private float radius, derect;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDerect() {
		return derect;
	}
}
