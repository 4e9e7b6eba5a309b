/*
 * Feeds the questionnaire's InquiryInfo list to an ExpandableListView. Each question is a group
 * titled with the page and question number, and its current answers are checkbox children. Three
 * 20-slot arrays hold the chosen child, the chosen group and the advice text for each step,
 * indexed by question. next() and back() move that index, and back() clears the slot it leaves.
 * setRecent records the tapped question, which getAnswers2 turns into the answer to post.
 */
package com.rendatia.pathfinder.activity.curecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.curecenter.entity.InquiryInfo;
import com.rendatia.pathfinder.activity.curecenter.service.CureService2;
import com.rendatia.pathfinder.model.observation.bean.AnswerInfo;
import com.rendatia.pathfinder.view.Expandable.ExpandableChildHolder;
import com.rendatia.pathfinder.view.Expandable.ExpandableGroupHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Question Adapter.
 */
public class QuestionAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnGroupClickListener {

	/**
	 * Chosen child and group per step, where -1 means no choice. The step index must stay within 0
	 * to 19, because the arrays are never grown.
	 */
	private int[] childHistory;
	private int[] groupHistory;
	/**
	 * Current step index, starting at 0; it indexes all three per-step arrays.
	 */
	private int question;
	private List<InquiryInfo> data;// 问卷的数据实体
	private Context mContext;// 上下文
	private LayoutInflater inflater;// 视图渲染器
	private InquiryInfo currentGroup;
	private String[] itemAdvice;
	private InquiryInfo recentSelection;

	/**
	 * Construct a adapter.
	 * 
	 * @param context
	 *            the context
	 * @param data
	 *            the data
	 */
	public QuestionAdapter(Context context, List<InquiryInfo> data) {
		this.data = data;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);

		// Slots start at -1 and with empty advice, so a new step shows no checked box and no
		// advice.
		childHistory = new int[20];
		groupHistory = new int[20];
		itemAdvice = new String[20];

		Arrays.fill(childHistory, -1);
		Arrays.fill(groupHistory, -1);
		Arrays.fill(itemAdvice, "");
	}

	/**
	 * Get the context.
	 * 
	 * @return the context
	 */
	public Context getContext() {
		if (this.mContext == null) {
			return null;
		} else {
			return this.mContext;
		}
	}

	/** {@inheritDoc} */
	@Override
	public int getGroupCount() {
		return this.data == null ? 0 : this.data.size();
	}

	/** {@inheritDoc} */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list or a null question counts as zero children; otherwise the count is the size
		// of that question's current answer list.
		return this.data == null ? 0 : (this.data
				.get(groupPosition) == null ? 0 : (this.data.get(
				groupPosition).getCurrentAnswerList().size()));
	}

	/** {@inheritDoc} */
	@Override
	public Object getGroup(int groupPosition) {
		return this.data.get(groupPosition);
	}

	/** {@inheritDoc} */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.data.get(groupPosition).getCurrentAnswerList().get(
				childPosition);
	}

	/** {@inheritDoc} */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/** {@inheritDoc} */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView tv = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cure2_question_title, null);
			tv = (TextView) convertView
					.findViewById(R.id.cure2_question_title_content);
			ExpandableGroupHolder holder = new ExpandableGroupHolder();
			holder.tv = tv;
			convertView.setTag(holder);
		} else {
			ExpandableGroupHolder holder = (ExpandableGroupHolder) convertView
					.getTag();
			tv = holder.tv;
		}

		// Example: on page 3 with one question, the title is "3. " plus the description; with
		// several questions and a current number of 2, it becomes "3.2. " plus the description.
		tv.setText(CureService2.currentPage
				+ (this.data.size() == 1 ? "" : ("."
						+ this.data.get(groupPosition).getCurrentNo()))
				+ ". "
				+ this.data.get(groupPosition).getCurrentItem().getDescription());

		return convertView;
	}

	/** {@inheritDoc} */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CheckBox checkBox = null;
		// currentGroup is overwritten on every child bind.
		currentGroup = this.data.get(groupPosition);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.question_listview_item,
					null);
			checkBox = (CheckBox) convertView
					.findViewById(R.id.question_selection);

			ExpandableChildHolder holder = new ExpandableChildHolder();
			holder.checkBox = checkBox;
			convertView.setTag(holder);
		} else {
			ExpandableChildHolder holder = (ExpandableChildHolder) convertView
					.getTag();
			checkBox = holder.checkBox;
		}

		// A box is checked only when both the child and the group match the current step's record,
		// so the same child index in another question stays unchecked.
		if (childHistory[question] != -1 && childPosition == childHistory[question] && groupPosition == groupHistory[question]) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

		checkBox.setText(currentGroup
				.getCurrentAnswerList().get(childPosition).getAnswer());

		return convertView;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Refresh the adapter data.
	 * 
	 * @param data
	 *            the list<> data
	 */
	public void refresh(List<InquiryInfo> data) {
		// Keeps the given list reference and redraws; the step history and index are left
		// unchanged.
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * Get the answers got by the user.
	 * 
	 * @return the answers
	 */
	public List<AnswerInfo> getAnswers2() {
		List<AnswerInfo> answer = new ArrayList<AnswerInfo>();

		// Returns null rather than an empty list when nothing has been selected. next() and back()
		// do not clear recentSelection, so a later call still returns the last tap.
		if (recentSelection != null) {
			answer.add(recentSelection
					.getCurrentAnswerList().get(recentSelection.getSelected()));
		} else {
			answer = null;
		}

		return answer;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// When this adapter is the group-click listener, returning true consumes taps on a title,
		// so they do not collapse or expand the group.
		return true;
	}

	public void setRecent(int child, int group, InquiryInfo answer) {
		this.recentSelection = answer;
		// Only one choice per step is kept; a new tap in the same step overwrites the previous
		// child and group.
		this.childHistory[question] = child;
		this.groupHistory[question] = group;
	}

	public void back() {
		// The slot being left is cleared before decrementing, so returning to that step later
		// starts with no choice and no advice.
		this.itemAdvice[question] = "";
		this.groupHistory[question] = -1;
		this.childHistory[question] = -1;
		this.question--;
	}

	public void setAdvice(String itemAdvice) {
		// Advice is stored in the current step's slot, so setAdvice must follow next() for the
		// advice to belong to the new step.
		this.itemAdvice[question] = itemAdvice;
	}

	public String getAdvice() {
		return this.itemAdvice[question];
	}

	public void next() {
		this.question++;
	}


}
