/*
 * Fetches the assessment result detail for the ids and type passed in the intent, parses the reply
 * into a list of Result, and builds one row per item that has advice. Checking a row's box opens a
 * reminder dialog. The dialog's answer arrives in onFinishEditDialog, which either posts a
 * save-reminder request for that item or unchecks the box. Both requests share the one
 * AsyncHttpClient and the inherited progress dialog, and each callback path closes that dialog.
 */
package com.rendatia.pathfinder.activity.healthrecord;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.MainActivity;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentResultDetailFragment.Result;
import com.rendatia.pathfinder.fragments.usercenter.UserAddAdviceDialogFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HealthRecordAssessmentResultDetailActivity extends BaseActivity  implements UserAddAdviceDialogFragment.ZhouqiDialogListener{
	
	/**
	 * Activity参数：健康评估的ID列表
	 */
	public static final String HEALTH_IDS_KEY = "ids";
	
	/**
	 * Activity参数：健康评估的类型
	 */
	public static final String HEALTH_TYPE_KEY = "type";
	private LinearLayout mTopBar_LeftBtn;
	private TextView mTopBarTv;
	private TextView mTopBar_RightBtn;
	
	private TextView functionType_TV;
	
	private TextView content;
	private LinearLayout result_layout;
	
	private List<Result> data;
	
	
	private LinearLayout template_result_Layout;
	
	/**
	 * 传过来的ID列表
	 */
	private String Health_ids;
	/**
	 * 传过来的类型
	 */
	private String Health_type;
	private AsyncHttpClient mAsyncHttpClient ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Intent extras are read before the request is built because loadResultDetail sends
		// Health_ids and Health_type. findView must precede InitData, which attaches click
		// listeners to the views it finds.
		setContentView(R.layout.templateresult_activity);
		getIntentInfo();
		this.mAsyncHttpClient = new AsyncHttpClient();
		findView();
		InitData();
		loadResultDetail();
	}
	
	private void findView() {
		mTopBarTv = (TextView) findViewById(R.id.community_TopBar_text);
		mTopBarTv.setVisibility(View.VISIBLE);
		mTopBarTv.setText("专家指导方案");
		mTopBar_LeftBtn = (LinearLayout)findViewById(R.id.community_TopBar_LeftBtn);
		mTopBar_RightBtn = (TextView) findViewById(R.id.community_TopBar_rightBtn);
		mTopBar_RightBtn.setText("");
		mTopBar_RightBtn.setBackgroundResource(R.drawable.community_top_save_ok_btn);
		
		template_result_Layout = (LinearLayout)findViewById(R.id.template_result_Layout);
		functionType_TV = (TextView) findViewById(R.id.functionType_TV);
		content = (TextView)findViewById(R.id.content);
		result_layout = (LinearLayout)findViewById(R.id.result_layout);
	}
	
	private void loadView() {
		result_layout.setVisibility(View.VISIBLE);
		this.template_result_Layout.removeAllViews();
		// Rows are rebuilt from scratch on each call. The section is shown first and hidden again
		// only when data is null or holds no items.
		if(data == null||data.equals("[]")||data.equals("")){
			result_layout.setVisibility(View.GONE);
			return;
		}else{
			int itemNum = data.size();
			int noSuggestNum = 0;
			if(itemNum > 0){
				for(int i = 0;i<itemNum;i++){
					// Runs for each item, so the heading ends up showing the goal of the last
					// item.
					functionType_TV.setText(data.get(i).getGoal());
					View tempView = LayoutInflater.from(this).inflate(R.layout.template_result_item, null);
					TextView advice_id_tv = (TextView)tempView.findViewById(R.id.advice_id_tv);
					TextView choose_true = (TextView)tempView.findViewById(R.id.choose_true);
					CheckBox choose_addAdvice = (CheckBox)tempView.findViewById(R.id.choose_addAdvice);
					// Items with advice always get a row. When no item at all has advice, only the
					// last item's row is added, reading "暂无". For example, three items without
					// advice yield one "暂无" row, while one item with advice among three yields
					// just that row.
					if(data.get(i).getAdvice() != null && !data.get(i).getAdvice().equals("")){
					advice_id_tv.setText(data.get(i).getAdvice());
					// getExist is compared with the string "true": existing advice shows the
					// choose_true label, otherwise the checkbox for adding it is shown.
					if(data.get(i).getExist().equals("true")){
						choose_true.setVisibility(View.VISIBLE);
						choose_addAdvice.setVisibility(View.GONE);
					}else{
						choose_true.setVisibility(View.GONE);
						choose_addAdvice.setVisibility(View.VISIBLE);
					}
					// The tag is the item's index as an Integer, which onFinishEditDialog later
					// matches with findViewWithTag. The listener carries the same index so it can
					// read this item when checked.
					choose_addAdvice.setTag(Integer.valueOf(i));
					choose_addAdvice.setOnCheckedChangeListener(new EventCheckBoxListener("数据",false,i));
					template_result_Layout.addView(tempView);
					}else{
						advice_id_tv.setText("暂无");
						choose_addAdvice.setVisibility(View.GONE);
						choose_true.setVisibility(View.GONE);
						noSuggestNum ++;
						if(noSuggestNum == itemNum){
							advice_id_tv.setVisibility(View.VISIBLE);
							template_result_Layout.addView(tempView);
						}else{
							advice_id_tv.setVisibility(View.GONE);
						}
					}
				}
				
			}else{
				result_layout.setVisibility(View.GONE);
			}
			
		}
	}
	
	private void InitData() {
		this.mTopBar_LeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HealthRecordAssessmentResultDetailActivity.this.finish();
			}
		});
		this.mTopBar_RightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The right button opens MainActivity with "isregister" set to false and closes
				// this screen.
				Intent intent = new Intent(HealthRecordAssessmentResultDetailActivity.this,MainActivity.class);
				intent.putExtra("isregister", false);
				HealthRecordAssessmentResultDetailActivity.this.startActivity(intent);
				HealthRecordAssessmentResultDetailActivity.this.finish();
			}
		});
	}
	
	private void getIntentInfo() {
		Intent intent = this.getIntent();
		Health_ids = intent.getStringExtra(HEALTH_IDS_KEY);
		Health_type = intent.getStringExtra(HEALTH_TYPE_KEY);
	}
	
	private void loadResultDetail() {
		showLoading();
		// Posts to the shared base URL; the body built by RequestParamsHelper carries the ids and
		// type read from the intent.
		this.mAsyncHttpClient.post(HealthRecordAssessmentResultDetailActivity.this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHealthRecordAssessmentDetail(Health_ids,Health_type),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// The flag only chooses which log line is written; parsing below runs in
						// either case.
						if (response.flag == 0 && !response.mainData.equals("")) {
							Log.v("json", response.mainData);
						} else {
							Log.v("json-error",response.flag+"------"+response.errorInfo);
						}
						
						//返回值是一个JSONArray
						Gson gson = new Gson();
						// A fresh list replaces any earlier data. If mainData is not a JSON array
						// or an element fails, the exception is printed and the list keeps
						// whatever parsed before it, possibly nothing, in which case loadView
						// hides the result section.
						data = new ArrayList<Result>();
						JSONArray arr;
						try {
							arr = new JSONArray(response.mainData);
							for (int i = 0; i < arr.length(); i++) {
								String json = arr.get(i).toString();
								// Each array element is turned back into JSON text and mapped onto
								// Result by Gson.
								data.add(gson.fromJson(json, Result.class));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						loadView();
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}

				});
	}
	
	private int i =0;
	private void loadData() {
		
	}

	
	@Override
	public void onFinishEditDialog(String index, String flag,
			String startDate, String endDate, String cycle, String time,
			String alarm, String beforeAlarm, String finish) {
		// index is the row position given to the dialog as an int and returned here as a string,
		// so it is parsed to pick the item from data.
		if(flag.equals("OK")){
			String id = "";
			Integer.parseInt(index);
			String itemId = data.get(Integer.parseInt(index)).getAnswerId();
			String itemName = "";
			// The reminder is saved with an empty id and item name, the item's answer id, template
			// type "8", the item's advice and empty limit values, plus the dialog's dates, cycle,
			// time, alarm and finish settings.
			String templateType = "8";
			loadGetSaveReminder(id,itemName,itemId,startDate,endDate,templateType,cycle,time,alarm,beforeAlarm,finish,data.get(Integer.parseInt(index)).getAdvice() , "" , "");
		}else{
			// On any other flag the row's checkbox is found by its Integer tag and unchecked.
			// EventCheckBoxListener ignores unchecked states, so this does not reopen the dialog.
			View tempView = template_result_Layout.findViewWithTag(Integer.valueOf(Integer.parseInt(index)));
			CheckBox box = (CheckBox)tempView;
			box.setChecked(false);
		}
		
	}
	
	
	class EventCheckBoxListener implements CompoundButton.OnCheckedChangeListener{
		
		String info;
		boolean opts;
		int index;

		public EventCheckBoxListener(String info, boolean opts,int index){
			this.info = info;
			this.opts = opts;
			this.index = index;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only checking the box opens the dialog. limitTimes is passed when the item has a
			// non-empty value, otherwise an empty string; cycle, unit and time always start empty.
			if (buttonView.isChecked()) {
				String cycleStr = "";
				String limitTimesStr = "";
				String limitTimesUnitStr = "";
				
				String timeString = "";
				FragmentManager fm = getFragmentManager();
				if(data.get(index).getLimitTimes() != null && !(data.get(index).getLimitTimes().equals(""))){
					limitTimesStr = data.get(index).getLimitTimes();
				}
				UserAddAdviceDialogFragment.newInstance(index,cycleStr,limitTimesStr,limitTimesUnitStr,timeString)
				.show(fm,"AdviceDialog");
			}
		}
	}

	protected void loadGetSaveReminder(String id , String itemName , String itemId , String startDate ,
			String endDate , String templateType , String cycle , String time , String alarm , String beforeAlarm , String finish, String advice,
			String limitTimes,String limitTimesUnit){
		showLoading();
		this.mAsyncHttpClient.post(HealthRecordAssessmentResultDetailActivity.this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getUserCenterSaveReminderConfig(id, itemName, itemId, startDate,
						endDate, templateType, cycle, time, alarm, beforeAlarm, finish, advice , limitTimes,limitTimesUnit),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						
						// Success with non-empty mainData shows that text in a toast; any other
						// outcome shows errorInfo instead.
						if (response.flag == 0 && !response.mainData.equals("")) {
							Log.v("json", response.mainData);
							Toast.makeText(HealthRecordAssessmentResultDetailActivity.this, response.mainData, Toast.LENGTH_SHORT).show();
							
						} else {
							Log.v("json-error",response.flag+"------"+response.errorInfo);
							Toast.makeText(HealthRecordAssessmentResultDetailActivity.this, response.errorInfo, Toast.LENGTH_SHORT).show();
						}
						
						// All three callbacks end with hideLoading, so the progress dialog closes
						// whatever the result.
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
					

				});
	}
	
	@Override
	public String getFeedbackTitle() {
		
		return null;
	}
	
	private void showLoading(){
	  	// mProgressDialog is inherited state shared with hideLoading.
	  	mProgressDialog = Utils.showProgressDialog(this);
	}
	
	protected void hideLoading() {
		  // Clearing the reference makes a second hideLoading call do nothing.
		  if (mProgressDialog != null) {
			  mProgressDialog.dismiss();
			  mProgressDialog = null;
		  }
	  }
}
