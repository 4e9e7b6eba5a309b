/*
 * Holds one daily observation history as a BMI string plus seventeen lists of name/value entries,
 * one list per category such as mouth, vision before and after, hearing, heart, breast and obgyne.
 * The constructor starts BMI as an empty string and every list as an empty ArrayList. Each field
 * is then read or replaced through its getter/setter pair. The lists are shared by reference with
 * callers, so the model keeps no copies of them.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.models;

import java.util.ArrayList;
import java.util.List;

public class DailyObserveHistoryModel {

	/**
	 * Kept as a String rather than a number, so no range or format is enforced here.
	 */
	private String BMI;
	/**
	 * Each category list holds DailyObserveHistorySubmodel entries in whatever order callers add
	 * them, and duplicates are not rejected.
	 */
	private List<DailyObserveHistorySubmodel> mouth;
	private List<DailyObserveHistorySubmodel> visionBefore;
	private List<DailyObserveHistorySubmodel> visionAfter;
	private List<DailyObserveHistorySubmodel> hearing;
	private List<DailyObserveHistorySubmodel> exercise;
	private List<DailyObserveHistorySubmodel> eyes;
	private List<DailyObserveHistorySubmodel> skin;
	private List<DailyObserveHistorySubmodel> sclera;
	private List<DailyObserveHistorySubmodel> lymph;
	private List<DailyObserveHistorySubmodel> lung;
	private List<DailyObserveHistorySubmodel> heart;
	private List<DailyObserveHistorySubmodel> abdomin;
	private List<DailyObserveHistorySubmodel> legSwelling;
	private List<DailyObserveHistorySubmodel> feet;
	private List<DailyObserveHistorySubmodel> rear;
	private List<DailyObserveHistorySubmodel> breast;
	private List<DailyObserveHistorySubmodel> obgyne;
	
	/**
	 * A fresh ArrayList for each category means every getter returns a non-null list until a
	 * setter is given null, and callers can add entries straight into the returned lists.
	 */
	public DailyObserveHistoryModel() {
		this.BMI = "";
		this.mouth = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.visionBefore = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.visionAfter = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.hearing = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.exercise = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.eyes = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.skin = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.sclera = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.lymph = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.lung = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.heart = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.abdomin = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.legSwelling = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.feet = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.rear = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.breast = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
		this.obgyne = new ArrayList<DailyObserveHistoryModel.DailyObserveHistorySubmodel>();
	}
	
	public void populateFromJSON(String JSONData) {
		// TODO: generate submodels from JSONData;
	}
	
	public String toJSON() {
		String JSONString = "";
		
		// TODO: toJSON logic goes here
		
		return JSONString;
	}
	
	/**
	 * This is a non-static inner class, so each instance must be created through an enclosing
	 * DailyObserveHistoryModel. Its three fields are package-private with no accessors, so only
	 * code in this package can fill or read them.
	 */
	class DailyObserveHistorySubmodel {
	
		/**
		 * The three entry values are free-form strings. Nothing here requires them to be set, so
		 * any of them may be null.
		 */
		String itemName;
		String itemValue;
		String theirValue;
		
	}

	public String getBMI() {
		return BMI;
	}

	/**
	 * Stores the value as given. Passing null makes getBMI return null instead of the
	 * constructor's empty string.
	 */
	public void setBMI(String bMI) {
		BMI = bMI;
	}

	/**
	 * Returns the live list, so adding or removing entries through it changes this model directly.
	 */
	public List<DailyObserveHistorySubmodel> getMouth() {
		return mouth;
	}

	/**
	 * Replaces the list reference instead of copying its entries. Later changes to the passed list
	 * show through getMouth, and passing null makes getMouth return null.
	 */
	public void setMouth(List<DailyObserveHistorySubmodel> mouth) {
		this.mouth = mouth;
	}

	/**
	 * The same reference-sharing rule as the mouth pair holds for this and every later
	 * getter/setter pair.
	 */
	public List<DailyObserveHistorySubmodel> getVisionBefore() {
		return visionBefore;
	}

	public void setVisionBefore(List<DailyObserveHistorySubmodel> visionBefore) {
		this.visionBefore = visionBefore;
	}

	public List<DailyObserveHistorySubmodel> getVisionAfter() {
		return visionAfter;
	}

	public void setVisionAfter(List<DailyObserveHistorySubmodel> visionAfter) {
		this.visionAfter = visionAfter;
	}

	public List<DailyObserveHistorySubmodel> getHearing() {
		return hearing;
	}

	public void setHearing(List<DailyObserveHistorySubmodel> hearing) {
		this.hearing = hearing;
	}

	public List<DailyObserveHistorySubmodel> getExercise() {
		return exercise;
	}

	public void setExercise(List<DailyObserveHistorySubmodel> exercise) {
		this.exercise = exercise;
	}

	public List<DailyObserveHistorySubmodel> getEyes() {
		return eyes;
	}

	public void setEyes(List<DailyObserveHistorySubmodel> eyes) {
		this.eyes = eyes;
	}

	public List<DailyObserveHistorySubmodel> getSkin() {
		return skin;
	}

	public void setSkin(List<DailyObserveHistorySubmodel> skin) {
		this.skin = skin;
	}

	public List<DailyObserveHistorySubmodel> getSclera() {
		return sclera;
	}

	public void setSclera(List<DailyObserveHistorySubmodel> sclera) {
		this.sclera = sclera;
	}

	public List<DailyObserveHistorySubmodel> getLymph() {
		return lymph;
	}

	public void setLymph(List<DailyObserveHistorySubmodel> lymph) {
		this.lymph = lymph;
	}

	public List<DailyObserveHistorySubmodel> getLung() {
		return lung;
	}

	public void setLung(List<DailyObserveHistorySubmodel> lung) {
		this.lung = lung;
	}

	public List<DailyObserveHistorySubmodel> getHeart() {
		return heart;
	}

	public void setHeart(List<DailyObserveHistorySubmodel> heart) {
		this.heart = heart;
	}

	public List<DailyObserveHistorySubmodel> getAbdomin() {
		return abdomin;
	}

	public void setAbdomin(List<DailyObserveHistorySubmodel> abdomin) {
		this.abdomin = abdomin;
	}

	public List<DailyObserveHistorySubmodel> getLegSwelling() {
		return legSwelling;
	}

	public void setLegSwelling(List<DailyObserveHistorySubmodel> legSwelling) {
		this.legSwelling = legSwelling;
	}

	public List<DailyObserveHistorySubmodel> getFeet() {
		return feet;
	}

	public void setFeet(List<DailyObserveHistorySubmodel> feet) {
		this.feet = feet;
	}

	public List<DailyObserveHistorySubmodel> getRear() {
		return rear;
	}

	public void setRear(List<DailyObserveHistorySubmodel> rear) {
		this.rear = rear;
	}

	public List<DailyObserveHistorySubmodel> getBreast() {
		return breast;
	}

	public void setBreast(List<DailyObserveHistorySubmodel> breast) {
		this.breast = breast;
	}

	public List<DailyObserveHistorySubmodel> getObgyne() {
		return obgyne;
	}

	/**
	 * Like the other setters, this accepts null, after which getObgyne returns null rather than an
	 * empty list.
	 */
	public void setObgyne(List<DailyObserveHistorySubmodel> obgyne) {
		this.obgyne = obgyne;
	}
	
}
