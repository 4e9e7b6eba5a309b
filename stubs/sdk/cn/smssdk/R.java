package cn.smssdk;

/**
 * Stand-in for the SMS SDK's resource ids that the app's layouts use (its search bar's clear
 * and add buttons): the same ids as the app's own R, so the app's layouts hold them.
 */
public final class R {

	public static final class id {
		public static final int iv_clear = com.bh.sydey.R.id.iv_clear;
		public static final int btn_add = com.bh.sydey.R.id.btn_add;
	}
}
