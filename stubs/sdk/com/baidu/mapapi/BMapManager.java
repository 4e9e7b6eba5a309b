package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the map SDK's engine: init accepts any key and reports nothing. */
public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
