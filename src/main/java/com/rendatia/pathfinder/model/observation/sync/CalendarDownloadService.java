/*
 * A started service downloads up to three months of health calendar records for the logged-in user
 * and stores them locally, reporting through a status-bar notification. onStartCommand builds the
 * request and notification, then runs DownloadTask. The task's doInBackground sends the request
 * along with the server ids already held locally, and saves the returned JSON on success.
 * onPostExecute then replaces the notification with a success or failure message and stops the
 * service.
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
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.model.observation.dao.ObservationOperator;

import com.bh.sydey.R;
import com.rendatia.pathfinder.utilities.DateUtil;
import com.rendatia.pathfinder.utilities.GlobalParams;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 下载健康日历数据
 *
 */
public class CalendarDownloadService extends Service {
	
	/**
	 * The operator is created at field initialisation with the service itself passed as its
	 * context.
	 */
	private ObservationOperator operator = new ObservationOperator(BHOpenHelper.getInstance(), this);
	private double progress;
	
	private NotificationManager notificationMgr;
	private Notification notification;
	private Intent uploadIntent;
	private PendingIntent uploadPendingIntent;
	
	private DataRequest request;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		request = new DataRequest(getApplicationContext());
		notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		uploadIntent = new Intent(CalendarDownloadService.this,MainActivity.class);
		uploadPendingIntent = PendingIntent.getActivity(CalendarDownloadService.this, 0, uploadIntent, 0);
		notification.icon = R.drawable.icon;
		notification.tickerText = "开始下载";
		notification.setLatestEventInfo(CalendarDownloadService.this, "健康日历数据下载中...", "", uploadPendingIntent);
		// Id 6 is reused in onPostExecute so the finished message replaces this in-progress one.
		notificationMgr.notify(6, notification);
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.execute();
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	class DownloadTask extends AsyncTask<Void, Double, ReturnInfo>{
		@Override
		protected ReturnInfo doInBackground(Void... params) {
			// ↓=====================下载日历数据请求代码=====================↓
			List<BasicNameValuePair> paras = new LinkedList<BasicNameValuePair>();
			// The date window runs from three months before now to now, both formatted yyyy-MM-dd.
			// serverIds lists the ids of records already stored, taken from getItemRecordWebIds.
			Collections.addAll(paras, 
							new BasicNameValuePair("actionType", "Observation")
							,new BasicNameValuePair("actionCode", "downloadObservationItemRecord")
							,new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account)
							,new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd)
							,new BasicNameValuePair("startTime", DateUtil.formatDate(DateUtil.minusMonths(new Date(), 3), "yyyy-MM-dd"))
							,new BasicNameValuePair("endTime", DateUtil.formatDate(new Date(), "yyyy-MM-dd"))
							,new BasicNameValuePair("serverIds", operator.getItemRecordWebIds())
							);
			// Runs on the worker thread, including saving the downloaded data. onPostExecute runs
			// on the main thread.
			ReturnInfo ret = request.getData(paras);
			// Local data is saved only when flag is 0. The result is returned unchanged, so
			// onPostExecute repeats the same check to choose the message.
			if(ret!=null && ret.flag == 0){
				operator.saveCalendarListWithJson(ret.mainData);
			}
			return ret;
			// ↑=====================下载日历数据请求代码=====================↑
		}
		@Override
		protected void onPostExecute(ReturnInfo ret) {
			if(ret!=null && ret.flag == 0){
				System.out.println("download ==> " + ret.mainData);
				// ↓=====================解析下载的健康日历数据=====================↓
				// ↑=====================解析下载的健康日历数据=====================↑		
				notification.tickerText = "下载完成";
				notification.setLatestEventInfo(getApplicationContext(), "健康日历数据成功下载", "", uploadPendingIntent);
				// Assigning FLAG_AUTO_CANCEL replaces any earlier flags, so tapping the
				// notification both opens MainActivity and dismisses it.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationMgr.notify(6, notification);
				// stopSelf is called on both branches, so the service ends once the task finishes
				// either way.
				stopSelf();
			}else{
				notification.tickerText = "下载失败";
				notification.setLatestEventInfo(getApplicationContext(), "健康日历数据下载失败", "", uploadPendingIntent);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationMgr.notify(6, notification);
				stopSelf();
			}
		}
		@Override
		protected void onProgressUpdate(Double... values) {
			// Posts under id 0, which is a separate notification from the id 6 used for start and
			// finish.
			notification.setLatestEventInfo(getApplicationContext(), "正在下载", values[0]+"%", uploadPendingIntent);
			notificationMgr.notify(0, notification);
		}
		
	}
	
	
}
