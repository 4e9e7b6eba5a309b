/*
 * Builds a styled dialog that shows a title, a symptom name, a list of check items built from a
 * DiagnoseInfo, and up to three labelled buttons. The constructor stores every argument before
 * calling init, because init reads those fields to build the view. A button click only passes the
 * alert itself to whichever listener is set at that moment. Nothing here closes the dialog, so a
 * listener must call dismiss itself. The list adapter is kept and exposed so callers can reach it
 * after the user has interacted.
 */
package cn.bh.test.cure3.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.diagnose.entity.DiagnoseInfo;

import com.bh.sydey.R;

public class CheckBoxAlert {

	private Dialog dialog;
	private Context mContext;
	private DiagnoseInfo data;
	private SymtomCheckAdapter adapter;
	private String yes,no,cancel,title,symptomName;
	private OnYesClickListener yesListener;
	private OnCancelClickListener cancelListener;
	private OnNoClickListener noListener;
	private int tag;
	public CheckBoxAlert(Context context,String title, String symptomName,
			String yes, String no, String cancel, DiagnoseInfo data,int tag) {

		mContext = context;
		this.data = data;
		this.symptomName = symptomName;
		this.title = title;
		this.yes = yes;
		this.no = no;
		this.tag = tag;
		this.cancel = cancel;
		init();
	}

	private void init() {
		dialog = new Dialog(mContext, R.style.MyDialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.check_alert,
				null);
		ListView listView = (ListView) view
				.findViewById(R.id.diagnose_query_list_check_symptom_listView2);
		TextView tv = (TextView) view.findViewById(R.id.diagnose_query_list_check_symptom_item_name2);

		tv.setText(symptomName);
		// The same adapter also receives the list's item clicks, so per-row handling lives in it;
		// data and tag are passed to it unchanged.
		adapter = new SymtomCheckAdapter(mContext, data, tag);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		TextView titleView = (TextView) view.findViewById(R.id.check_alert_title);
		Button btnYes = (Button) view.findViewById(R.id.check_alert_yes);
		Button btnNo = (Button) view.findViewById(R.id.check_alert_no);
		Button btnCancel = (Button) view.findViewById(R.id.check_alert_cancel);
		// A null label removes the button from the layout, so passing null for cancel leaves only
		// the yes and no buttons; no and cancel follow the same rule below.
		if(yes == null){
			btnYes.setVisibility(View.GONE);
		}else{
			btnYes.setText(yes);
			btnYes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is read when the click happens, so setYesListener may be called
					// after construction, before or after show.
					if(yesListener != null){
						yesListener.click(CheckBoxAlert.this);
					}
					
				}
			});
		}
		if(no == null){
			btnNo.setVisibility(View.GONE);
		}else{
			btnNo.setText(no);
			btnNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(noListener != null){
						noListener.click(CheckBoxAlert.this);
					}
					
				}
			});
		}
		if(cancel == null){
			btnCancel.setVisibility(View.GONE);
		}else{
			btnCancel.setText(cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(cancelListener != null){
						cancelListener.click(CheckBoxAlert.this);
					}
					
				}
			});
		}
		titleView.setText(title);
		dialog.setContentView(view);
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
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


	
	
	public SymtomCheckAdapter getAdapter(){
		return adapter;
	}
	public static interface OnYesClickListener {
		public void click(CheckBoxAlert alert);
	}

	public static interface OnNoClickListener {
		public void click(CheckBoxAlert alert);
	}

	public static interface OnCancelClickListener {
		public void click(CheckBoxAlert alert);
	}
}
