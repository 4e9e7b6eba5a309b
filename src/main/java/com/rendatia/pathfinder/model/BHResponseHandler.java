/*
 * Response handler for replies decoded into ReturnInfo that adds user feedback on top of the base
 * handler. In debug mode it logs successful data. Server error codes produce a toast with the
 * server's message. HTTP errors produce a toast chosen by error code. Each override calls the
 * superclass first.
 */
package com.rendatia.pathfinder.model;

import android.util.Log;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.constant.Constant;
import com.loopj.android.http.CustomHttpResponseHandler;

public class BHResponseHandler extends CustomHttpResponseHandler<ReturnInfo> {
	private static final String HTTP_SUCCESS_TAG = "http_success";
	private static final String HTTP_FAIL_TAG = "http_error";

	public BHResponseHandler(Class<ReturnInfo> clazz) {
		super(clazz);
	}

	@Override
	protected void onSuccess(int statusCode, ReturnInfo info) {
		super.onSuccess(statusCode, info);
		// A mainData of "[]" counts as no data, the same as null, so it is never logged.
		if (info != null && info.mainData != null
				&& !info.mainData.equals("[]")) {
			if (Constant.DEBUG_MODE) {
				Log.d(HTTP_SUCCESS_TAG, info.mainData);
			}
		} else {
			if (Constant.DEBUG_MODE) {

			}
		}
	}

	@Override
	public void onErrorCodeError(int errorCode, String errorMsg) {
		super.onErrorCodeError(errorCode, errorMsg);
		Toast.makeText(MyApplication.getInstance().getContext(), errorMsg,
				Toast.LENGTH_SHORT).show();
		if (Constant.DEBUG_MODE) {
			// Log.d rejects a null message, so a fixed placeholder is logged in its place.
			if (errorMsg != null) {
				Log.d(HTTP_FAIL_TAG, errorMsg);
			} else {
				Log.d(HTTP_FAIL_TAG, "errorMsg 为空");
			}
		}
	}

	@Override
	public void onHttpError(int errorCode, String errorMsg) {
		super.onHttpError(errorCode, errorMsg);
		// -1: connection failed, -2: timeout, -4: empty response
		if (errorCode == -1) {
			Toast.makeText(MyApplication.getInstance().getContext(),
					R.string.network_error, Toast.LENGTH_SHORT).show();
		} else if (errorCode == -2) {
			Toast.makeText(MyApplication.getInstance().getContext(),
					R.string.request_timeout_error, Toast.LENGTH_SHORT)
					.show();
		} else if (errorCode == -4) {
			if (Constant.DEBUG_MODE) {
				Toast.makeText(MyApplication.getInstance().getContext(),
						R.string.null_response, Toast.LENGTH_SHORT).show();
			}
		} else {
			// Any code not matched above gets the longer-lasting generic server message.
			Toast.makeText(MyApplication.getInstance().getContext(),
					R.string.messages_unable_connect_server, Toast.LENGTH_LONG)
					.show();
		}
		if (Constant.DEBUG_MODE) {
			if (errorMsg != null) {
				Log.d(HTTP_FAIL_TAG, errorMsg);
			} else {
				Log.d(HTTP_FAIL_TAG, "errorMsg 为空");
			}
		}
	}
}
