/*
 * Runs a step-by-step questionnaire over shared static state and turns the chosen answers into
 * advice entries. fillBaseData stores the template, items and advice, then groups consecutive
 * items by type into questions. init resets answers, index and flags but leaves those questions
 * alone. postAnswer and prevQuestion move questionIndex and record or drop the answers kept under
 * that index, while getQuestions exposes only the question at the index. getAdvicesByAnswers
 * flattens the recorded answers into show-order numbers and adds the show orders of rule items
 * whose expression holds. It then returns the advice entries whose number matches any of them and
 * sets isMatchRule.
 */
package com.rendatia.pathfinder.model.healthforecast.service;

import android.util.Log;

import com.rendatia.pathfinder.model.healthforecast.entity.HFItemInfo;
import com.rendatia.pathfinder.model.healthforecast.entity.HFProgramInfo;
import com.rendatia.pathfinder.model.healthforecast.entity.HFQuestionInfo;
import com.rendatia.pathfinder.model.healthforecast.entity.HFTemplateInfo;
import com.rendatia.pathfinder.utilities.ExpressEval;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 评估业务类
 * 
 */

public class AssessService {
	/**
	 * Rebuilt in place by fillQuestions, so a reference returned earlier by getAllQuestions sees
	 * later rebuilds.
	 */
	public static List<HFQuestionInfo> allQuestionList = new ArrayList<HFQuestionInfo>();
	/**
	 * Position of the current question in allQuestionList; postAnswer advances it, prevQuestion
	 * moves it back and getQuestions reads it.
	 */
	public static int questionIndex;
	/**
	 * While set, postAnswer keeps the index still and prevQuestion clears the flag instead of
	 * moving back.
	 */
	public static boolean isLastQuestion = false;
	/**
	 * Result of the latest getAdviceListByIds call: true only when at least one advice entry
	 * matched.
	 */
	public static boolean isMatchRule = false;
	protected static HFTemplateInfo template;
	/**
	 * All items in load order, including rule items (flag "4") whose name holds a rule expression;
	 * both question building and rule evaluation scan it.
	 */
	public static List<HFItemInfo> allItemList;
	/**
	 * Advice entries looked up by number or item id; getProgram overwrites fields on matching
	 * entries in place.
	 */
	protected static List<HFProgramInfo> allAdviceList;
	
	/**
	 * Answers per question index; LinkedHashMap keeps first-insertion order, so answers are
	 * flattened in the order questions were first answered, and re-answering an index replaces its
	 * list without moving it.
	 */
	private static Map<Integer, List<HFItemInfo>> questionAnswers = new LinkedHashMap<Integer, List<HFItemInfo>>();	

	/**
	 * Wraps only the current question in a new list, or returns an empty list when there are no
	 * questions; questionIndex must be within range.
	 */
	public static List<HFQuestionInfo> getQuestions() {
		List<HFQuestionInfo> questions = new ArrayList<HFQuestionInfo>();		
		if((null != allQuestionList)&&(allQuestionList.size()>0)){
			questions.add(allQuestionList.get(questionIndex));
		}
		return questions;
	}
	
	/**
	 * 返回所有题目列表
	 * @return
	 */
	public static List<HFQuestionInfo> getAllQuestions(){
		// When there are entries, the shared list itself is returned rather than this new empty
		// one.
		List<HFQuestionInfo> questions = new ArrayList<HFQuestionInfo>();	
		if((null != allQuestionList)&&(allQuestionList.size()>0)){
			questions = allQuestionList;
		}
		return questions;
	}

	/**
	 * Must run before questions or advice are used; it does not reset questionIndex or the
	 * recorded answers, which init does.
	 */
	public static void fillBaseData(HFTemplateInfo templateInfo,
			List<HFItemInfo> itemList, List<HFProgramInfo> adviceList) {
		template = templateInfo;
		allItemList = itemList;
		allAdviceList = adviceList;
		fillQuestions();
	}
	
	/**
	 * 清空问题答案、标志位
	 */
	public static void init(){
		// Leaves allQuestionList and the base data untouched, so restarting over the same
		// questions needs only this call.
		questionAnswers.clear();
		questionIndex = 0;
		isLastQuestion = false;
		isMatchRule = false;
	}

	/**
	 * Groups consecutive qualifying items of the same type into one question whose own item is the
	 * last of the group. Example: types A, A, B give question 1 with answers [a1, a2] and item a2,
	 * then question 2 with [b1] and item b1. A type that returns after another type starts a new
	 * question.
	 */
	private static void fillQuestions() {
		allQuestionList.clear();		
		String type = "";
		HFItemInfo currentItem = null;
		List<HFItemInfo> currentAnswers = null;
		HFItemInfo it;
		for (int i = 0; i < allItemList.size(); i++) {
			it = allItemList.get(i);
			// 跳过无名称、无类别及规则类型（flag为4）的细目
			if (it.getName()!=null && !"".equals(it.getName().trim()) && !"4".equals(it.getFlag()) && it.getType()!=null&&!"".equals(it.getType().trim())){
				// 初始化类别
				if ("".equals(type)){
					type = it.getType();
					currentAnswers = new ArrayList<HFItemInfo>(); 
				}
				// 以类别做为问题的标志
				// 类别与前一个题目的类别相同的问题--认为是同一道题目的答案
				else if (!type.equals(it.getType())){
					// A type change closes the group collected so far; currentItem still points at
					// that group's last item because it is updated only after this check.
					HFQuestionInfo question = new HFQuestionInfo();
					question.setQuestion(currentItem);
					question.setAnswers(currentAnswers);
					allQuestionList.add(question);
					
					type = it.getType();
					currentAnswers = new ArrayList<HFItemInfo>();
				}
				currentItem = it;
				currentAnswers.add(it);
				
			}
		}
		//添加最后一道题目
		HFQuestionInfo question = new HFQuestionInfo();
		// The final group never meets a type change, so it is added here; with no qualifying items
		// at all, one question with null item and null answers is still added.
		question.setQuestion(currentItem);
		question.setAnswers(currentAnswers);
		allQuestionList.add(question);
	}

	/**
	 * Example with three questions: answering at 0 and 1 moves the index to 2, and answering at 2
	 * leaves it at 2 with isLastQuestion set.
	 */
	public static void postAnswer(List<HFItemInfo> answers) {		
		questionAnswers.put(questionIndex, answers);
		
		if (questionIndex >= allQuestionList.size()-1){
			AssessService.isLastQuestion = true;
		}else{
			questionIndex++;
		}
	}
	
	/**
	 * Replaces whatever is stored under index 0 and marks the run finished, without touching
	 * questionIndex.
	 */
	public static void postFinalAnswer(List<HFItemInfo> answers) {		
		questionAnswers.put(0, answers);
		AssessService.isLastQuestion = true;
	}
	
	public static void prevQuestion(){
		// Once isLastQuestion is set the index is not moved, and the last question's answers are
		// removed instead. The flag is then cleared, so the next call moves the index back.
		if(!AssessService.isLastQuestion)
			questionIndex--;
		else
			AssessService.isLastQuestion = false;
		
		// Drops the answers for the index now current. Example after finishing three questions
		// (index 2, flag set): the first call removes index 2's answers, the next moves to 1 and
		// removes those.
		questionAnswers.remove(questionIndex);
	}
	
	


	/**
	 * Matches advice whose number string equals factorNo exactly, then overwrites each match's
	 * number, flag, factor type and factor name from the item whose show order is factorNo.
	 * factorNo must parse as an integer. The entries returned are the same objects held in
	 * allAdviceList.
	 */
	protected static List<HFProgramInfo> getProgram(String factorNo) {
		List<HFProgramInfo> ret = new ArrayList<HFProgramInfo>();
		for (HFProgramInfo p : allAdviceList) {
			if (factorNo.equals(p.getNumber())) {
				HFItemInfo item = getItem(Integer.parseInt(factorNo));
				p.setNumber(item.getShowOrder().toString());
				p.setFlag(item.getFlag());
				p.setFactorType(item.getType());
				p.setFactor(item.getName());
				ret.add(p);
			}
		}
		return ret;
	}
	/**
	 * Like the string variant, but matches advice on item id and looks the item up by id.
	 */
	protected static List<HFProgramInfo> getProgram(Long itemId) {
		List<HFProgramInfo> ret = new ArrayList<HFProgramInfo>();
		for (HFProgramInfo p : allAdviceList) {
			if (itemId.equals(p.getItemId())) {
				HFItemInfo item = getItem(itemId);
				p.setNumber(item.getShowOrder().toString());
				p.setFlag(item.getFlag());
				p.setFactorType(item.getType());
				p.setFactor(item.getName());
				ret.add(p);
			}
		}
		return ret;
	}
	/**
	 * Linear search by id; when nothing matches, a new empty HFItemInfo is returned instead of
	 * null.
	 */
	protected static HFItemInfo getItem(Long itemId) {
		HFItemInfo ret = new HFItemInfo();
		for (HFItemInfo it : allItemList) {
			if (it.getId().equals(itemId)) {
				ret = it;
				break;
			}
		}
		return ret;
	}
	/**
	 * Linear search by show order; returns the first match or a new empty HFItemInfo.
	 */
	protected static HFItemInfo getItem(Integer no) {
		HFItemInfo ret = new HFItemInfo();
		for (HFItemInfo it : allItemList) {
			if (it.getShowOrder().equals(no)) {
				ret = it;
				break;
			}
		}
		return ret;
	}


	/**
	 * 通过题目序号获取评估结果
	 * @return
	 */
	public static List<HFProgramInfo> getAdvicesByAnswers(){
        // Flattens every recorded answer list, in map order, into one list; each answer name is
        // logged verbosely under the tag assess.
        List<HFItemInfo> answers=new ArrayList<HFItemInfo>(); 
		
		Collection<List<HFItemInfo>> its= questionAnswers.values();
		Iterator<List<HFItemInfo>> it=its.iterator();

		while(it.hasNext()){
			List<HFItemInfo> items=it.next();
			
			for (int i = 0; i < items.size(); i++) {
				Log.v("assess", "name = "+items.get(i).getName());
			}
			
			answers.addAll(items);
		}
		
		//获取评语
		return AssessService.getAdvicesByAnswers(answers);
	}
	
	/**
	 * 根据所选答案获取评语
	 * 
	 * @param answers
	 * @return
	 */
	public static List<HFProgramInfo> getAdvicesByAnswers(List<HFItemInfo> answers) {
		// Null answers are skipped; a null or empty input gives an empty id list, which yields an
		// empty result and isMatchRule false.
		List<Integer> answerList = new ArrayList<Integer>();
		if ((answers!=null)&&(answers.size()>0)){
			for (HFItemInfo answer : answers) {
				if (answer != null){
					//将题目序号放入列表中
					answerList.add(answer.getShowOrder());
				}
			}
		}
		
		return AssessService.getAdviceListByIds(answerList);
	}
	
	/**
	 * 通过题目序号和评估规则获取评语
	 * @param answerList
	 * @return
	 */
	public static List<HFProgramInfo> getAdviceListByIds(List<Integer> answerList){
		// Returns null rather than an empty list when advice data or the id list is null.
		// answerList itself is extended with the show orders of matching rule items.
		List<HFProgramInfo> matchedAdviceList = null;
		if ((allAdviceList == null)||(answerList==null)){
			isMatchRule = false;
			return matchedAdviceList;
		}
		matchedAdviceList = new ArrayList<HFProgramInfo>();
		
		//将满足规则的打分项序号添加到列表中
        ExpressEval eval = new ExpressEval();
		
		//判断答案列表是否为空
		if ((answerList != null) && (answerList.size() > 0)) {
			//获取所有题目并查找评分规则
			HFItemInfo it;
			if ((allItemList != null) && (allItemList.size() > 0)) {
				for (int i = 0; i < allItemList.size(); i++) {
					it = allItemList.get(i);
					// 只处理规则类型（flag为4）的打分项
					if((null != it.getFlag())&&!"".equals(it.getFlag())&&"4".equals(it.getFlag())){
						String ids = it.getName();
						//如果存在有效的评分规则
						if(null != ids && !"".equals(ids)){							
							//根据规则计算是否已选择了当前打分项中选定的选项序号
							boolean find = false;
							try{
								// The list passed in grows as rules match, so a later rule is
								// evaluated against show orders added by earlier rules as well as
								// the answers. An exception from evaluation is printed and counts
								// as no match.
								find = eval.CalculateExpress2(ids, answerList);
							}catch(Exception ex){
								ex.printStackTrace();
							}
							
							//如果已选择了当前打分项中选定的选项序号，则将打分项放入答案列表中
							if(find)
								answerList.add(it.getShowOrder());
						}//end 如果存在有效的评分规则
					}
				}//end for loop
			}//end 查找评分规则


			// 查找对应评语
			for (int j = 0; j < answerList.size(); j++) {
				// Answer and rule show orders alike are looked up as strings; a show order present
				// twice adds its advice entries twice.
				Integer id = answerList.get(j);
				List<HFProgramInfo> subList = getProgram(id.toString());
				if (subList!=null){
					matchedAdviceList.addAll(subList);
				}
			}
		}
		
		// An empty id list reaches here with no advice, so the flag ends false.
		if (matchedAdviceList.size()>0){
			AssessService.isMatchRule = true;
		}else{
			AssessService.isMatchRule = false;
		}
		
		return matchedAdviceList;
	}

	/**
	 * 将多个ID拆分成单独的ID数组
	 * 
	 * @param ids
	 * @return
	 */
	private static String[] processIds(String ids) {
		String ret = ids;
		ret = ret.replaceAll(" ", ",");
		ret = ret.replaceAll(";", ",");
		ret = ret.replaceAll("，", ",");
		ret = ret.replaceAll("；", ",");
		return ret.split(",");
	}
}
