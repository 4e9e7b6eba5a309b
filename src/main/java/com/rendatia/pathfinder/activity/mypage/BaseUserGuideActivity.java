/*
 * Shows one intro page, with an optional image, heading and description, before a feature screen,
 * and opens that screen when its button is tapped. Callers put resource ids in the intent extras
 * and choose the feature by calling the static setTarget just before starting this activity.
 * onCreate reads the extras, turns the static target into targetIntent, then fills the views.
 * targetIntent is saved with the instance state, so a recreated page keeps its destination even if
 * another caller has since changed the static target.
 */
package com.rendatia.pathfinder.activity.mypage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

@SuppressLint("NewApi")
public class BaseUserGuideActivity extends BaseActivity {
	
	public final static String TITLE = "title";
	public final static String HEADING = "heading";
	public final static String DESCRIPTION = "description";
	public final static String IMAGE = "image";
	public final static String BUTTON_CLR = "button_color";
	
	private TextView btn;
	
	private int btnClr;
	private int image;
	private int title;
	private int heading;
	private int description;
	
	private Intent targetIntent;
	
	/**
	 * Shared by all instances and set by the guide menus; each new instance reads it once, in
	 * initTarget.
	 */
	private static Class<?> target;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.base_userguide);
		
		getIntentInfo();
		// Restored before initTarget runs so that the saved destination wins over the current
		// static target.
		if (savedInstanceState != null) {
			targetIntent = savedInstanceState.getParcelable(TARGET_INTENT_STATE);
		}
		initTarget();
		initView();
	}
	
	private final static String TARGET_INTENT_STATE = "target_intent";
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(TARGET_INTENT_STATE, targetIntent);
	}
	
	/**
	 * Cuts the package and any outer-class prefix from the component class name; for
	 * a.b.Outer$Inner the larger index is the '$' at 9, so the result is Inner, and a name with
	 * neither separator comes back whole.
	 */
	private String targetSimpleName() {
		String name = targetIntent.getComponent().getClassName();
		return name.substring(Math.max(name.lastIndexOf('.'), name.lastIndexOf('$')) + 1);
	}
	
	@Override
	public String getFeedbackTitle() {
		return "BaseUserGuideActivity";
	}
	
	private void getIntentInfo() {
		Intent intent = getIntent();
		
		// Each missing extra defaults to 0, which initView treats as not supplied.
		heading = intent.getIntExtra(HEADING, 0);
		title = intent.getIntExtra(TITLE, 0);
		description = intent.getIntExtra(DESCRIPTION, 0);
		image = intent.getIntExtra(IMAGE, 0);
		btnClr = intent.getIntExtra(BUTTON_CLR, 0);
	}
	
	private void initTarget() {
		// Captures the target at creation time; a recreated instance keeps its saved intent.
		// If setTarget was never called, the Intent constructor throws on the null class.
		if (targetIntent == null) {
			targetIntent = new Intent(this, getTarget());
		}
	}
	
	private void initView() {
		View btn = findViewById(R.id.prj_top_back);
		btn.setVisibility(View.VISIBLE);
		
		this.btn = (TextView)findViewById(R.id.target_btn);
		
		// With a title, the top bar shows it and the button reads "click to enter" plus that
		// title; without one, the top bar falls back to a generic usage-instructions label.
		if(title != 0) {
			TextView title_text = (TextView) findViewById(R.id.prj_top_text);
			title_text.setText(getResources().getString(title));
			String temp = getResources().getString(title);
			this.btn.setText("点击进入" + temp);
		} else {
			TextView title_text = (TextView) findViewById(R.id.prj_top_text);
			title_text.setText("使用说明");
		}
		
		
		if(image != 0) {
			ImageView imageview = (ImageView) findViewById(R.id.image_desc);
			imageview.setBackgroundDrawable(getResources().getDrawable(image));
		} else {
			ImageView imageview = (ImageView) findViewById(R.id.image_desc);
			imageview.setVisibility(View.GONE);
		}
		
		if(heading != 0) {
			TextView text =  (TextView) findViewById(R.id.titletext_desc);
			text.setText(getResources().getString(heading));
		} else {
			TextView text =  (TextView) findViewById(R.id.titletext_desc);
			text.setVisibility(View.GONE);
		}
		
		if(description != 0) {
			TextView title_text = (TextView) findViewById(R.id.text_desc);
			title_text.setText(getResources().getString(description));
		} else {
			TextView title_text = (TextView) findViewById(R.id.text_desc);
			title_text.setText("在智慧医疗找到" + getResources().getString(title) + "，点击进入");
		}
		
		// A color id of 0 means none was given, so the teal button color is used.
		if(btnClr != 0) {
			this.btn.setBackgroundColor(getResources().getColor(btnClr));
		} else {
			this.btn.setBackgroundColor(getResources().getColor(R.color.button_teal));
		}
		
		this.btn.setOnClickListener(new LaunchTarget());
	}
	
	public static void setTarget(Class<?> targetClass) {
		target = targetClass;
	}

	public static Class<?> getTarget() {
		return target;
	}
	
	private class LaunchTarget implements OnClickListener {

		@Override
		public void onClick(View view) {
			// The guide-seen flag is keyed by the simple name of the class that targetIntent
			// launches.
			SharedPreferencesUtils.showGuideChecked(getApplicationContext(), targetSimpleName());
			startActivity(targetIntent);
		}
	}
	
}
