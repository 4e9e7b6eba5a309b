package com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One meal of the health record: its time, the water drunk and the foods eaten (fuel), as the server
 * sends and takes it.
 */
public class DietInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String startTime;
	private Integer waterIntake;
	private ArrayList<FoodList> fuel;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public Integer getWaterIntake() {
		return waterIntake;
	}

	public void setWaterIntake(Integer waterIntake) {
		this.waterIntake = waterIntake;
	}

	public ArrayList<FoodList> getFuel() {
		return fuel;
	}

	public void setFuel(ArrayList<FoodList> fuel) {
		this.fuel = fuel;
	}

	/** One food of the meal and its amount. */
	public class FoodList implements Serializable {
		private static final long serialVersionUID = 1L;

		private String foodName;
		private Integer amount;

		public String getFoodName() {
			return foodName;
		}

		public void setFoodName(String foodName) {
			this.foodName = foodName;
		}

		public Integer getAmount() {
			return amount;
		}

		public void setAmount(Integer amount) {
			this.amount = amount;
		}
	}
}
