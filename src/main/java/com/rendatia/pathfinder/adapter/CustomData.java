package com.rendatia.pathfinder.adapter;

import java.io.Serializable;

/**
 * One chosen entry of a daily record: a food or an exercise (mText) and its amount (grams or
 * minutes). Two entries are equal when both name and amount are.
 */
public class CustomData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mText;
	private Integer duration;

	public String getmText() {
		return mText;
	}

	public void setmText(String mText) {
		this.mText = mText;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CustomData)) {
			return false;
		}
		CustomData other = (CustomData) o;
		return (mText == null ? other.mText == null : mText.equals(other.mText))
				&& (duration == null ? other.duration == null : duration.equals(other.duration));
	}

	@Override
	public int hashCode() {
		return (mText == null ? 0 : mText.hashCode()) * 31 + (duration == null ? 0 : duration.hashCode());
	}
}
