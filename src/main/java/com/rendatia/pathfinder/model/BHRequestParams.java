/*
 * Extends the async HTTP library's RequestParams so that each string value is sent with common
 * client fields spliced into the front of it. The value must be JSON object text. The added fields
 * are hospital name, app version, platform, source and OS version, plus the logged-in user's
 * account as userId when the value has no userId. Every other override only delegates to the
 * superclass.
 */
package com.rendatia.pathfinder.model;

import android.os.Build;

import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.utilities.Common;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BHRequestParams extends RequestParams {

	public BHRequestParams(ParamsType paramsType) {
		super(paramsType);
	}

	@Override
	public void put(String key, String value) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("hospitalName",
					SharedPreferencesUtils.getHospitalName(MyApplication
							.getInstance()));
			jsonObject.put("version",
					Common.getCurrentVersionName(MyApplication.getInstance()));
			jsonObject.put("platform", "Android");
			jsonObject.put("source", "APP");
			jsonObject.put("osVersion", Build.VERSION.RELEASE);

			// The value is parsed only for the userId check. If the parse throws, the exception is
			// caught below, and the five fields already added are still merged, without userId.
			JSONObject object = new JSONObject(value);
			if (!object.has("userId") && GlobalParams.getInstance().getUser() != null) {
				jsonObject.put("userId", GlobalParams.getInstance().getUser().getAccount());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// merge the common fields into the front of the caller's JSON object
		String commonValue = jsonObject.toString().replace("}",
				value.matches("\\s*\\{\\s*\\}\\s*") ? "" : ",");

		// The common object's closing brace becomes a comma, or is dropped when the value is an
		// empty object; that text then replaces the value's first brace. For example, {"a":1}
		// becomes {"hospitalName":...,"osVersion":...,"a":1}, and {} becomes the common object
		// alone. quoteReplacement stops any $ or backslash in the common fields from being read as
		// group references.
		super.put(key, value.replaceFirst("\\{", Matcher.quoteReplacement(commonValue)));
	}

	@Override
	public void put(String key, File file) throws FileNotFoundException {
		super.put(key, file);
	}

	@Override
	public void put(String key, ArrayList<String> values) {
		super.put(key, values);
	}

	@Override
	public void put(String key, InputStream stream) {
		super.put(key, stream);
	}

	@Override
	public void put(String key, InputStream stream, String fileName) {
		super.put(key, stream, fileName);
	}

	@Override
	public void put(String key, InputStream stream, String fileName,
			String contentType) {
		super.put(key, stream, fileName, contentType);
	}

	@Override
	public void remove(String key) {
		super.remove(key);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public HttpEntity getEntity() {
		return super.getEntity();
	}

	@Override
	protected List<BasicNameValuePair> getParamsList() {
		return super.getParamsList();
	}

	@Override
	protected String getParamString() {
		return super.getParamString();
	}

}
