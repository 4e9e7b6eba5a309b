package cn.bh.test.cure3.activity;

import java.io.Serializable;

/**
 * One "how to tell it apart" entry of a disease: the other disease's name, its type, its
 * symptom and the symptom of the disease it is told apart from.
 */
public class IdentifyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String symptom;
	private String sourceSymptom;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getSourceSymptom() {
		return sourceSymptom;
	}

	public void setSourceSymptom(String sourceSymptom) {
		this.sourceSymptom = sourceSymptom;
	}
}
