/*
 * Binds a list of questions to an ExpandableListView. Each group is an HFQuestionInfo and its
 * children are the HFItemInfo options from getAnswers(). Selection is stored on the option objects
 * themselves: onChildClick toggles it, as single-choice for questions whose type ends with "￥" and
 * as multi-choice otherwise. checkMultiple rebuilds the single-choice set on each refresh.
 * getAnswers gathers every selected option across all groups for submission.
 */
package com.rendatia.pathfinder.activity.healthforecast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.healthforecast.entity.HFItemInfo;
import com.rendatia.pathfinder.model.healthforecast.entity.HFQuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * refresh stores the caller's list reference, so selection changes land on the same
	 * HFQuestionInfo objects the caller holds.
	 */
	private List<HFQuestionInfo> data = new ArrayList<HFQuestionInfo>();
	/**
	 * Reassigned on every getChildView call to the group being drawn.
	 */
	private HFQuestionInfo currentChild;
	/**
	 * Questions marked single-choice by checkMultiple; membership is tested with List.contains.
	 */
	private List<HFQuestionInfo> singleSelection;

	public QuestionAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		singleSelection = new ArrayList<HFQuestionInfo>();
	}

	@Override
	public int getGroupCount() {
		return (data == null) ? 0 : data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.get(groupPosition).getAnswers().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).getAnswers().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, which is why hasStableIds reports false.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		TextView tv = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.health_forecast_question_title, null);
			tv = (TextView) convertView.findViewById(R.id.assess_question_title_content);
			holder = new GroupViewHolder();
			holder.tv = tv;
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
			tv = holder.tv;
		}

		// The question's own item type string is the title. For example, " Smoking?￥ " at group 0
		// is trimmed and stripped of the marker, giving "1. Smoking?".
		String title = data.get(groupPosition).getQuestion().getType().trim();

		if (title.endsWith("￥"))
			title = title.substring(0, title.length() - 1);

		tv.setText((groupPosition + 1) + ". " + title);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CheckBox checkBox = null;
		ChildViewHolder holder = null;
		currentChild = data.get(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.assess_select_listview_item, null);
			checkBox = (CheckBox) convertView.findViewById(R.id.assess_select_list_checkbox);
			checkBox.setVisibility(View.VISIBLE);
			holder = new ChildViewHolder();
			holder.checkBox = checkBox;
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
			checkBox = holder.checkBox;
		}
		HFItemInfo info = data.get(groupPosition).getAnswers().get(childPosition);
		// Rows are recycled, so the checked state is reset from the model on every bind.
		checkBox.setChecked(info.getSelected());

		String name = info.getName();
		// A non-blank property is appended in parentheses: name "Yes" with property " daily "
		// shows "Yes(daily)".
		if (info.getProperty() != null && !"".equals(info.getProperty().trim())) {
			name = name + "(" + info.getProperty().trim() + ")";
		}

		checkBox.setText(name);

		// Single-choice questions get one checkbox drawable and the rest get the multiple-choice
		// drawable, both sized to 35 by 35 pixels.
		if (singleSelection.contains(currentChild)) {
			Drawable d = mContext.getResources().getDrawable(R.drawable.measure_checkbox_selector);
			d.setBounds(0, 0, 35, 35);
			checkBox.setCompoundDrawables(d, null, null, null);
		} else { // 问题标记多选
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.measure_multiple_checkbox_selector);
			drawable.setBounds(0, 0, 35, 35);
			checkBox.setCompoundDrawables(drawable, null, null, null);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void refresh(List<HFQuestionInfo> questions) {
		this.data = questions;
		checkMultiple();
		notifyDataSetChanged();
	}

	// Questions whose type ends with "￥" are single-choice
	private void checkMultiple() {
		// Cleared first so questions from an earlier refresh do not stay marked.
		singleSelection.clear();
		int size = data.size();
		for (int i = 0; i < size; i++) {
			HFQuestionInfo question = data.get(i);
			if (question != null) {
				HFItemInfo itemInfo = question.getQuestion();
				if (itemInfo != null) {
					String type = itemInfo.getType().trim();
					if (type != null && !type.equals("") && type.endsWith("￥")) {
						singleSelection.add(data.get(i));
					}
				}
			}
		}
	}

	class ChildViewHolder {
		CheckBox checkBox;
	}

	class GroupViewHolder {
		TextView tv;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// For single-choice questions, the tapped option toggles and all others are cleared. For
		// example, with A selected, tapping B leaves only B; tapping B again leaves none.
		if (singleSelection.contains(data.get(groupPosition))) {
			for (int i = 0; i < data.get(groupPosition).getAnswers().size(); i++) {
				if (i == childPosition)
					data.get(groupPosition).getAnswers().get(i).setSelected(!data.get(groupPosition).getAnswers().get(i)
							.getSelected());
				else
					data.get(groupPosition).getAnswers().get(i).setSelected(false);
			}
		} else {
			HFQuestionInfo question = data.get(groupPosition);
			List<HFItemInfo> anInfos = question.getAnswers();
			HFItemInfo anInfo = anInfos.get(childPosition);
			anInfo.setSelected(!anInfo.getSelected());
		}

		// Redraws every row so the other options' checkboxes reflect the cleared flags.
		notifyDataSetChanged();
		return true;
	}

	public List<HFItemInfo> getAnswers() {
		List<HFItemInfo> answers = new ArrayList<HFItemInfo>();
		// Questions with a null or empty option list add nothing, and an empty or null data list
		// yields an empty result.
		if (data != null && data.size() > 0) {
			for (HFQuestionInfo q : data) {
				if (q.getAnswers() != null && q.getAnswers().size() > 0) {
					for (HFItemInfo aInfo : q.getAnswers()) {
						if (aInfo.getSelected())
							answers.add(aInfo);
					}
				}
			}
		}

		for (HFItemInfo a : answers) {
			Log.v("mzc", "name = " + a.getName() + "    type = " + a.getType());
		}

		return answers;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false would leave expand and collapse to the list's default handling.
		return false;
	}
}
