package com.loopj.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.conn.HttpHostConnectException;

/**
 * Stand-in for the modified android-async-http client: each call sends its request with
 * HttpURLConnection on a background thread and hands the reply to the handler on the main
 * thread (see AsyncHttpResponseHandler). A refused connection is reported as
 * HttpHostConnectException, as the Apache-client based original did.
 */
public class AsyncHttpClient {

	/**
	 * Each request is sent once and never retried here, unlike the library, which retries some
	 * failed requests.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "AsyncHttpClient");
		t.setDaemon(true);
		return t;
	});
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * Callbacks always go to the main thread here, whereas the library calls back on the looper of
	 * the thread that created the response handler.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<Context, List<Request>> requestMap = new WeakHashMap<Context, List<Request>>();

	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		send(null, "GET", url, null, null, null, responseHandler);
	}

	public void get(Context context, String url, Header[] headers, RequestParams params,
			String contentType, AsyncHttpResponseHandler responseHandler) {
		String query = params == null ? "" : params.getParamString();
		if (query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		send(context, "GET", url, headers, null, null, responseHandler);
	}

	public void post(Context context, String url, Header[] headers, RequestParams params,
			String contentType, AsyncHttpResponseHandler responseHandler) {
		send(context, "POST", url, headers, params == null ? null : params.getEntity(), contentType,
				responseHandler);
	}

	public void put(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		send(context, "PUT", url, null, params == null ? null : params.getEntity(), null,
				responseHandler);
	}

	public void delete(Context context, String url, AsyncHttpResponseHandler responseHandler) {
		send(context, "DELETE", url, null, null, null, responseHandler);
	}

	/** Stops the requests started with this context: their handlers are not called any more. */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<Request> list;
		synchronized (requestMap) {
			list = requestMap.remove(context);
		}
		if (list != null) {
			for (Request r : list) {
				r.cancelled = true;
				if (r.future != null) {
					r.future.cancel(mayInterruptIfRunning);
				}
			}
		}
	}

	protected void send(Context context, String method, String url, Header[] headers,
			HttpEntity entity, String contentType, AsyncHttpResponseHandler handler) {
		Request request = new Request(context, method, url, headers, entity, contentType, handler);
		if (context != null) {
			synchronized (requestMap) {
				List<Request> list = requestMap.get(context);
				if (list == null) {
					list = new ArrayList<Request>();
					requestMap.put(context, list);
				}
				list.add(request);
			}
		}
		request.future = POOL.submit(request);
	}

	private final class Request implements Runnable {
		final Context context;
		final String method, url, contentType;
		final Header[] headers;
		final HttpEntity entity;
		final AsyncHttpResponseHandler handler;
		volatile boolean cancelled;
		volatile Future<?> future;

		Request(Context context, String method, String url, Header[] headers, HttpEntity entity,
				String contentType, AsyncHttpResponseHandler handler) {
			this.context = context;
			this.method = method;
			this.url = url;
			this.headers = headers;
			this.entity = entity;
			this.contentType = contentType;
			this.handler = handler;
		}

		@Override
		public void run() {
			post(new Runnable() {
				@Override
				public void run() {
					handler.onStart();
				}
			});
			int status = 0;
			String content = null;
			Throwable error = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod(method);
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (headers != null) {
					for (Header h : headers) {
						if (h != null) {
							conn.setRequestProperty(h.getName(), h.getValue());
						}
					}
				}
				if (entity != null) {
					String type = entity.getContentType() != null ? entity.getContentType().getValue() : null;
					if (contentType != null && (type == null || !type.startsWith("multipart/"))) {
						type = contentType;
					}
					if (type != null) {
						conn.setRequestProperty("Content-Type", type);
					}
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
				}
				status = conn.getResponseCode();
				InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
				content = in == null ? null : read(in, charset(conn.getContentType()));
				conn.disconnect();
			} catch (ConnectException e) {
				error = new HttpHostConnectException(e, hostOf(url));
			} catch (Throwable e) {
				error = e;
			}
			final int fStatus = status;
			final String fContent = content;
			final Throwable fError = error;
			post(new Runnable() {
				@Override
				public void run() {
					if (context != null) {
						synchronized (requestMap) {
							List<Request> list = requestMap.get(context);
							if (list != null) {
								list.remove(Request.this);
							}
						}
					}
					handler.deliver(fStatus, fContent, fError);
				}
			});
		}

		private void post(final Runnable r) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!cancelled) {
						r.run();
					}
				}
			});
		}
	}

	private static HttpHost hostOf(String url) {
		try {
			URL u = new URL(url);
			return new HttpHost(u.getHost(), u.getPort(), u.getProtocol());
		} catch (IOException e) {
			return null;
		}
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString(charset);
	}
}
