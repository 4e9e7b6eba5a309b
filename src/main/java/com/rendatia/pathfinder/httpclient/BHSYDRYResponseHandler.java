/*
 * Base response handler that logs successful bodies in debug mode. It sorts each two-argument
 * failure into either onHttpError with a local negative code or onErrorCodeError with the server's
 * own code and message. Both hooks are empty here, so subclasses override the ones they need.
 */
package com.rendatia.pathfinder.httpclient;

import android.util.Log;

import com.rendatia.pathfinder.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.apis.smartmedical.LogTool;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public class BHSYDRYResponseHandler extends AsyncHttpResponseHandler {

	private static final String HTTP_SUCCESS_TAG = "http_success";
	private static final String HTTP_FAIL_TAG = "http_error";

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		if (Constant.DEBUG_MODE) {
			Log.d(HTTP_SUCCESS_TAG, content);
		}
	}

	public void onErrorCodeError(int errorCode, String errorMsg) {
	}

	public void onHttpError(int errorCode, String errorMsg) {
	}

	@Override
	public final void onFailure(Throwable error) {
	}

	/**
	 * 错误分类：-1 无法连接服务器，-2 连接超时，-3 服务器返回的内容无法识别；
	 * 内容中带有errorCode时交给onErrorCodeError处理
	 * 
	 * @param error
	 * @param content
	 */
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		LogTool.e("onFailure", "onFailure: " + content);
		// Exception type is checked before the body, so a timeout reports -2 even when some
		// content arrived.
		if (error instanceof UnknownHostException
				|| error instanceof HttpHostConnectException) {
			onHttpError(-1, content);
		} else if (error instanceof SocketTimeoutException
				|| error instanceof ConnectTimeoutException) {
			onHttpError(-2, content);
		} else {
			// Any other exception with no body also ends in -3, with null passed as the message.
			if (content == null) {
				onHttpError(-3, content);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A body such as {"errorCode":401,"errorMessage":"expired"} calls
					// onErrorCodeError(401, "expired"); if errorMessage is missing or errorCode is
					// not a number, org.json throws and the catch below reports -3.
					if (jsonObject.has("errorCode")) {
						//解析错误json的入口
						onErrorCodeError(jsonObject.getInt("errorCode"),
								jsonObject.getString("errorMessage"));
					} else {
						onHttpError(-3, content);
					}
				} catch (JSONException e) {
					onHttpError(-3, content);
				}
			}
		}
	}
}
