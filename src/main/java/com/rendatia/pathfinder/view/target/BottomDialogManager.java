/*
 * Shows an AlertDialog pinned to the bottom of the window as soon as it is built, then fills it
 * with the layout for its type. For the camera type, initCameraDialog attaches the caller's
 * listeners to the camera and album buttons and makes the cancel button dismiss the dialog.
 */
package com.rendatia.pathfinder.view.target;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.bh.sydey.R;

/**
 * 底部弹出框管理类
 */
public class BottomDialogManager {

	public static final int TYPE_camera = 1;

	private AlertDialog mDialog;

	private Context mContext;

	private int type;

	public BottomDialogManager(Context context, int type) {
		mContext = context;
		this.type = type;
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.show();
		// Runs after show() because AlertDialog installs its own content on its first show, which
		// would replace a layout set earlier.
		setDialogContentView();
	}

	private void setDialogContentView() {
		switch (type) {
		case TYPE_camera:
			mDialog.setContentView(R.layout.bottom_dialog);
			break;

		default:
			break;
		}
	}

	public void initCameraDialog(View.OnClickListener cameraListener,
			View.OnClickListener albumListener) {
		// Only the camera type has these buttons, so any other type leaves the dialog with no
		// listeners.
		switch (type) {
		case TYPE_camera:
			Button cameraBtn = (Button) mDialog
					.findViewById(R.id.bottom_dialog_btn_camera);
			Button albumBtn = (Button) mDialog
					.findViewById(R.id.bottom_dialog_btn_album);
			Button cancelBtn = (Button) mDialog
					.findViewById(R.id.bottom_dialog_btn_cancel);

			cameraBtn.setOnClickListener(cameraListener);
			albumBtn.setOnClickListener(albumListener);
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
				}
			});
			break;

		default:
			break;
		}
	}

	public void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
