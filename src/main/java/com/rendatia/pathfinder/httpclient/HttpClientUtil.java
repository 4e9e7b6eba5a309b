package com.rendatia.pathfinder.httpclient;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/** Reads the body of an Apache HttpClient response. */
public class HttpClientUtil {

	/** The response body as UTF-8 text; "" when there is none. */
	public static String getInputStream(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
	}
}
