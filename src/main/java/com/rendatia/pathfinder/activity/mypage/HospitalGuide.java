/*
 * Lists two hospital-information features, hospital details and the department list, and routes a
 * tapped row through the shared guide page. Rows come from parallel title, icon and description
 * arrays handed to the adapter, so row n shows entry n of each. ItemClick maps the same position
 * to a title, a large image and a button color. It also passes the target class to
 * BaseUserGuideActivity.setTarget before starting the guide.
 */
package com.rendatia.pathfinder.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.hospital.HospitalInfoActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.expert.DepartmentActivity;
import com.rendatia.pathfinder.adapter.BigGuideModuleAdapter;

public class HospitalGuide extends BaseActivity {
	
	private ListView listView;
	private BigGuideModuleAdapter adapter;
	
	private int[] titles = {R.string.g_hospital_title,
			R.string.g_expert_title};
	
	private int[] text = {R.string.g_hospital_desc,
			R.string.g_expert_desc};
	
	private int[] icons = {
			R.drawable.guide_hospital,
			R.drawable.guide_expert};

	
	@Override
	public String getFeedbackTitle() {
		return "医院信息";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.record_guide);

		initView();
	}

	private void initView() {
        // This local TextView named text hides the int array field of the same name, so the
        // adapter call below must use this.text.
        TextView text = (TextView) this.findViewById(R.id.title_text);
        text.setText(getResources().getString(R.string.hospitalGuideTitle));
	
		TextView title_text = (TextView) findViewById(R.id.prj_top_text);
		title_text.setText("医院信息");
		View btn = findViewById(R.id.prj_top_back);
		btn.setVisibility(View.VISIBLE);

		
		this.listView = (ListView) findViewById(R.id.listview_rcd_guide);
		this.listView.setOnItemClickListener(new ItemClick());
		this.adapter = new BigGuideModuleAdapter(this, titles, icons, this.text);
		this.listView.setAdapter(adapter);
	}

	private class ItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Intent temp = new Intent(getApplicationContext(),
					BaseUserGuideActivity.class);
			
			Context contet = getApplicationContext();
			
			int title;
			int img;
			
			// Row 0 leads to HospitalInfoActivity and row 1 to DepartmentActivity, each with its
			// own button color; any other position returns without starting anything.
			switch (position) {
			case 0:
				title = titles[0];
				img = R.drawable.guide_hospital_big;
				
				BaseUserGuideActivity.setTarget(HospitalInfoActivity.class);
				temp.putExtra("button_color", R.color.button_hospital);
				break;
			case 1:
				title = titles[1];
				img = R.drawable.guide_expert_big;
				
				BaseUserGuideActivity.setTarget(DepartmentActivity.class);
				temp.putExtra("button_color", R.color.button_expert);
				break;
			default:
				return;
			}
			// The literal keys must stay equal to the IMAGE and TITLE constants that
			// BaseUserGuideActivity reads.
			temp.putExtra("image", img);
			temp.putExtra("title", title);
			startActivity(temp);
		}
		
	}
}
