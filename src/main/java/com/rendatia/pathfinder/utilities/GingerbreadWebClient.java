package com.rendatia.pathfinder.utilities;

import android.annotation.SuppressLint;
import android.webkit.WebView;

/**
 * Binds a page's script bridge object to a WebView. Android 2.3 needed a workaround for its
 * broken addJavascriptInterface; on every platform this app runs on the plain binding works, so
 * that is what this does.
 */
public class GingerbreadWebClient {

	/**
	 * @param jsInterface the object whose @JavascriptInterface methods the page calls
	 * @param interfaceName the name the page's script uses for it
	 * @param scheme the name the 2.3 workaround used for its URL scheme (unused here)
	 */
	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
	public void initWebClient(WebView webView, Object jsInterface,
			String interfaceName, String scheme) {
		webView.addJavascriptInterface(jsInterface, interfaceName);
	}
}
