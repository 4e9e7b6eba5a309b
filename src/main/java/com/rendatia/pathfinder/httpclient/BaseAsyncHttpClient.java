/*
 * Describes each request once in a ParamHandlerHolder, sends it through _httpMode, and stores it
 * under a random UUID that is returned to the caller. Passing that UUID to reHttpMode resends the
 * same request with the same params and handler. onBaseUrl joins BaseNetConfig.BASE_URL to a
 * relative path and uses the form content type, while onUrl takes a full URL and its own content
 * type. getFileString is a separate blocking download that does not use the async client.
 */
package com.rendatia.pathfinder.httpclient;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.apache.http.HttpEntity;

public class BaseAsyncHttpClient extends AsyncHttpClient {

	/**
	 * WeakHashMap holds its keys weakly, so an entry lasts only while the caller keeps the
	 * returned UUID string; once that is dropped the entry may vanish and reHttpMode then does
	 * nothing.
	 */
	private Map<String, ParamHandlerHolder> requestMap = new WeakHashMap<String, ParamHandlerHolder>();
	/**
	 * Used only by onBaseUrl; onUrl sends the content type it is given.
	 */
	String contentType = "application/x-www-form-urlencoded";

	public String onBaseUrl(Context context, String httpMode, String appurl,
			RequestParams params, AsyncHttpResponseHandler handler) {
		String uuid = UUID.randomUUID().toString();
		ParamHandlerHolder ph = new ParamHandlerHolder(context,
				BaseNetConfig.BASE_URL + appurl, params, contentType, handler,
				httpMode);
		// The request is sent before it is stored, so sending has already started by the time the
		// UUID exists.
		_httpMode(ph);
		requestMap.put(uuid, ph);

		return uuid;
	}

	public String onUrl(Context context, String httpMode, String url,
			RequestParams params, String contentType,
			AsyncHttpResponseHandler handler) {
		String uuid = UUID.randomUUID().toString();
		ParamHandlerHolder ph = new ParamHandlerHolder(context, url, params,
				contentType, handler, httpMode);
		_httpMode(ph);
		requestMap.put(uuid, ph);

		return uuid;
	}

	public void reHttpMode(String uuid) {
		ParamHandlerHolder ph = null;
		if (requestMap.containsKey(uuid))
			ph = requestMap.get(uuid);

		// An unknown or cleared UUID is ignored without error.
		if (ph != null)
			_httpMode(ph);
	}

	private void _httpMode(ParamHandlerHolder ph) {
		// Modes are matched by string, and any other value, HTTP_UPLOAD included, is sent as POST.
		// DELETE sends neither params nor content type, and PUT sends params without the content
		// type.
		if (ph.httpMode.equals(BaseNetConfig.HTTP_GET))
			super.get(ph.context, ph.url, null, ph.params, ph.contentType,
					ph.handler);
		else if (ph.httpMode.equals(BaseNetConfig.HTTP_DELETE))
			super.delete(ph.context, ph.url, ph.handler);
		else if (ph.httpMode.equals(BaseNetConfig.HTTP_PUT))
			super.put(ph.context, ph.url, ph.params, ph.handler);
		else if (ph.httpMode.equals(BaseNetConfig.HTTP_POST))
			super.post(ph.context, ph.url, null, ph.params, ph.contentType,
					ph.handler);
		else
			super.post(ph.context, ph.url, null, ph.params, ph.contentType,
					ph.handler);
	}

	private class ParamHandlerHolder {
		public ParamHandlerHolder(Context context, String url,
				RequestParams params, String contentType,
				AsyncHttpResponseHandler handler, String httpmode) {
			this.context = context;
			this.params = params;
			this.handler = handler;
			this.url = url;
			this.contentType = contentType;
			this.httpMode = httpmode;

		}

		Context context;
		String url;
		RequestParams params;
		AsyncHttpResponseHandler handler;
		String contentType;
		String httpMode;
	}

	private String retrieveInputStream(HttpEntity entity) {
		int length = (int) entity.getContentLength();
		if (length < 0)
			length = 10000;
		StringBuffer stringBuffer = new StringBuffer(length);
		try {
			InputStreamReader reader = new InputStreamReader(entity
					.getContent(), "UTF-8");
			char[] buffer = new char[length];
			int count;
			while ((count = reader.read(buffer, 0, buffer.length - 1)) > 0) {
				stringBuffer.append(buffer, 0, count);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuffer.toString();
	}

	/**
	 * Runs on the calling thread and reads the whole body into memory as UTF-8; a bad URL, failed
	 * connection or read error is printed and null returned. The finally block closes the stream
	 * and disconnects even on the successful return.
	 */
	public String getFileString(String urlpath) {
		try {
			// 1.将路径转换成一个URL
			URL url = new URL(urlpath);

			// 2.打开连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			InputStream inStream = null;
			try {
				inStream = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				return outStream.toString("UTF-8");
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
					}
				}
				conn.disconnect();
			}

		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e2) {
			}
		}
		return null;
	}

}
