/*
 * Declares a subclass of AdvisorQuestionListAdapter whose only member is a constructor handing the
 * context and question list to the parent unchanged.
 */
package com.rendatia.pathfinder.adapter.advisory;

import android.content.Context;

import com.rendatia.pathfinder.model.advisory.QuestionList.AdvisoryQuestions;

import java.util.List;

public class AdvisorQuestionListC3Adapter extends AdvisorQuestionListAdapter {
	public AdvisorQuestionListC3Adapter(Context context,
			List<AdvisoryQuestions> questionList) {
		super(context, questionList);
	}
}
