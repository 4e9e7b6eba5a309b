/*
 * Displays one user's assessment of a doctor and lets the user share a fixed promotional message
 * that names the doctor. The whole assessment arrives as a serializable model under
 * IMPTASSESSDETAIL. onCreate reads the model and the doctor name, then findView binds the views,
 * InitData attaches click handlers and showDetail fills the texts and rating bars; both later
 * steps use the views findView looks up, so that order is required. Two check boxes fold or unfold
 * the comment and score sections. The top-right button builds a ShareContent, passes it to the
 * inherited setmContent and opens a ShareDialog docked at the bottom of the screen.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.model.im.patient.ImPtAssessListModel;
import com.rendatia.pathfinder.utilities.ImPtUtil;
import com.rendatia.pathfinder.utilities.ShareDialog;

public class ImPtDoctorAssessDetailActivity extends BaseShareActivity {
	private Activity mActivity;
	public static final String IMPTASSESSDETAIL = "IMPTASSESSDETAIL";
	/**
	 * Null when the extra is missing, in which case showDetail leaves every view as laid out.
	 */
	private ImPtAssessListModel mAssessDatas;
	private TextView titleText;
	private LinearLayout impt_assess_content_layout, impt_assess_pf_Layout,
			impt_assess_zhpf_Layout;
	private TextView impt_assess_content_title, impt_assess_content_tv,
			impt_assess_question_tv, impt_assess_pf_title,
			impt_assess_zhpf_RB_tv, impt_assess_wzxg_pf_RB_tv,
			impt_assess_fwtd_pf_RB_tv, impt_assess_hfsd_pf_RB_tv;
	private CheckBox impt_assess_content_cb, impt_assess_pf_yhpf_cb;
	private RatingBar impt_assess_zhpf_RB, impt_assess_wzxg_pf_RB,
			impt_assess_fwtd_pf_RB, impt_assess_hfsd_pf_RB;

	private TextView prj_top_rigth_share;
	private Context myContext;
	private Activity myActivity;
	private String title;
	private String synopsis;
	private String url;
	private String url_picture;
	private StringBuilder sb = new StringBuilder();
	/**
	 * bytes and bitmap are never assigned in this class and reach ShareContent as null.
	 */
	private byte bytes[] = null;
	private Bitmap bitmap = null;
	private ShareDialog mDialog;
	/**
	 * Put into the share synopsis; stays empty when the intent has no IMPT_DOCTOR_NAME.
	 */
	private String doctorName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.impt_assess_detail_activity);

		if (getIntent() != null) {
			mAssessDatas = (ImPtAssessListModel) getIntent().getExtras()
					.getSerializable(IMPTASSESSDETAIL);
			doctorName = getIntent().getExtras()
					.getString("IMPT_DOCTOR_NAME");
		}

		findView();
		InitData();
		showDetail();
	}

	private void findView() {
		this.titleText = (TextView) findViewById(R.id.prj_top_text);
		this.titleText.setText("用户评价");
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		prj_top_rigth_share = (TextView) findViewById(R.id.prj_top_adv_search);
		// The share button shows only its background drawable, so its text is cleared.
		prj_top_rigth_share.setText("");
		prj_top_rigth_share.setVisibility(View.VISIBLE);
		prj_top_rigth_share.setBackgroundResource(R.drawable.impt_specific_doctor_share);
		
		impt_assess_content_title = (TextView) findViewById(R.id.impt_assess_content_title);
		impt_assess_content_cb = (CheckBox) findViewById(R.id.impt_assess_content_cb);
		impt_assess_content_tv = (TextView) findViewById(R.id.impt_assess_content_tv);
		impt_assess_question_tv = (TextView) findViewById(R.id.impt_assess_question_tv);

		impt_assess_pf_title = (TextView) findViewById(R.id.impt_assess_pf_title);
		impt_assess_pf_yhpf_cb = (CheckBox) findViewById(R.id.impt_assess_pf_yhpf_cb);
		impt_assess_content_layout = (LinearLayout) findViewById(R.id.impt_assess_content_layout);
		impt_assess_pf_Layout = (LinearLayout) findViewById(R.id.impt_assess_pf_Layout);

		impt_assess_zhpf_Layout = (LinearLayout) findViewById(R.id.impt_assess_zhpf_Layout);
		impt_assess_zhpf_Layout.setVisibility(View.GONE);// 隐藏综合评分，但是代码还保留

		impt_assess_zhpf_RB = (RatingBar) findViewById(R.id.impt_assess_zhpf_RB);
		impt_assess_zhpf_RB_tv = (TextView) findViewById(R.id.impt_assess_zhpf_RB_tv);

		impt_assess_wzxg_pf_RB = (RatingBar) findViewById(R.id.impt_assess_wzxg_pf_RB);
		impt_assess_wzxg_pf_RB_tv = (TextView) findViewById(R.id.impt_assess_wzxg_pf_RB_tv);

		impt_assess_fwtd_pf_RB = (RatingBar) findViewById(R.id.impt_assess_fwtd_pf_RB);
		impt_assess_fwtd_pf_RB_tv = (TextView) findViewById(R.id.impt_assess_fwtd_pf_RB_tv);

		impt_assess_hfsd_pf_RB = (RatingBar) findViewById(R.id.impt_assess_hfsd_pf_RB);
		impt_assess_hfsd_pf_RB_tv = (TextView) findViewById(R.id.impt_assess_hfsd_pf_RB_tv);
	}

	private void InitData() {
		
		prj_top_rigth_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openShareDialog();
			}
		});
		
		impt_assess_content_cb
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A checked box collapses its section and an unchecked box shows it again,
						// so each tap flips the section.
						if (impt_assess_content_cb.isChecked()) {
							impt_assess_content_layout.setVisibility(View.GONE);
						} else {
							impt_assess_content_layout
									.setVisibility(View.VISIBLE);
						}
					}
				});
		impt_assess_pf_yhpf_cb
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (impt_assess_pf_yhpf_cb.isChecked()) {
							impt_assess_pf_Layout.setVisibility(View.GONE);
						} else {
							impt_assess_pf_Layout.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	private void showDetail() {
		if (mAssessDatas != null) {
			String consulterNameStr = mAssessDatas.getConsulterName();
			// Masking applies only when the flag is exactly "1" and a name exists; for example, a
			// name starting with A becomes "A**", while an empty name is shown unchanged.
			if (mAssessDatas.getIsAnonymous().equals("1") && consulterNameStr != null
					&& !consulterNameStr.equals("")) {// 是否匿名=1表示匿名
				consulterNameStr = consulterNameStr.charAt(0) + "**";// 只显示第一个字符
			}
			impt_assess_content_title.setText(consulterNameStr + " 的评论");
			impt_assess_content_tv.setText(mAssessDatas.getAssessInfo());
			impt_assess_question_tv.setText(mAssessDatas.getSymptomsDescribed());
			impt_assess_pf_title.setText(consulterNameStr + " 的评分");
			// All four score strings must parse as floats, or parseFloat throws before any score
			// is shown. Each raw score is halved for both its label and its rating bar.
			Float synthesizeAssess = Float.parseFloat(mAssessDatas
					.getSynthesizeAssess());
			Float inquiryEffect = Float.parseFloat(mAssessDatas
					.getInquiryEffect());
			Float serviceAndttitude = Float.parseFloat(mAssessDatas
					.getServiceAndttitude());
			Float regenerationRate = Float.parseFloat(mAssessDatas
					.getRegenerationRate());
			// The halved value's string form, such as "4.5" from 9 or "4.0" from 8, goes through
			// ImPtUtil.subZeroAndDot before the unit suffix is appended.
			impt_assess_zhpf_RB_tv.setText(ImPtUtil.subZeroAndDot(synthesizeAssess
					/ 2.0f+"")
					+ "分");
			impt_assess_wzxg_pf_RB_tv.setText(ImPtUtil.subZeroAndDot(inquiryEffect
					/ 2.0f+"")
					+ "分");
			impt_assess_fwtd_pf_RB_tv.setText(ImPtUtil.subZeroAndDot(serviceAndttitude
					/ 2.0f+"")
					+ "分");
			impt_assess_hfsd_pf_RB_tv.setText(ImPtUtil.subZeroAndDot(regenerationRate
					/ 2.0f+"")
					+ "分");
			// The rating bars get the same halved values, so a raw 10 sets a rating of 5.0.
			impt_assess_zhpf_RB.setRating(synthesizeAssess / 2.0f);
			impt_assess_wzxg_pf_RB.setRating(inquiryEffect / 2.0f);
			impt_assess_fwtd_pf_RB.setRating(serviceAndttitude / 2.0f);
			impt_assess_hfsd_pf_RB.setRating(regenerationRate / 2.0f);
		}
	}
	
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
	/**
	 * 公用分享
	 * 
	 */
	private void shareCommonality() {
		// shareCommonality runs on every share tap and fills a new ShareContent from the fields,
		// then registers it through setmContent before the dialog is built.
		url = "https://www.health-portal.example";// 分享内容的链接地址
		title = "智慧专家找毗邻，健康服务只为您";
		synopsis = "智慧专家找毗邻，健康服务只为您！"+doctorName+"专家贴心的人性化服务，得到了大家的四星服务点评，推荐给大家";
		// url_picture is never assigned in this class, so it reaches ShareContent as null.
		myContext = getApplicationContext();
		myActivity = this;
		ShareContent mContent = new ShareContent();
		mContent.setUrl(url);
		mContent.setUrl_picture(url_picture);
		mContent.setTitle(title);
		mContent.setSynopsis(synopsis);
		mContent.setBitmap(bitmap);
		mContent.setBytes(bytes);
		mContent.setMyContext(myContext);
		mContent.setMyActivity(myActivity);
		setmContent(mContent);
	}
	
	/**
	 * 显示分享Dialog
	 * 
	 */
	private void openShareDialog() {
		// Any inherited progress dialog is dismissed first, and the share content is set before
		// the ShareDialog is created.
		hideProgressDialog();
		shareCommonality();
		mDialog = new ShareDialog(this,
				R.style.dialogTheme, 0);
		// Gravity is set before show; the width is changed after show by rewriting the window
		// attributes, which stretches the dialog to the display width.
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		mDialog.getWindow().setAttributes(lp);
	}
	private void closeDialog(){
		// A second call finds mDialog null and does nothing.
		if(mDialog != null){
			mDialog.cancel();
			mDialog = null;
		}
	}
}
