/*
 * Bundles an ebook list and a subject list, storing and returning each by reference without
 * copying; a list never set stays null, so check before iterating.
 */
package com.rendatia.pathfinder.model.healthchannel;

import java.util.ArrayList;

public class NewestListEntry {

	private ArrayList<NewestEbooksEntry> ebooksList;
	private ArrayList<NewestSubjectsEntry> subjectsList;

	public ArrayList<NewestEbooksEntry> getEbooksList() {
		return ebooksList;
	}

	public void setEbooksList(ArrayList<NewestEbooksEntry> ebooksList) {
		this.ebooksList = ebooksList;
	}

	public ArrayList<NewestSubjectsEntry> getSubjectsList() {
		return subjectsList;
	}

	public void setSubjectsList(ArrayList<NewestSubjectsEntry> subjectsList) {
		this.subjectsList = subjectsList;
	}
}
