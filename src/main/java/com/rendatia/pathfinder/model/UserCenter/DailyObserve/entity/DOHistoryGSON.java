/*
 * Holds two lists of name/value items and one text value, shaped for Gson so the object maps to
 * and from a JSON document. The add methods build items one at a time, and clearLists empties both
 * lists so the object can be reused without dropping them.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DOHistoryGSON implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Gson reads and writes this field under the JSON key "constitutional", not under its field
	 * name.
	 */
	@SerializedName("constitutional")
    public String BMI;
	
	public List<DailyObserveItemModel> organdata;
	public List<DailyObserveItemModel> checkup;

	public List<DailyObserveItemModel> getOrgandata() {
		return organdata;
	}
	public void setOrgandata(List<DailyObserveItemModel> organdata) {
		this.organdata = organdata;
	}
	public List<DailyObserveItemModel> getCheckup() {
		return checkup;
	}
	public void setCheckup(List<DailyObserveItemModel> checkup) {
		this.checkup = checkup;
	}
	
	/**
	 * Creates the list on first use, so it stays null until the first add or set; each new item
	 * gets an empty theirItem.
	 */
	public void addToOrgan(String itemName, String itemValue) {
		if(organdata == null) {
			organdata = new ArrayList<DailyObserveItemModel>();
		}
		DailyObserveItemModel item = new DailyObserveItemModel();
		item.setItemName(itemName);
		item.setItemValue(itemValue);
		item.setTheirItem("");
		organdata.add(item);
	}
	
	public void addToCheckup(String itemName, String itemValue) {
		if(checkup == null) {
			checkup = new ArrayList<DailyObserveItemModel>();
		}
		DailyObserveItemModel item = new DailyObserveItemModel();
		item.setItemName(itemName);
		item.setItemValue(itemValue);
		item.setTheirItem("");
		checkup.add(item);
	}
	
	public void clearLists() {
		if(checkup != null) {
			checkup.clear();
		}
		
		if(organdata != null) {
			organdata.clear();
		}
	}
}
