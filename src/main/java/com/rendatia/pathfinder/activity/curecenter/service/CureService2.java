package com.rendatia.pathfinder.activity.curecenter.service;

import com.rendatia.pathfinder.activity.curecenter.entity.InquiryInfo;
import com.rendatia.pathfinder.model.observation.bean.AnswerInfo;
import com.rendatia.pathfinder.model.observation.bean.ItemInfo;
import com.rendatia.pathfinder.model.observation.bean.ProgramInfo;
import com.rendatia.pathfinder.model.observation.bean.TemplateInfo;
import com.rendatia.pathfinder.utilities.ExpressEval;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a care template page by page. Each page asks one question of the chosen category; the
 * chosen answer leads to the question its nextNo names (empty: the next one in order, "0" or a
 * number not in the category: the end). At the end the advice whose rule the chosen answer
 * numbers satisfy is collected; isMatchRule tells whether any did.
 */
public class CureService2 extends BaseService {

	/** 已回答的页数 + 1，第一页为 1 */
	public static int absolatePage = 1;
	/** 当前显示的题号 */
	public static int currentPage = 1;
	public static boolean isLastProblem = false;
	public static boolean isMatchRule = false;

	/** The question shown on each page, page 1 first. */
	private static List<ItemInfo> pageItems = new ArrayList<ItemInfo>();
	/** The answers given on each page, page 1 first. */
	private static List<List<AnswerInfo>> pageAnswers = new ArrayList<List<AnswerInfo>>();
	private static List<ProgramInfo> adviceList = new ArrayList<ProgramInfo>();

	public static void fillBaseData(TemplateInfo templateInfo, List<ItemInfo> itemList,
			List<AnswerInfo> answerList, List<ProgramInfo> programList) {
		template = templateInfo;
		allItemList = itemList == null ? new ArrayList<ItemInfo>() : itemList;
		allAnswerList = answerList == null ? new ArrayList<AnswerInfo>() : answerList;
		allProgramList = programList == null ? new ArrayList<ProgramInfo>() : programList;
	}

	/**
	 * 清空回答、页码和标志位，回到所选分类的第一题
	 */
	public static void initParams() {
		pageAnswers.clear();
		adviceList = new ArrayList<ProgramInfo>();
		isLastProblem = false;
		isMatchRule = false;
		startAt(typeItemList.isEmpty() ? null : typeItemList.get(0));
	}

	static void startAt(ItemInfo first) {
		pageItems.clear();
		pageAnswers.clear();
		if (first != null) {
			pageItems.add(first);
		}
		absolatePage = 1;
		currentPage = first == null ? 1 : first.getShowOrder();
	}

	/**
	 * The question of the current page with its answers; empty when nothing is left to ask.
	 */
	public static List<InquiryInfo> getQuestionList() {
		List<InquiryInfo> ret = new ArrayList<InquiryInfo>();
		if (pageItems.isEmpty() || isLastProblem) {
			return ret;
		}
		ItemInfo item = pageItems.get(pageItems.size() - 1);
		InquiryInfo info = new InquiryInfo();
		info.setCurrentItem(item);
		info.setCurrentAnswerList(getAnswers(item));
		info.setCurrentNo(1);
		info.setItemDesc(item.getDescription());
		info.currentPage = absolatePage;
		ret.add(info);
		return ret;
	}

	/**
	 * Records the answers of the current page and moves to the question they lead to, or ends.
	 */
	public static void postAnswers(List<AnswerInfo> answers) {
		if (answers == null || answers.isEmpty() || pageItems.isEmpty()) {
			return;
		}
		while (pageAnswers.size() >= pageItems.size()) {
			pageAnswers.remove(pageAnswers.size() - 1);
		}
		pageAnswers.add(answers);

		ItemInfo next = nextItem(pageItems.get(pageItems.size() - 1), answers.get(0));
		if (next == null) {
			isLastProblem = true;
			adviceList = matchAdvice();
			isMatchRule = !adviceList.isEmpty();
		} else {
			pageItems.add(next);
			absolatePage = pageItems.size();
			currentPage = next.getShowOrder();
		}
	}

	private static ItemInfo nextItem(ItemInfo current, AnswerInfo answer) {
		String nextNo = answer.getNextNo() == null ? "" : answer.getNextNo().trim();
		if ("".equals(nextNo)) {
			int index = typeItemList.indexOf(current);
			return index >= 0 && index + 1 < typeItemList.size() ? typeItemList.get(index + 1) : null;
		}
		for (ItemInfo item : typeItemList) {
			if (nextNo.equals(String.valueOf(item.getShowOrder()))) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 返回上一页：在建议页时回到最后一题，否则回到前一题，并撤销那一页的回答
	 */
	public static void calculatePrevPageQuestionList() {
		if (isLastProblem) {
			isLastProblem = false;
			isMatchRule = false;
			adviceList = new ArrayList<ProgramInfo>();
		} else if (pageItems.size() > 1) {
			pageItems.remove(pageItems.size() - 1);
		}
		while (pageAnswers.size() >= pageItems.size() && !pageAnswers.isEmpty()) {
			pageAnswers.remove(pageAnswers.size() - 1);
		}
		absolatePage = Math.max(1, pageItems.size());
		currentPage = pageItems.isEmpty() ? 1 : pageItems.get(pageItems.size() - 1).getShowOrder();
	}

	/**
	 * The advice given with the answer of this number on the last answered page ("" if none).
	 */
	public static String getTargetAdvice(String answerNo) {
		if (answerNo == null || pageAnswers.isEmpty()) {
			return "";
		}
		for (AnswerInfo answer : pageAnswers.get(pageAnswers.size() - 1)) {
			if (answerNo.equals(answer.getAnswerNo())) {
				return answer.getAdvice() == null ? "" : answer.getAdvice();
			}
		}
		return "";
	}

	public static List<ProgramInfo> getAdviceList() {
		return adviceList;
	}

	private static List<ProgramInfo> matchAdvice() {
		List<String> chosen = new ArrayList<String>();
		for (List<AnswerInfo> answers : pageAnswers) {
			for (AnswerInfo answer : answers) {
				chosen.add(answer.getAnswerNo());
			}
		}
		List<ProgramInfo> ret = new ArrayList<ProgramInfo>();
		ExpressEval eval = new ExpressEval();
		for (ProgramInfo program : allProgramList) {
			String rule = program.getRuleUse();
			if (rule == null || "".equals(rule.trim())) {
				continue;
			}
			try {
				if (eval.CalculateExpress(rule, chosen)) {
					ret.add(program);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
