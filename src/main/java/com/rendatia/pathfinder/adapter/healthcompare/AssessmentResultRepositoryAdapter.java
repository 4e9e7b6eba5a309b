/*
 * Lists the titles of one of three template lists in a HealthCompareDetailResultEntity as plain
 * text rows. The mode i, chosen at construction, picks the list for both getCount and getView: 1
 * for ask templates, 2 for expert templates and 3 for knowledge templates.
 */
package com.rendatia.pathfinder.adapter.healthcompare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.compare.AskTemplateList;
import com.rendatia.pathfinder.model.compare.ExpertTemplateList;
import com.rendatia.pathfinder.model.compare.HealthCompareDetailResultEntity;
import com.rendatia.pathfinder.model.compare.KnowledgeTemplateList;

/**
 * 评测结果资料库的列表样式
 *
 */
public class AssessmentResultRepositoryAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器
	private TextView title;
	private HealthCompareDetailResultEntity myData;
	private int i;

	public AssessmentResultRepositoryAdapter(Context context,
			HealthCompareDetailResultEntity myData, int i) {
		listContainer = LayoutInflater.from(context);
		this.myData = myData;
		this.i = i;
	}

	@Override
	public int getCount() {
		// Any mode other than 1, 2 or 3 leaves the count at 0, so no rows are requested. For
		// example, mode 2 with five expert templates gives five rows.
		int j = 0;
		if (i == 1) {
			j = myData.getAskTemplateList().size();
		} else if (i == 2) {
			j = myData.getExpertTemplateList().size();
		} else if (i == 3) {
			j = myData.getKnowledgeTemplateList().size();
		}
		return j;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(
					R.layout.assessment_result_text_adapter, null);
		}
		// Looked up on every bind because no holder is stored on the view. The field is
		// overwritten on each call and holds only the last row bound.
		title = (TextView) convertView
				.findViewById(R.id.assessment_result_text_adapter_text);
		String str = "";
		if (i == 1) {
			str = myData.getAskTemplateList().get(position).getTitle();
		} else if (i == 2) {
			str = myData.getExpertTemplateList().get(position).getTitle();
		} else if (i == 3) {
			str = myData.getKnowledgeTemplateList().get(position).getTitle();
		}
		title.setText(str);
		return convertView;
	}
}
