/*
 * Holds lifestyle data as a food-habit string and four lists of name/value entries for physical,
 * smoke, drink and hazard. The constructor starts every list empty. populateFromJSON parses its
 * text with org.json and copies the "foodhabits" string into foodHabit. The getter/setter pairs
 * share list references with callers.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyObserveLifestyleModel {

	private String foodHabit;
	private List<DailyObserveLifestyleSubmodel> physical;
	private List<DailyObserveLifestyleSubmodel> smoke;
	private List<DailyObserveLifestyleSubmodel> drink;
	private List<DailyObserveLifestyleSubmodel> hazard;
	
	public DailyObserveLifestyleModel() {
		this.foodHabit = "";
		this.physical = new ArrayList<DailyObserveLifestyleModel.DailyObserveLifestyleSubmodel>();
		this.smoke = new ArrayList<DailyObserveLifestyleModel.DailyObserveLifestyleSubmodel>();
		this.drink = new ArrayList<DailyObserveLifestyleModel.DailyObserveLifestyleSubmodel>();
		this.hazard = new ArrayList<DailyObserveLifestyleModel.DailyObserveLifestyleSubmodel>();
	}
	
	/**
	 * Any JSONException is caught and printed rather than rethrown, so the method returns
	 * normally. This covers malformed text and a missing "foodhabits" or "physical" key. If only
	 * "physical" is missing, foodHabit has already been overwritten by then.
	 */
	public void populateFromJSON(String JSONData, boolean addToSubmodels) {
		
		try {
			JSONObject lifestyle = new JSONObject(JSONData);
			this.foodHabit = lifestyle.getString("foodhabits");
			lifestyle.getJSONObject("physical");
			for (int i = 0; i < lifestyle.length(); i++) {
				
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public String toJSON() {
		String JSONString = "";
		
		// TODO: toJSON logic goes here
		
		return JSONString;
	}
	
	/**
	 * As with the history model, this is a non-static inner class, so instances need an enclosing
	 * DailyObserveLifestyleModel. Its fields are package-private.
	 */
	class DailyObserveLifestyleSubmodel {
		
		String itemName;
		String itemValue;
		String theirValue;
		
	}

	public String getFoodHabit() {
		return foodHabit;
	}

	public void setFoodHabit(String foodHabit) {
		this.foodHabit = foodHabit;
	}

	public List<DailyObserveLifestyleSubmodel> getPhysical() {
		return physical;
	}

	public void setPhysical(List<DailyObserveLifestyleSubmodel> physical) {
		this.physical = physical;
	}

	public List<DailyObserveLifestyleSubmodel> getSmoke() {
		return smoke;
	}

	public void setSmoke(List<DailyObserveLifestyleSubmodel> smoke) {
		this.smoke = smoke;
	}

	public List<DailyObserveLifestyleSubmodel> getDrink() {
		return drink;
	}

	public void setDrink(List<DailyObserveLifestyleSubmodel> drink) {
		this.drink = drink;
	}

	public List<DailyObserveLifestyleSubmodel> getHazard() {
		return hazard;
	}

	public void setHazard(List<DailyObserveLifestyleSubmodel> hazard) {
		this.hazard = hazard;
	}
}
