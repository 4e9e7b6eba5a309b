/*
 * Lists health questions, one name per row, using the platform's simple_list_item_1 layout. Both
 * the constructor and refresh turn a null list into an empty one, and refresh redraws. getItem
 * returns the AdvisoryQuestions object so click handlers can read the full question.
 */
package com.rendatia.pathfinder.adapter.advisory;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.pathfinder.model.advisory.QuestionList.AdvisoryQuestions;

/** A list of health questions, one name a row; getItem gives the AdvisoryQuestions. */
public class AdvisorQuestionListAdapter extends BaseAdapter {

	private final Context context;
	private List<AdvisoryQuestions> questionList;

	public AdvisorQuestionListAdapter(Context context, List<AdvisoryQuestions> questionList) {
		this.context = context;
		// Null becomes an empty list, so getCount never needs a null check.
		this.questionList = questionList != null ? questionList : new ArrayList<AdvisoryQuestions>();
	}

	public void refresh(List<AdvisoryQuestions> questionList) {
		this.questionList = questionList != null ? questionList : new ArrayList<AdvisoryQuestions>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return questionList.size();
	}

	@Override
	public Object getItem(int position) {
		return questionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The platform layout's only text view is android.R.id.text1. A recycled row keeps its
		// inflated layout and is only rebound.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(questionList.get(
				position).getName());
		return convertView;
	}
}
