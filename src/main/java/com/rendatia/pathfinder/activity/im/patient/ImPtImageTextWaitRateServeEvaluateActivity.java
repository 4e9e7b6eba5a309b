/*
 * Android screen where a patient rates a finished image-text consultation and submits the rating.
 * The layout holds a comment box with a countdown of remaining characters, an anonymity checkbox,
 * a commit button and an expandable list whose one child row holds four rows of five heart
 * buttons. The inner adapter's click handler writes doubled scores into activity fields that
 * jsonToString later reads. Commit reads the text and checkbox, builds the JSON, and hands it to
 * loadDetailData. That method posts it and opens ImPtBasicInformationActivity when the server
 * reports success.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病人版（手机问诊）图文问诊待评价界面
 */
public class ImPtImageTextWaitRateServeEvaluateActivity extends BaseActivity  {
	/**
	 * The four score fields stay 0 until a heart in the matching row is tapped, then hold 2, 4, 6,
	 * 8 or 10; an untouched row is sent as "0".
	 */
	private int serviceAndttitude;
	private int regenerationRate;
	private int synthesizeAssess;
	private int inquiryEffect;
	/**
	 * Single-group list whose child view carries all four heart rows; its adapter owns the per-row
	 * selection indexes.
	 */
	private ExpandableListView mListView;
	private String jsonStr;
	/**
	 * 网络请求工具包
	 */
	public AsyncHttpClient mAsyncHttpClient;  
    private ExpandableListViewAdapter mAdapter;
    private  EditText  valuteEt;
    private  TextView numberTv;
    /**
     * Limit used both for the countdown shown in numberTv and for the trim in afterTextChanged.
     */
    private int EditMaxnum = 500; //可以输入的最大字数
    /**
     * 1 when the anonymity checkbox is ticked at commit time, else 0; set only inside the commit
     * click handler.
     */
    private int isAnonymous;
    private String content;
    /**
     * Latest full text passed to onTextChanged, read by afterTextChanged to decide whether the
     * limit was exceeded.
     */
    private CharSequence temp;// 监听到的文本      
    private int selectionStart;      
    private int selectionEnd;
    private CheckBox anonymityCheckBox;
    private Button commitBtn;
    private Intent intent;
	/**
	 * Non-null only while a submit request is pending; each response callback dismisses it and
	 * sets it back to null.
	 */
	public Dialog mProgressDialog;

	
    
    public ImPtImageTextWaitRateServeEvaluateActivity() {
		mAsyncHttpClient = new AsyncHttpClient();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must run before findViews and initTitleView, since both look up views in
		// this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_pt_telephone_wait_rate_evaluate);
		findViews();
		initTitleView();
	}
	
	private void initTitleView() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		TextView titleTV = (TextView) findViewById(R.id.prj_top_text);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back does not pop the stack: it launches ImPtPhoneWaitRatePhoneConsultActivity
				// explicitly and then finishes this screen.
				intent = new Intent(getApplication(), ImPtPhoneWaitRatePhoneConsultActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("图文问诊待评价");
	}

	/**
	 * 得到页面组件
	 */
	private void findViews() {
	
		valuteEt = (EditText) findViewById(R.id.im_pt_et);
		// Holds only the initial text; the commit handler reads the box again before building the
		// JSON.
		content=valuteEt.getText().toString();
		numberTv = (TextView) findViewById(R.id.im_pt_tv2);
		anonymityCheckBox = (CheckBox) findViewById(R.id.im_pt_checkbox_evaluate);
		commitBtn = (Button) findViewById(R.id.btn_commit);
		mListView = (ExpandableListView) findViewById(R.id.im_pt_evaluate_listview);
		mAdapter = new ExpandableListViewAdapter();
		mListView.setAdapter(mAdapter);
		// Starts the counter at the full allowance, 500, before anything is typed.
		numberTv.setText(EditMaxnum+""); 
		valuteEt.addTextChangedListener(new TextWatcher() {
			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
                /** 注意 不能在这里做EditText的setText操作 不然会报错 **/  
            }  
  
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                temp = s;  
            }  
  
            @Override
            public void afterTextChanged(Editable s) {  
                // Remaining allowance, e.g. 120 typed characters shows 380; it can briefly go
                // negative before the trim below runs.
                int number = EditMaxnum - s.length();  
                numberTv.setText("" + number);  
              
  
                // Cursor positions are captured before any deletion so the caret can be restored
                // afterwards.
                selectionStart = valuteEt.getSelectionStart();  
                selectionEnd = valuteEt.getSelectionEnd();  
                // Over the limit, the character just before the cursor is removed, the text is set
                // back and the caret is put at the saved end position. setText fires this watcher
                // again, and that pass sees the shortened text.
                if (temp.length() > EditMaxnum) {  
                    s.delete(selectionStart - 1, selectionEnd);  
                    int tempSelection = selectionEnd;  
                    valuteEt.setText(s);  
                    valuteEt.setSelection(tempSelection);  
                }  
            }  
        }); 	
		
		commitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the checkbox only at commit time; toggling it earlier has no effect on the
				// fields.
				if(anonymityCheckBox.isChecked()){
					isAnonymous = 1;
				}else {
					isAnonymous =0;
				}
				content = valuteEt.getText().toString();
				// Submits whatever scores are currently set, so unrated rows go out as 0.
				loadDetailData(jsonToString());
				
			}
		});		
	}
	
	
	/**
	 * 展开列表的适配器
	 */
	private class ExpandableListViewAdapter extends BaseExpandableListAdapter  implements View.OnClickListener{
	
		private Button gradeBtn1,gradeBtn2,gradeBtn3,gradeBtn4,gradeBtn5;
		private Button resultBtn1,resultBtn2,resultBtn3,resultBtn4,resultBtn5;
		private Button attitudeBtn1,attitudeBtn2,attitudeBtn3,attitudeBtn4,attitudeBtn5;
		private Button replyTimeBtn1,replyTimeBtn2,replyTimeBtn3,replyTimeBtn4,replyTimeBtn5;
		private TextView gradeTv , resultTv,attitudeTv,replyTimeTv;
		/**
		 * Selected heart index per row, 0 to 4; they start at 0 but change nothing on screen until
		 * a button is tapped.
		 */
		private int GRADE;
		private int RESULT;
		private int ATTITUDE;
		private int REPLYTIME;
		
		/**
		 * Each case maps a button to index 0 to 4, shows index + 1 in the row's TextView, and
		 * stores (index + 1) * 2 as the score. For example, the third attitude heart gives
		 * ATTITUDE 2, shows "3" and sets serviceAndttitude to 6. It then recolours the row and
		 * calls notifyDataSetChanged.
		 */
		@Override
		public void onClick(View v) {
			int tvNum; //要显示到textview上的 数字 = 按钮序号+1
			switch (v.getId()) {
			case R.id.grade_btn1:
				GRADE = 0;
				tvNum = GRADE + 1; 
				synthesizeAssess = tvNum*2;
				gradeTv.setText(tvNum+"");				
				gradeChanged();
				
				notifyDataSetChanged();
				break;
			case R.id.grade_btn2:
				GRADE = 1;
				tvNum = GRADE + 1;
				synthesizeAssess = tvNum*2;
				gradeTv.setText(tvNum+"");				
				gradeChanged();
			
				notifyDataSetChanged();
				break;
			case R.id.grade_btn3:
				GRADE = 2;
				tvNum = GRADE + 1;
				synthesizeAssess = tvNum*2;
				gradeTv.setText(tvNum+"");				
				gradeChanged();
			
				notifyDataSetChanged();
				break;
			case R.id.grade_btn4:
				GRADE = 3;
				tvNum = GRADE + 1;
				synthesizeAssess = tvNum*2;
				gradeTv.setText(tvNum+"");				
				gradeChanged();
			
				notifyDataSetChanged();
				break;
			case R.id.grade_btn5:
				GRADE = 4;
				tvNum = GRADE + 1;
				synthesizeAssess = tvNum*2;
				gradeTv.setText(tvNum+"");				
				gradeChanged();
			
				notifyDataSetChanged();
				break;
			
			case R.id.result_btn1:
				RESULT = 0;
				tvNum = RESULT + 1;
				inquiryEffect = tvNum*2;
				resultTv.setText(tvNum+"");
				resultChanged();
				notifyDataSetChanged();
				break;
			case R.id.result_btn2:
				RESULT = 1;
				tvNum = RESULT + 1;
				inquiryEffect = tvNum*2;
				resultTv.setText(tvNum+"");
				resultChanged();
				notifyDataSetChanged();
				break;
			case R.id.result_btn3:
				RESULT = 2;
				tvNum = RESULT + 1;
				inquiryEffect = tvNum*2;
				resultTv.setText(tvNum+"");
				resultChanged();
				notifyDataSetChanged();
				break;
			case R.id.result_btn4:
				RESULT = 3;
				tvNum = RESULT + 1;
				inquiryEffect = tvNum*2;
				resultTv.setText(tvNum+"");
				resultChanged();
				notifyDataSetChanged();
				break;
			case R.id.result_btn5:
				RESULT = 4;
				tvNum = RESULT + 1;
				inquiryEffect = tvNum*2;
				resultTv.setText(tvNum+"");
				resultChanged();
				notifyDataSetChanged();
				break;
			
			case R.id.attitude_btn1:
				ATTITUDE = 0;
				tvNum = ATTITUDE + 1;
				serviceAndttitude = tvNum*2;
				attitudeTv.setText(tvNum+"");
				attitudeChanged();
				notifyDataSetChanged();
				break;
			case R.id.attitude_btn2:
				ATTITUDE = 1;
				tvNum = ATTITUDE + 1;
				serviceAndttitude = tvNum*2;
				attitudeTv.setText(tvNum+"");
				attitudeChanged();
				notifyDataSetChanged();
				break;
			case R.id.attitude_btn3:
				ATTITUDE = 2;
				tvNum = ATTITUDE + 1;
				serviceAndttitude = tvNum*2;
				attitudeTv.setText(tvNum+"");
				attitudeChanged();
				notifyDataSetChanged();
				break;
			case R.id.attitude_btn4:
				ATTITUDE = 3;
				tvNum = ATTITUDE + 1;
				serviceAndttitude = tvNum*2;
				attitudeTv.setText(tvNum+"");
				attitudeChanged();
				notifyDataSetChanged();
				break;
			case R.id.attitude_btn5:
				ATTITUDE = 4;
				tvNum = ATTITUDE + 1;
				serviceAndttitude = tvNum*2;
				attitudeTv.setText(tvNum+"");
				attitudeChanged();
				notifyDataSetChanged();
				break;
			
			case R.id.reply_time_btn1:
				REPLYTIME = 0;
				tvNum = REPLYTIME + 1;
				regenerationRate = tvNum*2;
				replyTimeTv.setText(tvNum+"");
				replyTimeChanged();
				notifyDataSetChanged();
				break;
			case R.id.reply_time_btn2:
				REPLYTIME = 1;
				tvNum = REPLYTIME + 1;
				regenerationRate = tvNum*2;
				replyTimeTv.setText(tvNum+"");
				replyTimeChanged();
				notifyDataSetChanged();
				break;
			case R.id.reply_time_btn3:
				REPLYTIME = 2;
				tvNum = REPLYTIME + 1;
				regenerationRate = tvNum*2;
				replyTimeTv.setText(tvNum+"");
				replyTimeChanged();
				notifyDataSetChanged();
				break;
			case R.id.reply_time_btn4:
				REPLYTIME = 3;
				tvNum = REPLYTIME + 1;
				regenerationRate = tvNum*2;
				replyTimeTv.setText(tvNum+"");
				replyTimeChanged();
				notifyDataSetChanged();
				break;
			case R.id.reply_time_btn5:
				REPLYTIME = 4;
				tvNum = REPLYTIME + 1;
				regenerationRate = tvNum*2;
				replyTimeTv.setText(tvNum+"");
				replyTimeChanged();
				notifyDataSetChanged();
				break;
			}
			
		}

		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Recycles convertView when given, inflating the group layout only on first use.
			if (convertView == null) {
				LayoutInflater inflator = LayoutInflater.from(ImPtImageTextWaitRateServeEvaluateActivity.this);
				convertView = inflator.inflate(R.layout.im_pt_telephone_wait_rate_evaluate_groupitem, null);
			}
			ImageView cursorIV = (ImageView) convertView.findViewById(R.id.im_pt_groupitem_right_icon);
			// The arrow icon follows the expansion state, pointing up when open and right when
			// closed.
			if (isExpanded) {
				cursorIV.setImageResource(R.drawable.to_top);
			} else {
				cursorIV.setImageResource(R.drawable.to_right);
			}
			return convertView;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflator = LayoutInflater.from(ImPtImageTextWaitRateServeEvaluateActivity.this);
				convertView = inflator.inflate(R.layout.im_pt_telephone_wait_rate_evaluate_childitem, null);
			}
			// Runs on every bind, not only on inflation, so the button and text fields always
			// refer to the view just returned.
			findChildViews(convertView);
			return convertView;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Positions double as the child and group objects and ids; with one group and one
			// child these are always 0, which keeps hasStableIds true.
			return childPosition;
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public int getGroupCount() {
			return 1;
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * Re-binds all twenty buttons and four TextViews from the given row and registers this
		 * adapter as their listener. onClick and the four *Changed methods act on whatever views
		 * this last bound.
		 */
		private void findChildViews(View convertView) {
			
			gradeBtn1 = (Button) convertView.findViewById(R.id.grade_btn1);
			gradeBtn2 = (Button) convertView.findViewById(R.id.grade_btn2);
			gradeBtn3 = (Button) convertView.findViewById(R.id.grade_btn3);
			gradeBtn4 = (Button) convertView.findViewById(R.id.grade_btn4);
			gradeBtn5 = (Button) convertView.findViewById(R.id.grade_btn5);
			
			resultBtn1 = (Button) convertView.findViewById(R.id.result_btn1);
			resultBtn2 = (Button) convertView.findViewById(R.id.result_btn2);
			resultBtn3 = (Button) convertView.findViewById(R.id.result_btn3);
			resultBtn4 = (Button) convertView.findViewById(R.id.result_btn4);
			resultBtn5 = (Button) convertView.findViewById(R.id.result_btn5);
			
			attitudeBtn1 = (Button) convertView.findViewById(R.id.attitude_btn1);
			attitudeBtn2 = (Button) convertView.findViewById(R.id.attitude_btn2);
			attitudeBtn3 = (Button) convertView.findViewById(R.id.attitude_btn3);
			attitudeBtn4 = (Button) convertView.findViewById(R.id.attitude_btn4);
			attitudeBtn5 = (Button) convertView.findViewById(R.id.attitude_btn5);

			replyTimeBtn1 = (Button) convertView.findViewById(R.id.reply_time_btn1);
			replyTimeBtn2 = (Button) convertView.findViewById(R.id.reply_time_btn2);
			replyTimeBtn3 = (Button) convertView.findViewById(R.id.reply_time_btn3);
			replyTimeBtn4 = (Button) convertView.findViewById(R.id.reply_time_btn4);
			replyTimeBtn5 = (Button) convertView.findViewById(R.id.reply_time_btn5);

			gradeTv = (TextView) convertView.findViewById(R.id.im_pt_grade_tv);
			resultTv = (TextView) convertView.findViewById(R.id.im_pt_result_tv);
			attitudeTv = (TextView) convertView.findViewById(R.id.im_pt_attitude_tv);
			replyTimeTv = (TextView) convertView.findViewById(R.id.im_pt_reply_time_tv);
			
			gradeBtn1.setOnClickListener(this);
			gradeBtn2.setOnClickListener(this);
			gradeBtn3.setOnClickListener(this);
			gradeBtn4.setOnClickListener(this);
			gradeBtn5.setOnClickListener(this);
			
			resultBtn1.setOnClickListener(this);
			resultBtn2.setOnClickListener(this);
			resultBtn3.setOnClickListener(this);
			resultBtn4.setOnClickListener(this);
			resultBtn5.setOnClickListener(this);
			
			attitudeBtn1.setOnClickListener(this);
			attitudeBtn2.setOnClickListener(this);
			attitudeBtn3.setOnClickListener(this);
			attitudeBtn4.setOnClickListener(this);
			attitudeBtn5.setOnClickListener(this);
			
			replyTimeBtn1.setOnClickListener(this);
			replyTimeBtn2.setOnClickListener(this);
			replyTimeBtn3.setOnClickListener(this);
			replyTimeBtn4.setOnClickListener(this);
			replyTimeBtn5.setOnClickListener(this);
			
		}
	
		/**
		 * Hearts up to and including GRADE get the filled drawable and the rest get the empty one.
		 * For example, GRADE 2 fills buttons 1 to 3 and empties buttons 4 and 5.
		 */
		private void gradeChanged(){
			Button []  gradebutton = {gradeBtn1,gradeBtn2,gradeBtn3,gradeBtn4,gradeBtn5};		
			for (int i=0; i<=GRADE; i++){
				gradebutton[i].setBackgroundResource(R.drawable.im_pt_rate_heart_ok);
			}			
			// Counts down from the last index to just past GRADE; with GRADE 4 this loop does not
			// run.
			for (int j=4;j>GRADE;j--){
				gradebutton[j].setBackgroundResource(R.drawable.im_pt_rate_heart_no);
			}

		}
		
		/**
		 * Same fill rule as gradeChanged, applied to the result row using RESULT.
		 */
		private void resultChanged(){
			Button []  resultbutton = {resultBtn1,resultBtn2,resultBtn3,resultBtn4,resultBtn5};		
			for (int i=0; i<=RESULT; i++){
				resultbutton[i].setBackgroundResource(R.drawable.im_pt_rate_heart_ok);
			}
			for (int j=4;j>RESULT;j--){
				resultbutton[j].setBackgroundResource(R.drawable.im_pt_rate_heart_no);
			}
		
		}

		/**
		 * Same fill rule, applied to the attitude row using ATTITUDE.
		 */
		private void attitudeChanged(){
			Button [] attitudebutton = {attitudeBtn1,attitudeBtn2,attitudeBtn3,attitudeBtn4,attitudeBtn5};
			for (int i=0; i<=ATTITUDE; i++){
				attitudebutton[i].setBackgroundResource(R.drawable.im_pt_rate_heart_ok);
			}
			for (int j=4;j>ATTITUDE;j--){
				attitudebutton[j].setBackgroundResource(R.drawable.im_pt_rate_heart_no);
			}
		
		}
		
		/**
		 * Same fill rule, applied to the reply-time row using REPLYTIME.
		 */
		private void replyTimeChanged(){
			Button [] replytimebutton = {replyTimeBtn1,replyTimeBtn2,replyTimeBtn3,replyTimeBtn4,replyTimeBtn5};
			for (int i=0; i<=REPLYTIME; i++){
				replytimebutton[i].setBackgroundResource(R.drawable.im_pt_rate_heart_ok);
			}
			for (int j=4;j>REPLYTIME;j--){
				replytimebutton[j].setBackgroundResource(R.drawable.im_pt_rate_heart_no);
			}
			
		}

	}

	/**
	 * 加载详细信息数据
	 */
	private void loadDetailData(String jsonString) {
		//进度对话框
		mProgressDialog=Utils.showProgressDialog(this);
		// Posts to the base URL with no extra headers, using the body that RequestParamsHelper
		// builds from the JSON string and the configured content type. The reply is parsed into a
		// ReturnInfo before onSuccess runs.
		mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.commitPhoneWaitRateServeEvaluateInformation(jsonString), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo returnInfo) {
				super.onSuccess(statusCode, returnInfo);
				// flag 0 is the success case: the server's main data is shown as a toast and
				// ImPtBasicInformationActivity is started, while this screen stays on the stack.
				if (returnInfo.flag == 0) {
					returnInfo.getMainData().toString();
					Toast.makeText(getApplicationContext(), returnInfo.getMainData().toString(), Toast.LENGTH_SHORT).show(); 
					intent = new Intent(getApplication(), ImPtBasicInformationActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "数据保存不成功", Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed in all three callbacks, so it closes whether the call
				// succeeds, returns an error code or fails at the HTTP level.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			
			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				super.onErrorCodeError(errorCode, errorMsg);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			
			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				super.onHttpError(errorCode, errorMsg);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}
	//将json先转成字符串
	private String jsonToString() {
		// All values are sent as strings; consultId is the CONSULTID extra of the starting intent.
		// If a put throws, the exception is printed and the object is returned with only the keys
		// added so far.
		JSONObject jsonOb = new JSONObject();
		try {
			jsonOb.put("assessItemType", "imagetext");
			jsonOb.put("consultId", getIntent().getStringExtra("CONSULTID"));
			jsonOb.put("assessInfo", content);
			// Scores are sent as strings of the doubled heart count, e.g. three hearts becomes
			// "6".
			jsonOb.put("serviceAndttitude", serviceAndttitude+"");
			jsonOb.put("regenerationRate", regenerationRate+"");
			jsonOb.put("synthesizeAssess", synthesizeAssess+"");
			jsonOb.put("inquiryEffect", inquiryEffect+"");
			jsonOb.put("isAnonymous", isAnonymous+"");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonOb.toString();
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
}
