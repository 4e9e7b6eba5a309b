/*
 * Turns a finished request into one outcome: a 2xx body is parsed with gson into clazz and passed
 * to onSuccess(int, T), or else mapped to an onHttpError or onErrorCodeError code. A blank body or
 * a null parse gives -4. The base String callbacks still run first.
 */
package com.loopj.android.http;

import com.google.gson.Gson;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the modified android-async-http handler that parses the reply with gson into T.
 * A 2xx reply: empty -> onHttpError(-4), not parseable -> onHttpError(-3), else onSuccess(status, T).
 * A failure: host unknown/connection refused -> onHttpError(-1), timeout -> onHttpError(-2), a reply
 * holding errorCode/errorMessage -> onErrorCodeError, any other HTTP status -> onHttpError(status).
 */
public class CustomHttpResponseHandler<T> extends AsyncHttpResponseHandler {

	private static final Gson GSON = new Gson();
	protected final Class<T> clazz;

	public CustomHttpResponseHandler(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (content == null || content.trim().length() == 0) {
			onHttpError(-4, content);
			return;
		}
		T result;
		try {
			result = parseResponse(content);
		} catch (Exception e) {
			onHttpError(-3, content);
			return;
		}
		if (result == null) {
			onHttpError(-4, content);
			return;
		}
		onSuccess(statusCode, result);
	}

	protected T parseResponse(String responseBody) throws JSONException {
		return GSON.fromJson(responseBody, clazz);
	}

	protected void onSuccess(int statusCode, T t) {
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if (error instanceof UnknownHostException || error instanceof ConnectException) {
			onHttpError(-1, content);
		} else if (error instanceof InterruptedIOException) {
			onHttpError(-2, content);
		} else {
			if (content != null) {
				try {
					JSONObject json = new JSONObject(content);
					if (json.has("errorCode")) {
						onErrorCodeError(json.getInt("errorCode"), json.optString("errorMessage"));
						return;
					}
				} catch (JSONException ignored) {
				}
			}
			int code = error instanceof HttpResponseException
					? ((HttpResponseException) error).getStatusCode() : -3;
			onHttpError(code, content != null ? content : String.valueOf(error));
		}
	}

	public void onErrorCodeError(int errorCode, String errorMsg) {
	}

	public void onHttpError(int errorCode, String errorMsg) {
	}
}
