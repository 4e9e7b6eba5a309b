/*
 * Shows the introduction text of one department in a WebView, fetched by department id.
 * newInstance puts the id in arguments under depart_name_key, and onCreate reads it back.
 * onCreateView turns off zooming and starts loadData, which posts the request and renders the
 * returned introduction as HTML.
 */
package com.rendatia.pathfinder.fragment.specialty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialtyIntroductionFragment extends BaseFragment{

	private WebView intro;
	private RelativeLayout loading;
	/**
	 * A boxed Long read with getLong, which yields 0 when the argument is absent; a value of -1
	 * means no request is made.
	 */
	private Long departId;

	public static SpecialtyIntroductionFragment newInstance(Long departId){
		SpecialtyIntroductionFragment _specialtyFragment = new SpecialtyIntroductionFragment();
		Bundle _bundle = new Bundle();
		_bundle.putLong("depart_name_key", departId);
		_specialtyFragment.setArguments(_bundle);
		return _specialtyFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		departId = getArguments().getLong("depart_name_key");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.specialty_introduction, null);
		
		intro = (WebView) ButterKnife.findById(v, R.id.specialty_intro_content);
		
		loading = (RelativeLayout) ButterKnife.findById(v, R.id.loading_view);
		
		// Zoom gestures and both kinds of zoom controls are turned off, so the page stays at its
		// laid-out scale.
		WebSettings ws = intro.getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        ws.setDisplayZoomControls(false);
		
		loadData();
		
		return v;
	}

	private void loadData() {
		// Each callback below hides the loading overlay, so it clears on every path once the
		// request has been posted.
		if (departId != -1l) {
			showLoading(loading);
			mAsyncHttpClient.post(
					getActivity(),
					NetLayerConfigParams.BASE_URL,
					null,
					RequestParamsHelper
							.getDepartDetail(departId),
							NetLayerConfigParams.CONTENT_TYPE,
					new BaseHttpResponseHandler(ReturnInfo.class) {
						@Override
						protected void onSuccess(int statusCode,
								ReturnInfo response) {
								// If mainData is not a JSON object or lacks "introduction", the
								// exception is printed and the loading view is hidden.
								try {
									String introStr = new JSONObject(response.mainData).getString("introduction");
									// A null base URL makes the WebView treat the content as
									// loaded from about:blank. The introduction string is first
									// passed through Utils.getHtmlContent with false.
									intro.loadDataWithBaseURL(null,
											Utils.getHtmlContent(introStr, false),
											"text/html", "utf-8", null);
									hideLoading(loading);
								} catch (JSONException e) {
									e.printStackTrace();
									hideLoading(loading);
								}
							}

							@Override
							public void onHttpError(int errorCode,
									String errorMsg) {
								super.onHttpError(errorCode, errorMsg);
								hideLoading(loading);
							}

							@Override
							public void onErrorCodeError(int errorCode,
									String errorMsg) {
								super.onErrorCodeError(errorCode, errorMsg);
								hideLoading(loading);
							};
					});
		}
	}
	
	private void showLoading(RelativeLayout loading){
		loading.setVisibility(View.VISIBLE);
	}
	
	private void hideLoading(RelativeLayout loading){
		loading.setVisibility(View.GONE);
	}
}
