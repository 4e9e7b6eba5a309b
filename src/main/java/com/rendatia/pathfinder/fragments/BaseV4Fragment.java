/*
 * Support-library counterpart of BaseFragment that keeps only its per-instance HTTP client, the
 * database helper, a progress-dialog field and the response handler subclass; getContext returns
 * the application context.
 */
package com.rendatia.pathfinder.fragments;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import cn.bh.test.data.net.ReturnInfo;

import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

public class BaseV4Fragment extends Fragment{
	public Dialog mProgressDialog;
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	public BHOpenHelper helper = BHOpenHelper.getInstance();
	
	/**
	 * Gives the application context even before attach.
	 */
	public Context getContext(){
		return MyApplication.getInstance().getContext();
	}
	
	public class BaseHttpResponseHandler extends BHResponseHandler{

		public BaseHttpResponseHandler(
				Class<ReturnInfo> entityClass) {
			super(entityClass);
		}
		
	}
}
