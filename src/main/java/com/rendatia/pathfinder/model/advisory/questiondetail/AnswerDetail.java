package com.rendatia.pathfinder.model.advisory.questiondetail;

import java.io.Serializable;
import java.util.List;

/**
 * A question template (AskDoctor/getMatchQuestionDetail): its questions with their answers, the
 * advice given for the answers, and oneOrMany ("1": the advice is shown at once, no questions).
 */
public class AnswerDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oneOrMany;
	private List<QuestionList> questionList;
	private List<AdviceList> adviceList;

	public String getOneOrMany() {
		return oneOrMany == null ? "" : oneOrMany;
	}

	public List<QuestionList> getQuestionList() {
		return questionList;
	}

	public List<AdviceList> getAdviceList() {
		return adviceList;
	}
}
