/*
 * Shows an expert's page with a title from the intent and two tabs that switch a content area
 * between an info fragment and a services fragment. onCreate reads uid and name, sets the title,
 * binds the tab views and opens the info tab. Each tab click builds a new fragment carrying uid,
 * recolors both tabs to mark the chosen one and swaps the fragment into the container through
 * initFragment.
 */
package com.rendatia.pathfinder.activity.forum;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.expert.ExpertFeatureServeFragment;
import com.rendatia.pathfinder.fragments.expert.ExpertInforFragment;

public class ForumExpertActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Intent extra keys read in onCreate; UID is also reused as the key of each fragment's uid
	 * argument.
	 */
	public static final String UID = "uid";
	public static final String NAME = "name";
	private RelativeLayout expert_top_rela;
	private RelativeLayout serve_top_rela;
	private TextView expert_top_tv;
	private TextView serve_top_tv;
	private View expert_top_line;
	private View serve_top_line;
	
	private String uid;
	private String name;
	
	private ExpertInforFragment expertInforFragment; 
	private ExpertFeatureServeFragment featureServeFragment; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_expert_activity);
		// Both extras are read before initTitleViews, which puts name into the title bar.
		uid = getIntent().getStringExtra(UID);
		name = getIntent().getStringExtra(NAME);
		initTitleViews();
		findViews();
		// Must run after findViews because it recolors the tab views that findViews looks up; this
		// makes the info tab the one shown first.
		initExpertInforFragment();
	}
	
	private void initTitleViews(){
		TextView prjTitle = (TextView) findViewById(R.id.prj_top_text);
		prjTitle.setText(name);
		LinearLayout backLinear = (LinearLayout) findViewById(R.id.prj_top_back);
		backLinear.setVisibility(View.VISIBLE);
		backLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	private void findViews(){
		expert_top_rela = (RelativeLayout) findViewById(R.id.expert_top_rela);
		serve_top_rela = (RelativeLayout) findViewById(R.id.serve_top_rela);
		expert_top_tv = (TextView) findViewById(R.id.expert_top_tv);
		serve_top_tv = (TextView) findViewById(R.id.serve_top_tv);
		expert_top_line = findViewById(R.id.expert_top_line);
		serve_top_line = findViewById(R.id.serve_top_line);
		
		expert_top_rela.setOnClickListener(this);
		serve_top_rela.setOnClickListener(this);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		// Clicking the tab already shown still builds a fresh fragment and adds another back-stack
		// entry.
		if(v == expert_top_rela ){
			initExpertInforFragment();
		}
		else if(v == serve_top_rela ){
			initFeatureServeFragment();
		}
	}
	
	// 初始化项目专家信息fragment
	private void initExpertInforFragment() {
		expertInforFragment = new ExpertInforFragment();
		Bundle bundle = new Bundle();
		bundle.putString(UID, uid);
		expertInforFragment.setArguments(bundle);
		// The chosen tab gets the prj_blue_top_bar color on its text and underline and the other
		// gets the gray colors; initFeatureServeFragment applies the mirror image.
		expert_top_tv.setTextColor(getResources().getColor(R.color.prj_blue_top_bar));
		serve_top_tv.setTextColor(getResources().getColor(R.color.gray_dark_3));
		expert_top_line.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
		serve_top_line.setBackgroundColor(getResources().getColor(R.color.gray));
		initFragment(expertInforFragment);
	}
	
	// 初始化擅长服务fragment
	private void initFeatureServeFragment() {
		featureServeFragment = new ExpertFeatureServeFragment();
		Bundle bundle = new Bundle();
		bundle.putString(UID, uid);
		featureServeFragment.setArguments(bundle);
		expert_top_tv.setTextColor(getResources().getColor(R.color.gray_dark_3));
		serve_top_tv.setTextColor(getResources().getColor(R.color.prj_blue_top_bar));
		expert_top_line.setBackgroundColor(getResources().getColor(R.color.gray));
		serve_top_line.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
		initFragment(featureServeFragment);
	}
	
	
	private void initFragment(Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes whatever fragment is in the container, and addToBackStack(null) records
		// each swap without a name.
		ft.replace(R.id.expert_content_linear, fragment).addToBackStack(null);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity on the key press itself, so the fragment entries pushed in
		// initFragment are not popped one by one.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	

}
