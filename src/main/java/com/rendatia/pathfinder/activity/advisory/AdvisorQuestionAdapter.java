/*
 * Shows one question at a time as a single expandable group, with the question text as the header
 * and its answers as checkboxes. The shared state is the current question, a stack of answered
 * questions and a checked flag for each answer. The flag is keyed by question number and answer
 * number. next() pushes onto the stack, while back(), resetLastQuestion() and reset() restore
 * earlier questions. jumpToQuestion must have set a current question before any child or header
 * view is asked for.
 */
package com.rendatia.pathfinder.activity.advisory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.advisory.questiondetail.AnswerDetail;
import com.rendatia.pathfinder.model.advisory.questiondetail.AnswerList;
import com.rendatia.pathfinder.model.advisory.questiondetail.QuestionList;
import com.rendatia.pathfinder.view.Expandable.ExpandableChildHolder;
import com.rendatia.pathfinder.view.Expandable.ExpandableGroupHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvisorQuestionAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnGroupClickListener {
	/**
	 * Holds the questions answered so far in order. The last element is the one answered most
	 * recently.
	 */
	private List<QuestionList> answerHistory;
	private QuestionList currentQuestion;
	private AnswerDetail data;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * init fills a key for every answer of every question. getChildView unboxes the lookup, so a
	 * missing key would throw.
	 */
	private HashMap<String, Boolean> statusHashMap;
	
	public AdvisorQuestionAdapter(Context mContext, AnswerDetail answerDetail) {
		data = answerDetail;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		init(data);
	}
	
	public Context getContext() {
		// Both branches return mContext.
		return mContext == null ? null : mContext;
	}
	
	private String concatQA(QuestionList question, AnswerList answer){
		// The key is the question number, a "#" separator and the answer number; question "1" with
		// answer "2" gives "1#2".
		return question.getQuestionNo() + "#" + answer.getAnswerNo();
	}
	
	private String concatQA(AnswerList answer){
		return concatQA(currentQuestion, answer);
	}
	
	/**
	 * Rebuilds the history as empty and sets every answer's flag to false. Duplicate
	 * question#answer pairs share one key.
	 */
	public void init(AnswerDetail answerDetail){
		answerHistory = new ArrayList<QuestionList>();
		statusHashMap = new HashMap<String, Boolean>();
		List<QuestionList> questionLists = answerDetail.getQuestionList();
		for(QuestionList questionList : questionLists){
			List<AnswerList> answerLists = questionList.getAnswerList();
			for(AnswerList answerList : answerLists){
				statusHashMap.put(concatQA(questionList, answerList), false);
			}			
		}		
	}
		
	@Override
	public int getGroupCount() {
		// There is only ever one group, the current question.
		return data == null ? 0 : 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return currentQuestion.getAnswerList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Group position is always 0, so this returns the first question in the data. The header
		// text comes from currentQuestion instead.
		return data.getQuestionList().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return currentQuestion.getAnswerList()
				.get(childPosition);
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
		TextView tv;
		
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.cure2_question_title, null);
			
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
		
		tv.setText(currentQuestion.getQuestion());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CheckBox checkBox;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.question_listview_item, null);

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
	
		AnswerList answer = currentQuestion.getAnswerList().get(childPosition);		
		boolean nowStatus = statusHashMap.get(concatQA(answer));
		checkBox.setChecked(nowStatus);
		checkBox.setText(answer.getAnswer());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returning true consumes the group click, so if this is registered as the listener, tapping
	 * the header cannot collapse the answers.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
	
	public boolean jumpToQuestion(String nextQuestionNo){
		boolean found = false;
		
		//find next question
		for(QuestionList question : data.getQuestionList()){
			if(question.getQuestionNo().equals(nextQuestionNo)){
				currentQuestion = question;
				notifyDataSetChanged();
				found = true;
				break;
			}
		}
		
		// Jump to first question
		if(found == false){
			// As a fallback, "1" maps to the first question in the list, but only before any
			// question is current. This branch does not notify, because the activity sets the
			// adapter afterwards.
			if(nextQuestionNo.equals("1") && currentQuestion == null && data.getQuestionList().size() != 0){
				currentQuestion = data.getQuestionList().get(0);
				found = true;
			}
		}	
		return found;
	}
	
	public QuestionList getCurrentQuestionList(){
		return currentQuestion;
	}
	
	public void next(AnswerList answer){		
		// Clearing first leaves at most one checked answer per question.
		resetCurrentAnswers();
		statusHashMap.put(concatQA(answer), true);
		// The question is pushed before the caller jumps, so the history ends with the question
		// being left.
		answerHistory.add(currentQuestion);
		notifyDataSetChanged();
	}
	
	/**
	 * Needs a non-empty history, which the activity checks through isFirstQuestion.
	 */
	public void back(){
		resetCurrentAnswers();
		resetLastQuestion();
	}
	
	public boolean isFirstQuestion(){
		return answerHistory.size() == 0;
	}
	
	public void reset(){
		// The first question is read before init empties the history, so at least one answer must
		// have been given.
		QuestionList firstQuestion = answerHistory.get(0);
		init(data);
		currentQuestion = firstQuestion;
		notifyDataSetChanged();
	}
	
	private void resetCurrentAnswers(){
		for (AnswerList answerList : currentQuestion.getAnswerList()) {
			statusHashMap.put(concatQA(answerList), false);
		}
	}
	
	public void resetLastQuestion(){
		// Unlike back(), this leaves the popped question's chosen answer checked. After answering
		// Q1 and then Q3 with no follow-up, the history is [Q1, Q3]. Popping shows Q3 again with
		// its answer still ticked and leaves [Q1].
		currentQuestion = answerHistory.get(answerHistory.size()-1);
		answerHistory.remove(answerHistory.size()-1);
		notifyDataSetChanged();
	}
}
