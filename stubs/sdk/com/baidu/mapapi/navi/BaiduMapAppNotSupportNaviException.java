package com.baidu.mapapi.navi;

/** Stand-in for the map SDK's "map app missing" error. */
public class BaiduMapAppNotSupportNaviException extends Exception {

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
