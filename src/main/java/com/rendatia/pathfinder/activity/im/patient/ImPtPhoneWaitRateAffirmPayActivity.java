/*
 * Shows a read-only summary of a phone consultation order and, when the user confirms, submits it
 * to the server. The summary rows are doctor and department, time, price per 30 minutes and caller
 * phone. onCreate reads the order details from the launching Intent, then findViews builds a
 * four-row list from them and wires the confirm button to loadSubInfo. When the reply carries flag
 * 0, it opens ImPtPhoneWaitRatePhoneConsultActivity, sets result 64 and closes. onActivityResult
 * forwards the same result 64 when request 200 comes back with it.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.SubmitConsultInfoModel;
import com.rendatia.pathfinder.utilities.ImPtUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 电话咨询等待界面4
 * 
 * 
 */
public class ImPtPhoneWaitRateAffirmPayActivity extends BaseActivity {
	private ListView mListView;
	private ListViewAdapter mAdapter;
	private View view;
	private Button btnMfyy;
	private SubmitConsultInfoModel msubModel;
	private String consultRealtionDate;
	private Intent intent;
	private Dialog requestDialog;
	private String depart = "";
	private String doctorName = "";
	private String phoneNum = "";
	private TextView hintTv;
	private String time;
	private String infoVersion = "";
	/**
	 * Extra key for the consultation time string; it is read in onCreate and read again in
	 * findViews.
	 */
	public static final String TIME = "time";
	/**
	 * One client per screen; only loadSubInfo uses it, to post the order.
	 */
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_pt_telephone_wait_rate_qrzf);

		infoVersion = ImPtUtil.getVersion(this);
		// All extras are read before findViews, because ListViewAdapter copies doctorName, depart,
		// time, the phone number and the model's charges into its rows when it is constructed.
		// Reading them later would leave the rows showing the initial values.
		if (getIntent() != null) {
			depart = getIntent().getExtras().getString("DEPTART");
			doctorName = getIntent().getExtras().getString(
					"ImPtMain_doctor_name");
			msubModel = (SubmitConsultInfoModel) getIntent().getExtras()
					.getSerializable("IMPT_SUBINFR");
			consultRealtionDate = getIntent().getExtras().getString(
					"consultRealtionDateKEY");
			time = getIntent().getExtras().getString(TIME);
			// The phone row comes from the submitted model, so IMPT_SUBINFR must carry a
			// SubmitConsultInfoModel; the adapter also reads its charges.
			phoneNum = msubModel.getConsulterPhone();
		}

		this.findViews();
		this.initTitleView();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleView() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		TextView titleTV = (TextView) this.findViewById(R.id.prj_top_text);

		// Back only closes this screen and leaves the default result, so the order is not
		// submitted.
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("电话咨询");
	}

	private void findViews() {

		btnMfyy = (Button) findViewById(R.id.im_pt_phone_rate_mfyy_btn);

		mListView = (ListView) findViewById(R.id.qrzf_listview);

		hintTv = (TextView) ImPtPhoneWaitRateAffirmPayActivity.this
				.findViewById(R.id.qrzf_hint_tv);
		hintTv.setText("请再次核对，后退可修改");
		// time is read again here, as a serializable extra, just before the adapter copies it.
		time = (String) getIntent().getSerializableExtra(TIME);
		mAdapter = new ListViewAdapter();
		mListView.setAdapter(mAdapter);

		btnMfyy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The whole model is serialized with Gson, and RequestParamsHelper wraps that JSON
				// string into the submit request.
				Gson gson = new Gson();
				String jsonData = gson.toJson(msubModel).toString();

				loadSubInfo(jsonData);
			}
		});

	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private void loadSubInfo(String jsonData) {
		// Each of the three callbacks below hides this dialog, so success, an error code and an
		// HTTP error all clear it.
		showProgressDialog();
		
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getSubmitInformation(jsonData),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
	
						// Two failure cases each show a toast and stay on this screen: no parsed
						// body, or a non-zero flag.
						if (response == null) {
							Toast.makeText(ImPtPhoneWaitRateAffirmPayActivity.this, "无数返回", Toast.LENGTH_SHORT).show();
							return;
						}
						if (response.flag != 0) {
							Toast.makeText(ImPtPhoneWaitRateAffirmPayActivity.this, "保存不成功", Toast.LENGTH_SHORT).show();
							return;
						}
						// consultId is only logged. If mainData is not JSON with that key, the
						// exception is printed and the flow still goes on to the next screen.
						String jsonStr = response.mainData;
						try {
							JSONObject jobj = new JSONObject(jsonStr);
							String consultId = jobj.getString("consultId");
							Log.v("consultId", consultId);
						} catch (JSONException e1) {
	
							e1.printStackTrace();
						}
	
						// The next screen gets the same display values, plus account "no" under
						// IMPT_ACCOUNT, which its back handling compares against that key.
						Intent intent = new Intent();
						intent.setClass(getApplication(),
								ImPtPhoneWaitRatePhoneConsultActivity.class);
						intent.putExtra(ImPtPhoneWaitRatePhoneConsultActivity.TIMECONSULT,
								time);
						intent.putExtra("DEPTART", depart);
						intent.putExtra("ImPtMain_doctor_name", doctorName);
						intent.putExtra("USERPHONENUM", phoneNum);
						intent.putExtra(ImPtUtil.IMPT_ACCOUNT, "no");
						ImPtPhoneWaitRateAffirmPayActivity.this.startActivityForResult(
								intent, 200);
						// Result 64 is set before finish, so the screen that opened this one
						// receives it.
						ImPtPhoneWaitRateAffirmPayActivity.this.setResult(64);
						finish();
					}
					
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();
					}
	
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 200 with result 64 is acted on: the result is forwarded and this screen
		// closes. Every other case just goes to the base class.
		switch (requestCode) {
		case 200:
			switch (resultCode) {
			case 64:
				this.setResult(64);
				finish();
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class ListViewAdapter extends BaseAdapter {

		/**
		 * Icons and content are parallel arrays: position 0 is doctor and department, 1 the time,
		 * 2 the price and 3 the phone number.
		 */
		private int[] Icons = new int[] { R.drawable.im_pt_phone_rate_name,
				R.drawable.im_pt_phone_rate_time,
				R.drawable.im_pt_phone_rate_money,
				R.drawable.im_pt_phone_rate_telephone };

		/**
		 * Built once when the adapter is created; for example, charges of 150 give the row
		 * "150元/30分钟".
		 */
		private String[] content = new String[] { doctorName + " " + depart,
				time, msubModel.getCharges() + "元/30分钟", phoneNum };

		@Override
		public int getCount() {
			// Fixed at four to match both arrays; a larger count would index past them.
			return 4;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View converView, ViewGroup arg2) {
			// Rows are recycled; a new row is inflated only when the list has none to reuse.
			if (converView == null) {
				converView = LayoutInflater.from(
						ImPtPhoneWaitRateAffirmPayActivity.this)
						.inflate(
								R.layout.im_pt_telephone_wait_rate_qrzf_listviewitem,
								null);
			}
			ImageView qrzfIv = (ImageView) converView
					.findViewById(R.id.qrzf_iv);
			TextView qrzfTv = (TextView) converView.findViewById(R.id.qrzf_tv);
			qrzfIv.setImageResource(Icons[position]);
			qrzfTv.setText(content[position]);
			return converView;

		}

	}
}
