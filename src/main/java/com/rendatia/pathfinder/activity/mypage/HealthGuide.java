/*
 * Lists three health-knowledge features in a ListView and opens the shared guide page for
 * whichever row is tapped. The adapter gets parallel title, icon and description arrays, so list
 * position n shows entry n of each. The click handler maps the same positions to a guide title and
 * a large image. It also passes a target class to BaseUserGuideActivity.setTarget before the guide
 * starts.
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

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.encyclopedia.BodyActivity2;
import com.rendatia.pathfinder.activity.shanxineryuan.ErYuanJkjyActivity;
import com.rendatia.pathfinder.adapter.BigGuideModuleAdapter;

public class HealthGuide extends BaseActivity {
	
	private ListView listView;
	private BigGuideModuleAdapter adapter;
	
	/**
	 * The three arrays must keep the same length and order, since the adapter and ItemClick both
	 * index them by position.
	 */
	private int[] titles = {R.string.g_education_title,
			R.string.g_news_title,
			R.string.g_selfcheck_title};
	
	private int[] text = {R.string.g_education_desc,
			R.string.g_news_desc,
			R.string.g_selfcheck_desc};
	
	private int[] icons = {
			R.drawable.guide_education,
			R.drawable.guide_news,
			R.drawable.guide_selfcheck};

	
	@Override
	public String getFeedbackTitle() {
		return "健康知识";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.record_guide);

		initView();
	}

	private void initView() {
		TextView title_text = (TextView) findViewById(R.id.prj_top_text);
		title_text.setText("健康知识");
		View btn = findViewById(R.id.prj_top_back);
		btn.setVisibility(View.VISIBLE);

		
		this.listView = (ListView) findViewById(R.id.listview_rcd_guide);
		this.listView.setOnItemClickListener(new ItemClick());
		this.adapter = new BigGuideModuleAdapter(this, titles, icons, text);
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
			
			// Positions 0 and 1 both open ErYuanJkjyActivity and differ only in title, image and
			// the type extra; any other position returns without starting anything.
			switch (position) {
			case 0:
				title = titles[0];
				img = R.drawable.guide_education_bigicon;
				
				BaseUserGuideActivity.setTarget(ErYuanJkjyActivity.class);
				temp.putExtra("type", "sbnk_jkjy");
				break;
			case 1:
				title = titles[1];
				img = R.drawable.guide_news_bigicon;
				
				BaseUserGuideActivity.setTarget(ErYuanJkjyActivity.class);
				break;
			case 2:
				title = titles[2];
				img = R.drawable.guide_selfcheck_bigicon;
				
				BaseUserGuideActivity.setTarget(BodyActivity2.class);
				break;
			default:
				return;
			}
			// These literal keys match BaseUserGuideActivity's BUTTON_CLR, IMAGE and TITLE
			// constants and must keep doing so; all three rows share the teal button.
			temp.putExtra("button_color", R.color.button_teal);
			temp.putExtra("image", img);
			temp.putExtra("title", title);
			startActivity(temp);
		}
		
	}
}
