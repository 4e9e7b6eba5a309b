/*
 * Collects a patient's evaluation of a finished consultation and submits it. Three rating bars
 * feed one shared listener that stores whole-star scores in fields. A text box counts down from
 * 300 characters, and a checkbox marks the review anonymous. Pressing commit derives an overall
 * score, builds a JSON body from these fields plus the list type and consultation id taken from
 * the launching intent, and posts it with the async HTTP client behind a progress dialog. On a
 * success flag the screen opens the account screen, sets a result and closes; otherwise the
 * server's error text is shown.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.ImPtUtil;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者 待评价   电话接诊 服务评价
 *
 */
public class ImPtPhoneWaitRateServeEvaluateActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
	//用户评分是否展开
	private boolean yhpf_cb;
	private LinearLayout impt_specific_doctor_yhpf_user_ll;
	private CheckBox impt_specific_doctor_yhpf_user_cb;
	private ExpandableListView mListView;
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * Progress dialog for the current post; it is set to null after dismissal so that a later
	 * callback does not dismiss it again.
	 */
	public Dialog mProgressDialog;
	//评价输入框
    private EditText valuteEt;
    //选中匿名
    private CheckBox anonymityCheckBox;
    private Button commitBtn;
    //最大字数300字,还能输入的字数
    private TextView numberTv;
    /**
     * Character limit used both for the countdown label and for the over-length check in the text
     * watcher.
     */
    private int EditMaxnum=300;
    /**
     * Latest text seen by onTextChanged, read afterwards by afterTextChanged to test for
     * over-length input.
     */
    private CharSequence temp;
    //光标开始位置
    private  int selectionStart;
    //光标结束位置
    private int selectionEnd;
    /**
     * List type from the intent; it chooses the consultation label and is sent as assessItemType.
     * Starts empty until onCreate assigns it.
     */
    private String ListType = "";
    
    private Intent intent;
   //咨询内容
    private String content;
    //传过来的 id
    private String id = "";
    /**
     * Each of the three scores holds a whole number of stars from its rating bar, and stays 0
     * until that bar is touched.
     */
    private float serviceAndttitude;//服务态度
    private float regenerationRate;//复诊概率
    private float inquiryEffect;//问诊效果
    
    /**
     * Overall score, recomputed on each commit press from the three scores.
     */
    private double zonghe;//综合评价
    //是否为不匿名或匿名
    private int isAnonymous;
    //评分
    private RatingBar user_ratingBar2;
	  private RatingBar user_ratingBar3;
	  private RatingBar user_ratingBar4;
      //评分后的TextView
	  private TextView user_ratingBar2_tv;
	  private TextView user_ratingBar3_tv;
	  private TextView user_ratingBar4_tv;
    private String jsonStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_pt_telephone_wait_rate_evaluate);
		// The list type must be read here, before initTitleView uses it to pick the consultation
		// label.
		if(getIntent() != null){
			ListType = getIntent().getExtras().getString(ImPtUtil.LISTTYPE_KEY);
			//接受的咨询单ID
			id = getIntent().getExtras().getString("CONSULTID");
		}
		// initTitleView must run before inipfxqCB, because it finds the checkbox and panel that
		// inipfxqCB wires up.
		findViews();
		initTitleView();
		inipfxqCB();
	}

	 private TextView zx_tv;
	private void initTitleView(){
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
     	TextView titleTV = (TextView) findViewById(R.id.prj_top_text);
     	
     	backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
               finish();
            }
        });
		
    	titleTV.setVisibility(View.VISIBLE);
    	titleTV.setText("待评价");
    	
    	//评分TextView
    	user_ratingBar2_tv = (TextView) findViewById(R.id.user_ratingBar2_tv);
    	user_ratingBar3_tv = (TextView) findViewById(R.id.user_ratingBar3_tv);
    	user_ratingBar4_tv = (TextView) findViewById(R.id.user_ratingBar4_tv);
    	//评分
    	user_ratingBar2 = (RatingBar) findViewById(R.id.user_ratingBar2);
    	user_ratingBar3 = (RatingBar) findViewById(R.id.user_ratingBar3);
    	user_ratingBar4 = (RatingBar) findViewById(R.id.user_ratingBar4);
    	// All three bars report to this activity's onRatingChanged, which tells them apart by view
    	// id.
    	user_ratingBar2.setOnRatingBarChangeListener(this);
    	user_ratingBar3.setOnRatingBarChangeListener(this);
    	user_ratingBar4.setOnRatingBarChangeListener(this);
    	
		//用户评分CheckBox及其展开区域
    	impt_specific_doctor_yhpf_user_cb = (CheckBox) findViewById(R.id.impt_specific_doctor_yhpf_user_cb);
    	impt_specific_doctor_yhpf_user_ll = (LinearLayout) findViewById(R.id.impt_specific_doctor_yhpf_user_ll);
    	zx_tv = (TextView) findViewById(R.id.hzd_pj_zx_tv);
    	// Any other list type leaves the label with its layout text.
    	if(ListType.equals(ImPtUtil.TYPE_KEY_IMAGETEXT)){
			zx_tv.setText("图文咨询");
		}else if(ListType.equals(ImPtUtil.TYPE_KEY_PHONE)){
			zx_tv.setText("电话咨询");
		}
	}
	private void findViews() {
		//找控件
		valuteEt = (EditText)findViewById(R.id.im_pt_et);
		numberTv = (TextView)findViewById(R.id.im_pt_tv2);
		anonymityCheckBox = (CheckBox)findViewById(R.id.im_pt_checkbox_evaluate);
		commitBtn = (Button)findViewById(R.id.btn_commit);
		
		//显示Edittext最大输入字数
		numberTv.setText(EditMaxnum+""); 
		//给Edittext设置监听
		valuteEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Remaining characters; for example, 120 typed gives 180.
				int number = EditMaxnum - s.length();
				numberTv.setText("" +number );
				selectionStart = valuteEt.getSelectionStart();
				selectionEnd = valuteEt.getSelectionEnd();
				// At exactly 300 characters only a toast is shown. The trim branch runs when the
				// text seen in onTextChanged is longer than 300: it deletes from the character
				// before the cursor up to the selection end, reapplies the text and puts the
				// cursor back at the old selection end.
				if(number==0){
					Toast.makeText(ImPtPhoneWaitRateServeEvaluateActivity.this, "请勿超过字数限制", Toast.LENGTH_SHORT).show();
				}else if(temp.length()>EditMaxnum){
					s.delete(selectionStart-1,selectionEnd);
					int tempSelection = selectionEnd;
					valuteEt.setText(s);
					valuteEt.setSelection(tempSelection);
				}
			}
		});
		commitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Anonymity is sent as 1 or 0.
				if(anonymityCheckBox.isChecked()){
					isAnonymous = 1;
				}else{
					isAnonymous = 0;
				}
				//综合评价
				zonghe = Math.ceil(regenerationRate*0.5+inquiryEffect+serviceAndttitude*0.5);
				// The JSON is built only after zonghe and isAnonymous are set, because
				// jsonToString reads both fields.
				loadDetailData(jsonToString(ListType,id));
				System.out.println(ListType);
				System.out.println(inquiryEffect);
				System.out.println(serviceAndttitude);
				System.out.println(regenerationRate);
				System.out.println(zonghe);
			}
		});
	}



	private void loadDetailData(String jsonStr) {
		// The dialog opens before the post and closes in whichever of the three callbacks fires.
		mProgressDialog = Utils.showProgressDialog(this);
		mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.commitPhoneWaitRateServeEvaluateInformation(jsonStr), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo object) {
						super.onSuccess(statusCode, object);
						// A flag of 0 means the server accepted the review.
						if (object.flag == 0) {
							object.getMainData().toString();
							Toast.makeText(getApplicationContext(), "成功提交评论", Toast.LENGTH_SHORT).show();
							intent = new Intent();
							intent.setClass(ImPtPhoneWaitRateServeEvaluateActivity.this, ImPtAccount.class);
							intent.putExtra(ImPtUtil.LISTTYPE_KEY,ListType);
							// Starts the account screen with request code 100 and the same list
							// type, then reports result code 64 to the launcher of this screen and
							// closes it.
							startActivityForResult(intent, 100);
							setResult(64);
							finish();
						
							
						} else {
							Toast.makeText(getApplicationContext(), object.errorInfo, Toast.LENGTH_SHORT).show();
						}
						// Dismissed after either outcome; nulling it lets the other callbacks skip
						// it.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onErrorCodeError(int statusCode, String errorCode) {
						super.onErrorCodeError(statusCode, errorCode);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onHttpError(int statusCode, String error) {
						super.onHttpError(statusCode, error);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}
				});
	}

	/**
	 * Builds the request body from the current field values. The three scores are doubled, so 4
	 * stars becomes "8.0", and every value is sent as a string. If a put throws, the stack trace
	 * is printed and the partly filled object is still returned.
	 */
	private String jsonToString(String jsonStr_differentiate,String jsonStr_id) {
		JSONObject assessJson = new JSONObject();
		// The typed text is also kept in content.
		content = valuteEt.getText().toString();
		try {
			assessJson.put("assessItemType", jsonStr_differentiate);
			assessJson.put("consultId", jsonStr_id);
			assessJson.put("assessInfo", content+"");
			assessJson.put("serviceAndttitude", (serviceAndttitude * 2)+"");
			assessJson.put("regenerationRate", (regenerationRate * 2)+"");
			assessJson.put("inquiryEffect", (inquiryEffect * 2)+"");
			assessJson.put("synthesizeAssess", zonghe+"");
			assessJson.put("isAnonymous", isAnonymous+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return assessJson.toString();
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
    //监听多选框
    private void inipfxqCB(){
    	// Set before the listener is attached, so this initial state, false by default, does not
    	// trigger the callback.
    	impt_specific_doctor_yhpf_user_cb.setChecked(yhpf_cb);
		impt_specific_doctor_yhpf_user_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
   		 @Override
		public void onCheckedChanged(CompoundButton arg0, boolean checkedId) {
		 yhpf_cb = checkedId;	

			 // The panel is shown while the checkbox is unchecked and hidden while it is checked.
			 if(!yhpf_cb){
				 impt_specific_doctor_yhpf_user_ll.setVisibility(View.VISIBLE);   
			 }else{
				 impt_specific_doctor_yhpf_user_ll.setVisibility(View.GONE);  
			 }
		}
   	 });
   }
	
    
    
    //监听评论条
    @Override
	public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
    	//匹配ID
    	int ID = arg0.getId();
    	
    	// Casting to int drops half stars: 3.5 becomes 3.0 and the label reads "3.0分".
    	// user_ratingBar2 feeds inquiryEffect, user_ratingBar3 feeds serviceAndttitude and
    	// user_ratingBar4 feeds regenerationRate.
    	if (ID==R.id.user_ratingBar2) {
    		inquiryEffect = (int)user_ratingBar2.getRating();
    		user_ratingBar2_tv.setText(inquiryEffect+"分");
    	} else if (ID==R.id.user_ratingBar3) {
    		serviceAndttitude = (int)user_ratingBar3.getRating();
    		user_ratingBar3_tv.setText(serviceAndttitude+"分");
    	} else if (ID==R.id.user_ratingBar4) {
    		regenerationRate = (int)user_ratingBar4.getRating();
    		user_ratingBar4_tv.setText(regenerationRate+"分");
    	} 
	}
    
    
}
