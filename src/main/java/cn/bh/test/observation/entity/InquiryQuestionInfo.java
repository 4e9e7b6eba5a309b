/*
 * Holds the state of one question being asked: the chosen answer index, the question's sequence
 * number, the question record, its answer option strings and a description. It has no logic of its
 * own; callers set and read each field.
 */
package cn.bh.test.observation.entity;

public class InquiryQuestionInfo {
	/**
	 * Starts at -1, which can never be an array index, so it stays distinct from a choice of
	 * option 0 until setSelected is called.
	 */
	private int selected = -1;
	private int currentNo;
	private OBQuestionInfo currentItem;
	private String[] currentAnswerOptions;
	private String itemDesc;
	
	public int getSelected() {
		return selected;
	}
	public void setSelected(int selected) {
		this.selected = selected;
	}
	public int getCurrentNo() {
		return currentNo;
	}
	public void setCurrentNo(int currentNo) {
		this.currentNo = currentNo;
	}
	public OBQuestionInfo getCurrentItem() {
		return currentItem;
	}
	public void setCurrentItem(OBQuestionInfo currentItem) {
		this.currentItem = currentItem;
	}
	public String[] getCurrentAnswerOptions() {
		return currentAnswerOptions;
	}
	public void setCurrentAnswerOptions(String[] currentAnswerOptions) {
		this.currentAnswerOptions = currentAnswerOptions;
	}
	public String getItemDesc() {
		return itemDesc;
	}
	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}
}
