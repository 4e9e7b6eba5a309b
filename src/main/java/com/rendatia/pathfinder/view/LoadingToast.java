/*
 * Shows a loading dialog near the top of the screen, with a title and an animated image, that a
 * touch outside cannot dismiss. The constructor inflates the layout and configures the window
 * once. start shows the dialog and runs the image's drawable as a frame animation, so that image
 * must hold an AnimationDrawable. stop dismisses the dialog and stops the animation.
 */
package com.rendatia.pathfinder.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;

public class LoadingToast {

	private Dialog dialog;

	private View view;

	private TextView tv;

	private AnimationDrawable ad;

	private ImageView iv;

	private Activity mActivityRef;

	public LoadingToast(Activity mActivity, String title) {
		this.mActivityRef = mActivity;
		view = LayoutInflater.from(mActivity).inflate(R.layout.loading_toast,
				null);
		iv = (ImageView) view.findViewById(R.id.toast_rolling);
		tv = (TextView) view.findViewById(R.id.toast_title);
		tv.setText(title);
		dialog = new Dialog(mActivity, R.style.ToastDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		Window w = dialog.getWindow();
		// The margin is written into the window's attributes object and only takes effect once
		// that object is passed back through setAttributes below.
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.verticalMargin = 15f;
		w.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		w.setAttributes(lp);
	}

	public boolean isShow() {
		return dialog.isShowing();
	}

	public void start() {
		// A null or finishing activity skips both showing and animating, and ad keeps its previous
		// value.
		if(this.mActivityRef != null && !this.mActivityRef.isFinishing()){
			dialog.show();

			ad = (AnimationDrawable) iv.getDrawable();
			if (ad != null) {
				ad.start();
			}
		}
	}

	public void stop() {
		if(dialog != null){
			dialog.dismiss();
			
			// ad is non-null only after start found a drawable, so calling stop before start just
			// dismisses the dialog.
			if (ad != null) {
				ad = (AnimationDrawable) iv.getDrawable();
				ad.stop();
				ad = null;
			}
		}
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		if(dialog != null){
			dialog.setOnCancelListener(listener);
		}
	}
}
