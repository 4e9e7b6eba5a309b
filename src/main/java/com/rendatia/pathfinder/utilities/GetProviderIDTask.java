/*
 * Runs a server request off the main thread and fills an adapter with the id and name pairs it
 * returns. doInBackground gathers the name-value arguments into a list for DataRequest.
 * onPostExecute then runs on the main thread, parses the reply and refreshes the adapter.
 */
package com.rendatia.pathfinder.utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProviderIDTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo>{
	GeneralSimpleAdapter adapter;
	View loadingView;
	Context mContext;
	GetProviderIDTask(Context context,GeneralSimpleAdapter adapter) {
		this.adapter=adapter;
		this.mContext=context;
	}
	
	@Override
	protected ReturnInfo doInBackground(BasicNameValuePair... args) {
		List<BasicNameValuePair> postParams = new LinkedList<BasicNameValuePair>();
		Collections.addAll(postParams, args);
		//返回一个ReturnInfo对象
		return DataRequest.getInstance(mContext).getData(postParams);
	}
	@Override
	protected void onPostExecute(ReturnInfo result) {//result接返回结果对象
		// Only a flag of 0 is handled; any other flag leaves the adapter unchanged.
		if (result.flag == 0) {
			List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
			
			try {
				JSONArray arr = new JSONArray(result.mainData);
				for (int i = 0; i < arr.length(); i++) {
					HashMap<String, String> map= new HashMap<String, String>();
					JSONObject obj = arr.getJSONObject(i);
					map.put("id", obj.getString("id"));
					map.put("name", obj.getString("name"));
					data.add(map);
				}
				// The refresh sits inside the try, so a malformed array, or an element missing id
				// or name, leaves the adapter with its old data.
				adapter.refresh(data);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
