package com.rendatia.pathfinder.activity.oldg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

/**
 * 在线问诊: the online-consult home. Consult a doctor (department doctor list → doctor → patient
 * details → time slot → order) or see my consultation orders. When a booking went through (result
 * 110 unwinding from the slot screen) the order list is shown.
 */
public class OldgMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.oldg_activity_main);
		((TextView) findViewById(R.id.prj_top_text)).setText("在线问诊");
		ImageView back = (ImageView) findViewById(R.id.prj_top_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.oldg_main_zxys_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 100: the doctor list passes 110 on once an order was made.
				startActivityForResult(new Intent(OldgMainActivity.this,
						OldgDoctorListActivity.class), 100);
			}
		});
		findViewById(R.id.oldg_main_zxjl_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OldgMainActivity.this, OldgMyRecordListActivity.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 110) {
			startActivity(new Intent(this, OldgMyRecordListActivity.class));
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
}
