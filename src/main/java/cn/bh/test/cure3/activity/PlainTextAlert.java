/*
 * Builds an AlertDialog with null click handlers for each button that has text, then replaces the
 * buttons' own click listeners in the on-show callback. That replacement stops the dialog's
 * automatic dismissal: a click only calls its matching listener, so the caller must call dismiss.
 * Listeners are read at click time, so the setters may be called before or after show.
 */
package cn.bh.test.cure3.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with a title, a text and up to three buttons (yes, no, cancel); a null button text
 * leaves that button out. Each button calls its listener, which decides whether to dismiss.
 */
public class PlainTextAlert {

	private final AlertDialog dialog;
	private OnYesClickListener yesListener;
	private OnNoClickListener noListener;
	private OnCancelClickListener cancelListener;

	public PlainTextAlert(Context context, String title, String content, String yes, String no,
			String cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(content);
		if (yes != null)
			builder.setPositiveButton(yes, null);
		if (no != null)
			builder.setNegativeButton(no, null);
		if (cancel != null)
			builder.setNeutralButton(cancel, null);
		dialog = builder.create();
		// The buttons exist only once the dialog is shown, so binding waits for onShow; getButton
		// returns null before that.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				bind(DialogInterface.BUTTON_POSITIVE);
				bind(DialogInterface.BUTTON_NEGATIVE);
				bind(DialogInterface.BUTTON_NEUTRAL);
			}
		});
	}

	private void bind(final int which) {
		// A button whose text was null was never added, so getButton returns null and the button
		// is skipped.
		if (dialog.getButton(which) == null)
			return;
		dialog.getButton(which).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// which is fixed for each button, so each handler checks only its own listener.
				// With no listener set, a press does nothing and the dialog stays open.
				if (which == DialogInterface.BUTTON_POSITIVE && yesListener != null)
					yesListener.click();
				else if (which == DialogInterface.BUTTON_NEGATIVE && noListener != null)
					noListener.click();
				else if (which == DialogInterface.BUTTON_NEUTRAL && cancelListener != null)
					cancelListener.click();
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setYesListener(OnYesClickListener listener) {
		this.yesListener = listener;
	}

	public void setNoListener(OnNoClickListener listener) {
		this.noListener = listener;
	}

	public void setCancelListener(OnCancelClickListener listener) {
		this.cancelListener = listener;
	}

	public static interface OnYesClickListener {
		public void click();
	}

	public static interface OnNoClickListener {
		public void click();
	}

	public static interface OnCancelClickListener {
		public void click();
	}
}
