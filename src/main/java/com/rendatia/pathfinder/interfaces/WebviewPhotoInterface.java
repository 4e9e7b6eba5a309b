/*
 * Bridge object whose loadUrl method page JavaScript can call to open PhotoViewActivity, with the
 * URL passed in the intent extra imgurl_string. The context given at construction is the one used
 * to start that activity.
 */
package com.rendatia.pathfinder.interfaces;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.rendatia.pathfinder.activity.PhotoViewActivity;

public class WebviewPhotoInterface {
	public  final static String APP_INTERFACE_NAME ="Android"; 
	
    Context mContext;

    /** Instantiate the interface and set the context */
    public WebviewPhotoInterface(Context c) {
        mContext = c;
    }

    /**
     * Without this annotation the method is not visible to page script on current Android
     * releases.
     */
    @JavascriptInterface
    public void loadUrl(String urlPath) {
    	System.out.print(urlPath);
    	Intent intent =new Intent(mContext,PhotoViewActivity.class);
    	intent.putExtra("imgurl_string", urlPath);
    	mContext.startActivity(intent);
    }
}
