/*
 * Wraps a styled Dialog that holds a title, an editable text field and optional OK and Cancel
 * buttons. The constructor stores the texts and builds the view at once through init, so a button
 * whose label is null is hidden before anything is shown. A tap calls whichever OnOKClickListener
 * or OnCancelClickListener is set at that moment and passes the alert, so the listener can read
 * content and call dismiss; neither button closes the dialog on its own.
 */
package cn.bh.test.cure3.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bh.sydey.R;

public class FeedbackAlert {
	private Dialog dialog;
	/**
	 * Public so listeners can read the typed text directly.
	 */
	public EditText content;
	private Context mContext;
	private String title;
	private String ok, cancel;
	private String doctorUid, advice;
	public FeedbackAlert(Context mContext, String title, String ok, 
			String cancel, String doctorUid) {
		this.mContext = mContext;
		this.title = title;
		this.ok = ok;
		this.cancel = cancel;
		this.doctorUid = doctorUid;
		init();
	}
	private void init() {
		dialog = new Dialog(mContext, R.style.MyDialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.feedback_alert, null);
		content = (EditText)view.findViewById(R.id.feedback_alert_content);
		TextView titleView = (TextView)view.findViewById(R.id.feedback_alert_title);
		titleView.setText(title);
		Button btnOK = (Button)view.findViewById(R.id.feedback_alert_ok);
		Button btnCancel = (Button)view.findViewById(R.id.feedback_alert_cancel);
		// A null label hides the button and leaves it with no click handler.
		if(ok == null) {
			btnOK.setVisibility(View.GONE);
		} else {
			btnOK.setText(ok);
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Listener fields are read at tap time, so the setters may run after init;
					// with no listener set, a tap does nothing.
					if(okListener != null) {
						okListener.click(FeedbackAlert.this);
					}
				}
			});
		}
		if(cancel == null) {
			btnCancel.setVisibility(View.GONE);
		} else {
			btnCancel.setText(cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(cancelListener != null) {
						cancelListener.click(FeedbackAlert.this);
					}
				}
			});
		}
		dialog.setContentView(view);
	}
    public void dismiss() {
    	if(dialog != null) {
			dialog.dismiss();
		}
    }
    public void show() {
    	if(dialog != null) {
			dialog.show();
		}
    }
    private OnOKClickListener okListener;
    private OnCancelClickListener cancelListener;
    public void setOKListener(OnOKClickListener okListener) {
    	this.okListener = okListener;
    }
    public void setCancelListener(OnCancelClickListener cancelListener) {
    	this.cancelListener = cancelListener;
    }
	public interface OnOKClickListener {
		void click(FeedbackAlert alert);
	}
	public interface OnCancelClickListener {
		void click(FeedbackAlert alert);
	}
}
