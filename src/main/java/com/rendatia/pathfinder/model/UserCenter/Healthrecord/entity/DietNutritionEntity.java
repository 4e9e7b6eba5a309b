/*
 * Maps rows of the bh_healthrecord_diet_nutrition_info table through ORMLite. Each nutrient value
 * (energy, protein, fat, VA, VC) is paired with a result string, alongside a water result and
 * expert guidance text. Every column except energy sets useGetSet, so ORMLite reads and writes it
 * through the getter/setter pairs. The class is Serializable so whole instances can be passed on.
 */
package com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "bh_healthrecord_diet_nutrition_info")
public class DietNutritionEntity implements Serializable{

	/**
	 * A fixed version for Java serialization. Changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * energy is the primary key (id = true), so two records with the same energy value map to the
	 * same row. Unlike the other columns, it lacks useGetSet, so ORMLite accesses the field
	 * directly rather than going through getEnergy/setEnergy.
	 */
	@DatabaseField(id = true, columnName = "energy")
	private String energy; 
	
	// 能量
	@DatabaseField(columnName = "energyResult", useGetSet = true)
	private String energyResult;
	
	// 蛋白质
	@DatabaseField(columnName = "protein", useGetSet = true)
	private String protein;
	
	/**
	 * Each ...Result column is a separate string stored next to its raw value; nothing here ties
	 * the two together.
	 */
	@DatabaseField(columnName = "proteinResult", useGetSet = true)
	private String proteinResult;
	
	// 脂肪
	@DatabaseField(columnName = "fat", useGetSet = true)
	private String fat;
	
	@DatabaseField(columnName = "fatResult", useGetSet = true)
	private String fatResult;
	
	// 维生素A
	@DatabaseField(columnName = "VA", useGetSet = true)
	private String VA;
	
	@DatabaseField(columnName = "VAResult", useGetSet = true)
	private String VAResult;
	
	// 维生素C
	@DatabaseField(columnName = "VC", useGetSet = true)
	private String VC;
	
	@DatabaseField(columnName = "VCResult", useGetSet = true)
	private String VCResult;
	
	// 水推荐摄入量
	@DatabaseField(columnName = "waterResult", useGetSet = true)
	private String waterResult;
	
	// 专家指导
	@DatabaseField(columnName = "expertGuide", useGetSet = true)
	private String expertGuide;

	public String getEnergy() {
		return energy;
	}

	public void setEnergy(String energy) {
		this.energy = energy;
	}

	public String getEnergyResult() {
		return energyResult;
	}

	public void setEnergyResult(String energyResult) {
		this.energyResult = energyResult;
	}

	public String getProtein() {
		return protein;
	}

	public void setProtein(String protein) {
		this.protein = protein;
	}

	public String getProteinResult() {
		return proteinResult;
	}

	public void setProteinResult(String proteinResult) {
		this.proteinResult = proteinResult;
	}

	public String getFat() {
		return fat;
	}

	public void setFat(String fat) {
		this.fat = fat;
	}

	public String getFatResult() {
		return fatResult;
	}

	public void setFatResult(String fatResult) {
		this.fatResult = fatResult;
	}

	public String getVA() {
		return VA;
	}

	/**
	 * Assigns through the bare field name because the parameter vA does not shadow the field VA.
	 */
	public void setVA(String vA) {
		VA = vA;
	}

	public String getVAResult() {
		return VAResult;
	}

	public void setVAResult(String vAResult) {
		VAResult = vAResult;
	}

	public String getVC() {
		return VC;
	}

	public void setVC(String vC) {
		VC = vC;
	}

	public String getVCResult() {
		return VCResult;
	}

	public void setVCResult(String vCResult) {
		VCResult = vCResult;
	}

	public String getWaterResult() {
		return waterResult;
	}

	public void setWaterResult(String waterResult) {
		this.waterResult = waterResult;
	}

	public String getExpertGuide() {
		return expertGuide;
	}

	public void setExpertGuide(String expertGuide) {
		this.expertGuide = expertGuide;
	}
	
	
}
