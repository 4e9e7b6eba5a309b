/*
 * Hosts the condition-matching fragments for one keyword or subject and sets a marquee title from
 * the intent name. The bar colour comes from the model type or else the stored entry state.
 * Without the launch flag it puts the default fragment in the container. With the flag it posts a
 * message to submodel2PostHandler, which hides the fragment on top and adds a sub-model 2 fragment
 * tagged with its subject id. finish always opens TargetTreatActivity before closing.
 */
package com.rendatia.pathfinder.activity.target;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

public class TreeModelConditionMatchActivity extends BaseActivity {

	public static final String NAME_KEY = "name_key";
	public static final String KEYWORDSID_KEY = "keywordsid_key";
	public static final String SUBJECTID_KEY = "subjectid_key";
	public static final String COLOR_KEY = "color_key";
	public static final String LAUNCH_MODEL2 = "launch_model2";
	private String name;// 关键字的名称
	private String keywordsId;// 关键字的Id
	// 子图模型2使用
	private String subjectId = "";
	private Fragment initFrg;
	// 子图模型类型，未传入时为-1
	private int type;
	private TextView titleTextView;
	LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.tree_model_condition_match);
		getIntentInfo();
		// 经常出现text更换不过来的情况，直接隐藏
		titleTextView = ButterKnife.findById(this, R.id.prj_top_text);
		titleTextView.setVisibility(View.GONE);
		titleTextView = ButterKnife.findById(this, R.id.prj_top_text_marquee);
		titleTextView.setText(name);
		titleTextView.setVisibility(View.VISIBLE);
		backLayout = ButterKnife.findById(this, R.id.prj_top_back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// 根据子图模型类型和女性的小分类，改变titlebar颜色
		if(type == 11 || type == 10){
			setTopBarColor(TopBarColors.DEFAULT);
		}else{
			int targetEnterState = SharedPreferencesUtils
					.getTargetEnterState(this);
			switch (targetEnterState) {
			case 0://"备孕"
			case 1:// "孕期"
			case 2:// "月子"
				setTopBarColor(TopBarColors.LIGHT_PURPLE);
				break;
			case 3:// "女性"
				setTopBarColor(TopBarColors.PURPLE);
				break;
			case 4:// "幼儿"
				setTopBarColor(TopBarColors.ORANGE);
				break;
			default:
				setTopBarColor(TopBarColors.DEFAULT);
			}
		}
		
		Boolean bool = getIntent().getBooleanExtra(LAUNCH_MODEL2, false);
		if (!bool) {
			// 默认的那个子图
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment frg = new TreeModelConditionMatchFragment();
			Bundle args = new Bundle();
			args.putString(NAME_KEY, name);
			args.putString(KEYWORDSID_KEY, keywordsId);
			args.putString(SUBJECTID_KEY, subjectId);
			args.putInt("curehealth_type_key", type);
			frg.setArguments(args);
			initFrg = frg;
			// Fragment tag is the subject id when present, else the keyword id.
			ft.replace(R.id.tree_condition_frg_container, frg,
					subjectId != null ? subjectId : keywordsId);
			ft.commit();
		} else if (savedInstanceState != null) {
			// After recreation the fragment manager restores the fragments itself, so only the
			// reference is recovered, by the subject-id tag.
			initFrg = getFragmentManager().findFragmentByTag(subjectId);
		} else {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("condition", getIntent().getStringExtra("condition"));
			bundle.putString(SUBJECTID_KEY, subjectId);
			msg.setData(bundle);
			submodel2PostHandler.sendMessage(msg);
		}
	}

	private void getIntentInfo() {
		Intent intent = getIntent();
		name = intent.getStringExtra(NAME_KEY);
		keywordsId = intent.getStringExtra(KEYWORDSID_KEY);
		subjectId = intent.getStringExtra(SUBJECTID_KEY);
		type = getIntent().getIntExtra("curehealth_type_key", -1);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void finish() {
		// Any close, including back, launches TargetTreatActivity first.
		Intent intent=new Intent(this,TargetTreatActivity.class);
		startActivity(intent);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key is consumed and sent to onBackPressed so the fragment back stack is popped
		// before the activity closes.
		if (event != null && keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 添加子图模型2的fragment，并隐藏当前显示的fragment
	public Handler submodel2PostHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String condition = bundle.getString("condition");
			String subjectId = bundle.getString(SUBJECTID_KEY);
			FragmentManager fm = getFragmentManager();// 通过hide显示backstack
			FragmentTransaction ft = fm.beginTransaction();
			Fragment frg = new TreeModelConditionMatchFragmentSubModel2();
			Bundle args = new Bundle();
			args.putString(NAME_KEY, name);
			args.putString(KEYWORDSID_KEY, keywordsId);
			args.putString(SUBJECTID_KEY, subjectId);
			args.putInt("curehealth_type_key", type);
			args.putString("condition", condition);
			frg.setArguments(args);

			// Back-stack entry names equal the fragment tags, both the subject id, so the top
			// entry's name finds the fragment to hide.
			if (fm.getBackStackEntryCount() > 0) {
				FragmentManager.BackStackEntry backEntry = fm
						.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
				String str = backEntry.getName();
				Fragment lastFrg = fm.findFragmentByTag(str);
				ft.hide(lastFrg);
			} else {
				if (initFrg != null) {
					ft.hide(initFrg);
				}
			}
			ft.add(R.id.tree_condition_frg_container, frg, subjectId);
			// First sub-model 2 fragment becomes initFrg and is not put on the back stack; later
			// ones are pushed under their subject id.
			if (initFrg == null) {
				initFrg = frg;
			} else {
				ft.addToBackStack(subjectId);
			}
			ft.commit();
		};
	};
}
