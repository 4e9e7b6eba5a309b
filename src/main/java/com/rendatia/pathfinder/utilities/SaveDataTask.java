/*
 * Sends the name/value pairs given to execute as one data-save request off the main thread, then
 * reports the outcome with a toast. doInBackground copies the pairs into a list and passes them to
 * the DataRequest bound to currentController. onPostExecute then closes the progress dialog, if
 * the Context constructor opened one, and reads the returned flag.
 */
package com.rendatia.pathfinder.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class SaveDataTask extends
        AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

    private Context mContext;
    private Dialog mProgressDialog;
    private Activity currentController;

    /**
     * context is kept as currentController only when it is an Activity; the request and both
     * toasts use currentController.
     */
    public SaveDataTask(Context context) {
        this.mContext = context;
        if (context instanceof Activity) {
            this.currentController = (Activity) context;
        }
        mProgressDialog = Utils.showOnlyProgressDialog(mContext);
    }
    public SaveDataTask(Activity activity,ViewGroup viewGroup) {
        
        this.currentController = activity;        
    }

    @Override
    protected ReturnInfo doInBackground(BasicNameValuePair... params) {

        List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();

        // Copies the varargs into a list in the order given, because getData takes a List.
        Collections.addAll(data, params);

        return DataRequest.getInstance(this.currentController).getData(data);
    }

    @Override
    protected void onPostExecute(ReturnInfo result) {
        if (mProgressDialog != null) {
        	mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // A flag of 0 shows the success toast, and any other value shows the failure toast.
        if(result.flag==0){
        	  Toast.makeText(currentController, "录入成功",
                      Toast.LENGTH_SHORT).show();
          }else{
        	  Toast.makeText(currentController, "录入失败",
                      Toast.LENGTH_SHORT).show();
          }
        
    }
}
