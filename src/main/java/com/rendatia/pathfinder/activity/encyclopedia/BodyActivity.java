/*
 * Lets the user pick a body region, either from a text list or from a body image that can show
 * front or back and male or female, and then opens the next screen. The integer extra "from", read
 * in configFrom, decides both which string arrays fill the list in getData and which activity
 * onItemClick starts, and that activity receives the same "from" value. The tapped region's id is
 * stored in GlobalParams before navigating. Two tab buttons switch between the image guide and the
 * list, and two toggle buttons change the side and sex shown in the image.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.bh.test.activity.SelectMainDiseaseActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.view.ActionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BodyActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ActionListView listView;
	private  TextView titleView;
	private SimpleAdapter mSimpleAdapter;
	private TextView mTVBodyGuide;
	private RelativeLayout mRLSerchBox;
	private TextView mTVTextList;
	private LinearLayout mLLBodyGuide;
	private TextView mTVBodySex;
	private TextView mTVBodyDrection;
	private ImageView mIVBodyIcon;
	/**
	 * Read from the intent extra "from" with a default of -1 and set only in configFrom during
	 * onCreate.
	 */
	private int from;
	/**
	 * BODY_IMG has the value 0, shared with the symptom case in getData and the
	 * SelectMainDiseaseActivity branch in onItemClick.
	 */
	public static final int BODY_IMG=0;
	public static final int BODY_LIST=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.body);
		// configFrom must run before init, because init calls getData, which switches on from.
		configFrom();
		init();
		initTitle();
	}
	private void initTitle(){
		titleView=(TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
        titleView.setText("选择部位");	
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
	}
	private void init(){
		
		listView=(ActionListView) findViewById(R.id.body_listview);
		listView.setVisibility(View.VISIBLE);
		// Each row binds the map's "name" entry to the title view; onItemClick reads the "id"
		// entry back.
		mSimpleAdapter = new SimpleAdapter(this, getData(), R.layout.measure_listview_item, new String[] { "name" }, new int[] { R.id.measure_listview_item_title });
		listView.setStyle("show_bottom");
		listView.setAdapter(mSimpleAdapter, R.id.cure_listItem_Arrowitem, R.id.item_info, R.id.cure_listItem_Arrow,true);
		listView.setOnItemClickListener(this);
		
		mTVBodyGuide = (TextView) findViewById(R.id.tv_self_exam_body_guide);
		mRLSerchBox = (RelativeLayout) findViewById(R.id.rl_self_exam_search_box);//搜索框隐藏
		// The list starts visible with the search box hidden; only the text-list tab shows the
		// search box again.
		mRLSerchBox.setVisibility(View.GONE);
		mTVTextList = (TextView) findViewById(R.id.tv_self_exam_textlist);
		mLLBodyGuide = (LinearLayout) findViewById(R.id.ll_self_exam_icon_guide);
		mTVBodySex = (TextView) findViewById(R.id.tv_self_exam_direction);
		mTVBodyDrection = (TextView) findViewById(R.id.tv_self_exam_sex);
		mIVBodyIcon = (ImageView) findViewById(R.id.iv_self_exam_body_bg);
		mTVBodyGuide.setOnClickListener(new SelfExamBodyGuide());
		mTVTextList.setOnClickListener(new SelfExamTextList());
		mTVBodyDrection.setOnClickListener(new BodyDrection());
		mTVBodySex.setOnClickListener(new BodySex());

	}
	
	/**
	 * Switches to the image guide: it highlights this tab, shows the guide layout, and hides both
	 * the list and the search box.
	 */
	private class SelfExamBodyGuide implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			mTVBodyGuide.setTextColor(getResources().getColor(R.color.health_care_text_select));
			mTVTextList.setTextColor(getResources().getColor(R.color.health_care_text_unselect));
			mTVBodyGuide.setBackgroundResource(R.color.health_care_select);
			mTVTextList.setBackgroundResource(R.color.health_care_unselect);
			mLLBodyGuide.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			mRLSerchBox.setVisibility(View.GONE);
		}	
	}
	private class SelfExamTextList implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			mTVBodyGuide.setTextColor(getResources().getColor(R.color.health_care_text_unselect));
			mTVTextList.setTextColor(getResources().getColor(R.color.health_care_text_select));
			mTVBodyGuide.setBackgroundResource(R.color.health_care_unselect);
			mTVTextList.setBackgroundResource(R.color.health_care_select);
			// The adapter is rebuilt from getData on each tap, so the list reloads from the
			// resource arrays every time this tab is chosen.
			mSimpleAdapter = new SimpleAdapter(BodyActivity.this, getData(), R.layout.measure_listview_item, new String[] { "name" }, new int[] { R.id.measure_listview_item_title });
			listView.setStyle("show_bottom");
			listView.setAdapter(mSimpleAdapter, R.id.cure_listItem_Arrowitem, R.id.item_info, R.id.cure_listItem_Arrow,true);
			listView.setOnItemClickListener(BodyActivity.this);
			mLLBodyGuide.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			mRLSerchBox.setVisibility(View.VISIBLE);
		}	
	}
	private class BodyDrection implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The direction text toggles: text containing 正 becomes 反面 and any other text becomes
			// 正面. The image is then chosen from the new direction together with the current sex
			// text.
			String direction = mTVBodyDrection.getText().toString();//正面||反面
			String sexString = mTVBodySex.getText().toString();//男|女
			if(direction.contains("正"))
				direction = "反面";
			else direction = "正面";
			mTVBodyDrection.setText(direction);
			if(direction.contains("正")){
				if(sexString.contains("男")){
					mIVBodyIcon.setImageDrawable(getResources().getDrawable(R.drawable.body_male_front));
				}
				else{
					mIVBodyIcon.setImageDrawable(getResources().getDrawable(R.drawable.body_female_front));	
				}
			}
			else {
				if(sexString.contains("男")){
					mIVBodyIcon.setImageDrawable(getResources().getDrawable(R.drawable.body_male_back));
				}
				else{
					mIVBodyIcon.setImageDrawable(getResources().getDrawable(R.drawable.body_female_back));	
				}
			}
			
		}
	}
	private class BodySex implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			String direction = mTVBodyDrection.getText().toString();
			String sexString = mTVBodySex.getText().toString();
			// The sex text toggles the same way: text containing 男 becomes 女 and anything else
			// becomes 男. The image is then chosen as in BodyDrection, using the new sex.
			if(sexString.contains("男"))
				sexString = "女";
			else sexString = "男";
			mTVBodySex.setText(sexString);
			if(direction.contains("正")){
				if(sexString.contains("男")){
					mIVBodyIcon.setImageDrawable(getResources().getDrawable(R.drawable.body_male_front));
				}
				else{
					mIVBodyIcon.setImageDrawable(getResources().getDrawable(R.drawable.body_female_front));	
				}
			}
			else {
				if(sexString.contains("男")){
					mIVBodyIcon.setImageDrawable(getResources().getDrawable(R.drawable.body_male_back));
				}
				else{
					mIVBodyIcon.setImageDrawable(getResources().getDrawable(R.drawable.body_female_back));	
				}
			}
		}
	}
	

	/**
	 * Builds one map per region with the keys "name" and "id", pairing the two arrays by index, so
	 * each id array must follow its name array's order and hold at least as many entries.
	 */
	private List<? extends Map<String, ?>> getData() {
		
		String[] names = null;
		String[] ids = null;
		// Modes 0, 7 and 81 to 83 pick arrays: 81 uses the disease arrays, 82 the
		// operation arrays and 83 the symptom arrays.
		switch (from) {

		case 81:
			names = getResources().getStringArray(R.array.body_region_disease_name);
			ids = getResources().getStringArray(R.array.body_region_disease_id);
			break;
			
		case 82:
			names = getResources().getStringArray(R.array.body_region_operation_name);
			ids = getResources().getStringArray(R.array.body_region_operation_id);
			break;
			
		case BODY_IMG: // main symptoms are chosen by the symptom regions
		case 7:
		case 83:
			names = getResources().getStringArray(R.array.body_region_symptom_name);
			ids = getResources().getStringArray(R.array.body_region_symptom_id);
			break;
	
		default:
			break;
		}
				
		
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		// For from 81, names[1] and ids[1] of the disease arrays end up together in the second
		// map.
		for (int i = 0; i < names.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", names[i]);
			map.put("id", ids[i]);
			data.add(map);
		}
		return data;
	}
	
	private void configFrom(){
		from=getIntent().getIntExtra("from", -1);
	}
	
	/**
	 * All navigation from this screen goes through here, so each target gets the current from
	 * value as its "from" extra.
	 */
	private Intent getConfigedIntent(Class<?> toActivityClass){
		Intent intent=new Intent(getApplicationContext(), toActivityClass);
		intent.putExtra("from", from);
		return intent;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Rows are the HashMaps built by getData, and their "id" entry gives the region id, which
		// is stored globally before the target starts.
		String bodyPartID=(String) ((HashMap)parent.getItemAtPosition(position)).get("id");
		GlobalParams.getInstance().setBodyPartID(bodyPartID);
		// Modes 0 and 7 open SelectMainDiseaseActivity and 81 to 83 open InitialActivity; any
		// other value starts nothing, though the id has already been stored.
		switch (from) {
		case BODY_IMG:
			startActivity(getConfigedIntent(SelectMainDiseaseActivity.class));
			break;
		case 7:
			startActivity(getConfigedIntent(SelectMainDiseaseActivity.class));
			break;
		case 81:
			startActivity(getConfigedIntent(InitialActivity.class));
			break;
			
		case 82:
			startActivity(getConfigedIntent(InitialActivity.class));
			break;
			
		case 83:
			startActivity(getConfigedIntent(InitialActivity.class));
			break;
			
		default:
			break;

		}
	}

	@Override
	public String getFeedbackTitle() {
		return "健康百科-选择部位";
	}
	
}
