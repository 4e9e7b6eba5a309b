/*
 * Downloads the user's observation records for the last three months in the background and reports
 * the result in a status-bar notification. onStartCommand sets up the request helper, the
 * notification and a pending intent that opens MainActivity, then starts a DownloadTask. The task
 * sends the account, the password, a date window and the string from operator.getHealthLogWebIds()
 * to the server on a worker thread. Back on the main thread, it saves any returned records through
 * the shared operator, posts a success or failure notice and stops the service.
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

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LogDownloadService extends Service{

	private BHOpenHelper helper = BHOpenHelper.getInstance();
	/**
	 * Shared by both halves of DownloadTask: the ID string is read on the worker thread, and the
	 * downloaded JSON is saved on the main thread.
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
		// Every start command reassigns these fields, and a task still running from an earlier
		// start reads them through the outer service, so it sees the newest values.
		request=new DataRequest(this.getApplicationContext());
		gsonConventer=new GsonConventer<>();
		//获取Notification管理器
		notificationMgr=(NotificationManager) this.getSystemService(
		NOTIFICATION_SERVICE
		);
		//创建一个Notification的对象
		notification=new Notification();
		
		uploadIntent = new Intent(this,MainActivity.class);
		// Request code 0 and no flags; tapping either result notice opens MainActivity.
		uploadPendingIntent = PendingIntent.getActivity(this, 0,
				uploadIntent, 0);
		notification.icon=R.drawable.icon;
		DownloadTask downloadTask=new DownloadTask();
		// execute returns at once, so onStartCommand does not wait for the network call.
		downloadTask.execute();

		// The default Service result is kept; the task calls stopSelf itself once it has a result.
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Takes no input, reports progress as a Double percentage and yields the server's ReturnInfo.
	 */
	class DownloadTask extends AsyncTask<Void, Double, ReturnInfo>{
		@Override
		protected ReturnInfo doInBackground(Void... params) {
			List<BasicNameValuePair> params_=new LinkedList<BasicNameValuePair>();
			// startTime is today minus three months and endTime is today, both as yyyy-MM-dd, so
			// each run asks for a rolling three-month window.
			Collections.addAll(params_, new BasicNameValuePair("actionType", "Observation"),
					new BasicNameValuePair("actionCode", "downloadObservationRecord"),
					new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
					new BasicNameValuePair("userPwd",GlobalParams.getInstance().getUser().pwd),
					new BasicNameValuePair("startTime",DateUtil.formatDate(DateUtil.minusMonths(new Date(), 3), "yyyy-MM-dd")),
					new BasicNameValuePair("endTime",DateUtil.formatDate(new Date(), "yyyy-MM-dd")),
					new	BasicNameValuePair("serverIds",operator.getHealthLogWebIds()));
			// Blocks the worker thread; a null result is routed to the failure branch in
			// onPostExecute.
			return request.getData(params_);
		}
		
		@Override
		protected void onPostExecute(ReturnInfo returnInfo) {
			// Clears every notice this app has posted, including the progress notice under id 0,
			// before the result notice is shown.
			notificationMgr.cancelAll();
			// Only flag 0 counts as success; a null result or any other flag shows the failure
			// notice.
			if(returnInfo!=null && returnInfo.flag==0){
				// mainData is handed as JSON text to the operator, which stores the records.
				operator.saveHealthLogListWithJson(returnInfo.mainData);
				notification.tickerText="下载完成";
				notification.setLatestEventInfo(
				LogDownloadService.this.getApplicationContext(),
				"健康日志数据成功下载","",
				uploadPendingIntent
				);

				// The result notice disappears once it is tapped.
				notification.flags=Notification.FLAG_AUTO_CANCEL;
				// Id 4 holds the download result, separate from the upload service's id 3, so both
				// results can be shown at once.
				notificationMgr.notify(4, notification);
				LogDownloadService.this.stopSelf();
			}else{
				notification.tickerText="下载失败";
				notification.setLatestEventInfo(
				LogDownloadService.this.getApplicationContext(),
				"健康日志数据下载失败","",
				uploadPendingIntent
				);

				notification.flags=Notification.FLAG_AUTO_CANCEL;
				notificationMgr.notify(4, notification);
				LogDownloadService.this.stopSelf();
			}
		}
		
		@Override
		protected void onProgressUpdate(Double... values) {
			// The value is shown unformatted, so 42.5 appears as "42.5%"; it is posted under id 0,
			// which cancelAll later clears.
			notification.setLatestEventInfo(
					LogDownloadService.this.getApplicationContext(),
					"正在下载",values[0] + "%",uploadPendingIntent);
			notificationMgr.notify(0, notification);
		}
	}

}
