package com.rendatia.pathfinder.model.UserCenter;

import java.io.Serializable;
import java.util.List;

/**
 * A section of a care-plan template with its questions; passed to TemplateQuestionActivity as an extra.
 */
public class Type implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private List<Question> questionList;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Question> getQuestionList() {
		return questionList;
	}

}
