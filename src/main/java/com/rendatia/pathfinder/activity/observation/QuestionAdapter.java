/*
 * Backs an expandable list in which each group is an inquiry question and its children are that
 * question's answers, drawn as check boxes. Each question stores the index of its chosen answer
 * through setSelected and getSelected. A child's box is checked only when its position equals that
 * index, so at most one box per group shows as checked. A child click writes the index, asks the
 * owning QuestionActivity to post the answer and redraws the list; getAnswers later collects every
 * chosen answer.
 */
package com.rendatia.pathfinder.activity.observation;

import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.observation.entity.TEMPInquiryQuestionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAnswerInfo;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	private LayoutInflater inflater;
	private QuestionActivity mContext ;

	private List<TEMPInquiryQuestionInfo> data;
	/**
	 * Set to the question of the group being drawn on each getChildView call, and read back within
	 * that same call.
	 */
	private TEMPInquiryQuestionInfo currentChild;

	class GroupViewHolder {
		TextView tv;
	}

	class ChildViewHolder {
		CheckBox checkBox;
	}

	public QuestionAdapter(QuestionActivity mContext,List<TEMPInquiryQuestionInfo> data) {
		this.data = data;
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getGroupCount() {
		return data==null? 0 :data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null question entry counts as having no answers instead of being dereferenced.
		return data==null? 0 :data.get(groupPosition)==null? 0:
			data.get(groupPosition).getAnswerList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data==null? null:data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data==null? null : data.get(groupPosition)==null? null:
			data.get(groupPosition).getAnswerList().get(childPosition);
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
		// Group and child ids are just positions, so they shift when the list changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		TextView tv;
		// Rows are recycled: a new row is inflated once with its view cached in a holder tag, and
		// a reused row takes the view back from that tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.question_title, null);
			tv = (TextView) convertView.findViewById(R.id.question_title);
			GroupViewHolder holder = new GroupViewHolder();
			holder.tv = tv;
			convertView.setTag(holder);
		} else {
			GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
			tv = holder.tv;
		}
		
		tv.setText(data.get(groupPosition).getQuestion().getQuestionDescription());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		currentChild = data.get(groupPosition);
		CheckBox checkBox;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.question_listview_item,
					null);
			checkBox = (CheckBox) convertView.findViewById(R.id.question_selection);
			ChildViewHolder holder = new ChildViewHolder();
			holder.checkBox = checkBox;
			convertView.setTag(holder);
		} else {
			ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
			checkBox = holder.checkBox;
		}
		// Checked only when this answer's position matches the stored selection; a selection of
		// -1, which getAnswers treats as unanswered, matches no position.
		checkBox.setChecked(childPosition == data.get(groupPosition)
				.getSelected());
		checkBox.setText(currentChild.getAnswerList().get(childPosition).getAnswer());
		checkBox.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void refresh(List<TEMPInquiryQuestionInfo> data,boolean isBack) {

		// A null or empty list keeps the current data; the no-data toast is skipped when isBack is
		// true.
		if (data != null && data.size() != 0) {
			this.data = data;
			notifyDataSetChanged();
		} else {
			if (!isBack) {
				Toast.makeText(mContext, "没有可用数据！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Overwrites any earlier choice for this question, and the redraw then unchecks the
		// previously checked box.
		data.get(groupPosition).setSelected(childPosition);
		this.mContext.postAnswer();
		notifyDataSetChanged();
		return true;
	}

	public List<TEMPQuestionAnswerInfo> getAnswers() {
		List<TEMPQuestionAnswerInfo> answers = new ArrayList<TEMPQuestionAnswerInfo>();
		// Walks questions in group order; for example, selections 0, 2, 1 give the first answer of
		// question one, the third of question two and the second of question three.
		for (int i = 0; i < data.size(); i++) {
			TEMPInquiryQuestionInfo info = data.get(i);
			// One unanswered question makes the whole result null rather than a partial list.
			if (info.getSelected() == -1) {
				answers = null;
				break;
			}
			answers.add(info.getAnswerList().get(info.getSelected()));
		}

		return answers;
	}


	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Consuming every group click stops groups from expanding or collapsing when tapped.
		return true;
	}
}
