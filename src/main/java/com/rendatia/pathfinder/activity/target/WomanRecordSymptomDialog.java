/*
 * Shows a dialog of 17 symptom check boxes, pre-checks the ones named in a comma-separated string,
 * and returns the new choice as a comma-separated string. The constructor turns the incoming
 * string into the selected list, and onCreate binds the views and marks those boxes. The sure
 * button hands the checked labels to the caller's listener. The clear button unchecks everything
 * and closes the dialog without calling it.
 */
package com.rendatia.pathfinder.activity.target;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;

import java.util.ArrayList;
import java.util.List;

public class WomanRecordSymptomDialog extends Dialog {

	private static final String TAG = "WomanRecordSymptomDialog";

	private OnSureClickListener listener;
	
	/**
	 * Labels that were preselected when the dialog was built; they are only read when the views
	 * are first bound.
	 */
	private List<String> selected;

	/**
	 * The size matches the 17 ids bound in findViews, and both button handlers walk every slot.
	 */
	private CheckBox arrCheck[] = new CheckBox[17]; 

	private Button sureBtn;

	private Button cacelBtn;

	public WomanRecordSymptomDialog(Context context, final String message,OnSureClickListener listener) {
		super(context);
		this.listener = listener;
		
        this.selected = new ArrayList<String>();
		// Android's TextUtils.split returns an empty array for an empty string, so an empty
		// message leaves nothing preselected.
		String[] selectedTemp = TextUtils.split(message, ",");
		for (String temp : selectedTemp) {
			this.selected.add(temp);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.woman_currententry_symptom_dialog);
		findViews();
		initTitleText();
		initBtns();
	}

	private void findViews() {
		arrCheck[0]  = (CheckBox)findViewById(R.id.symptom_body_button1);
		arrCheck[1]  = (CheckBox)findViewById(R.id.symptom_body_button2);
		arrCheck[2]  = (CheckBox)findViewById(R.id.symptom_head_bt1);
		arrCheck[3]  = (CheckBox)findViewById(R.id.symptom_head_bt2);
		arrCheck[4]  = (CheckBox)findViewById(R.id.symptom_head_bt3);
		arrCheck[5]  = (CheckBox)findViewById(R.id.symptom_head_bt4);
		arrCheck[6]  = (CheckBox)findViewById(R.id.symptom_head_bt5);
		arrCheck[7]  = (CheckBox)findViewById(R.id.symptom_belly_bt2);
		arrCheck[8]  = (CheckBox)findViewById(R.id.symptom_belly_bt3);
		arrCheck[9]  = (CheckBox)findViewById(R.id.symptom_belly_bt4);
		arrCheck[10] = (CheckBox)findViewById(R.id.symptom_belly_bt5);
		arrCheck[11] = (CheckBox)findViewById(R.id.symptom_waist_bt1);
		arrCheck[12] = (CheckBox)findViewById(R.id.symptom_waist_bt2);
		arrCheck[13] = (CheckBox)findViewById(R.id.symptom_waist_bt3);
		arrCheck[14] = (CheckBox)findViewById(R.id.symptom_else_bt1);
		arrCheck[15] = (CheckBox)findViewById(R.id.symptom_else_bt2);
		arrCheck[16] = (CheckBox)findViewById(R.id.symptom_else_bt3);
		
		// A box is checked only on an exact text match. For "A, B" the second token is " B" with a
		// leading space and will not match a box labelled "B".
		for (CheckBox cb : arrCheck) {
			for (String str : selected) {
				if(str.equals(cb.getText().toString())){
					cb.setChecked(true);
					break;
				}
			}
		}
		
		sureBtn = (Button) findViewById(R.id.dialog_sure);
		cacelBtn = (Button) findViewById(R.id.dialog_clear);
	}
	
	private void initBtns() {
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				List<String> res = new ArrayList<String>();
				int iLen = arrCheck.length;
				// Labels are collected in array order, not click order. Checking boxes 5 and 2
				// gives "label2,label5".
				for (int i = 0; i < iLen ; i++) {
					if (arrCheck[i].isChecked()) {
						res.add(arrCheck[i].getText().toString());
					}
				}
				// An empty choice keeps the dialog open and asks for a selection instead of
				// returning an empty string.
				if(res.size() == 0) {
					Toast.makeText(getContext(), "请选择症状", Toast.LENGTH_SHORT).show();
				} else {
					
					// The dialog is cancelled before the listener runs, so the listener sees an
					// already closed dialog.
					WomanRecordSymptomDialog.this.cancel();

					if (listener != null) {
						listener.onclick(TextUtils.join(",", res));
					}
				}
			}
			

		});
		
		cacelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing unchecks the boxes and dismisses without notifying the listener, so the
				// caller keeps its previous value.
				int iLen = arrCheck.length;
				for (int i = 0; i < iLen ; i++) {
					arrCheck[i].setChecked(false);
				}
				dismiss();
			}
		});
	}

	private LinearLayout top_bar_bg;

	private void initTitleText() {

        TextView tv = (TextView) findViewById(R.id.prj_top_text);
        tv.setText("症状选择");
        
        top_bar_bg = (LinearLayout) findViewById(R.id.top_bar_bg);
        // Recolours the shared top bar red for this dialog.
        top_bar_bg.setBackgroundResource(R.color.red_top_bar);
	}

	// 自定义接口
	public interface OnSureClickListener {
		/**
		 * Receives the checked labels joined by commas; it is called only when at least one box is
		 * checked.
		 */
		public void onclick(String str);
	}

}
