/*
 * Shows expert guidance plans for answered health questions as a list of rows, and lets the user
 * turn a plan into a saved reminder. onCreate reads intent extras, builds the views and wires the
 * top-bar buttons, then takes the plan list from AssessService and fills the container. Checking a
 * row's box opens UserAddAdviceDialogFragment with that row's index. The dialog reports back
 * through onFinishEditDialog, which either posts a save-reminder request or unchecks the box. The
 * key "WOMAN" switches to a read-only mode with no checkboxes and no save button.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.MainActivity;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.healthforecast.HealthGuideLs;
import com.rendatia.pathfinder.adapter.healthforecast.HealthResultLs;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.usercenter.UserAddAdviceDialogFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.healthforecast.entity.HFProgramInfo;
import com.rendatia.pathfinder.model.healthforecast.service.AssessService;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;
import java.util.Map;

public class JkycResultDetailActivity extends BaseActivity implements
		UserAddAdviceDialogFragment.ZhouqiDialogListener {

	private AsyncHttpClient mAsyncHttpClient;

	private LinearLayout mTopBar_LeftBtn;
	private TextView mTopBarTv;

	private String Health_ids;
	private String Health_type;
	/**
	 * Set from the HEALTHFORECAST_KEY extra. The value "WOMAN" hides the save button and every row
	 * checkbox; null or any other value gives the normal mode.
	 */
	private String HealthForecast_key;
	public static final String HEALTH_IDS_KEY = "ids";
	public static final String HEALTH_TYPE_KEY = "type";

	private LinearLayout Liner1, Liner2;
	private Map<String, Object> mList;
	private HealthResultLs mResultLs;
	private HealthGuideLs mGuideLs;
	private ListView health_resultLs, health_guideLs;
	private LinearLayout template_result_Layout;
	private TextView functionType_TV, content;

	private TextView emptyView;
	private LinearLayout result_layout;
	/**
	 * Indexed by the same position i that tags each checkbox and that the dialog hands back, so it
	 * must not change between building rows and the dialog callback.
	 */
	List<HFProgramInfo> mHFProgramInfo;// 健康问答结果
	private TextView mTopBar_RightBtn;

	private TextView titleView;

	/**
	 * 启动模板结果详情
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.templateresult_activity);

		// Read before findView, because findView hides the right button based on this key.
		if (getIntent() != null) {
			HealthForecast_key = getIntent()
					.getStringExtra("HEALTHFORECAST_KEY");
		}
		getIntentInfo();
		mAsyncHttpClient = new AsyncHttpClient();
		// findView must run before InitData and switchView, since both use the views it looks up.
		findView();
		InitData();
		switchView();
	};

	private void findView() {
		mTopBarTv = (TextView) findViewById(R.id.community_TopBar_text);
		mTopBarTv.setVisibility(View.VISIBLE);
		mTopBarTv.setText("专家指导方案");
		mTopBar_LeftBtn = (LinearLayout) findViewById(R.id.community_TopBar_LeftBtn);
		mTopBar_RightBtn = (TextView) findViewById(R.id.community_TopBar_rightBtn);
		mTopBar_RightBtn.setText("");
		if (HealthForecast_key != null
				&& HealthForecast_key.equals("WOMAN")) {
			mTopBar_RightBtn.setVisibility(View.GONE);
		}

		mTopBar_RightBtn.setBackgroundResource(R.drawable.community_top_save_ok_btn);

		template_result_Layout = (LinearLayout) findViewById(R.id.template_result_Layout);
		functionType_TV = (TextView) findViewById(R.id.functionType_TV);
		content = (TextView) findViewById(R.id.content);
		result_layout = (LinearLayout) findViewById(R.id.result_layout);
	}

	private void switchView() {
		mHFProgramInfo = AssessService.getAdvicesByAnswers();

		// A null list and an empty list both hide the whole result area rather than showing
		// placeholder rows.
		if (mHFProgramInfo == null || mHFProgramInfo.size() == 0) {
			result_layout.setVisibility(View.GONE);
		} else {
			loadView();
		}
	}

	private void loadView() {

		result_layout.setVisibility(View.VISIBLE);
		// Clears rows from an earlier fill so that a repeated call does not stack duplicate rows.
		template_result_Layout.removeAllViews();
		int size = mHFProgramInfo.size();
		int count = 0;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				// Runs on every pass, so the header ends up showing the factor of the last item.
				functionType_TV.setText(mHFProgramInfo.get(i).getFactor());
				View tempView = LayoutInflater.from(this).inflate(
						R.layout.template_result_item, null);
				TextView advice_id_tv = (TextView) tempView
						.findViewById(R.id.advice_id_tv);
				TextView choose_true = (TextView) tempView
						.findViewById(R.id.choose_true);
				CheckBox choose_addAdvice = (CheckBox) tempView
						.findViewById(R.id.choose_addAdvice);
				// A row with a null or empty program is added only when it is the last item and
				// every item before it was also empty, which is when count reaches size; it then
				// shows the 暂无 placeholder alone. Example: with size 3 and all programs empty,
				// only the third row is added. If any program has text, no empty row is ever
				// added.
				if (mHFProgramInfo.get(i).getProgram() == null
						|| mHFProgramInfo.get(i).getProgram().equals("")) {// 遍历所以内容为空，就显示暂无
					advice_id_tv.setText("暂无");
					advice_id_tv.setVisibility(View.GONE);
					choose_true.setVisibility(View.GONE);
					choose_addAdvice.setVisibility(View.GONE);
					count++;
					if (count == size) {
						advice_id_tv.setVisibility(View.VISIBLE);
						template_result_Layout.addView(tempView);
					} else {
						advice_id_tv.setVisibility(View.GONE);

					}

				} else {

					// Read-only mode: the program text is rendered as HTML, with no checkbox.
					if (HealthForecast_key != null
							&& HealthForecast_key.equals("WOMAN")) {
						choose_true.setVisibility(View.GONE);
						choose_addAdvice.setVisibility(View.GONE);
						advice_id_tv.setText(Html.fromHtml(mHFProgramInfo
								.get(i).getProgram()));
						template_result_Layout.addView(tempView);

					} else {
						advice_id_tv.setText(Html.fromHtml(mHFProgramInfo
								.get(i).getProgram()));
						choose_true.setVisibility(View.GONE);
						choose_addAdvice.setVisibility(View.VISIBLE);
						// The Integer tag lets onFinishEditDialog find this box again by item
						// index. The listener carries the same index i into the dialog.
						choose_addAdvice.setTag(Integer.valueOf(i));
						choose_addAdvice
								.setOnCheckedChangeListener(new EventCheckBoxListener(
										"数据", false, i));
						template_result_Layout.addView(tempView);
					}

				}

			}
		}

	}

	private void InitData() {
		mTopBar_LeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Opens MainActivity with isregister set to false and closes this screen. This button is
		// hidden in WOMAN mode.
		mTopBar_RightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JkycResultDetailActivity.this,
						MainActivity.class);
				intent.putExtra("isregister", false);
				startActivity(intent);
				finish();
			}
		});
	}

	private void getIntentInfo() {
		Intent intent = getIntent();
		Health_ids = intent.getStringExtra(HEALTH_IDS_KEY);
		Health_type = intent.getStringExtra(HEALTH_TYPE_KEY);

	}

	private void loadResultDetail() {
	}

	public static final int REQUESTION_CODE_ADVICE = 1;

	/**
	 * Opens the reminder dialog for its row when the box becomes checked. Unchecking does nothing
	 * here, so a checked box is reset only by onFinishEditDialog.
	 */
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
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (buttonView.isChecked()) {
				// The dialog is opened with empty cycle, limit-times, limit-unit and time strings.
				String cycleStr = "";
				String limitTimesStr = "";
				String limitTimesUnitStr = "";
				String timeStr = "";

				FragmentManager fm = getFragmentManager();
				UserAddAdviceDialogFragment.newInstance(index, cycleStr,
						limitTimesStr, limitTimesUnitStr, timeStr).show(fm,
						"AdviceDialog");

			}
		}

	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onFinishEditDialog(String index, String flag,
			String startDate, String endDate, String cycle,
			String time, String alarm, String beforeAlarm,
			String finish) {
		// Any flag other than "OK" counts as a cancel and unchecks the row's box, so the box no
		// longer shows a reminder that was never saved.
		if (flag.equals("OK")) {
			String id = "";
			Integer.parseInt(index);
			// The dialog returns the row index as a string, which maps back to the same
			// mHFProgramInfo entry; that entry's id becomes the reminder's item id.
			String itemId = mHFProgramInfo.get(Integer.parseInt(index))
					.getId()
					+ "";
			String itemName = "";
			String templateType = "1";
			// Saved with templateType "1", an empty id and item name, the plan text as the advice,
			// and empty limit fields.
			loadGetSaveReminder(id, itemName, itemId, startDate, endDate,
					templateType, cycle, time, alarm,
					beforeAlarm, finish, mHFProgramInfo.get(
							Integer.parseInt(index)).getProgram(), "",
					"");
		} else {
			// Rows for empty programs are skipped, so the box is found by its item index tag.
			CheckBox box = (CheckBox) template_result_Layout.findViewWithTag(
					Integer.valueOf(Integer.parseInt(index)));
			box.setChecked(false);
		}
	}

	protected void loadGetSaveReminder(String id, String itemName,
			String itemId, String startDate, String endDate,
			String templateType, String cycle, String time, String alarm,
			String beforeAlarm, String finish, String advice, String limitTimes,
			String limitTimesUnit) {
		// The loading dialog is dismissed in all three callbacks: success, error code and HTTP
		// error.
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getUserCenterSaveReminderConfig(id,
						itemName, itemId, startDate, endDate, templateType,
						cycle, time, alarm, beforeAlarm, finish, advice,
						limitTimes, limitTimesUnit), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Success needs flag 0 and a non-empty mainData, which is then shown as
						// the toast. Otherwise errorInfo is logged and shown instead.
						if (response.flag == 0
								&& !response.mainData.equals("")) {
							Log.v("json", response.mainData);
							Toast.makeText(JkycResultDetailActivity.this,
									response.mainData, Toast.LENGTH_SHORT)
									.show();
						} else {
							Log.v("json-error", response.flag + "------"
									+ response.errorInfo);
							Toast.makeText(JkycResultDetailActivity.this,
									response.errorInfo, Toast.LENGTH_SHORT)
									.show();
						}
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					};

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					};
				});

	}

	private void showLoading() {
		mProgressDialog = Utils.showProgressDialog(JkycResultDetailActivity.this);
	}

	protected void hideLoading() {
		// Null-guarded and then cleared, so a second call does nothing.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

}
