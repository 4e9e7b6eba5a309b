/*
 * Shows a patient rating screen whose layout is placed in the base container and holds a radio
 * group of four step buttons. findViews must run after setContainer so that the buttons can be
 * found. It checks the first button and only then registers this activity as the group's listener,
 * so that initial check never reaches onCheckedChanged. onCheckedChanged tells the buttons apart
 * by comparing the checked id with each button's id.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;

public class ImPtRate extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	private RadioGroup radioGroup;
	private RadioButton xzsjRadioBtn;  //标题 选择时间
    private RadioButton qrzfRadioBtn;  //确认支付
    private RadioButton twwzBtn;  //图文问诊
    private RadioButton fwpjBtn;  //服务评价
    private ImPtPhoneWaitRateServeEvaluateActivity waitrateFragment;
    private AsyncHttpClient mAsyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.im_pt_rate);
	
		mAsyncHttpClient = new AsyncHttpClient();
		findViews();
		loadData();
	}
	
	private void findViews() {
	radioGroup = (RadioGroup)findViewById(R.id.im_pt_radiogroup);
	xzsjRadioBtn = (RadioButton) findViewById(R.id.im_pt_radiobtn1);
    qrzfRadioBtn = (RadioButton) findViewById(R.id.im_pt_radiobtn2);
    twwzBtn = (RadioButton) findViewById(R.id.im_pt_radiobtn3);
    fwpjBtn = (RadioButton) findViewById(R.id.im_pt_radiobtn4);
	xzsjRadioBtn.setChecked(true);
	radioGroup.setOnCheckedChangeListener(this);
	}
	
	private void loadData() {
		
	}
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}
    
    
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == xzsjRadioBtn.getId()) {
        	
        } else if (checkedId == qrzfRadioBtn.getId()) {
        } else if (checkedId == twwzBtn.getId()) {
        }else if (checkedId == fwpjBtn.getId()) {}
    }
}
