/*
 * Lists expert answer templates passed in through the intent and opens the treatment screen for
 * the ones that support it. The list arrives wrapped in a ListHolder under EXPERT_LIST_DATA. Its
 * titles feed the list adapter in the same order, so a clicked row position indexes straight back
 * into mData.
 */
package com.rendatia.pathfinder.activity.timescale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.target.TargetTreatActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.timescale.ExpertTemplateList;

import java.util.ArrayList;
import java.util.List;

public class ExpertTemplateListActivity extends BaseActivity {

	public static final String EXPERT_LIST_DATA = "expertlistdata";
	
	/**
	 * Kept as a field so the click handler can map a row position back to its template.
	 */
	private List<ExpertTemplateList> mData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.hospital);
		setTopBarColor(TopBarColors.ORANGE);

		((TextView) findViewById(R.id.prj_top_text)).setText("专家解答");
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		
		// The holder must be present in the intent; the cast is unchecked, so the element type
		// rests on the sender.
		ListHolder<ExpertTemplateList> mHolder = (ListHolder<ExpertTemplateList>) getIntent().getSerializableExtra(EXPERT_LIST_DATA);
		mData = mHolder.getData();
		// Titles are added in mData order, so row 0 shows mData.get(0).getTitle().
		ArrayList<String> tags = new ArrayList<String>();
		for (ExpertTemplateList item : mData) {
			tags.add(item.getTitle());
		}
		
		ListView mListView = (ListView) findViewById(R.id.hospital_listview);
		BigModuleListviewAdapter adapter = new BigModuleListviewAdapter(this, tags);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ExpertTemplateList item = mData.get(arg2);
				// The type arrives as text and is parsed to pick the action. Only type 3 builds an
				// intent; types 1, 2 and any other value leave it null, so the click does nothing.
				int type = Integer.parseInt(item.getType());
				Intent intent;
				switch (type) {
				case 1: 
					intent = null;
					break;
				case 2:
					intent = null;
					break;
				case 3:
					intent = new Intent(ExpertTemplateListActivity.this, TargetTreatActivity.class);
					// TargetTreatActivity receives the template id under "uuidkey" and its title
					// under "name_key".
					intent.putExtra("uuidkey", item.getId());
					intent.putExtra("name_key", item.getTitle());
					break;
			
				default:
					intent = null;
					break;
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public String getFeedbackTitle() {
		// Reports the activity's simple class name as its feedback title.
		return getClass().getSimpleName();
	}
}
