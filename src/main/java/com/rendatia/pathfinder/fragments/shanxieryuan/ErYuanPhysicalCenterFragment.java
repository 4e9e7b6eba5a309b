/*
 * Shows a web page, with JavaScript on, in a WebView built in code; the page address arrives
 * through the arguments that newInstance sets. newInstance is not static, so it is called on an
 * existing instance and returns a new fragment.
 */
package com.rendatia.pathfinder.fragments.shanxieryuan;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A check-up centre page shown in a web view (the centre's announcements): the page's address is
 * given to newInstance.
 */
public class ErYuanPhysicalCenterFragment extends Fragment {

	private static final String URL_KEY = "url_key";

	public Fragment newInstance(String url) {
		ErYuanPhysicalCenterFragment fragment = new ErYuanPhysicalCenterFragment();
		Bundle args = new Bundle();
		args.putString(URL_KEY, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		// A plain WebViewClient keeps followed links inside this view.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// With no arguments the view stays blank.
		if (getArguments() != null) {
			webView.loadUrl(getArguments().getString(URL_KEY));
		}
		return webView;
	}
}
