/*
 * Holds what one share carries as plain fields with getters and setters. It does no work itself,
 * so whoever fills it decides which of the picture forms are set.
 */
package com.rendatia.pathfinder.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * What a screen shares (through ShareDialog): the page url, its picture (url, bitmap and bytes),
 * title and synopsis, and the screen that shares it.
 */
public class ShareContent {
	private String url;
	private String url_picture;
	private String title;
	private String synopsis;
	/**
	 * The bitmap and the byte array are set independently. Nothing here derives one from the other
	 * or keeps them in step.
	 */
	private Bitmap bitmap;
	private byte[] bytes;
	/**
	 * Both a Context and an Activity are kept, and setting one does not set the other.
	 */
	private Context myContext;
	private Activity myActivity;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_picture() {
		return url_picture;
	}

	public void setUrl_picture(String url_picture) {
		this.url_picture = url_picture;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public Context getMyContext() {
		return myContext;
	}

	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}

	public Activity getMyActivity() {
		return myActivity;
	}

	public void setMyActivity(Activity myActivity) {
		this.myActivity = myActivity;
	}
}
