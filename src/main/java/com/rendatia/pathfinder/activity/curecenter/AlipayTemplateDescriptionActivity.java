package com.rendatia.pathfinder.activity.curecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.observation.bean.TemplateInfo;

/**
 * A paid template's description with its price and the buy button. Payment stand-in: no payment
 * service is present here, so every purchase answers unpaid; the screen then stays open and
 * returns RESULT_CANCELED, and the template stays closed.
 */
public class AlipayTemplateDescriptionActivity extends BaseActivity {

	public static final String TEMPLATE_TYPE_KEY = "templateType_key";

	private TemplateInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.alipay_template_description);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.prj_top_text)).setText("模板介绍");

		info = (TemplateInfo) getIntent().getSerializableExtra("template_info");
		if (info == null) {
			info = new TemplateInfo();
		}
		((TextView) findViewById(R.id.alipay_template_description_name)).setText(info.getName());
		((TextView) findViewById(R.id.alipay_template_description_doctor)).setText(
				(info.getDoctorName() == null ? "" : info.getDoctorName()) + " "
						+ (info.getDoctorDepartment() == null ? "" : info.getDoctorDepartment()));
		((TextView) findViewById(R.id.alipay_template_description_content)).setText(info.getDescription());
		Button ok = (Button) findViewById(R.id.alipay_template_description_doctor_ok);
		ok.setText("￥" + info.getPrice() + "  购买");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pay(info)) {
					info.setHasPaid("1");
					setResult(RESULT_OK);
					finish();
				} else {
					setResult(RESULT_CANCELED);
					Toast.makeText(getApplicationContext(), "支付未完成", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** The payment stand-in: always unpaid. */
	private static boolean pay(TemplateInfo info) {
		return false;
	}

	@Override
	public String getFeedbackTitle() {
		return "模板介绍";
	}
}
