/*
 * Collects request fields in three insertion-ordered maps: single strings, string lists and
 * streams. A null key or value is ignored, and reusing a key in the same kind of put replaces the
 * earlier value. getParamsList flattens the strings, then the lists, into pairs. These pairs feed
 * the query string and the UTF-8 form body, or the text parts of a multipart body once any stream
 * is present.
 */
package com.loopj.android.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * Stand-in for the modified android-async-http RequestParams: string fields (form-encoded),
 * string lists (one field per value) and files/streams (then the body is multipart/form-data).
 * ParamsType.JSON marks params whose values are JSON texts (the payload in the "Json" field); they
 * are sent as form fields like the others, with the Content-Type the caller gives.
 */
public class RequestParams {

	/** What the values hold. */
	public enum ParamsType {
		JSON
	}

	private static final class FileWrapper {
		final InputStream stream;
		final String fileName;
		final String contentType;

		FileWrapper(InputStream stream, String fileName, String contentType) {
			this.stream = stream;
			this.fileName = fileName;
			this.contentType = contentType;
		}
	}

	protected final ParamsType paramsType;
	protected final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	protected final Map<String, ArrayList<String>> urlParamsWithArray = new LinkedHashMap<String, ArrayList<String>>();
	protected final Map<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>();

	public RequestParams() {
		this((ParamsType) null);
	}

	public RequestParams(ParamsType paramsType) {
		this.paramsType = paramsType;
	}

	public ParamsType getParamsType() {
		return paramsType;
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		put(key, new FileInputStream(file), file.getName());
	}

	public void put(String key, ArrayList<String> values) {
		if (key != null && values != null) {
			urlParamsWithArray.put(key, values);
		}
	}

	public void put(String key, InputStream stream) {
		put(key, stream, null);
	}

	public void put(String key, InputStream stream, String fileName) {
		put(key, stream, fileName, null);
	}

	public void put(String key, InputStream stream, String fileName, String contentType) {
		if (key != null && stream != null) {
			fileParams.put(key, new FileWrapper(stream, fileName, contentType));
		}
	}

	public void remove(String key) {
		urlParams.remove(key);
		urlParamsWithArray.remove(key);
		fileParams.remove(key);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (BasicNameValuePair p : getParamsList()) {
			if (sb.length() > 0) sb.append('&');
			sb.append(p.getName()).append('=').append(p.getValue());
		}
		for (Map.Entry<String, FileWrapper> e : fileParams.entrySet()) {
			if (sb.length() > 0) sb.append('&');
			sb.append(e.getKey()).append("=FILE");
		}
		return sb.toString();
	}

	/** The request body: form-encoded, or multipart when files/streams were put. */
	public HttpEntity getEntity() {
		if (fileParams.isEmpty()) {
			try {
				return new UrlEncodedFormEntity(getParamsList(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
				.setCharset(java.nio.charset.StandardCharsets.UTF_8);
		ContentType text = ContentType.create("text/plain", "UTF-8");
		for (BasicNameValuePair p : getParamsList()) {
			builder.addTextBody(p.getName(), p.getValue(), text);
		}
		for (Map.Entry<String, FileWrapper> e : fileParams.entrySet()) {
			FileWrapper f = e.getValue();
			ContentType type = f.contentType != null ? ContentType.create(f.contentType)
					: ContentType.APPLICATION_OCTET_STREAM;
			builder.addBinaryBody(e.getKey(), f.stream, type, f.fileName != null ? f.fileName : "nofilename");
		}
		return builder.build();
	}

	protected List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		for (Map.Entry<String, ArrayList<String>> e : urlParamsWithArray.entrySet()) {
			for (String v : e.getValue()) {
				list.add(new BasicNameValuePair(e.getKey(), v));
			}
		}
		return list;
	}

	/** The fields as a query string (for GET). */
	protected String getParamString() {
		return URLEncodedUtils.format(getParamsList(), "UTF-8");
	}
}
