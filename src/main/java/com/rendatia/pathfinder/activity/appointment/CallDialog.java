/*
 * Builds a small confirmation dialog in code. It has the appointment number in its message, a
 * button that opens the phone dialer and a cancel button, and both buttons close the dialog.
 */
package com.rendatia.pathfinder.activity.appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;

/**
 * Asks whether to call the hospital's appointment line; "拨打" opens the dialer with the number.
 */
public class CallDialog extends Dialog {

	private final Context context;

	public CallDialog(Context context) {
		super(context);
		this.context = context;
	}

	/** Built on show, so callers may still request window features after construction. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String number = context.getString(R.string.appointment_call_number);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(context);
		message.setId(R.id.appointment_call_message);
		// The number is passed as the format argument of the message string, which is expected to
		// hold a placeholder for it.
		message.setText(context.getString(R.string.appointment_call_message, number));
		layout.addView(message);
		Button call = new Button(context);
		call.setId(R.id.appointment_call_ok);
		call.setText("拨打");
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the number in the dialer. The user still places the
				// call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
				// NEW_TASK lets the dialer start even when the given context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				dismiss();
			}
		});
		layout.addView(call);
		Button cancel = new Button(context);
		cancel.setId(R.id.appointment_call_cancel);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
	}
}
