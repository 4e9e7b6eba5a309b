/*
 * A started service reads the last three months of local calendar records, sends them to the
 * server as JSON, and writes the server ids that come back into local storage. onStartCommand
 * prepares the request, JSON converter and notification, then runs UploadTask. The task builds and
 * sends the request on a worker thread. onPostExecute applies the returned ids on the main thread,
 * posts success or failure under notification id 5, and stops the service.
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

public class CalendarUploadService extends Service {
	
	private BHOpenHelper helper = BHOpenHelper.getInstance();
	ObservationOperator operator = new ObservationOperator(helper,this);
	private double progress;
	
	private NotificationManager notificationMgr;
	private Notification notification;
	private Intent uploadIntent;
	private PendingIntent uploadPendingIntent;
	
	private DataRequest request;
	private GsonConventer gsonConventer;
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		request = new DataRequest(getApplicationContext());
		gsonConventer = new GsonConventer<>();
		notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		uploadIntent = new Intent(CalendarUploadService.this,MainActivity.class);
		uploadPendingIntent = PendingIntent.getActivity(CalendarUploadService.this, 0, uploadIntent, 0);
		// Unlike the download service, nothing is posted at start, so the notification first
		// appears when the task finishes.
		notification.icon = R.drawable.icon;
		
		UploadTask uploadTask = new UploadTask();
		uploadTask.execute();
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	class UploadTask extends AsyncTask<Void, Double, ReturnInfo>{
		@Override
		protected ReturnInfo doInBackground(Void... params) {
			// ↓=====================上传日历数据请求代码=====================↓			
			List<BasicNameValuePair> paras = new LinkedList<BasicNameValuePair>();
			// All records from three months ago up to now are serialised into one JSON string,
			// sent as the ObservationRecords parameter.
			String json = gsonConventer.jsonFromList(operator.getCalendarListForRange(DateUtil.minusMonths(new Date(), 3), new Date()));
			System.out.println("上传提交的数据 > " + json );
			Collections.addAll(paras,
							new BasicNameValuePair("actionType", "Observation2")
							,new BasicNameValuePair("actionCode", "uploadObservationItemRecord")
							,new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account)
							,new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd)
							,new BasicNameValuePair("ObservationRecords", json)
						);
			// The raw result is returned with no local writes in the background. Storing ids is
			// left to onPostExecute.
			return request.getData(paras);
			// ↑=====================上传日历数据请求代码=====================↑
		}
		@Override
		protected void onPostExecute(ReturnInfo ret) {
			System.out.println("上传健康日历返回的数据：" + (ret != null ? ret.mainData : null));
			// Server ids are written back only when flag is 0, so a failed upload leaves local
			// records unchanged.
			if(ret!=null && ret.flag == 0){
				// ↓=====================根据返回数据解析并更新服务器ID=====================↓
				operator.updateCalendarWebIds(ret.mainData);
				// ↑=====================根据返回数据解析并更新服务器ID=====================↑
				//  结束通知栏任务
				notification.tickerText = "上传完成";
				notification.setLatestEventInfo(getApplicationContext(), "健康日历数据成功上传", "", uploadPendingIntent);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// Id 5 differs from the download service's id 6, so both results can be shown at
				// the same time.
				notificationMgr.notify(5, notification);
				stopSelf();
			}else{
				notification.tickerText = "上传失败";
				notification.setLatestEventInfo(getApplicationContext(), "健康日历数据上传失败", "", uploadPendingIntent);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationMgr.notify(5, notification);
				stopSelf();
			}
		}
		
		@Override
		protected void onProgressUpdate(Double... values) {
			// The ".#" pattern keeps at most one fractional digit and no forced integer digit. For
			// example, 42.37 shows as "42.4" and 0.5 as ".5".
			DecimalFormat f = new DecimalFormat(".#");
			notification.setLatestEventInfo(getApplicationContext(), "正在上传", f.format(values[0])+"%", uploadPendingIntent);
			// Progress goes under id 0, apart from the id 5 used for the final result.
			notificationMgr.notify(0, notification);
		}
		
	}
	
	
}
