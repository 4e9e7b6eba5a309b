/*
 * Loads the current template's questions, answers and advices into shared static lists and then
 * drives a question-answer flow over them. fillBaseData (or hasData) fetches the data, pairs each
 * question with its answers, and picks first-page questions from a comma-separated list of
 * numbers. postAnswer records each chosen answer on a history stack. getInquiryQuestions and
 * getQuestionAdvices read the latest answer to find the next question and the matching advices,
 * and prevQuestions pops the history to step back. Because all state is static, data must be
 * loaded first and postAnswer must run before the two lookup methods.
 */
package com.rendatia.pathfinder.model.observation.service;

import android.content.Context;
import android.util.Log;

import com.rendatia.pathfinder.model.observation.dao.ObservationOperator;
import com.rendatia.pathfinder.model.observation.dao.SQLConstants;
import com.rendatia.pathfinder.model.observation.entity.TEMPInquiryQuestionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAdviceInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAnswerInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuestionService {
	private static String tag = "QuestionService";
	
	/** 当前模板的所有问题 */
	public static List<TEMPQuestionInfo> allQuestionList;
	/** 当前模板的所有回答 */
	public static List<TEMPQuestionAnswerInfo> allAnswerList;
	/** 当前模板的所有建议，（答案对建议） */
	public static List<TEMPQuestionAdviceInfo> allAdviceList;
	/** 当前模板的所有问题、回答（问题回答） */
	public static List<TEMPInquiryQuestionInfo> allQuestionAnswerList;
	
	/** 当前模板的 *初始必须显示的* 问题、回答 */
	public static List<TEMPInquiryQuestionInfo> firstQuestionAnswerList;
	
	/** 当前回答Model */
	public static TEMPQuestionAnswerInfo currentQuestionAnswer;
	/** 当前已回答的问题  */
	private static Map<Integer,Long> answeredQuestionMap = new LinkedHashMap<Integer, Long>();
	
	/**
	 *  填充所需的数据
	 * @param context
	 * @param questionNos
	 */
	public static void fillBaseData(Context context,String questionNos){
		//问题
		allQuestionList = ObservationOperator.getQuestions(context,SQLConstants.currentTemplateId);
		//建议
		allAdviceList = ObservationOperator.getQuestionAdvices(context,SQLConstants.currentTemplateId);
		//所有的回答
		allAnswerList = new ArrayList<TEMPQuestionAnswerInfo>();
		//所有问题和回答
		allQuestionAnswerList = new  ArrayList<TEMPInquiryQuestionInfo>();
		//组合所有的问题和回答
		if(allQuestionList != null && allQuestionList.size()>0){
			// Loads each question's answers by question id, appends them to the flat allAnswerList
			// and wraps the question with its answers, keeping the order of allQuestionList.
			for (TEMPQuestionInfo questionInfo : allQuestionList) {
				TEMPInquiryQuestionInfo inquiryQuestionInfo = new TEMPInquiryQuestionInfo();
				inquiryQuestionInfo.setQuestion(questionInfo);
				List<TEMPQuestionAnswerInfo> answerList = ObservationOperator.getQuestionAnswers(context,questionInfo.getId());
				allAnswerList.addAll(answerList);
				inquiryQuestionInfo.setAnswerList(answerList);
				allQuestionAnswerList.add(inquiryQuestionInfo);
			}
		}
		// The first-page list is rebuilt from scratch on every call, so earlier picks never carry
		// over.
		firstQuestionAnswerList = new ArrayList<TEMPInquiryQuestionInfo>();
		//解析问题编号
		String [] strs = questionNos.split(",");
		//生成第一页要显示的问题
		if(strs.length > 0){
			// The outer loop runs over the requested numbers, so results follow the order of
			// questionNos, not table order. A question that matches two requested numbers is added
			// twice.
			for (int i = 0; i < strs.length; i++) {
				String str = strs[i].trim();
				for (TEMPInquiryQuestionInfo inquiryQuestionInfo : allQuestionAnswerList) {
					String QuestinoNo = inquiryQuestionInfo.getQuestion().getQuestionNo().trim();
					// Spaces, ASCII and full-width semicolons and full-width commas all become
					// ','. Wrapping the result in commas makes indexOf match whole tokens only.
					// For example, "1;2" becomes ",1,2," and contains ",2,", while "12" becomes
					// ",12," and does not.
					QuestinoNo = QuestinoNo.replaceAll(" ", ",").replaceAll(";", ",").replaceAll("；", ",").replaceAll("，", ",");
					QuestinoNo = ","+QuestinoNo+",";
					if(QuestinoNo.indexOf(","+str+",")>=0){
						firstQuestionAnswerList.add(inquiryQuestionInfo);
					}
				}
			}
		}
	}
	
	/**
	 * 是否存在该问题编号
	 * @param context
	 * @param questionNos
	 * @return
	 */
	public static boolean hasData(Context context,String questionNos){
		// Null or blank input returns false before any loading, so the static lists keep their
		// previous contents.
		if(questionNos == null || questionNos.trim().length() <= 0)
			return false;
		//问题
		allQuestionList = ObservationOperator.getQuestions(context,SQLConstants.currentTemplateId);
		//建议
		allAdviceList = ObservationOperator.getQuestionAdvices(context,SQLConstants.currentTemplateId);
		//所有的回答
		allAnswerList = new ArrayList<TEMPQuestionAnswerInfo>();
		//所有问题和回答
		allQuestionAnswerList = new  ArrayList<TEMPInquiryQuestionInfo>();
		//组合所有的问题和回答
		if(allQuestionList != null && allQuestionList.size()>0){
			for (TEMPQuestionInfo questionInfo : allQuestionList) {
				TEMPInquiryQuestionInfo inquiryQuestionInfo = new TEMPInquiryQuestionInfo();
				inquiryQuestionInfo.setQuestion(questionInfo);
				List<TEMPQuestionAnswerInfo> answerList = ObservationOperator.getQuestionAnswers(context,questionInfo.getId());
				allAnswerList.addAll(answerList);
				inquiryQuestionInfo.setAnswerList(answerList);
				allQuestionAnswerList.add(inquiryQuestionInfo);
			}
		}
		// The list is reset but left empty here, because the loop returns on the first match
		// instead of collecting entries.
		firstQuestionAnswerList = new ArrayList<TEMPInquiryQuestionInfo>();
		//解析问题编号
		String [] strs = questionNos.split(",");
		//生成第一页要显示的问题
		if(strs.length > 0){
			for (int i = 0; i < strs.length; i++) {
				String str = strs[i].trim();
				for (TEMPInquiryQuestionInfo inquiryQuestionInfo : allQuestionAnswerList) {
					String QuestinoNo = inquiryQuestionInfo.getQuestion().getQuestionNo().trim();
					QuestinoNo = QuestinoNo.replaceAll(" ", ",").replaceAll(";", ",").replaceAll("；", ",").replaceAll("，", ",");
					QuestinoNo = ","+QuestinoNo+",";
					if(QuestinoNo.indexOf(","+str+",")>=0){
						return  true;
					}
				}
			}
		}
		return false;
	}
	
	
	
	
	/** 提交回答 */
	public static void postAnswer(TEMPQuestionAnswerInfo answerInfo){
		// The key is the current map size, so keys stay 0..n-1 in answer order and act as a stack.
		// After three answers the keys are 0, 1 and 2. prevQuestions removes key 2, and the next
		// postAnswer reuses key 2.
		currentQuestionAnswer = answerInfo;
		answeredQuestionMap.put(answeredQuestionMap.size(), answerInfo.getQuestionId());
	}
	
	/**
	 * 获取提交之后的 观察建议
	 * @return
	 */
	public static  List<TEMPQuestionAdviceInfo> getQuestionAdvices(){
		List<TEMPQuestionAdviceInfo> retList = new ArrayList<TEMPQuestionAdviceInfo>(); 
		if(allAdviceList != null && allAdviceList.size()>0){
			for (TEMPQuestionAdviceInfo adviceInfo : allAdviceList) {
				// ruleUse holds the answer numbers that trigger this advice. Advices with no rule
				// are never returned.
				String str = adviceInfo.getRuleUse();
				if(str == null || "".equals(str.trim()))continue;
				str = str.replaceAll("，", ",").replaceAll(" ", ",").replaceAll("；", ",").replaceAll(";", ",");
				str = ","+str+",";
				// Uses the same whole-token match against the trimmed answer number of the latest
				// posted answer, so postAnswer must have been called first.
				if(str.indexOf(","+currentQuestionAnswer.getAnswerNo().trim()+",")>=0){
					retList.add(adviceInfo);
				}
			}
		}
		return retList;
	}
	
	/**
	 * 获取当前要询问的问题和回答
	 * @return
	 */
	public static List<TEMPInquiryQuestionInfo> getInquiryQuestions(){
		// The latest answer's nextQuestionNo is compared with each question's showOrder, not its
		// questionNo. At most one entry is returned, and the list is empty when nothing has been
		// answered or no next number is set.
		String questionNoStr = null;
		List<TEMPInquiryQuestionInfo> retList = new ArrayList<TEMPInquiryQuestionInfo>(); 
		if(currentQuestionAnswer != null)
			questionNoStr = currentQuestionAnswer.getNextQuestionNo();
		if(questionNoStr == null || "".equals(questionNoStr)) return retList;
		if(allQuestionAnswerList != null && allQuestionAnswerList.size()>0){
			for (TEMPInquiryQuestionInfo inquiryQuestionInfo : allQuestionAnswerList) {
				if( questionNoStr.trim().equals(inquiryQuestionInfo.getQuestion().getShowOrder().trim())){
					Log.i(tag, "添加 : "+inquiryQuestionInfo.getQuestion().getQuestionDescription());
					retList.add(inquiryQuestionInfo);
					break;
				}
			}
		}
		return retList;
	}
	
	
	
	/**
	 * 上个问题
	 * @return
	 */
	public static List<TEMPInquiryQuestionInfo> prevQuestions(){
		List<TEMPInquiryQuestionInfo> retList = new ArrayList<TEMPInquiryQuestionInfo>(); 
		// With an empty history, nothing is changed and an empty list is returned.
		if(answeredQuestionMap.size() > 0){
			for (TEMPInquiryQuestionInfo  inquiryQuestionInfo : allQuestionAnswerList) {
				if(inquiryQuestionInfo.getQuestion() != null){
					Log.i( tag, "当前存在的问题:"+inquiryQuestionInfo.getQuestion().getQuestionDescription());
				}else{
					Log.i(tag, "没有数据了1");
				}
			}
			Log.i(tag, "===============================================");
			// Pops the most recent answered question id before the lookup. If no loaded question
			// has that id, the list comes back empty but the history is still one shorter.
			Long lastQuestionId = answeredQuestionMap.get(answeredQuestionMap.size()-1);
			answeredQuestionMap.remove(answeredQuestionMap.size()-1);
			
			for (TEMPInquiryQuestionInfo  inquiryQuestionInfo : allQuestionAnswerList) {
				if(inquiryQuestionInfo.getQuestion() != null){
					Log.i( tag, "移除之后的问题:"+inquiryQuestionInfo.getQuestion().getQuestionDescription());
				}else{
					Log.i(tag, "没有数据了2");
				}
			}
			Log.i(tag, "===============================================");
			if(allQuestionAnswerList != null && allQuestionAnswerList.size()>0){
				for (TEMPInquiryQuestionInfo inquiryQuestionInfo : allQuestionAnswerList) {
					if( lastQuestionId.equals(inquiryQuestionInfo.getQuestion().getId())){
						retList.add(inquiryQuestionInfo);
						break;
					}
				}
			}
			for (TEMPInquiryQuestionInfo inquiryQuestionInfo : retList) {
				if(inquiryQuestionInfo.getQuestion() != null){
					Log.i( tag,"返回后的问题:"+inquiryQuestionInfo.getQuestion().getQuestionDescription());
				}else{
					Log.i(tag, "没有返回数据3");
				}
			}
			Log.i(tag, "===============================================");
		}
		return retList;
	}
	
	/**
	 * Peeks at the last answered question id without removing it. It returns null when the history
	 * is empty, because key -1 is never present.
	 */
	public static Long getPreQuestionID(){
		return answeredQuestionMap.get(answeredQuestionMap.size()-1);
	}


}
