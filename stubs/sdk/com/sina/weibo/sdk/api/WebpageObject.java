package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's web page share object. */
public class WebpageObject extends BaseMediaObject {
	public String defaultText;
}
