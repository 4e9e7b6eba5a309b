/*
 * Shows a list of questions as expandable groups, each with one child row that offers two answer
 * choices. Tapping a choice records its answer id and its position in two arrays indexed by group
 * position, expands the next group, and redraws the list. getAnswersAsString joins the recorded
 * ids with commas for the caller. Questions numbered 0 act as headings whose answer row is hidden.
 * refresh swaps in new questions and clears every selection.
 */
package com.rendatia.pathfinder.adapter.healthrecord;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.AssessmentQuestions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssessmentQuestionListAdapter extends BaseExpandableListAdapter {
	/**
	 * The answers and checked arrays are indexed by group position and sized from this list in
	 * initArr, so they must be rebuilt whenever the list is replaced.
	 */
	private List<AssessmentQuestions> data;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Selected answer id per question, or "" when nothing has been chosen for that question.
	 */
	private String[] answers;
	private int[] checked;// keep track of the checked position, 0 for the first,
							// 1 for the second, -1 for no selection

	public AssessmentQuestionListAdapter(Context context,
			List<AssessmentQuestions> data) {
		this.data = data;
		this.mContext = context;
		try {
			inflater = LayoutInflater.from(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after data is assigned because it sizes both arrays from data.size(), so the list
		// passed in must be non-null.
		initArr();
	}

	private void initArr() {
		answers = new String[data.size()];
		Arrays.fill(answers, "");
		checked = new int[data.size()];
		Arrays.fill(checked, -1);
	}

	public Context getContext() {
		return mContext == null ? null : mContext;
	}

	@Override
	public int getGroupCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each question has exactly one child row, and that row holds both answer choices.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child object is just its boxed position, which is always 0 because there is one
		// child per group.
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		// Standard holder reuse: a new row is inflated only when no recycled view is offered, and
		// its TextView is cached in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.healthrecord_assessment_question, null);
			holder = new GroupHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		holder.title.setBackgroundColor(mContext.getResources().getColor(
				R.color.fragment_bg));

		// A number of 0 marks a heading shown in teal without a prefix; a number of 3 with
		// question "Q" is shown as "3. Q" in dark gray.
		int questionNumber = data.get(groupPosition).getQuestionNumber();
		if (questionNumber == 0) {// a heading row without a number
			holder.title.setText(data.get(groupPosition).getQuestion());
			holder.title.setTextColor(mContext.getResources().getColor(
					R.color.teal));
		} else {
			holder.title.setText(questionNumber + ". "
					+ data.get(groupPosition).getQuestion());
			holder.title.setTextColor(mContext.getResources().getColor(
					R.color.gray_dark_3));
		}

		return convertView;
	}

	class GroupHolder {
		TextView title;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.healthrecord_assessment_answer, null);
			holder = new ChildHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		// Heading rows still get a child row from the list, so it is hidden here instead.
		int questionNumber = data.get(groupPosition).getQuestionNumber();
		if (questionNumber == 0) {
			holder.tv1.setVisibility(View.GONE);
			holder.tv2.setVisibility(View.GONE);
			convertView.setVisibility(View.GONE);// invisible for the question
													// row
		} else {
			convertView.setVisibility(View.VISIBLE);
			holder.tv1.setVisibility(View.VISIBLE);
			holder.tv2.setVisibility(View.VISIBLE);
			// Assumes every numbered question has at least two answers; only the first two are
			// shown.
			String answer1 = data
					.get(groupPosition).getAnswerList().get(0).getAnswer();
			String answer2 = data
					.get(groupPosition).getAnswerList().get(1).getAnswer();

			// If an answer is null, the text is not set, so a recycled row keeps its previous
			// text.
			if (answer1 != null) {
				holder.tv1.setText(answer1);
			}
			if (answer2 != null) {
				holder.tv2.setText(answer2);
			}
			// Both choices are reset to the unselected look first, because recycled rows may still
			// carry another group's highlight.
			holder.tv1.setBackground(mContext.getResources().getDrawable(
					R.drawable.border_whitebg));
			holder.tv2.setBackground(mContext.getResources().getDrawable(
					R.drawable.border_whitebg));
			holder.tv1.setTextColor(mContext.getResources().getColor(
					R.color.gray_dark_3));
			holder.tv2.setTextColor(mContext.getResources().getColor(
					R.color.gray_dark_3));

			// A checked value of 0 highlights the first choice, 1 the second, and -1 leaves both
			// plain.
			if (checked[groupPosition] != -1) {// -1 for no selection
				if (checked[groupPosition] == 0) {
					holder.tv1.setBackground(mContext.getResources()
							.getDrawable(R.drawable.border_whitered));
					holder.tv1.setTextColor(mContext.getResources().getColor(
							R.color.white));
				}
				if (checked[groupPosition] == 1) {
					holder.tv2.setBackground(mContext.getResources()
							.getDrawable(R.drawable.border_whitered));
					holder.tv2.setTextColor(mContext.getResources().getColor(
							R.color.white));
				}
			}

			// OnClickListener for the answers
			holder.tv1.setOnClickListener(new TVListener(0, groupPosition,
					parent));
			holder.tv2.setOnClickListener(new TVListener(1, groupPosition,
					parent));
		}

		return convertView;
	}

	class ChildHolder {
		TextView tv1;
		TextView tv2;
	}

	class TVListener implements View.OnClickListener {
		int answerPos;
		int groupPos;
		ExpandableListView parent;

		// answerPos - 0 for the first answer, 1 for the second; groupPos - the
		// group position
		public TVListener(int answerPos, int groupPos, ViewGroup parent) {
			this.answerPos = answerPos;
			this.groupPos = groupPos;
			// The cast means parent must be an ExpandableListView, or construction throws
			// ClassCastException.
			this.parent = (ExpandableListView) parent;
		}

		@Override
		public void onClick(View v) {
			// Example: in a list of 5 groups, tapping a choice in group 2 stores it and expands
			// group 3; tapping in group 4 expands nothing.
			setSelected(groupPos, answerPos);
			if (groupPos + 1 < getGroupCount()) {
				parent.expandGroup(groupPos + 1);
			}
			// Redraws the rows so the new highlight appears and the previous one is cleared.
			notifyDataSetChanged();// call to update the answer selection
		}
	}

	/**
	 * answerPos indexes the question's answer list, so it must be 0 or 1 for the rows built above.
	 */
	public void setSelected(int groupPos, int answerPos) {
		answers[groupPos] = data
				.get(groupPos).getAnswerList().get(answerPos).getAnswerId();
		checked[groupPos] = answerPos;
	}

	public String getAnswersAsString() {

		List<String> list = new ArrayList<String>();
		// Empty entries are skipped: answers {"a", "", "c"} gives "a,c". Heading rows are never
		// selected, so they stay "" and add nothing.
		for (int i = 0; i < answers.length; i++) {
			if (answers[i] != null && !answers[i].equals("")) {
				list.add(answers[i]);
			}
		}

		return TextUtils.join(",", list);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Unlike a plain data swap, this also resets all answers to "" and all checked entries to -1.
	 */
	public void refresh(List<AssessmentQuestions> data) {
		this.data = data;
		initArr();
		notifyDataSetChanged();
	}

	public boolean isLast(int i) {
		// Returns true for any index below the question count.
		return i < data.size();
	}
}
