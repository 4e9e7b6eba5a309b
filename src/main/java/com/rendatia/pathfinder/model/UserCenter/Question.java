package com.rendatia.pathfinder.model.UserCenter;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a care-plan template; its answers name the next question by showOrder.
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String description;
	private Integer showOrder;
	private List<Answer> answerList;

	public Integer getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public List<Answer> getAnswerList() {
		return answerList;
	}

}
