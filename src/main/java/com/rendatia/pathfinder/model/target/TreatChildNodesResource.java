package com.rendatia.pathfinder.model.target;

import java.io.Serializable;

/**
 * A test recommended by a treatment node: the assessment template's id and name.
 */
public class TreatChildNodesResource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String templateId;
	private String templateName;

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
}
