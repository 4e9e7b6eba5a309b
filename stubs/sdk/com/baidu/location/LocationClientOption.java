package com.baidu.location;

/** Stand-in for the location SDK's options. */
public class LocationClientOption {
	/**
	 * These values are stored but never read, so no option changes anything here, unlike the SDK.
	 */
	boolean openGps;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
