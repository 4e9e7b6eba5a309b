package com.baidu.mapapi.navi;

import android.content.Context;

/**
 * Stand-in for the map SDK's navigation launcher: the map app is not installed, so app
 * navigation always throws BaiduMapAppNotSupportNaviException; the download and web
 * navigation do nothing here.
 */
public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviPara para, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("map app not installed");
	}

	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
	}

	public static void GetLatestBaiduMapApp(Context context) {
	}
}
