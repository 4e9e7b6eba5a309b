/*
 * Uploads the user's observation records from the last three months and reports the result in a
 * status-bar notification. onStartCommand sets up the request helper, the JSON converter, the
 * notification and a pending intent that opens MainActivity, then starts an UploadTask. On a
 * worker thread, the task turns the records in that date range into a JSON list and posts it with
 * the account and password. On the main thread, it passes the server's reply to the operator's
 * updateHealthLogWebIds, posts a success or failure notice and stops the service.
 */
package com.rendatia.pathfinder.model.observation.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import cn.bh.test.activity.MainActivity;
import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.observation.dao.ObservationOperator;
import com.rendatia.pathfinder.utilities.DateUtil;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.GsonConventer;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LogUploadService extends Service{
	private BHOpenHelper helper = BHOpenHelper.getInstance();
	/**
	 * Used on the worker thread to read the records and on the main thread to store the IDs the
	 * server returns.
	 */
	ObservationOperator operator=new ObservationOperator(helper, this);
	private DataRequest request;
	private GsonConventer gsonConventer;
	private NotificationManager notificationMgr;
	private Notification notification;
	private PendingIntent uploadPendingIntent;
	private Intent uploadIntent;
	private double progress;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// These fields are reassigned on each start; a task from an earlier start reads the newest
		// values through the outer service.
		request=new DataRequest(this.getApplicationContext());
		gsonConventer=new GsonConventer<>();
		//获取Notification管理器
		notificationMgr=(NotificationManager) this.getSystemService(
		NOTIFICATION_SERVICE
		);
		//创建一个Notification的对象
		notification=new Notification();
		
		uploadIntent = new Intent(this,MainActivity.class);
		uploadPendingIntent = PendingIntent.getActivity(this, 0,
				uploadIntent, 0);
		notification.icon=R.drawable.icon;
		UploadTask uploadTask=new UploadTask();
		// Runs doInBackground off the main thread; onStartCommand returns without waiting.
		uploadTask.execute();
		

		return super.onStartCommand(intent, flags, startId);
	}
	class UploadTask extends AsyncTask<Void, Double, ReturnInfo>{
		
		@Override
		protected ReturnInfo doInBackground(Void... params) {
			System.out.println(gsonConventer.jsonFromList(operator.getHealthLogListForRange(DateUtil.minusMonths(new Date(),3), new Date())));
			List<BasicNameValuePair> params_=new LinkedList<BasicNameValuePair>();
			// ObservationRecords carries the JSON list of records from three months ago up to now;
			// the server tells this action apart by actionCode uploadObservationRecord.
			Collections.addAll(params_, new BasicNameValuePair("actionType", "Observation"),
					new BasicNameValuePair("actionCode", "uploadObservationRecord"),
					new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
					new BasicNameValuePair("userPwd",GlobalParams.getInstance().getUser().pwd),
					new BasicNameValuePair("ObservationRecords", gsonConventer.jsonFromList(operator.getHealthLogListForRange(DateUtil.minusMonths(new Date(),3), new Date()))));
			// Blocks until the server answers; a null result leads to the failure notice.
			return request.getData(params_);
		}
		
		@Override
		protected void onPostExecute(ReturnInfo returnInfo) {
			// Removes the progress notice under id 0, and any other notice from this app, before
			// the result is posted.
			notificationMgr.cancelAll();
			// Success requires a non-null result whose flag is 0; anything else counts as failure.
			if(returnInfo!=null && returnInfo.flag==0){
				
				// mainData from the server's reply is stored locally through the operator.
				operator.updateHealthLogWebIds(returnInfo.mainData);
				notification.tickerText="上传完成";
				notification.setLatestEventInfo(
				LogUploadService.this.getApplicationContext(),
				"健康日志数据成功上传","",
				uploadPendingIntent
				);
				notification.flags=Notification.FLAG_AUTO_CANCEL;
				// Id 3 holds the upload result, apart from the download service's id 4.
				notificationMgr.notify(3, notification);
				// Stops the service whatever start requests are still pending.
				LogUploadService.this.stopSelf();
			}else{
				notification.tickerText="上传失败";
				notification.setLatestEventInfo(
				LogUploadService.this.getApplicationContext(),
				"健康日志数据上传失败","",
				uploadPendingIntent
				);

				notification.flags=Notification.FLAG_AUTO_CANCEL;
				notificationMgr.notify(3, notification);
				LogUploadService.this.stopSelf();
			}
		}
		
		@Override
		protected void onProgressUpdate(Double... values) {
			// The pattern ".#" keeps at most one fraction digit and requires no integer digit, so
			// 42.56 becomes "42.6", 0.5 becomes ".5" and 100.0 becomes "100".
			DecimalFormat f = new DecimalFormat(".#"); 
		    
			notification.setLatestEventInfo(
					LogUploadService.this.getApplicationContext(),
					"正在上传",f.format(values[0]) + "%",uploadPendingIntent);
			notificationMgr.notify(0, notification);
		}
	}

}
