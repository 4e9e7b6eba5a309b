/*
 * Shows a fixed screen: a title bar whose back button closes the activity, and a list with one
 * plain text row per string of the forum_medal_kinds array resource. It makes no request and keeps
 * no state.
 */
package com.rendatia.pathfinder.activity.forum;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

/**
 * 勋章详情: 专家资料上五种勋章 (医生级别, 医院级别, 模板, 文章, 粉丝) 的说明.
 */
public class ForumMedalDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_medal_detail_activity);
		TextView title = (TextView) findViewById(R.id.prj_top_text);
		title.setText("勋章详情");
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.forum_medal_listview);
		// The rows come only from that string array, so changing the medal texts or how many there
		// are means editing the array resource, not this code.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.forum_medal_kinds)));
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
}
