/*
 * Shows the user's forum messages in one fragment, switching between a received list and a sent
 * list and filtering them by typed text. onCreate records when the page was opened, wires the back
 * button, the two tab buttons and the search box, then loads the received list with empty text.
 * Every tab click or search click goes through initFragment, which builds a fresh
 * ForumNotificationFragment from the current action code and box text and swaps it into the
 * container. Both the back button and the hardware back key finish with result code 123.
 */
package com.rendatia.pathfinder.activity.forum;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.forum.ForumNotificationFragment;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ForumNotificationActivity extends BaseActivity {
	private ImageView iv_clear, search_no, search_yes;
	protected EditText  search_et;
	private LinearLayout prj_top_back;
	private TextView prj_top_text;
	private RadioButton receive_rb, emit_rb;
	/**
	 * Starts on the received list and is updated by the tabs, so the search button reuses
	 * whichever tab was chosen last.
	 */
	private String actionCode = "getMyAcceptMessageList";
	FragmentManager fragmentManager;
	/**
	 * Nothing in this class writes this field after start. Tab clicks and the search button pass the
	 * box text rather than this field.
	 */
	private String search_content="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_my_information);
		
		setTopBarColor(BaseActivity.TopBarColors.BLUE);
		// Stores the moment this page was opened, before the first list is loaded.
		saveTime();
		// ---设置标题---
		prj_top_text = (TextView) findViewById(R.id.prj_top_text);
		prj_top_text.setText("我收到的信息");

		// ---初始化搜索框---
		// 清空搜索内容
		iv_clear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		// 搜索
		search_no = (ImageView) findViewById(R.id.search_no);
		search_yes = (ImageView) findViewById(R.id.search_yes);
		// 内容
		search_et = (EditText) findViewById(R.id.search_et);

		receive_rb = (RadioButton) findViewById(R.id.receive_rb);
		emit_rb = (RadioButton) findViewById(R.id.emit_rb);

		prj_top_back = (LinearLayout) findViewById(R.id.prj_top_back);
		prj_top_back.setVisibility(View.VISIBLE);
		prj_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same result code 123 as onKeyDown does for the hardware back key, so
				// the caller gets one code for both ways out.
				setResult(123);
				finish();
			}
		});
		receive_rb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionCode = "getMyAcceptMessageList";
				// Switching tabs keeps any text in the box, so the new list is filtered by the
				// same search words.
				initFragment(actionCode,search_et.getText().toString());
			}
		});
		emit_rb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionCode = "getMySendMessageList";
				initFragment(actionCode,search_et.getText().toString());
			}
		});
		//初始化Fragment
		initFragment(actionCode,search_content);
		search();
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
	/**
	 * Builds a new fragment on every call instead of reusing the one on screen. replace drops the
	 * previous fragment from fragment_ll, and commit schedules the swap rather than running it at
	 * once. The two bundle keys carry the action code and the filter text.
	 */
	private void initFragment(String actionCode,String content) {
		fragmentManager = this.getFragmentManager();
		// 开启一个Fragment事务
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		ForumNotificationFragment fragment = new ForumNotificationFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ForumMyInformation", actionCode);
		bundle.putString("ForumMyInformationContent", content);
		fragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.fragment_ll, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Only wires listeners; the list reloads only when search_yes is tapped, not while typing.
	 */
	private void search() {
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the box fires the text watcher, which hides the clear and search icons
				// again, but the shown list keeps its old filter until the next search.
				search_et.setText("");
				
			}
		});

		search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The clear and search icons show whenever the box still holds any text.
				if (s.length() > 0) {
					iv_clear.setVisibility(View.VISIBLE);
					search_yes.setVisibility(View.VISIBLE);
					search_no.setVisibility(View.GONE);

				} else {

					iv_clear.setVisibility(View.GONE);
					search_yes.setVisibility(View.GONE);
					search_no.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		search_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Uses actionCode as last set by a tab; for example, after tapping emit_rb and
				// typing a word, the sent list is reloaded filtered by that word.
				initFragment(actionCode,search_et.getText().toString());
				
			}
		});

	}

	/**
	 * 保存当前收到信息页面的时间
	 */
	@SuppressLint("SimpleDateFormat")
	private void saveTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		SharedPreferencesUtils.setInformationTime(getApplicationContext(), date);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			setResult(123);
			finish();
		
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
		
	}

}
