package cn.bh.test.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.rendatia.pathfinder.utilities.GlobalParams;

/** Follows the SD card being mounted or removed and keeps GlobalParams' card flags current. */
public class SdcardReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String state = Environment.getExternalStorageState();
		boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
		GlobalParams.getInstance().setExistSdcard(mounted);
		GlobalParams.getInstance().setCanWriteSdcard(mounted
				&& !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
	}
}
