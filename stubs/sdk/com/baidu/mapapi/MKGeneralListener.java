package com.baidu.mapapi;

/** Stand-in for the map SDK's engine state listener. */
public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
