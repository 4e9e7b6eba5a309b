/*
 * Builds a full-screen image guide that, when tapped, shrinks and fades out over 500 ms, then
 * hides itself and records the app's version code in the default preferences. guideCheck compares
 * that stored code with the current one, so the guide counts as pending only once per higher
 * version. makeGuideView must run before closeGuide, because closeGuide animates the view it
 * creates.
 */
package com.rendatia.pathfinder.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.rendatia.pathfinder.activity.BaseActivity;

public class UserGuideHelper {

	/**
	 * Set once in the constructor from Common.getVersionCode; guideCheck compares it with the
	 * stored value and saveGuideVersion stores it.
	 */
	private int GUIDE_VERSION_CODE = -1;
	private static final String GUIDE_VERSION_NAME = "GUIDEVERSION";
	private BaseActivity mContext;

	private ImageView guideView;

	public UserGuideHelper(Context context, int resId) {
		// Because of this cast, context must be a BaseActivity; any other Context throws
		// ClassCastException.
		mContext = (BaseActivity) context;
		GUIDE_VERSION_CODE = Common.getVersionCode(mContext);
	}

	private void createGuideLayout() {
		ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
	}

	public View makeGuideView(int resId) {
		guideView = new ImageView(mContext);
		guideView.setImageResource(resId);
		guideView.setScaleType(ImageView.ScaleType.FIT_XY);
		guideView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeGuide();
			}
		});
		return guideView;
	}

	public void closeGuide() {
		// The view scales to zero around its own centre while fading to 20%, both over 500 ms;
		// AnimationSet(false) lets each child keep its own interpolator.
		AlphaAnimation alphaAnim = new AlphaAnimation(1f, .2f);
		alphaAnim.setDuration(500);

		ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0f, 1f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setDuration(500);

		AnimationSet AnimSet = new AnimationSet(false);
		AnimSet.setDuration(500);

		AnimSet.addAnimation(scaleAnim);
		AnimSet.addAnimation(alphaAnim);

		AnimSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The view is set to GONE and the version is saved only when the animation ends,
				// so if the animation never finishes the guide stays pending.
				guideView.clearAnimation();
				guideView.setVisibility(View.GONE);
				saveGuideVersion();
			}
		});
		guideView.startAnimation(AnimSet);
	}

	public void openGuide() {
		if (guideCheck()) {
			createGuideLayout();
		}
	}

	/**
	 * Returns true only when the version code is positive and higher than the stored one. With
	 * nothing stored (0) and code 5 it returns true; once saveGuideVersion stores 5 it is false
	 * until the code reaches 6. The key is device-wide and shared by every guide built with this
	 * class.
	 */
	private boolean guideCheck() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		int guideVer = sp.getInt(GUIDE_VERSION_NAME, 0);

		return GUIDE_VERSION_CODE > 0 && GUIDE_VERSION_CODE > guideVer;
	}

	private void saveGuideVersion() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = sp.edit();

		edit.putInt(GUIDE_VERSION_NAME, GUIDE_VERSION_CODE);

		edit.commit();
	}
}
