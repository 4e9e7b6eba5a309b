/*
 * Groups search sub-models into lists keyed by title, keeping first-insertion order, and maps
 * fixed category codes to display labels. insert appends to a title's list or starts one. sort
 * rebuilds the map in the order given by AdvancedSearchModelComparator, so it belongs after all
 * inserts; getKeys and getSubModel read whatever order is current.
 */
package com.rendatia.pathfinder.model.encyclopedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancedSearchModel implements Serializable{
	private static final long serialVersionUID = 1L;
	private Map<String, List<AdvancedSearchSubModel>> models = null;
	private HashMap<String,String> tlKeys;
	
	public AdvancedSearchModel(){
		models = new LinkedHashMap<String, List<AdvancedSearchSubModel>>();
		// Code-to-label table used only by getTitle; codes not listed here give an empty string.
		tlKeys = new HashMap<String, String>();
		tlKeys.put("body", "按部位");
		tlKeys.put("cause", "按病因");
		tlKeys.put("children", "儿童保健");
		tlKeys.put("depart", "按科室");
		tlKeys.put("fetus", "胎儿保健");
		tlKeys.put("gender", "性别");
		tlKeys.put("growth", "生长发育");
		tlKeys.put("kindergarten", "托幼机构的卫生指导");
		tlKeys.put("newborn", "新生儿保健");
		tlKeys.put("nutrition", "营养指导");
		tlKeys.put("people", "按人群");
		tlKeys.put("school", "学校卫生指导");
		tlKeys.put("system", "按系统");
		tlKeys.put("teenager", "青春期保健");
	}
	
	public String getTitle(String key){
		if(tlKeys != null && tlKeys.containsKey(key))
			return tlKeys.get(key);
		return "";
	}
	
	/**
	 * The title is the grouping key: two inserts with one title put both items in one list at that
	 * title's first position.
	 */
	public void insert(String title,AdvancedSearchSubModel m){
		if(models.containsKey(title)){
			List<AdvancedSearchSubModel> temp = models.get(title);
			temp.add(m);
		}
		else{
			List<AdvancedSearchSubModel> temp = new ArrayList<AdvancedSearchSubModel>();
			temp.add(m);
			models.put(title,temp);
		}
	}
	
	public Map<String, List<AdvancedSearchSubModel>> getModel(){
		return models;
	}
	
	public String[] getKeys(){
		String[] keys = new String[0];
		
		if(models != null){
			keys = new String[models.keySet().size()];
			keys = models.keySet().toArray(keys);
		}
		
		return keys;
	}
	
	public void sort(){
		String[] keys = getKeys();
		List<String> sortedKeys = new ArrayList<String>(keys.length);
		for(String key:keys){
			sortedKeys.add(key);
		}
		// Keys are ordered by the numeric id of each list's first entry, e.g. a list starting with
		// id "3" comes before one starting with "10".
		Collections.sort(sortedKeys, new AdvancedSearchModelComparator(models));
		Map<String, List<AdvancedSearchSubModel>> sortedModel = 
				new LinkedHashMap<String, List<AdvancedSearchSubModel>>();
		for(String sortedKey : sortedKeys){
			if(models.containsKey(sortedKey))
				sortedModel.put(sortedKey, models.get(sortedKey));
		}
		// A new map replaces the old, so a Map returned earlier by getModel no longer reflects
		// later inserts.
		models = sortedModel;
	}
	
	public List<AdvancedSearchSubModel> getSubModel(String key){
		return models != null ? models.get(key) : null;
	}
}
