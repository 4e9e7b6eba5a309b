/*
 * Shows a doctor's detail page. It takes the doctor list entry passed in the launching intent,
 * asks the server for full doctor info by doctor id and user id, and fills the header,
 * introduction and four rating rows from the parsed reply. onCreate runs initTitleVIew, findView,
 * InitData and then LoadDoctorInfo, because the listeners and the reply callback write to view
 * fields that findView assigns. Two section headers show or hide their content. The consult button
 * opens a personal-info form with request code 100, and a result of 110 from that form is passed
 * back to this page's caller, which then closes this page.
 */
package com.rendatia.pathfinder.activity.oldg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.helper.oldg.OldgRequestParamsHelper;
import com.rendatia.pathfinder.model.oldg.OldgDoctorDetailModel;
import com.rendatia.pathfinder.model.oldg.OldgDoctorListModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class OldgDoctorDetailActivity extends BaseActivity {
	
	private ImageView prj_top_back;
	
	private TextView comprehensiveEvalute_tv;
	private TextView diagnoseEffect_tv;
	private TextView serviceManner_tv;
	private TextView serviceSpeed_tv;
	private RatingBar comprehensiveEvalute_ratingBar;
	private RatingBar diagnoseEffect_ratingBar;
	private RatingBar serviceManner_ratingBar;
	private RatingBar serviceSpeed_ratingBar;
	LinearLayout oldg_specific_doctor_zjjs,oldg_specific_doctor_yhpf;// 专家简介,用户评价
	ImageView oldg_specific_doctor_zjjs_cb,oldg_specific_doctor_yhpf_cb;//专家简介下拉,用户评价下拉
	TextView oldg_specific_doctor_zjjs_tv;//专家简介
	TextView oldg_doctor_detail_depart_level;//==><<<>>>。医院科室-职称
	TextView oldg_doctor_detail_hospitalname;//==><<<>>>。医院名称
	TextView oldg_specific_doctor_zxjl_tv;//==><<<>>>咨询记录
	TextView oldg_specific_doctor_ljpj_tv;//==><<<>>>累计评价
	LinearLayout oldg_specific_doctor_yhpf_ll;
	ImageView oldg_specific_doctor_head_portrait;
	TextView impt_Specific_doctor_name;
	private Button oldg_specific_doctor_dhwz_btn;
	/**
	 * Full detail parsed from the server reply; set in the success callback and then read by
	 * setDoctorInfo.
	 */
	private OldgDoctorDetailModel mDoctorDetail;
	/**
	 * Entry passed in under the key OLDG_DOCTOR_INFO; it gives the ids for the info request and
	 * the extras for the consult form.
	 */
	private OldgDoctorListModel mDoctorData;
	
	public String getFeedbackTitle() {
		return null;
	}
	
	/**
	 * Built in onCreate with the default doctor drawable as both arguments; setDoctorInfo uses it
	 * for the portrait.
	 */
	DisplayImageOptions options;
	protected ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContainer(R.layout.oldg_activity_doctor_detail);
		
		// With no extras, mDoctorData keeps its null default.
		if(getIntent().getExtras() != null) {
			mDoctorData = (OldgDoctorListModel) getIntent().getExtras().getSerializable("OLDG_DOCTOR_INFO");
		}
		
		options = Utils.getDisplayImageOptions(R.drawable.impt_specific_doctor, R.drawable.impt_specific_doctor);
		imageLoader = ImageLoader.getInstance();
		
		initTitleVIew();
		findView();
		InitData();
		LoadDoctorInfo();
	}
	
	/**
	 * Binds every view field; InitData and setDoctorInfo read these fields, so this must run
	 * before either of them.
	 */
	private void findView() {
		oldg_specific_doctor_dhwz_btn = (Button) findViewById(R.id.oldg_specific_doctor_dhwz_btn);

		// 1 总体评价 2 诊断效果 3 服务态度 4服务速度。
		comprehensiveEvalute_tv = (TextView) findViewById(R.id.ratingBar1_tv);
		diagnoseEffect_tv = (TextView) findViewById(R.id.ratingBar2_tv);
		serviceManner_tv = (TextView) findViewById(R.id.ratingBar3_tv);
		serviceSpeed_tv = (TextView) findViewById(R.id.ratingBar4_tv);

		comprehensiveEvalute_ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		diagnoseEffect_ratingBar = (RatingBar) findViewById(R.id.ratingBar2);
		serviceManner_ratingBar = (RatingBar) findViewById(R.id.ratingBar3);
		serviceSpeed_ratingBar = (RatingBar) findViewById(R.id.ratingBar4);
		
		
		//专家简介
		oldg_specific_doctor_zjjs = (LinearLayout) findViewById(R.id.oldg_specific_doctor_zjjs);
		oldg_specific_doctor_zjjs_cb = (ImageView) findViewById(R.id.oldg_specific_doctor_zjjs_cb);	
		oldg_specific_doctor_zjjs_tv = (TextView) findViewById(R.id.oldg_specific_doctor_zjjs_tv);


		//用户评价
		oldg_specific_doctor_yhpf = (LinearLayout) findViewById(R.id.oldg_specific_doctor_yhpf);
		oldg_specific_doctor_yhpf_cb = (ImageView) findViewById(R.id.oldg_specific_doctor_yhpf_cb);	
		oldg_specific_doctor_yhpf_ll = (LinearLayout) findViewById(R.id.oldg_specific_doctor_yhpf_ll);

		
		impt_Specific_doctor_name = (TextView) findViewById(R.id.impt_Specific_doctor_name);
		oldg_doctor_detail_depart_level = (TextView) findViewById(R.id.oldg_doctor_detail_depart_level);
		oldg_doctor_detail_hospitalname = (TextView) findViewById(R.id.oldg_doctor_detail_hospitalname);
		oldg_specific_doctor_zxjl_tv = (TextView) findViewById(R.id.oldg_specific_doctor_zxjl_tv);				
		oldg_specific_doctor_ljpj_tv = (TextView) findViewById(R.id.oldg_specific_doctor_ljpj_tv);		
		oldg_specific_doctor_head_portrait = (ImageView) findViewById(R.id.oldg_specific_doctor_head_portrait);
	}
	
	/**
	 * Hides the title text and shows the back image, which finishes the page without setting a
	 * result.
	 */
	private void initTitleVIew() {
		findViewById(R.id.prj_top_text).setVisibility(View.GONE);
		prj_top_back = (ImageView) findViewById(R.id.prj_top_back_img);
		prj_top_back.setVisibility(View.VISIBLE);
		prj_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OldgDoctorDetailActivity.this.finish();
			}
		});
	
	}

	/**
	 * Only attaches click listeners; it loads no data.
	 */
	private void InitData() {
		oldg_specific_doctor_zjjs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The current visibility decides the toggle: visible text is hidden and
						// the arrow gets the xiala drawable, otherwise the text is shown with the
						// shangla drawable.
						if (oldg_specific_doctor_zjjs_tv.getVisibility() == View.VISIBLE) {
							oldg_specific_doctor_zjjs_tv.setVisibility(View.GONE);

							oldg_specific_doctor_zjjs_cb.setBackgroundResource(R.drawable.impt_specific_doctor_xiala);

						} else {
							oldg_specific_doctor_zjjs_tv.setVisibility(View.VISIBLE);
							oldg_specific_doctor_zjjs_cb.setBackgroundResource(R.drawable.impt_specific_doctor_shangla);
						}
					}
				});

		oldg_specific_doctor_yhpf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same toggle as the introduction, applied to the user rating area.
						if (oldg_specific_doctor_yhpf_ll.getVisibility() == View.VISIBLE) {
							oldg_specific_doctor_yhpf_ll.setVisibility(View.GONE);
							oldg_specific_doctor_yhpf_cb.setBackgroundResource(R.drawable.impt_specific_doctor_xiala);
						} else {
							oldg_specific_doctor_yhpf_ll.setVisibility(View.VISIBLE);
							oldg_specific_doctor_yhpf_cb.setBackgroundResource(R.drawable.impt_specific_doctor_shangla);
						}
					}
				});
		//跳转填写个人信息
		oldg_specific_doctor_dhwz_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OldgDoctorDetailActivity.this, OldgAddPersonalInfoActivity.class);
				// The extras come from the passed list entry, not the fetched detail, so the form
				// can open before the request returns.
				intent.putExtra("OLDG_DOCTOR_USERID", mDoctorData.getUserId());
				intent.putExtra("OLDG_DOCTOR_NAME", mDoctorData.getFullname());
				intent.putExtra("OLDG_DOCTOR_DEPART", mDoctorData.getDepartment());
				
				// Request code 100 is matched in onActivityResult.
				startActivityForResult(intent, 100);
			}
		});

	}

	private void LoadDoctorInfo(){
		// Posts the doctor and user ids through BaseActivity's onBaseUrl; onSuccess gets the raw
		// reply body.
		onBaseUrl(this, "HTTP_POST", OldgRequestParamsHelper.APP_getDoctorInfo_URL,    OldgRequestParamsHelper.getDoctorInfo(mDoctorData.getDoctorId(), mDoctorData.getUserId()), new ResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content.toString());
					// getBoolean throws JSONException when "success" is absent, and that goes to
					// the catch below.
					boolean success =  object.getBoolean("success");
					if (success) {
						JSONObject dataJson = object.getJSONObject("data");
						Gson gson = new Gson();				
						// Only the data.doctorInfo object is turned into the model; other fields
						// of data are ignored.
						mDoctorDetail = gson.fromJson(dataJson.get("doctorInfo").toString(), new TypeToken<OldgDoctorDetailModel>() {}.getType());
						setDoctorInfo();
					}else{
						// optString gives an empty string when errorMsg is absent, which selects
						// the fixed fallback text.
						String errorMsg = object.optString("errorMsg");
						if(TextUtils.isEmpty(errorMsg))
							errorMsg = "获取医生信息失败";
						Toast.makeText(OldgDoctorDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * Falls back to an empty model so the view writes below don't dereference a null field.
	 */
	protected void setDoctorInfo() {
		if(mDoctorDetail == null)
			mDoctorDetail = new OldgDoctorDetailModel();
		
		imageLoader.displayImage(mDoctorDetail.getImagepath(), oldg_specific_doctor_head_portrait, options);
		impt_Specific_doctor_name.setText(mDoctorDetail.getFullname());
		oldg_doctor_detail_depart_level.setText(mDoctorDetail.getDepartment() + " " + mDoctorDetail.getTitle());
		oldg_doctor_detail_hospitalname.setText(mDoctorDetail.getHospital());
		oldg_specific_doctor_zxjl_tv.setText("咨询记录  " + mDoctorDetail.getConsultNum());
		oldg_specific_doctor_ljpj_tv.setText("累计评价  "+ mDoctorDetail.getEvaluateNum());
		// The introduction is treated as HTML and shown as styled text.
		oldg_specific_doctor_zjjs_tv.setText(Html.fromHtml(mDoctorDetail.getIntroduction()));
		
		String comprehensiveEvalute = mDoctorDetail.getComprehensiveEvalute();
		String diagnoseEffect = mDoctorDetail.getDiagnoseEffect();
		String  serviceManner = mDoctorDetail.getServiceManner();
		String serviceSpeed = mDoctorDetail.getServiceSpeed();
		
		// Empty or "NaN" scores become "0", so a "NaN" score shows as "0分" and gives the bar 0
		// instead of a NaN rating.
		if(TextUtils.isEmpty(comprehensiveEvalute) || comprehensiveEvalute.equals("NaN"))
			comprehensiveEvalute = "0";
		if(TextUtils.isEmpty(diagnoseEffect) || diagnoseEffect.equals("NaN"))
			diagnoseEffect = "0";
		if(TextUtils.isEmpty(serviceManner) || serviceManner.equals("NaN"))
			serviceManner = "0";
		if(TextUtils.isEmpty(serviceSpeed) || serviceSpeed.equals("NaN"))
			serviceSpeed = "0";
		
		comprehensiveEvalute_tv.setText(comprehensiveEvalute   + "分");
		diagnoseEffect_tv.setText(diagnoseEffect + "分");
		serviceManner_tv.setText(serviceManner + "分");
		serviceSpeed_tv.setText(serviceSpeed + "分");
		
		// The same normalized strings are parsed as floats to set each bar.
		comprehensiveEvalute_ratingBar.setRating(Float.parseFloat(comprehensiveEvalute));
		diagnoseEffect_ratingBar.setRating(Float.parseFloat(diagnoseEffect));
		serviceManner_ratingBar.setRating(Float.parseFloat(serviceManner));
		serviceSpeed_ratingBar.setRating(Float.parseFloat(serviceSpeed));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with result 110 does anything: this page returns 110 to its own caller
		// and closes, so finishing the form also closes the detail page. Other codes are ignored.
		switch (requestCode) {
		case 100:
			switch (resultCode) {
			case 110:
				setResult(110);
				finish();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
