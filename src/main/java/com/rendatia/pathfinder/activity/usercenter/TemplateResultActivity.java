/*
 * Shows the guidance plan for a finished questionnaire. It reads the template id, type and answer
 * JSON from the intent, posts them to the server, and renders the returned TemplateResultModel as
 * item rows plus an advice text. Items not yet in the plan get a checkbox. Ticking one opens
 * UserAddAdviceDialogFragment with that item's schedule fields, and the dialog reports back
 * through onFinishEditDialog with the row index as a string. An "OK" flag posts a reminder built
 * from the item, and any other flag unticks the row. Both requests share one AsyncHttpClient and
 * the mProgressDialog field, which hideLoading dismisses and clears.
 */
package com.rendatia.pathfinder.activity.usercenter;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.usercenter.UserAddAdviceDialogFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.TemplateResultItemModel;
import com.rendatia.pathfinder.model.UserCenter.TemplateResultModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

public class TemplateResultActivity extends BaseFragmentActivity implements
		UserAddAdviceDialogFragment.ZhouqiDialogListener {
	private TextView mTopBarTv;
    private LinearLayout mTopBar_LeftBtn;
    private TextView mTopBar_RightBtn;
	private String templateId;
	private String type;
	private String answerList;
	private String illName="";
	private TemplateResultModel mResultModel;

	private AsyncHttpClient mAsyncHttpClient;
	private LinearLayout template_result_Layout;
	private LinearLayout result_layout;
	private LinearLayout content_Layout;
	private TextView functionType_TV;
	private TextView content;
	/**
	 * Only the answer list is read through a constant here; the id and type are read with the
	 * literal keys the question screen writes.
	 */
	public static final String ANSWER_LIST_KEY = "answerListKey";
	public static final String TYPE_KEY = "typeKey";
	public static final String TEMPLATE_ID_KEY = "templateKey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.templateresult_activity);

		// The extras must be read before loadData builds the request from them.
		getIntentInfo();
		mAsyncHttpClient = new AsyncHttpClient();

		// findView must run before InitData, because InitData attaches listeners to the top bar
		// views found there.
		findView();
		InitData();
		loadData();

	}

	private void findView() {
		mTopBarTv = (TextView) findViewById(R.id.community_TopBar_text);
        mTopBarTv.setVisibility(View.VISIBLE);
        mTopBarTv.setText("专家指导方案");
        mTopBar_LeftBtn = (LinearLayout) findViewById(R.id.community_TopBar_LeftBtn);
        mTopBar_RightBtn = (TextView) findViewById(R.id.community_TopBar_rightBtn);
        mTopBar_RightBtn.setText("");
        mTopBar_RightBtn.setBackgroundResource(R.drawable.community_top_save_ok_btn);
		template_result_Layout = (LinearLayout) findViewById(R.id.template_result_Layout);
		functionType_TV = (TextView) findViewById(R.id.functionType_TV);
		content = (TextView) findViewById(R.id.content);
		result_layout = (LinearLayout) findViewById(R.id.result_layout);
		content_Layout = (LinearLayout) findViewById(R.id.content_Layout);
		content_Layout.setVisibility(View.VISIBLE);
	}

	// 加载数据
	private void loadView() {
		// Rows are rebuilt from mResultModel on every call, so removeAllViews comes first. Row i
		// is child i of the layout, and onFinishEditDialog relies on this to find the checkbox
		// again.
		result_layout.setVisibility(View.VISIBLE);
		template_result_Layout.removeAllViews();
		// A null or empty item list hides the whole result section.
		if(mResultModel.getItem()!=null&&!mResultModel.getItem().equals("[]")&&!mResultModel.getItem().equals("")){
		int size = mResultModel.getItem().size();
		if(size>0){
			for (int i = 0; i < size; i++) {
				// This text is set on every pass, so it ends up showing the last item's function
				// type.
				functionType_TV.setText(mResultModel.getItem().get(i)
						.getFunctionType());
				View tempView = LayoutInflater.from(this).inflate(
						R.layout.template_result_item, null);
				TextView advice_id_tv = (TextView) tempView
						.findViewById(R.id.advice_id_tv);
				TextView choose_true = (TextView) tempView
						.findViewById(R.id.choose_true);
	
				advice_id_tv.setText(mResultModel.getItem().get(i).getName());
				CheckBox choose_addAdvice = (CheckBox) tempView
						.findViewById(R.id.choose_addAdvice);
	
				// An existItem value of "true" means the item is already present: the marker shows
				// and the checkbox is hidden.
				if (mResultModel.getItem().get(i).getExistItem().equals("true")) {
					choose_true.setVisibility(View.VISIBLE);
					choose_addAdvice.setVisibility(View.GONE);
				} else {
					choose_true.setVisibility(View.GONE);
					choose_addAdvice.setVisibility(View.VISIBLE);
				}
				// Each listener keeps its row index i, so the dialog and the later callback refer
				// to the same item.
				choose_addAdvice
						.setOnCheckedChangeListener(new EventCheckBoxListener(
								"数据", false, i));
				template_result_Layout.addView(tempView);
			}
		}else{
			result_layout.setVisibility(View.GONE);
		}
		}else{
			result_layout.setVisibility(View.GONE);
		}
		// Only the first advice entry is shown, parsed as HTML. A null or empty list shows "无".
		if(mResultModel.getAdvice()!=null&&!mResultModel.getAdvice().isEmpty()&&!mResultModel.getAdvice().equals("")&&!mResultModel.getAdvice().equals("[]")){
			content.setText(Html.fromHtml(mResultModel.getAdvice().get(0)));
		}else{
			content.setText("无");
		}

	}

	class EventCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

		String info;
		boolean opts;
		int index;

		public EventCheckBoxListener(String info, boolean opts, int index) {
			this.info = info;
			this.opts = opts;
			this.index = index;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only ticking opens the dialog. Unticking, including the programmatic untick after a
			// cancelled dialog, does nothing here.
			if (buttonView.isChecked()) {
				String cycleStr=mResultModel.getItem().get(index).getCycle();
				String limitTimesStr=mResultModel.getItem().get(index).getLimitTimes();
				String limitTimesUnitStr=mResultModel.getItem().get(index).getLimitTimesUnit();
				String timeStr=mResultModel.getItem().get(index).getTime();
				FragmentManager fm = getFragmentManager();
				// The dialog is prefilled with this item's cycle, limit times, limit unit and
				// time. The index passed here returns as the string index in onFinishEditDialog.
				UserAddAdviceDialogFragment.newInstance(index,cycleStr,limitTimesStr,limitTimesUnitStr,timeStr)
						.show(fm, "AdviceDialog");
			}
		}

	}

	// 初始化
	private void InitData() {
		mTopBar_LeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TemplateResultActivity.this.finish();
			}
		});
		// The right button opens MainActivity with isregister set to false and closes this screen;
		// the left button only closes it.
		mTopBar_RightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TemplateResultActivity.this,MainActivity.class);
				intent.putExtra("isregister", false);
				startActivity(intent);
				finish();
			}
		});
	}

	private void getIntentInfo() {
		Intent intent = this.getIntent();
		templateId = intent.getStringExtra("templateID");
		type = intent.getStringExtra("templateType");
		answerList = intent.getStringExtra(ANSWER_LIST_KEY);
		illName=intent.getStringExtra("illname_key");
	}

	private void loadData() {
		// The dialog goes into the field that showLoading and hideLoading share, and every
		// callback below ends by calling hideLoading.
		mProgressDialog = Utils.showProgressDialog(this);
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getUserCenterTemplateResult(templateId,
						type, answerList), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A flag of 0 with non-empty mainData counts as success, and mainData is
						// parsed as the model. Any other response is only logged, and the result
						// section is left as laid out.
						if (response.flag == 0
								&& !response.mainData.equals("")) {
							Log.v("json", response.mainData);
							Gson gson = new Gson();

							mResultModel = gson.fromJson(response.mainData,
									TemplateResultModel.class);

							if (mResultModel != null) {
								loadView();
							}

						} else {
							Log.v("json-error", response.flag + "------"
									+ response.errorInfo);
						}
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
	public void onFinishEditDialog(String index, String flag,
			String startDateString, String endDateString,String cycle,String time,String alarm,String closealarm,String clickFinish) {
		// "OK" builds a reminder from item index: an empty id, the intent's type as the item type,
		// the item's id as itemNo, and its name and limits. Any other flag finds row index through
		// its child position and unticks it.
		if(flag.equals("OK")){
		String id="";
		String itemType=type;
		Integer.parseInt(index);
		String itemNo=mResultModel.getItem().get(Integer.parseInt(index)).getId();
		String name=mResultModel.getItem().get(Integer.parseInt(index)).getName();
		// Advice falls back to an empty string when the list is null or empty, not to the "无" that
		// loadView shows.
		String advice=(mResultModel.getAdvice()!=null&&!mResultModel.getAdvice().isEmpty())?mResultModel.getAdvice().get(0):"";
		String limitTimes=mResultModel.getItem().get(Integer.parseInt(index)).getLimitTimes();
		String limitTimesUnit=mResultModel.getItem().get(Integer.parseInt(index)).getLimitTimesUnit();
			loadGetSaveReminder(id,name,itemNo,startDateString,endDateString,itemType,cycle,time,alarm,closealarm,clickFinish,advice,limitTimes,limitTimesUnit);
		}else{
			CheckBox choose_addAdvice=(CheckBox)this.template_result_Layout.getChildAt(Integer.parseInt(index)).findViewById(R.id.choose_addAdvice);
			choose_addAdvice.setChecked(false);
		}
	}

	/**
	 * Posts the reminder config. On success the server's mainData is toasted; on failure errorInfo
	 * is toasted.
	 */
	protected void loadGetSaveReminder(String id,String name,String itemNo,String realStartDate,String realEndDate,String itemType,String cycle,String time,String alarm,String closealarm,String clickFinish,String advice,String limitTimes,String limitTimesUnit) {
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getUserCenterSaveReminderConfig(id,name,itemNo,realStartDate,realEndDate,
						itemType,cycle,time,alarm,closealarm,clickFinish,advice,limitTimes,limitTimesUnit),
				NetLayerConfigParams.CONTENT_TYPE,new BaseHttpResponseHandler(
						ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0
								&& !response.mainData
										.equals("")) {
							Log.v("json",
									response.mainData);
							Toast.makeText(TemplateResultActivity.this, response.mainData, Toast.LENGTH_SHORT).show();
						} else {
							Log.v("json-error",
									response.flag
											+ "------"
											+ response.errorInfo);
							Toast.makeText(TemplateResultActivity.this, response.errorInfo, Toast.LENGTH_SHORT).show();
						}
						hideLoading();
					}
					@Override
					public void onErrorCodeError(
							int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode,
								errorMsg);
						hideLoading();
					}
					@Override
					public void onHttpError(int errorCode,
							String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});
	}
	
	private void showLoading() {
    	// Replaces whatever dialog the field held before, so only the newest one is dismissed
    	// later.
    	mProgressDialog = Utils.showProgressDialog(this);
    }


    protected void hideLoading() {
    	// Clearing the field after dismissing makes a second call do nothing.
    	if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
    }
}
