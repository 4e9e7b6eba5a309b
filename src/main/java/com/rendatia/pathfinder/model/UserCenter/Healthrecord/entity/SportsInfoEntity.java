/*
 * Holds one sports record: a start time, two heart-rate readings and a list of sport and duration
 * pairs, all Serializable so the whole record serializes in one piece.
 */
package com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One sports record: its time, the heart rate at rest and in sport, and the sports done (detailList).
 */
public class SportsInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String startTime;
	/**
	 * Long wrappers, so a missing reading is null rather than 0.
	 */
	private Long commonHeartRate;
	private Long sportHeartRate;
	/**
	 * ArrayList is Serializable, so the list serializes together with the record.
	 */
	private ArrayList<DetailList> detailList;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public Long getCommonHeartRate() {
		return commonHeartRate;
	}

	public void setCommonHeartRate(Long commonHeartRate) {
		this.commonHeartRate = commonHeartRate;
	}

	public Long getSportHeartRate() {
		return sportHeartRate;
	}

	public void setSportHeartRate(Long sportHeartRate) {
		this.sportHeartRate = sportHeartRate;
	}

	public ArrayList<DetailList> getDetailList() {
		return detailList;
	}

	public void setDetailList(ArrayList<DetailList> detailList) {
		this.detailList = detailList;
	}

	/** One sport of the record and how long it lasted. */
	public class DetailList implements Serializable {
		/**
		 * DetailList is a non-static inner class. Each instance keeps a hidden reference to its
		 * SportsInfoEntity and is created with record.new DetailList(), and serializing one writes
		 * that record as well.
		 */
		private static final long serialVersionUID = 1L;

		private String type;
		private Integer duration;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public Integer getDuration() {
			return duration;
		}

		public void setDuration(Integer duration) {
			this.duration = duration;
		}
	}
}
