/*
 * Broadcast receiver for JPush push intents that logs each action and branches on it. Registration
 * IDs are ignored, custom messages and received notifications are only printed, and an opened
 * notification also shows a short toast. Any other action is logged as unhandled.
 */
package com.rendatia.pathfinder.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.rendatia.pathfinder.MyApplication;

public class PushServiceTest extends BroadcastReceiver {

	private static String TAG = "PushServiceTest";

	@Override
	public void onReceive(Context context, Intent intent) {

		// getExtras returns null when the intent has no extras; the bundle is only dereferenced in
		// the custom-message branch.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction());

		// The constant is the receiver of each equals call, so a null action matches no branch and
		// reaches the final log instead of throwing.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 注册ID广播不做处理
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			System.out.println("收到了自定义消息。消息内容是："
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			System.out.println("收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			System.out.println("用户点击打开了通知");

			// The application context is used because the toast outlives this receiver call.
			Toast.makeText(MyApplication.getInstance(), "用户点击打开了通知", Toast.LENGTH_SHORT).show();

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

}
