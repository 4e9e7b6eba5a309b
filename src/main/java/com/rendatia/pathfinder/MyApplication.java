/*
 * Application start-up that selects the hospital configuration, makes sure the cache directory
 * exists and stores a static instance. It then initializes the SMS SDK, a shared HTTP client, the
 * analytics key, the image loader and DataBus. Other code reaches the instance through getInstance
 * and the shared client through getHttpClient. The map manager is not created in onCreate;
 * initEngineManager creates it lazily, and its listener records in m_bKeyRight whether the map key
 * was accepted. getDesciption answers the plugin base class with the names of classes and methods.
 */
package com.rendatia.pathfinder;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.httpclient.BaseAsyncHttpClient;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.DataBus;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends PluginAplication {
	private String tag = MyApplication.class.getSimpleName();

	private static MyApplication mInstance = null;
	private BaseAsyncHttpClient mBaseAsyncHttpClient;
	private Context mContext;

	public Intent serviceIntent;

	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;

	public Context getContext() {
		return mContext;
	}

	@Override
	public void onCreate() {
		// DEBUG_MODE is forced to false right before the check, so the hospital is always set to
		// SYDEY.
		Constant.DEBUG_MODE = false;
		if (!Constant.DEBUG_MODE) {
			Config.setHospital(Config.Hospital.SYDEY);
		}

		// 判断文件是否存在
		final File file = new File(Config.CACHE_DIR);
		// mkdirs also creates any missing parent directories; its return value is not checked.
		if (!file.exists()) {
			file.mkdirs();
		}
		mContext = getApplicationContext();
		super.onCreate();
		// mInstance is assigned only here, so getInstance returns null until onCreate has run.
		mInstance = this;

		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");

		mBaseAsyncHttpClient = new BaseAsyncHttpClient();

		AnalyticsConfig.setAppkey(Config.getUmengKey());

		initImageLoader(getApplicationContext());

		DataBus.init();

	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	public BaseAsyncHttpClient getHttpClient() {
		return mBaseAsyncHttpClient;
	}

	/**
	 * 初始化ImageLoader
	 */
	public static void initImageLoader(final Context context) {
		// Three loader threads run below normal priority, and the weak memory cache keeps one size
		// per image. The disk cache is capped at 50 × 1024 × 1024 = 52,428,800 bytes with MD5 file
		// names, and queued tasks run newest first.
		final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.writeDebugLogs()
				.discCacheSize(50 * 1024 * 1024)
				// 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(final int iError) {
			// Values 2 and 3 each show their own long toast; any other value does nothing.
			if (iError == 2) {
				Toast.makeText(
						MyApplication.getInstance().getApplicationContext(),
						"您的网络出错啦！", Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(
						MyApplication.getInstance().getApplicationContext(),
						"输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(final int iError) {
			// Any non-zero result clears m_bKeyRight and shows the code in the toast; zero sets it
			// back to true.
			if (iError != 0) {
				Toast.makeText(
						MyApplication.getInstance().getApplicationContext(),
						"请在 MyApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: "
								+ iError, Toast.LENGTH_LONG).show();
				MyApplication.getInstance().m_bKeyRight = false;
			} else {
				MyApplication.getInstance().m_bKeyRight = true;
			}
		}
	}

	public void initEngineManager(final Context context) {
		// Reuses an existing manager, but init runs again with the configured map key on every
		// call.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(Config.getMapKey(), new MyGeneralListener())) {
			Toast.makeText(MyApplication.getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public Map<String, List<String>> getDesciption() {
		// Returns two keys: "classes" with one name and "methods" with two.
		final Map<String, List<String>> methods = new HashMap<String, List<String>>();
		final List<String> cname = new ArrayList<String>();
		cname.add("PluginActivity");
		methods.put("classes", cname);
		final List<String> method = new ArrayList<String>();
		method.add("showDialogByPlugin");
		method.add("toastByPlugin");
		methods.put("methods", method);

		return methods;
	}

}
