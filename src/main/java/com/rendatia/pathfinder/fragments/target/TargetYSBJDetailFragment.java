/*
 * Shows one detail page in a WebView for the keyword id and name taken from the fragment
 * arguments. When no HTML has been stored yet it posts a request; on success it joins the
 * "context" field of each element of the returned JSON array and renders the result. htmlContent
 * lives on the fragment, so a recreated view reuses it instead of asking again.
 */
package com.rendatia.pathfinder.fragments.target;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetYSBJDetailFragment extends BaseFragment {

	private static final String TAG = "TargetYsbj_Fragment";
	public static final String KEYWORDSID_KEY = "keywordsid_key";
	public static final String NAME_KEY = "namekey";
	private WebView webView;
	private String keywordsId;
	private String name;
	private String htmlContent;
	/**
	 * Created in onCreateView before loadData runs, which needs it.
	 */
	private AsyncHttpClient mAsyncHttpClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		keywordsId = bundle.getString(KEYWORDSID_KEY);
		name = bundle.getString(NAME_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle args) {
		View layout = inflater.inflate(R.layout.target_ysbj_detail, container,
				false);
		layout.findViewById(R.id.top_bar_bg)
				.setVisibility(View.GONE);

		mAsyncHttpClient = new AsyncHttpClient();

		webView = (WebView) layout.findViewById(R.id.ysbj_webview);
		webView.getSettings().setUseWideViewPort(true);

		// Non-empty content means an earlier response already filled it, so it is rendered without
		// a new request.
		if (htmlContent == null || htmlContent.equals("")) {
			loadData();
		} else {
			loadWebView();
		}
		return layout;
	}

	private void loadWebView() {
		// Empty or null content loads nothing, leaving the page blank.
		if (htmlContent != null && !htmlContent.equals("")) {
			WebSettings webSettings = webView.getSettings();
			webSettings.setUseWideViewPort(true);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setDisplayZoomControls(false);
			
			String wrappedHtml = Utils.getHtmlContent(htmlContent);
			webView.loadDataWithBaseURL(null, wrappedHtml, "text/html",
					"utf-8", null);
		}
	}

	private void loadData() {
		// Posts to the base URL with parameters built from the name and keyword id; the response
		// is parsed into a ReturnInfo.
		mAsyncHttpClient.post(
				getContext(),
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getTargetYSBJDetail(name, keywordsId),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						System.out.print(response.mainData);
						try {
							StringBuilder strBuilder = new StringBuilder();
							// mainData must be a JSON array of objects each holding "context"; a
							// JSONException leaves htmlContent as it was.
							JSONArray jsonArray = new JSONArray(response.mainData);
							for (int idx = 0; idx < jsonArray.length(); idx++) {
								JSONObject jsonObject = jsonArray.getJSONObject(idx);
								strBuilder.append(jsonObject.getString("context"));
							}
							htmlContent = strBuilder.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Called outside the try, so it also runs after a parse failure and then
						// shows whatever content was already stored.
						loadWebView();
					}
				});
	}
}
