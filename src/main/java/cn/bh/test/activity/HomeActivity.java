/*
 * Splash screen that picks a background per configured hospital, records SD card state, and
 * listens for media changes. After a two-second fade it closes itself and opens MainActivity if
 * the user is logged in, or LoginActivity if not. The SD card receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package cn.bh.test.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.broadcast.SdcardReceiver;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.GlobalParams;

public class HomeActivity extends BaseActivity {
	private ImageView imageView;
	private RelativeLayout mRLBackground;
	/** sd卡广播接收类 */
	private SdcardReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// super.onCreate and setContainer.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContainer(R.layout.home);

		init();
		setupSdcardParams();
		registerSDCardListener();
		startAnimation();
	}

	/**
	 * 初始化
	 */
	private void init() {
		imageView = (ImageView) findViewById(R.id.home_image);
		mRLBackground = (RelativeLayout) findViewById(R.id.rl_splash_bg);
		imageView.setImageDrawable(this.getResources().getDrawable(
				R.drawable.hospital_logo));
		// Chooses the background from Config.hospital; most variants also hide the logo and bottom
		// text, and a value that matches no branch keeps the layout's defaults with the hospital
		// logo shown.
		if (Config.hospital == Config.Hospital.SXFY) {
			mRLBackground.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.firstpage_bg));
		} else if (Config.hospital == Config.Hospital.SYDEY) {
			imageView.setVisibility(View.GONE);
			findViewById(R.id.bottom_text).setVisibility(View.GONE);
			mRLBackground.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.sydey));
		} else if (Config.hospital == Config.Hospital.SBNK) {
			findViewById(R.id.bottom_text).setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			mRLBackground.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.sbnk));
		} else if (Config.hospital == Config.Hospital.ALL
				|| Config.hospital == Config.Hospital.XIANGYA) {
			findViewById(R.id.bottom_text).setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			mRLBackground.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.start_page_all));
		} else if (Config.hospital == Config.Hospital.DIABETES) {
			mRLBackground.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.diabetes_bg));
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 实现动画
	 */
	private void startAnimation() {
		// A subtle fade from 90% to full opacity over 2000 ms, run once; its real purpose is to
		// time the splash.
		AlphaAnimation animation = new AlphaAnimation(0.9f, 1.0f);
		animation.setDuration(2000L);
		animation.setRepeatCount(0);
		rootView.startAnimation(animation);
		// The listener is attached right after starting; the animation runs on later frames of the
		// UI thread, so onAnimationEnd is still delivered.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// Finishing first keeps the splash out of the back stack, so Back from the next
				// screen does not return here.
				HomeActivity.this.finish();
				boolean hasLoggedIn = GlobalParams.getInstance().isLoggedIn();
				if (hasLoggedIn) {
					startActivity(new Intent(HomeActivity.this,
							MainActivity.class));
				} else {
					startActivity(new Intent(HomeActivity.this,
							LoginActivity.class));
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		});
	}

	@Override
	protected void setStartTransaction() {
		overridePendingTransition(R.anim.no_action, R.anim.fade_out);
	}

	/**
	 * Both flags are only ever set to true here and are never reset to false.
	 */
	private void setupSdcardParams() {
		// 是否存在sd卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			GlobalParams.getInstance().setExistSdcard(true);

			// 能否写入sd卡
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED_READ_ONLY)) {
				GlobalParams.getInstance().setCanWriteSdcard(true);
			}
		}
	}

	private void registerSDCardListener() {
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter
				.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter
				.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file URI, and a filter with no data scheme would not match
		// intents that have data, so the receiver would get none of these actions.
		intentFilter.addDataScheme("file");
		receiver = new SdcardReceiver();
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// The null check covers the case where onCreate failed before the receiver was registered.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public String getFeedbackTitle() {
		return "首页";
	}

}
