package com.baidu.mapapi.map;

/** Stand-in for the map SDK's pop-up overlay. */
public class PopupOverlay extends Overlay {

	public void hidePop() {
	}
}
