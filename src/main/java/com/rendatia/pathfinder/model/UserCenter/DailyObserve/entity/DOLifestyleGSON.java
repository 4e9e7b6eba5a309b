/*
 * Gathers four lists of name/value items and one free-text value, read and written by Gson under
 * their field names, since none carry a name annotation. The add methods append one item each and
 * create the list on first use, and clearLists empties the lists between uses.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DOLifestyleGSON implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<DailyObserveItemModel> physical;
    private List<DailyObserveItemModel> smoke;
    private List<DailyObserveItemModel> drink;
    private List<DailyObserveItemModel> hazards;
    private String foodhabits;
    
    /**
     * Returns the live list, not a copy, so a caller's changes show up here; it is null until an
     * add or a set.
     */
    public List<DailyObserveItemModel> getPhysical() {
		return physical;
	}

	public void setPhysical(List<DailyObserveItemModel> physical) {
		this.physical = physical;
	}

	public List<DailyObserveItemModel> getSmoke() {
		return smoke;
	}

	public void setSmoke(List<DailyObserveItemModel> smoke) {
		this.smoke = smoke;
	}

	public List<DailyObserveItemModel> getDrink() {
		return drink;
	}

	public void setDrink(List<DailyObserveItemModel> drink) {
		this.drink = drink;
	}

	public List<DailyObserveItemModel> getHazards() {
		return hazards;
	}

	public void setHazards(List<DailyObserveItemModel> hazards) {
		this.hazards = hazards;
	}

	public String getFoodhabits() {
		return foodhabits;
	}

	public void setFoodhabits(String foodhabits) {
		this.foodhabits = foodhabits;
	}

	/**
	 * Each add method builds the same item shape: the given name and value and an empty theirItem,
	 * appended in call order.
	 */
	public void addToPhysical(String itemName, String itemValue) {
		if(physical == null) {
			physical = new ArrayList<DailyObserveItemModel>();
		}
		DailyObserveItemModel item = new DailyObserveItemModel();
		item.setItemName(itemName);
		item.setItemValue(itemValue);
		item.setTheirItem("");
		physical.add(item);
	}
	
	public void addToSmoke(String itemName, String itemValue) {
		if(smoke == null) {
			smoke = new ArrayList<DailyObserveItemModel>();
		}
		DailyObserveItemModel item = new DailyObserveItemModel();
		item.setItemName(itemName);
		item.setItemValue(itemValue);
		item.setTheirItem("");
		smoke.add(item);
	}
	
	public void addToHazards(String itemName, String itemValue) {
		if(hazards == null) {
			hazards = new ArrayList<DailyObserveItemModel>();
		}
		DailyObserveItemModel item = new DailyObserveItemModel();
		item.setItemName(itemName);
		item.setItemValue(itemValue);
		item.setTheirItem("");
		hazards.add(item);
	}
	
	public void addToDrink(String itemName, String itemValue) {
		if(drink == null) {
			drink = new ArrayList<DailyObserveItemModel>();
		}
		DailyObserveItemModel item = new DailyObserveItemModel();
		item.setItemName(itemName);
		item.setItemValue(itemValue);
		item.setTheirItem("");
		drink.add(item);
	}
	
	/**
	 * Empties the four lists in place but leaves foodhabits unchanged and null lists null; a later
	 * Gson write then emits empty arrays for the cleared ones.
	 */
	public void clearLists() {
		if (physical != null) {
			physical.clear();
		}
		if (smoke != null) {
			smoke.clear();
		}
		if (drink != null) {
			drink.clear();
		}
		if (hazards != null) {
			hazards.clear();
		}
	}
	
}
