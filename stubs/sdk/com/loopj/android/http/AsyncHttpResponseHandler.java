package com.loopj.android.http;

import org.apache.http.client.HttpResponseException;

/**
 * Stand-in for the modified android-async-http response handler (String callbacks). AsyncHttpClient
 * calls it on the main thread: onStart, then onSuccess(statusCode, content) for a 2xx reply (which
 * calls onSuccess(content)) or onFailure(error, content) (which calls onFailure(error)), then
 * onFinish. A non-2xx reply fails with an HttpResponseException carrying the status.
 */
public class AsyncHttpResponseHandler {

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onSuccess(int statusCode, String content) {
		onSuccess(content);
	}

	public void onFailure(Throwable error) {
	}

	public void onFailure(Throwable error, String content) {
		onFailure(error);
	}

	/** Delivers one finished request (called by AsyncHttpClient on the main thread). */
	void deliver(int statusCode, String content, Throwable error) {
		try {
			if (error == null && statusCode >= 200 && statusCode < 300) {
				onSuccess(statusCode, content);
			} else {
				onFailure(error != null ? error : new HttpResponseException(statusCode, "HTTP " + statusCode), content);
			}
		} finally {
			onFinish();
		}
	}
}
