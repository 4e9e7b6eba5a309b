/*
 * Result bundle holding one result string and three template lists. Each list stays null until its
 * setter is called, so readers must check for null before iterating.
 */
package com.rendatia.pathfinder.model.compare;

import com.rendatia.pathfinder.activity.compare.AskTemplateList;

import java.util.List;

public class HealthCompareDetailResultEntity {
	
	private String result;
	
	/**
	 * AskTemplateList is imported from the activity.compare package. ExpertTemplateList and
	 * KnowledgeTemplateList have no import, so they resolve within this model.compare package.
	 */
	private List<AskTemplateList> askTemplateList;
	
	private List<ExpertTemplateList> expertTemplateList;
	
	private List<KnowledgeTemplateList> knowledgeTemplateList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<AskTemplateList> getAskTemplateList() {
		return askTemplateList;
	}

	public void setAskTemplateList(List<AskTemplateList> askTemplateList) {
		this.askTemplateList = askTemplateList;
	}

	public List<ExpertTemplateList> getExpertTemplateList() {
		return expertTemplateList;
	}

	public void setExpertTemplateList(List<ExpertTemplateList> expertTemplateList) {
		this.expertTemplateList = expertTemplateList;
	}

	public List<KnowledgeTemplateList> getKnowledgeTemplateList() {
		return knowledgeTemplateList;
	}

	public void setKnowledgeTemplateList(List<KnowledgeTemplateList> knowledgeTemplateList) {
		this.knowledgeTemplateList = knowledgeTemplateList;
	}

	
	
	
	
}
