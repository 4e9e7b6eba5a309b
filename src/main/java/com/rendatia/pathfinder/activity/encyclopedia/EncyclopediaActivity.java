/*
 * Shows a menu of five lookup modules, and tapping a row opens the matching screen. The icons and
 * titles arrays go to BigModuleListviewAdapter, and the clicked position picks the target screen.
 * Rows 0 to 2 open BodyActivity with different "from" values, row 3 opens CheckSelectActivity and
 * row 4 opens DepartmentQuestion.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;

public class EncyclopediaActivity extends BaseActivity {

	private ListView listView;
	private TextView titleView;
	private BigModuleListviewAdapter mAdapter;
	
	/**
	 * icons and titles are parallel, so entry i of each describes row i, and the switch below
	 * depends on this order.
	 */
	int[] icons=new int[]{R.drawable.self_exam_illness,R.drawable.self_exam_state
			,R.drawable.self_exam_operate,R.drawable.self_exam_check,R.drawable.self_exam_question};
	String[] titles=new String[]{"查疾病","查症状","查手术","检查检验","科室问题"};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.self_exam);
		init();
		initTitle();
	}

	private void initTitle(){
		titleView=(TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("自查");
	}
	
	private void init(){
		listView=(ListView) findViewById(R.id.self_exam_listview);
		mAdapter=new BigModuleListviewAdapter(this,titles,icons);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// "from" tells BodyActivity which kind of lookup was chosen
				switch (arg2) {
				case 0:
					Intent intent =new Intent(getApplicationContext(), BodyActivity.class);
					intent.putExtra("from", 81);
					startActivity(intent);
					break;
				case 1:
					Intent intent2 =new Intent(getApplicationContext(), BodyActivity.class);
					intent2.putExtra("from", 83);
					startActivity(intent2);
					break;
				case 2:
					Intent intent3 =new Intent(getApplicationContext(), BodyActivity.class);
					intent3.putExtra("from", 82);
					startActivity(intent3);
					break;
				case 3:
					Intent intent5 =new Intent(getApplicationContext(), CheckSelectActivity.class);
					startActivity(intent5);
					break;
				case 4:
					Intent intent4 =new Intent(getApplicationContext(), DepartmentQuestion.class);
					startActivity(intent4);
					break;
				// Positions past 4 do nothing.
				default:
					break;
				}				
			}
		});
	}

	@Override
	public String getFeedbackTitle() {
		// Returns a fixed title string for this menu screen.
		return "选择栏目";
	}
}
