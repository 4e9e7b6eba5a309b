package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's multi-item message. */
public class WeiboMultiMessage {
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}
