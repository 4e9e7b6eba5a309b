/*
 * Wraps a single boxed Long time value, which reads null when unset, so unboxing it directly
 * throws NullPointerException.
 */
package com.rendatia.pathfinder.model.forum;

import java.io.Serializable;

/**
 * 评价时间 (dPExchangeManage/getAssessList 的 createTime 对象)
 */
public class ForumExpertAssessSubEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long time;

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

}
