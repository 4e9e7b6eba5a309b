package cn.bh.test.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.utilities.Common;

import java.util.HashMap;

/**
 * Asks the server for the newest version (a properties text: version, versionName, url) and
 * compares it with the installed version code. A newer version is opened at its download url.
 * In check mode it only hands "versionName" to the handler. When manual, the user is told that
 * the app is up to date or that the check failed.
 */
public class UpdateTask extends AsyncTask<Void, Void, HashMap<String, String>> {
	public static final String UPDATE_URL = NetLayerConfigParams.SERVER_URL
			+ "update/version.properties";

	private final Activity activity;
	private final boolean manual;
	private boolean check = false;
	private Handler handler;

	public UpdateTask(Activity activity, boolean manual) {
		this.activity = activity;
		this.manual = manual;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected HashMap<String, String> doInBackground(Void... params) {
		try {
			String text = Common.stringFromURL(UPDATE_URL);
			if (text == null) {
				return null;
			}
			return Common.mapFromXmlString(text);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(HashMap<String, String> info) {
		if (activity.isFinishing()) {
			return;
		}
		if (info == null || TextUtils.isEmpty(info.get("version"))) {
			if (manual && !check) {
				Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (handler != null) {
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putString("versionName", info.get("versionName"));
			msg.setData(data);
			handler.sendMessage(msg);
		}
		if (check) {
			return;
		}
		int newest;
		try {
			newest = Integer.parseInt(info.get("version").trim());
		} catch (NumberFormatException e) {
			return;
		}
		if (newest > Common.getVersionCode(activity)) {
			String path = info.get("path");
			if (!TextUtils.isEmpty(path)) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
			}
		} else if (manual) {
			Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
