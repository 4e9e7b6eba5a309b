/*
 * Keeps the encyclopedia screen's selections in static fields (age group, search kind, illness
 * request state) and turns them into server action codes, request parameter names, tab titles and
 * dictionary types. This state is process-wide and shared by every caller, so the setters must run
 * before the getters that branch on it. With ageParam unset, getListActionCode,
 * getDetailActionCode and getSearchListTitles take their all-ages branch. Advanced search codes
 * are stored per search kind.
 */
package com.rendatia.pathfinder.model.encyclopedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncyclopediaParamHelper {
	
	public static AgeParam ageParam;
	public static SearchParam searchParam;
	public static IllnessRequestState illnessRequestState;
	
	/**
	 * Created on first set; codes go under the searchParam current at call time, so changing
	 * searchParam selects a different list.
	 */
	private static Map<SearchParam, List<String>> advSearchCodes;
	public static void setAdvSearchConditions(List<String> codes){
		if(advSearchCodes == null)
			advSearchCodes = new HashMap<SearchParam, List<String>>();
		
		advSearchCodes.put(searchParam, codes);
	}
	
	public static List<String > getAdvSearchConditionsCodes(){
		// Null when nothing was stored for the current searchParam or after
		// clearAdvSearchConditions.
		return advSearchCodes != null && advSearchCodes.containsKey(searchParam) ? advSearchCodes.get(searchParam) : null;
	}
	
	public static void clearAdvSearchConditions(){
		if(advSearchCodes != null){
			if(!advSearchCodes.isEmpty())
				advSearchCodes.clear();
		}
	}
	
	public static void setAgeParam(AgeParam opt){
		ageParam = opt;
	}
	
	public static void setSearchParam(SearchParam opt){
		searchParam = opt;
	}
	
	public static void setIllnessRequestState(IllnessRequestState opt){
		illnessRequestState = opt;
	}
	
	public static String getListActionCode(int page){
		// Page indexes follow getSearchListTitles for the same age group: e.g. ALL with page 3
		// gives getEBookHealthcareList, and ALL page 0 picks the adult or child disease list by
		// illnessRequestState. Pages past the end give an empty string for ALL but the last tab's
		// action for ADULT or CHILD.
		return ageParam == AgeParam.ADULT ? (page == 0 ? "getDiseaseListByName" : page == 1 ? "getSymptomListByName" : "getOperationListByName") :
			ageParam == AgeParam.CHILD ? (page == 0 ? "getEBookIllnessList" : page == 1 ? "getEBookHealthcareList" : "getEBookCureList") : 
				(page == 0 ? (illnessRequestState == IllnessRequestState.ADULT ? "getDiseaseListByName" : "getEBookIllnessList") : page == 1 ? "getSymptomListByName" : 
					page == 2 ? "getOperationListByName" : page == 3 ? "getEBookHealthcareList" : page == 4 ? "getEBookCureList" : "");
	}
	
	public static String getDetailActionCode(IllnessRequestState opt){
		// The all-ages illness case uses the passed opt, not the static illnessRequestState: ALL,
		// ILLNESS, opt CHILD gives getEBookIllness. For ADULT any kind other than ILLNESS or
		// OPERATION maps to the symptom action; for CHILD any other than ILLNESS or HEALTHCARE
		// maps to cure.
		return ageParam == AgeParam.ADULT ? (searchParam == SearchParam.ILLNESS ? "getDiseaseListByID" : 
			searchParam == SearchParam.OPERATION ? "getOperationListByID" : "getSymptomListByID") :
		(ageParam == AgeParam.CHILD ? (searchParam == SearchParam.ILLNESS ? "getEBookIllness" : searchParam == 
		SearchParam.HEALTHCARE ? "getEBookHealthcare" : "getEBookCure") : (searchParam == SearchParam.ILLNESS ? (opt == 
		IllnessRequestState.ADULT ? "getDiseaseListByID" : "getEBookIllness") : searchParam == SearchParam.OPERATION ? 
		"getOperationListByID" : searchParam == SearchParam.SYMPTOMP ? "getSymptomListByID" : searchParam == SearchParam.HEALTHCARE ? 
		"getEBookHealthcare" : "getEBookCure"));
	}
	
	public static String getRequestString(int page){
		// CHILD tabs send no name parameter, so an empty string comes back; ALL pages 3 and above
		// give empty too.
		return ageParam == AgeParam.ADULT ? (page == 0 ? "illName" : page == 1 ? "symptomName" : "operationName") :
			ageParam == AgeParam.ALL ? (page == 0 ? "illName" : page == 1 ? "symptomName" : 
				page == 2 ? "operationName" : "") : "";
	}
	
	public static String[] getSearchListTitles(){
		// Tab count and order here fix the page indexes used by getListActionCode and
		// getRequestString.
		return ageParam == AgeParam.ADULT ? new String[]{"疾病", "症状", "手术"} :
			(ageParam == AgeParam.CHILD ? new String[]{"疾病", "保健", "疗法"} :
				new String[]{"疾病", "症状", "手术", "保健", "疗法"});
	}
	
	public static String getAdvSearchDicType(){
		// Only child or all-age searches for ILLNESS ("I") or HEALTHCARE ("Z") have a dictionary
		// type; all else gives an empty string.
		return ageParam == AgeParam.CHILD || ageParam == AgeParam.ALL ? (searchParam == SearchParam.ILLNESS ? "I" : 
			searchParam == SearchParam.HEALTHCARE ? "Z" : "") : "";
	}
	
	public enum AgeParam{
		ADULT, CHILD, ALL;
	}
	
	public enum SearchParam{
		ILLNESS, SYMPTOMP, HEALTHCARE, OPERATION, TREATMENT;
	}
	
	public enum IllnessRequestState{
		CHILD, ADULT;
	}
}
