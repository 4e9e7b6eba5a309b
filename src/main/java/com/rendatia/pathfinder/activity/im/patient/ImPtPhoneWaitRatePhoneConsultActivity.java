/*
 * Shows the waiting screen after a phone consultation has been submitted: the same four-row
 * summary of doctor and department, time, a fixed price and caller phone, with a hint to wait.
 * onCreate reads the display values and an account marker from the Intent, then findView builds
 * the list and initTitleView sets up the title. The back control and the commit button both go
 * through finishBack. finishBack either just closes or opens ImPtAccount for the phone list and
 * returns result 64.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.ImPtUtil;

/***
 * 电话咨询等待界面5
 * 
 * 
 */
public class ImPtPhoneWaitRatePhoneConsultActivity extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_pt_telephone_wait_rate_phone_consult);

		// A missing department becomes an empty string, so the first row shows only the name and a
		// space.
		if (getIntent() != null) {
			depart = getIntent().getExtras().getString("DEPTART");
			if (depart == null) {
				depart = "";
			}
			doctorName = getIntent().getExtras().getString(
					"ImPtMain_doctor_name");
			phoneNum = getIntent().getExtras().getString("USERPHONENUM");
			time = getIntent().getExtras().getString(TIMECONSULT);
			// account decides what finishBack does; the pay screen passes "no".
			account = getIntent().getExtras().getString(ImPtUtil.IMPT_ACCOUNT);
		}
		findView();

		initTitleView();

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleView() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		TextView titleTV = (TextView) this.findViewById(R.id.prj_top_text);

		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishBack();
			}
		});

		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("电话咨询");
	}

	/**
	 * When account equals the IMPT_ACCOUNT key the screen only closes. Any other value opens
	 * ImPtAccount with the phone list type and sets result 64, which the pay screen forwards on
	 * request 200.
	 */
	protected void finishBack() {
		if (account.equals(ImPtUtil.IMPT_ACCOUNT)) {
			finish();
		} else {
			intent = new Intent();
			intent.setClass(getApplication(), ImPtAccount.class);
			intent.putExtra(ImPtUtil.LISTTYPE_KEY, ImPtUtil.TYPE_KEY_PHONE);
			ImPtPhoneWaitRatePhoneConsultActivity.this.startActivityForResult(
					intent, 200);
			ImPtPhoneWaitRatePhoneConsultActivity.this
					.setResult(64);
			finish();
		}
	}

	/**
	 * Extra key for the consultation time, filled by the pay screen.
	 */
	public static final String TIMECONSULT = "timeconsult";

	private Button btnCommit;
	private TextView hintTv;
	private ListView mListView;
	private ListViewAdapter mAdapter;
	private View view;
	private Intent intent;
	private String time;
	private String depart = "";
	private String doctorName = "";
	private String phoneNum = "";
	private String account = "";

	private void findView() {

		btnCommit = (Button) findViewById(R.id.phone_result_btn_commit);
		hintTv = (TextView) findViewById(R.id.phone_result_hint_tv);
		mListView = (ListView) findViewById(R.id.phone_result_listview);

		// The adapter is created only after onCreate has read the extras, because it copies them
		// into its rows on construction.
		mAdapter = new ListViewAdapter();
		mListView.setAdapter(mAdapter);

		hintTv.setText("请耐心等待，如若病情紧急请到医院就诊");
		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finishBack();
			}
		});
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private class ListViewAdapter extends BaseAdapter {

		private int[] Icons = new int[] { R.drawable.im_pt_phone_rate_name,
				R.drawable.im_pt_phone_rate_time,
				R.drawable.im_pt_phone_rate_money,
				R.drawable.im_pt_phone_rate_telephone };

		/**
		 * Unlike the pay screen, the price row is the fixed text "200元/30分钟" rather than the
		 * model's charges.
		 */
		private String[] content = new String[] { doctorName + " " + depart,
				time, "200元/30分钟", phoneNum };

		@Override
		public int getCount() {
			// Four rows, one per entry of Icons and content.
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
			// Rows are recycled; inflation happens only when no row is passed in for reuse.
			if (converView == null) {
				converView = LayoutInflater.from(
						ImPtPhoneWaitRatePhoneConsultActivity.this)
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
