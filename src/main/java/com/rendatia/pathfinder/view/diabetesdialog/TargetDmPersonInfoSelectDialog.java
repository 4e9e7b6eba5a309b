/*
 * Shows a four-option picker whose labels depend on the type passed in, and reports the tapped
 * option to the caller's Handler before closing. Views are looked up and wired in onCreate, so the
 * options only respond once the dialog has been shown. The Message carries the option's label text
 * in obj and the type in what.
 */
package com.rendatia.pathfinder.view.diabetesdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bh.sydey.R;

/**
 * 糖尿病分型/劳动强度选择的dialog
 */
public class TargetDmPersonInfoSelectDialog extends Dialog implements View.OnClickListener {

	private int type = 1;// 1是糖尿病分型 2是劳动强度
	private TextView tv_one,tv_two,tv_three,tv_four;
	private Handler handler;
	
	/**
	 * The type chooses the label set and is echoed back in msg.what, so one Handler can tell which
	 * picker replied. The handler must be non-null, because every option click sends to it.
	 */
	public TargetDmPersonInfoSelectDialog(Context context,int type,Handler handler) {
		super(context);
		this.type = type;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diabetes_personinfo_select_dialog);
		findViews();
	}

	private void findViews() {
		tv_one = (TextView)findViewById(R.id.tv_one);
		tv_two = (TextView)findViewById(R.id.tv_two);
		tv_three = (TextView)findViewById(R.id.tv_three);
		tv_four = (TextView)findViewById(R.id.tv_four);
		tv_one.setOnClickListener(this);
		tv_two.setOnClickListener(this);
		tv_three.setOnClickListener(this);
		tv_four.setOnClickListener(this);
		// Any type other than 1, for example 2 or 0, gets the labour-intensity labels.
		if(type == 1){
			tv_one.setText("I型糖尿病");
			tv_two.setText("II型糖尿病");
			tv_three.setText("妊娠型糖尿病");
			tv_four.setText("糖尿病前期");
		}else{
			tv_one.setText("休息状态(如卧床)");
			tv_two.setText("轻体力活动(如坐式工作)");
			tv_three.setText("中体力活动(如电工安装)");
			tv_four.setText("重体力活动(如搬运工)");
		}
	}
	
	@Override
	public void onClick(View v) {
		Message msg;
		// The branches compare view identity. The receiver gets the visible label rather than an
		// index: with type 1, tapping the second option sends what=1 and obj equal to the second
		// diabetes label.
		if(v == tv_one){
			msg = new Message();
			msg.obj = tv_one.getText().toString();
			msg.what = type;
			handler.sendMessage(msg);
			this.dismiss();
		}else if(v == tv_two){
			msg = new Message();
			msg.obj = tv_two.getText().toString();
			msg.what = type;
			handler.sendMessage(msg);
			this.dismiss();
		}else if(v == tv_three){
			msg = new Message();
			msg.obj = tv_three.getText().toString();
			msg.what = type;
			handler.sendMessage(msg);
			this.dismiss();
		}else if(v == tv_four){
			msg = new Message();
			msg.obj = tv_four.getText().toString();
			msg.what = type;
			handler.sendMessage(msg);
			this.dismiss();
		}
	}

}
