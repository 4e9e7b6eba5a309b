package com.rendatia.pathfinder.activity.curecenter.service;

import com.rendatia.pathfinder.activity.curecenter.entity.ItemInfoComparator;
import com.rendatia.pathfinder.model.observation.bean.AnswerInfo;
import com.rendatia.pathfinder.model.observation.bean.ItemInfo;
import com.rendatia.pathfinder.model.observation.bean.ProgramInfo;
import com.rendatia.pathfinder.model.observation.bean.TemplateInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The loaded care template, shared by the question and advice screens: all its items, answers
 * and advice, and the items of the category (itemType) the user chose, in showOrder.
 */
public class BaseService {

	/** 当前选择的分类 */
	public static String itemType;

	protected static TemplateInfo template;
	protected static List<ItemInfo> allItemList = new ArrayList<ItemInfo>();
	protected static List<AnswerInfo> allAnswerList = new ArrayList<AnswerInfo>();
	protected static List<ProgramInfo> allProgramList = new ArrayList<ProgramInfo>();

	/** 当前分类下的题目，按题号排序 */
	protected static List<ItemInfo> typeItemList = new ArrayList<ItemInfo>();

	/**
	 * Keeps the items of the given category and starts the questionnaire at its first question.
	 */
	public static void matchItemType(String type) {
		typeItemList = new ArrayList<ItemInfo>();
		for (ItemInfo item : allItemList) {
			if (type != null && type.equals(item.getType())) {
				typeItemList.add(item);
			}
		}
		Collections.sort(typeItemList, new ItemInfoComparator());
		CureService2.startAt(typeItemList.isEmpty() ? null : typeItemList.get(0));
	}

	/** The answers of one question, in answer number order as the template lists them. */
	protected static List<AnswerInfo> getAnswers(ItemInfo item) {
		List<AnswerInfo> ret = new ArrayList<AnswerInfo>();
		for (AnswerInfo answer : allAnswerList) {
			if (item.getId() != null && item.getId().equals(answer.getItemId())) {
				ret.add(answer);
			}
		}
		return ret;
	}
}
